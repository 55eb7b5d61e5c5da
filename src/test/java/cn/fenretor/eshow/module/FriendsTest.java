/*
 * Covers the friends features. These are finding users and adding them with a remark, the
 * pinyin-grouped friend list and its letter bar, searching friends, the profile buttons for each
 * relation, remarks, deleting, and a friend's talents, videos, PDFs and schedule calendar. other()
 * creates each extra account with a fixed address and signature and returns its token. id() turns
 * a token into the user id the screens take, and friendRows flattens the friend list into one
 * string for a single comparison. Friends are mostly added through the API before login, so the UI
 * checks start from known server data.
 */
package cn.fenretor.eshow.module;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.messages.activity.AddFriendsMainActivity;
import cn.fenretor.eshow.module.messages.activity.EditRemarkActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.messages.activity.SearchFriendsActivity;
import cn.fenretor.eshow.module.messages.activity.UserPDFActivity;
import cn.fenretor.eshow.module.messages.activity.UserScheduleActivity;
import cn.fenretor.eshow.module.messages.activity.UserScheduleMonthActivity;
import cn.fenretor.eshow.module.messages.activity.UserTalentActivity;
import cn.fenretor.eshow.module.messages.activity.UserVideoActivity;
import cn.fenretor.eshow.module.messages.bean.Contact;
import cn.fenretor.eshow.module.self.activity.DownloadActivity;
import cn.fenretor.eshow.module.self.bean.MonthCalendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FriendsTest {

    /**
     * These belong to the account setUp registers anew for each test, and every other account in a
     * test becomes its friend or stranger.
     */
    private String mMobile;
    private String mToken;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mToken = TestApp.token(mMobile, "secret1");
    }

    /** Another account with this nickname and address; returns its token. */
    private String other(String nickname) throws Exception {
        // Uses the same password as the main account. The account's current user_yixiu is read
        // first and sent back unchanged with the edit, together with an empty head. The address is
        // always 上海市, which is what the profile test expects.
        String token = TestApp.token(TestApp.register("secret1"), "secret1");
        JSONObject me = TestApp.post(Config.GET_USER_DATA, "token", token).getJSONObject("data");
        TestApp.post(Config.EDIT_USER_DATA, "token", token, "head", "", "nickname", nickname,
                "address", "上海市", "signature", "爱唱歌", "yixiu", me.getString("user_yixiu"));
        return token;
    }

    private static String id(String token) throws Exception {
        // user_id arrives as an int and is turned into a string, the form taken both by the
        // user_id intent extra and by the userId parameter here.
        return "" + TestApp.post(Config.GET_USER_DATA, "token", token).getJSONObject("data").getInt("user_id");
    }

    private FriendsInfoActivity profile(String userId) {
        Intent intent = new Intent().putExtra("user_id", userId);
        FriendsInfoActivity info = TestApp.start(FriendsInfoActivity.class, intent);
        // The yixiu label gets its prefix only once the profile data is shown, so waiting for it
        // means the other views are filled before they are read.
        Wait.until(() -> TestApp.text(info, R.id.user_yixiu).startsWith("艺秀号："));
        return info;
    }

    private static ListView friendList(MainActivity main) {
        // The list is reached through the letter bar's parent, so it has to stay a sibling of that
        // bar.
        return ((View) main.findViewById(R.id.my_letter_sort_view).getParent()).findViewById(R.id.list_view);
    }

    /** The friends tab's rows below the search row, a title as [letter], once it shows count rows. */
    private static String friendRows(MainActivity main, int count) {
        // Opens the messages tab and then its friends view, and waits for count rows. Row 0 is the
        // search row, so the loop starts at 1. A title row gives "[a]" and any other row gives its
        // name, each followed by a space.
        TestApp.click(main, R.id.tab_messages);
        TestApp.click(main, R.id.friends);
        ListView list = friendList(main);
        TestApp.rows(list, count);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Contact c = (Contact) list.getAdapter().getItem(i);
            rows.append(c.isTitle() ? "[" + c.getTitle() + "]" : c.getName()).append(' ');
        }
        return rows.toString();
    }

    @Test
    public void findAUserByNicknameAndAddThemWithARemark() throws Exception {
        // The nickname carries this account's mobile, so the search matches only the user just
        // made.
        String nickname = "小红" + mMobile;
        String friendId = id(other(nickname));
        MainActivity main = TestApp.login(mMobile, "secret1");
        TestApp.click(main, R.id.tab_messages);
        TestApp.click(main, R.id.add);
        AddFriendsMainActivity add = TestApp.next(main, AddFriendsMainActivity.class);
        TestApp.type(add, R.id.edit_text, nickname);
        TestApp.click(add, R.id.search);
        ListView list = add.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        TestApp.clickRow(list, 0);
        FriendsInfoActivity info = TestApp.next(add, FriendsInfoActivity.class);
        Wait.until(() -> info.findViewById(R.id.add_user).getVisibility() == View.VISIBLE);
        TestApp.click(info, R.id.add_user);
        EditRemarkActivity remark = TestApp.next(info, EditRemarkActivity.class);
        // del clears the remark, so the first submit must fail with the incomplete-info toast.
        // With a remark typed, the submit must succeed, finish the screen and leave the new friend
        // first on the server's friend list.
        TestApp.click(remark, R.id.del);
        TestApp.click(remark, R.id.submit);
        TestApp.toast("请完善信息");
        TestApp.type(remark, R.id.name, "阿红");
        TestApp.click(remark, R.id.submit);
        TestApp.toast("添加成功");
        assertTrue(remark.isFinishing());
        assertEquals(friendId, "" + TestApp.post(Config.FRIEND_LIST, "token", mToken).getJSONArray("data")
                .getJSONObject(0).getInt("user_id"));
    }

    @Test
    public void theListGroupsFriendsByPinyinAndTheLetterBarJumps() throws Exception {
        // Nine friends are named through their remarks. With the search row and the three titles
        // a, l and z, the list has 13 rows. 阿丽 sorts among the Latin names between Abby and Alice,
        // and Zoe shares the z group with 张三.
        for (String name : new String[]{"张三", "Alice", "李四", "Zoe", "Amy", "Ann", "Ava", "Abby", "阿丽"}) {
            TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", id(other(name)), "remark", name);
        }
        MainActivity main = TestApp.login(mMobile, "secret1");
        // friendRows has switched to the friends view, so the letter bar found below belongs to
        // the list it checked.
        assertEquals("[a] Abby 阿丽 Alice Amy Ann Ava [l] 李四 [z] 张三 Zoe ", friendRows(main, 13));
        ListView list = friendList(main);

        View bar = main.findViewById(R.id.my_letter_sort_view);
        // A y of 25.5 / 27 of the bar's height is the middle of the 26th of 27 equal bands, the
        // band expected to read Z.
        float letterZ = bar.getHeight() * 25.5F / 27;
        // ACTION_DOWN must show the middle letter. The matching ACTION_UP below must hide it
        // again, as INVISIBLE rather than GONE.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterZ, 0));
        assertEquals("Z", TestApp.text(main, R.id.tv_mid_letter));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mid_letter).getVisibility());
        // the list scrolls as far as it can toward the z group, which ends it
        Wait.until(() -> list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 12);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, letterZ, 0));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_mid_letter).getVisibility());
    }

    @Test
    public void manyFriendsOfTheSameNamesSortWithoutACrash() throws Exception {
        // an order in which a sort breaks if two equal names each come after the other
        String names = "aa aa a aa aa a ab a ab aa a a a a aa ab aa aa a ab a ab aa ab ab aa ab ab ab ab a a aa";
        // Each name is a new account, added as a friend with that name as its remark. The 33
        // names, 11 each of a, aa and ab, plus the search row and one title make 35 rows, all
        // under [a] with shorter names first.
        for (String name : names.split(" ")) {
            TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", id(TestApp.token(TestApp.register("secret1"), "secret1")),
                    "remark", name);
        }
        assertEquals("[a] " + String.join("", Collections.nCopies(11, "a ")) + String.join("", Collections.nCopies(11, "aa "))
                + String.join("", Collections.nCopies(11, "ab ")), friendRows(TestApp.login(mMobile, "secret1"), 35));
    }

    @Test
    public void searchMyFriends() throws Exception {
        // Both remarks carry this account's mobile, so each search matches only these friends.
        TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", id(other("王五")), "remark", "老王" + mMobile);
        String zhao = other("赵六");
        TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", id(zhao), "remark", "小赵" + mMobile);
        TestApp.login(mMobile, "secret1");
        SearchFriendsActivity search = TestApp.start(SearchFriendsActivity.class, null);
        // A search by part of a remark must return only that friend. The second search, by 赵六's
        // yixiu number, must replace it with 小赵's row, which is why the wait watches item 0
        // change.
        TestApp.type(search, R.id.edit_text, "老王");
        TestApp.click(search, R.id.search);
        ListView list = search.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("老王" + mMobile, ((Contact) list.getAdapter().getItem(0)).getName());
        TestApp.type(search, R.id.edit_text, TestApp.post(Config.GET_USER_DATA, "token", zhao)
                .getJSONObject("data").getString("user_yixiu"));
        TestApp.click(search, R.id.search);
        Wait.until(() -> ("小赵" + mMobile).equals(((Contact) list.getAdapter().getItem(0)).getName()));
        assertEquals(1, list.getAdapter().getCount());
        TestApp.clickRow(list, 0);
        TestApp.next(search, FriendsInfoActivity.class);
    }

    @Test
    public void theProfileShowsTheButtonsOfAFriendAStrangerAndOneself() throws Exception {
        String friend = id(other("周七"));
        String stranger = id(other("吴八"));
        TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", friend, "remark", "七哥");
        TestApp.login(mMobile, "secret1");

        // A friend's profile shows the remark and the fixed address from other(), with the send
        // and delete buttons shown and the add button gone.
        FriendsInfoActivity info = profile(friend);
        assertEquals("七哥", TestApp.text(info, R.id.remarks));
        assertEquals("上海市", TestApp.text(info, R.id.address));
        assertEquals(View.VISIBLE, info.findViewById(R.id.send_msg).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.del_user).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.add_user).getVisibility());

        // A stranger's profile shows the nickname in the remarks view and the add button, and it
        // hides the remark editor as INVISIBLE.
        info = profile(stranger);
        assertEquals("吴八", TestApp.text(info, R.id.remarks));
        assertEquals(View.VISIBLE, info.findViewById(R.id.add_user).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.send_msg).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.remark).getVisibility());

        // One's own profile, opened by the cached user_id, shows one's own yixiu and neither the
        // add nor the delete button.
        info = profile("" + CacheManager.getPermanent("user_id", Integer.class, 0));
        assertEquals("艺秀号：" + CacheManager.getPermanent("user_yixiu", String.class, ""), TestApp.text(info, R.id.user_yixiu));
        assertEquals(View.GONE, info.findViewById(R.id.add_user).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.del_user).getVisibility());
    }

    @Test
    public void changeTheRemark() throws Exception {
        String friend = id(other("郑九"));
        TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", friend, "remark", "老郑");
        TestApp.login(mMobile, "secret1");
        FriendsInfoActivity info = profile(friend);
        // The remark editor opens filled with the current remark. After a new one is submitted,
        // the server's USER_DATA for that friend must return it.
        TestApp.click(info, R.id.remark);
        EditRemarkActivity remark = TestApp.next(info, EditRemarkActivity.class);
        assertEquals("老郑", TestApp.text(remark, R.id.name));
        TestApp.type(remark, R.id.name, "郑老师");
        TestApp.click(remark, R.id.submit);
        TestApp.toast("修改成功");
        assertEquals("郑老师", TestApp.post(Config.USER_DATA, "token", mToken, "userId", friend)
                .getJSONObject("data").getString("user_remark"));
    }

    @Test
    public void deleteTheFriend() throws Exception {
        String friend = id(other("冯十"));
        TestApp.post(Config.ADD_FRIENDS, "token", mToken, "userId", friend, "remark", "老冯");
        TestApp.login(mMobile, "secret1");
        FriendsInfoActivity info = profile(friend);
        // Deleting must turn the profile into a stranger's, with the add button shown, and empty
        // the server's friend list.
        TestApp.click(info, R.id.del_user);
        TestApp.toast("删除成功");
        assertEquals(View.VISIBLE, info.findViewById(R.id.add_user).getVisibility());
        assertEquals(0, TestApp.post(Config.FRIEND_LIST, "token", mToken).getJSONArray("data").length());
    }

    @Test
    public void openTheirTalentsAndVideos() throws Exception {
        // The other account gets a talent and a video link. Its talent grid must show one item,
        // and the video row must open its URL with ACTION_VIEW.
        String token = other("陈一");
        TestApp.publishTalent(token, "陈一的舞蹈", 2);
        TestApp.post(Config.UPLOAD_VIDEO_WEB_URL, "token", token, "title", "排练", "url", "http://video.example/1.mp4");
        TestApp.login(mMobile, "secret1");
        FriendsInfoActivity info = profile(id(token));
        TestApp.click(info, R.id.talent);
        UserTalentActivity talents = TestApp.next(info, UserTalentActivity.class);
        GridView grid = talents.findViewById(R.id.grid_view);
        Wait.until(() -> grid.getAdapter().getCount() == 1);
        TestApp.click(info, R.id.video);
        UserVideoActivity videos = TestApp.next(info, UserVideoActivity.class);
        ListView list = videos.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        TestApp.clickRow(list, 0);
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://video.example/1.mp4", view.getDataString());
    }

    @Test
    public void downloadTheirPdfIntoTheDownloads() throws Exception {
        String token = other("陈二");
        TestApp.login(mMobile, "secret1");
        // The download button shows the progress layout until the done toast and then hides it.
        // The file must then be listed by DownloadActivity under the name 艺秀才艺作品集.pdf.
        UserPDFActivity pdfs = TestApp.start(UserPDFActivity.class, new Intent().putExtra("user_id", id(token)));
        ListView list = pdfs.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        TestApp.click(list.getChildAt(0).findViewById(R.id.download));
        assertEquals(View.VISIBLE, pdfs.findViewById(R.id.progress_layout).getVisibility());
        TestApp.toast("下载完成");
        assertEquals(View.GONE, pdfs.findViewById(R.id.progress_layout).getVisibility());
        DownloadActivity downloads = TestApp.start(DownloadActivity.class, null);
        ListView rows = downloads.findViewById(R.id.list_view);
        TestApp.rows(rows, 1);
        Wait.until(() -> rows.getChildCount() == 1);
        assertEquals("艺秀才艺作品集.pdf", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.pdf_name)).getText().toString());
    }

    @Test
    public void theirScheduleCalendarMarksTheirPlansAndForgetsADroppedOne() throws Exception {
        String token = other("陈三");
        TestApp.publishTalent(token, "陈三的演出", 6);
        // The schedule needs the ability id of the talent just published, read as the first entry
        // of the account's category list. It is set for today with dateTag 3.
        int abilityId = TestApp.post(Config.USER_CATEGORY_ART, "token", token).getJSONArray("data")
                .getJSONObject(0).getInt("ability_id");
        String today = DateUtil.getStringFromLong(System.currentTimeMillis(), "yyyy-MM-dd");
        TestApp.post(Config.UPLOAD_SCHEDULE, "token", token, "abilityId", "" + abilityId, "desc", "商演",
                "date", today, "dateTag", "3");
        TestApp.login(mMobile, "secret1");
        UserScheduleActivity schedules = TestApp.start(UserScheduleActivity.class, new Intent().putExtra("user_id", id(token)));
        ListView list = schedules.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        TestApp.clickRow(list, 0);
        // The month screen is built by hand from the started intent, so that the controller can
        // pause and resume it below.
        ActivityController<UserScheduleMonthActivity> controller = Robolectric.buildActivity(
                UserScheduleMonthActivity.class, shadowOf(schedules).getNextStartedActivity()).setup();
        UserScheduleMonthActivity month = controller.get();
        assertEquals("陈三的演出", TestApp.text(month, R.id.name));
        GridView grid = month.findViewById(R.id.grid_view);
        Wait.until(() -> "商演".equals(TestApp.text(month, R.id.content)));
        // Every cell whose day number equals today's must carry tag 3, and every other cell must
        // carry 0.
        int day = DateUtil.getIntegersTime(today)[2];
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MonthCalendar cell = (MonthCalendar) grid.getAdapter().getItem(i);
            assertEquals(cell.getDay() == day ? 3 : 0, cell.getTag());
        }

        // they drop the plan while the screen is in the background; back on it, the day has none
        controller.pause();
        // The schedule is deleted between pause and resume, so the content turns empty only if the
        // screen reloads its data when resumed.
        TestApp.post(Config.DEL_SCHEDULE, "token", token, "abilityId", "" + abilityId, "date", today);
        controller.resume();
        Wait.until(() -> "".equals(TestApp.text(month, R.id.content)));
    }
}
