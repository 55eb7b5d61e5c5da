/*
 * Drives the notice screens through the UI and checks the results against server calls. It covers
 * publishing through the editor and preview, paging the public board, recovering from a failed or
 * unauthorised load more, and listing and deleting one's own notices. setUp resets the app and
 * registers a fresh account before each test. addNotice seeds notices straight through the API,
 * while the UI steps go through TestApp helpers, with Wait.until for results that arrive later.
 * Results are checked on screen and also against the server's list for the account.
 */
package cn.fenretor.eshow.module;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.module.announcement.activity.EditAnnouncementActivity;
import cn.fenretor.eshow.module.announcement.activity.PreviewAnnouncementActivity;
import cn.fenretor.eshow.module.announcement.bean.AnnouncementContent;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.self.activity.AnnouncementActivity;

import com.easemob.chat.EMChatManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AnnouncementTest {

    /**
     * These belong to the account that setUp registers anew for each test. Logging in through the
     * UI uses the mobile, and direct server calls use the token.
     */
    private String mMobile;
    private String mToken;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the account is made, so the new account and its token come after it
        // and are not cleared by it.
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mToken = TestApp.token(mMobile, "secret1");
    }

    /**
     * Publishes a notice through the API without going through the editor. Only the demand varies
     * between calls, and it is the field the tests read back to tell notices apart.
     */
    private void addNotice(String token, String demand) throws Exception {
        TestApp.post(Config.ISSUE_ANNOUNCEMENT, "token", token, "date", "周六下午", "address", "朝阳剧场",
                "demand", demand, "location", "北京市朝阳区", "model", "Android");
    }

    private static String monthDay() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Neither part is zero-padded, so 5 March
        // gives "3-5", the form expected on the preview and on list rows for a notice made today.
        return (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void publishANoticeWithThePlaceAndReturnToTheMainScreen() throws Exception {
        MainActivity main = TestApp.login(mMobile, "secret1");
        TestApp.click(main, R.id.issue);
        EditAnnouncementActivity edit = TestApp.next(main, EditAnnouncementActivity.class);
        // Clicking next with every field empty must keep the editor open and only raise the
        // incomplete-info toast.
        TestApp.click(edit, R.id.next);
        TestApp.toast("请完善信息");
        TestApp.type(edit, R.id.time, "周六下午");
        TestApp.type(edit, R.id.demand, "会唱歌" + mMobile);
        TestApp.type(edit, R.id.address, "朝阳剧场");
        TestApp.click(edit, R.id.next);
        PreviewAnnouncementActivity preview = TestApp.next(edit, PreviewAnnouncementActivity.class);
        assertEquals("周六下午", TestApp.text(preview, R.id.time));
        assertEquals(monthDay(), TestApp.text(preview, R.id.time_day));
        // The place is waited for rather than read at once, because it is filled in after the
        // preview opens. It must match the location the server later reports for the notice.
        Wait.until(() -> "北京市朝阳区".equals(TestApp.text(preview, R.id.place)));
        TestApp.click(preview, R.id.issue);
        // The tips view becomes visible once publishing succeeds. Clicking it must close both the
        // preview and the editor, leaving the main screen open.
        Wait.until(() -> preview.findViewById(R.id.tips).getVisibility() == View.VISIBLE);
        TestApp.click(preview, R.id.tips);
        assertTrue(preview.isFinishing());
        assertTrue(edit.isFinishing());
        assertFalse(main.isFinishing());
        // Page 1 of size 20 from the server must have the new notice first, with the typed demand
        // and the location shown on the preview.
        JSONArray mine = TestApp.post(Config.USER_ISSUE_LIST, "token", mToken, "page", "1", "size", "20").getJSONArray("data");
        assertEquals("会唱歌" + mMobile, mine.getJSONObject(0).getString("notice_demand"));
        assertEquals("北京市朝阳区", mine.getJSONObject(0).getString("notice_location"));

        // The announcement fragment, found by its tag, has its own issue button, and that button
        // must also open the editor.
        TestApp.click(main, R.id.tab_announcement);
        TestApp.click(main.getSupportFragmentManager().findFragmentByTag("AnnouncementFragment").getView()
                .findViewById(R.id.issue));
        TestApp.next(main, EditAnnouncementActivity.class);
    }

    @Test
    public void theBoardPagesAndOpensThePublisher() throws Exception {
        // There are 21 notices, one more than the page size of 20. The first load therefore fills
        // exactly one page, and a load more must bring in the last notice.
        for (int i = 0; i < 21; i++) {
            addNotice(mToken, "board" + i);
        }
        MainActivity main = TestApp.login(mMobile, "secret1");
        TestApp.click(main, R.id.tab_announcement);
        ListView list = main.findViewById(R.id.list_view);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        // The board lists newest first, so board20, added last, is item 0. Its date must be
        // today's month-day, and its time must be two numbers joined by a dash.
        AnnouncementContent first = (AnnouncementContent) list.getAdapter().getItem(0);
        assertEquals("board20", first.getDemand());
        assertEquals(monthDay(), first.getDate());
        assertTrue(first.getTime().matches("\\d+-\\d+"));

        // After scrolling to the end, a pull from 400 to 50 loads the next page. Item 20, the only
        // row on page 2, must be the oldest notice, board0.
        TestApp.scrollToEnd(list);
        TestApp.pull(main.findViewById(R.id.swipe_refresh), 400, 50);
        Wait.until(() -> list.getAdapter().getCount() > 20);
        assertEquals("board0", ((AnnouncementContent) list.getAdapter().getItem(20)).getDemand());

        // Clicking the big avatar on the first row must start the publisher's profile with a
        // user_id extra. All 21 notices belong to this account, so that extra equals the user_id
        // the login stored in the cache.
        TestApp.click(list.getChildAt(0).findViewById(R.id.msg_big));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("" + CacheManager.getPermanent("user_id", Integer.class, 0), profile.getStringExtra("user_id"));
    }

    @Test
    public void aFailedLoadMoreStopsItsSpinnerAndSkipsNoPage() throws Exception {
        for (int i = 0; i < 21; i++) {
            addNotice(mToken, "page" + i);
        }
        MainActivity main = TestApp.login(mMobile, "secret1");
        // my notices: the connection drops on a load more, then the user loads more again
        AnnouncementActivity mine = TestApp.start(AnnouncementActivity.class, null);
        ListView list = mine.findViewById(R.id.list_view);
        SwipyRefreshLayout refresh = mine.findViewById(R.id.swipe_refresh);
        // The first load stops at 20 of the 21 notices. The pull inside dropRequests fails, and it
        // must show the network-error toast and stop the spinner.
        Wait.until(() -> list.getAdapter().getCount() == 20);
        TestApp.scrollToEnd(list);
        TestApp.dropRequests(() -> TestApp.pull(refresh, 400, 50));
        TestApp.toast("网络异常");
        assertFalse(refresh.isRefreshing());
        // The second pull must fetch the same second page again. The count reaching 21, with page0
        // at index 20, shows that the failure did not move the paging on.
        TestApp.pull(refresh, 400, 50);
        Wait.until(() -> list.getAdapter().getCount() == 21);
        assertEquals("page0", ((AnnouncementContent) list.getAdapter().getItem(20)).getDemand());

        // the board: the login has expired by the time of a load more
        TestApp.click(main, R.id.tab_announcement);
        ListView board = main.findViewById(R.id.list_view);
        SwipyRefreshLayout boardRefresh = main.findViewById(R.id.swipe_refresh);
        Wait.until(() -> board.getAdapter() != null && board.getAdapter().getCount() == 20);
        // Overwriting the cached token makes the next request fail as expired. The load more must
        // then stop its spinner, show the expired-login toast, and leave no current user in the
        // chat SDK.
        CacheManager.setPermanent("token", "expired");
        TestApp.scrollToEnd(board);
        TestApp.pull(boardRefresh, 400, 50);
        TestApp.toast("登录过期，请重新登录");
        assertFalse(boardRefresh.isRefreshing());
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void myNoticesShowOnlyMineWithTheMonthAndDeleteOne() throws Exception {
        // A second account publishes a notice first, so a list showing a single row proves that
        // only this account's notices are listed.
        addNotice(TestApp.token(TestApp.register("secret1"), "secret1"), "theirs");
        addNotice(mToken, "mine" + mMobile);
        TestApp.login(mMobile, "secret1");
        AnnouncementActivity mine = TestApp.start(AnnouncementActivity.class, null);
        ListView list = mine.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        AnnouncementContent notice = (AnnouncementContent) list.getAdapter().getItem(0);
        assertEquals("mine" + mMobile, notice.getDemand());
        assertEquals(monthDay(), notice.getDate());

        // Deleting the only row must empty both the on-screen list and the server's list for this
        // account.
        TestApp.click(list.getChildAt(0).findViewById(R.id.delete));
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, TestApp.post(Config.USER_ISSUE_LIST, "token", mToken, "page", "1", "size", "20")
                .getJSONArray("data").length());
    }
}
