/*
 * Robolectric tests of the talent screens, run against the stub backend: publishing a talent from
 * the one-page and two-page editors, listing and deleting it in the my-talents grid, viewing
 * someone else's talent, and adding, editing and deleting a schedule plan. Before each test, a
 * newly registered user's token is used to call the backend directly. These calls seed data with
 * publishTalent and UPLOAD_SCHEDULE, and check what the screens saved through mine, detail and
 * plan. Each screen step first waits with Wait.until for the adapter counts or texts it needs,
 * then clicks.
 */
package cn.fenretor.eshow.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.self.activity.AddScheduleActivity;
import cn.fenretor.eshow.module.self.activity.ScheduleActivity;
import cn.fenretor.eshow.module.self.activity.ScheduleMonthActivity;
import cn.fenretor.eshow.module.self.activity.ShowScheduleActivity;
import cn.fenretor.eshow.module.self.activity.TalentActivity;
import cn.fenretor.eshow.module.self.activity.TalentContentActivity;
import cn.fenretor.eshow.module.self.activity.TalentDetailsActivity;
import cn.fenretor.eshow.module.self.activity.TalentEditor2Activity;
import cn.fenretor.eshow.module.self.activity.TalentEditorActivity;
import cn.fenretor.eshow.module.self.bean.Content;
import cn.fenretor.eshow.module.self.bean.MonthCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class TalentTest {

    /**
     * Login name of the user registered for the current test; tests log in through the UI with it
     * and the password "secret1".
     */
    private String mMobile;
    /**
     * Backend token for mMobile, used by the direct backend calls in mine, detail and plan.
     */
    private String mToken;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets a fresh user and token after the reset.
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mToken = TestApp.token(mMobile, "secret1");
    }

    /**
     * The talents of the token's user, as the data array of USER_CATEGORY_ART; tests take entry 0
     * after publishing and read its ability_id.
     */
    private JSONArray mine() throws Exception {
        return TestApp.post(Config.USER_CATEGORY_ART, "token", mToken).getJSONArray("data");
    }

    /**
     * One talent by id: its data object carries ability_title, ability_price, ability_location and
     * the ability_picture array that the tests assert on.
     */
    private JSONObject detail(int id) throws Exception {
        return TestApp.post(Config.GET_TALENT_CONTENT, "token", mToken, "abilityId", "" + id).getJSONObject("data");
    }

    /** The editor opened from the add cell of my talents grid. */
    private TalentEditorActivity openEditor() {
        TalentActivity talents = TestApp.start(TalentActivity.class, null);
        GridView grid = talents.findViewById(R.id.grid_view);
        // Waits until every adapter item has a child view and at least one exists; only then is
        // the last child the grid's last item, the add cell.
        Wait.until(() -> grid.getChildCount() == grid.getAdapter().getCount() && grid.getChildCount() > 0);
        TestApp.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img));
        return TestApp.next(talents, TalentEditorActivity.class);
    }

    /** Waits until the uploads end (the progress dialog closes) with count pictures besides the add cell. */
    private static void uploaded(Activity editor, int count) {
        GridView grid = editor.findViewById(R.id.grid_view);
        // Uploads show a progress dialog, so the latest dialog closing marks their end.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The adapter counts the add cell too: two uploaded pictures give 3 items.
        assertEquals(count + 1, grid.getAdapter().getCount());
    }

    @Test
    public void publishAOnePageTalentWithTwoPicturesFromThePicker() throws Exception {
        // The two files are created in the public Pictures folder so that the photo picker has
        // them to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        TestApp.picture(pictures, "a.png");
        TestApp.picture(pictures, "b.png");
        TestApp.login(mMobile, "secret1");
        TalentEditorActivity editor = openEditor();
        // The site field is filled from the location fix: the city and district settings made by
        // TestServer, 北京市 and 朝阳区, joined.
        Wait.until(() -> "北京市朝阳区".equals(TestApp.text(editor, R.id.site)));
        GridView grid = editor.findViewById(R.id.grid_view);
        // With no pictures yet, the add cell is the grid's only child.
        TestApp.click(grid.getChildAt(0).findViewById(R.id.img));
        Intent pick = TestApp.nextForResult(editor);
        PhotoPickerActivity picker = TestApp.start(PhotoPickerActivity.class, pick);
        // The picker's content view holds a LinearLayout whose second child is the file list; its
        // first child is the confirm button clicked below.
        ListView files = (ListView) ((LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        TestApp.clickRow(files, 0);
        files.setItemChecked(0, true);
        files.setItemChecked(1, true);
        TestApp.click(((LinearLayout) files.getParent()).getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver the picker's result by itself, so the test hands the
        // picker's result intent to the editor.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        uploaded(editor, 2);

        TestApp.click(editor, R.id.finish);
        // Publishing with no title is refused with this toast.
        TestApp.toast("请完善信息");
        TestApp.type(editor, R.id.title_edit_text, "独唱" + mMobile);
        TestApp.type(editor, R.id.price_edit_text, ".");
        TestApp.click(editor, R.id.finish);
        // A price of "." alone is refused with the same toast.
        TestApp.toast("请完善信息");
        TestApp.type(editor, R.id.price_edit_text, "88");
        TestApp.type(editor, R.id.sign, "清唱一首");
        TestApp.click(editor, R.id.finish);
        TestApp.toast("发布成功");
        assertTrue(editor.isFinishing());
        JSONObject talent = detail(mine().getJSONObject(0).getInt("ability_id"));
        assertEquals("独唱" + mMobile, talent.getString("ability_title"));
        assertEquals(88, talent.getInt("ability_price"));
        assertEquals("北京市朝阳区", talent.getString("ability_location"));
        assertEquals(2, talent.getJSONArray("ability_picture").length());
        assertTrue(talent.getJSONArray("ability_picture").getString(0).startsWith(Config.QINIU_HEAD + "ability/"));
        // The sign text is stored as the talent's only page caption.
        assertEquals(java.util.Collections.singletonList("清唱一首"), TestServer.captions(mToken));
    }

    @Test
    public void publishATalentOverTwoPages() throws Exception {
        // Pictures go to a "pages" subfolder of Pictures; TestApp.picture returns each created
        // file.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pages");
        TestApp.login(mMobile, "secret1");
        TalentEditorActivity editor = openEditor();
        GridView grid = editor.findViewById(R.id.grid_view);
        TestApp.click(grid.getChildAt(0).findViewById(R.id.img));
        Intent pick = TestApp.nextForResult(editor);
        // The picker is skipped: the result is built directly, with the one path in the
        // SELECTED_PHOTOS list extra.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new java.util.ArrayList<>(java.util.Collections.singletonList(TestApp.picture(pictures, "1.png").getPath()))));
        uploaded(editor, 1);
        TestApp.type(editor, R.id.title_edit_text, "舞蹈" + mMobile);
        TestApp.type(editor, R.id.price_edit_text, "120");
        TestApp.type(editor, R.id.sign, "第一页");
        TestApp.click(editor, R.id.next);
        TalentEditor2Activity page2 = TestApp.next(editor, TalentEditor2Activity.class);
        assertEquals("才艺编辑(第2页)", TestApp.text(page2, R.id.title_text));
        GridView grid2 = page2.findViewById(R.id.grid_view);
        // A new second page shows only its add cell.
        Wait.until(() -> grid2.getChildCount() == 1);
        TestApp.click(grid2.getChildAt(0).findViewById(R.id.img));
        Intent pick2 = TestApp.nextForResult(page2);
        // Page 2 asks for a picture with the system ACTION_PICK, so its result carries one Uri as
        // data instead of a path list.
        assertEquals(Intent.ACTION_PICK, pick2.getAction());
        shadowOf(page2).receiveResult(pick2, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TestApp.picture(pictures, "2.png"))));
        uploaded(page2, 1);
        TestApp.type(page2, R.id.sign, "第二页");
        TestApp.click(page2, R.id.finish);
        TestApp.toast("发布成功");
        assertTrue(page2.isFinishing());
        // Publishing from page 2 finishes both editor pages.
        assertTrue(editor.isFinishing());
        JSONObject talent = detail(mine().getJSONObject(0).getInt("ability_id"));
        assertEquals("舞蹈" + mMobile, talent.getString("ability_title"));
        // One picture from each page, two in all.
        assertEquals(2, talent.getJSONArray("ability_picture").length());
    }

    @Test
    public void myTalentsGridShowsThemAndDeletesOne() throws Exception {
        TestApp.publishTalent(mToken, "甲", 1);
        TestApp.publishTalent(mToken, "乙", 1);
        TestApp.login(mMobile, "secret1");
        TalentActivity talents = TestApp.start(TalentActivity.class, null);
        GridView grid = talents.findViewById(R.id.grid_view);
        // Three items: the two published talents plus the add cell.
        Wait.until(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        // The newest talent, 乙, comes first.
        assertEquals("乙", ((Content) grid.getAdapter().getItem(0)).getText());
        // The close icon on a cell deletes that talent.
        TestApp.click(grid.getChildAt(0).findViewById(R.id.close));
        Wait.until(() -> grid.getAdapter().getCount() == 2);
        // The backend confirms that only 甲 is left.
        assertEquals(1, mine().length());
        assertEquals("甲", mine().getJSONObject(0).getString("ability_title"));
    }

    @Test
    public void theDetailShowsTheTalentAndOpensItsPublisherAndDetails() throws Exception {
        // A second user publishes the talent, so that the viewer is not its publisher.
        String publisher = TestApp.register("secret1");
        String publisherToken = TestApp.token(publisher, "secret1");
        TestApp.publishTalent(publisherToken, "魔术" + mMobile, 10);
        int id = TestApp.post(Config.USER_CATEGORY_ART, "token", publisherToken).getJSONArray("data").getJSONObject(0).getInt("ability_id");
        TestApp.login(mMobile, "secret1");
        TalentContentActivity content = TestApp.start(TalentContentActivity.class, new Intent().putExtra("id", id));
        Wait.until(() -> ("魔术" + mMobile).equals(TestApp.text(content, R.id.main_title)));
        assertEquals("100", TestApp.text(content, R.id.main_money));
        assertEquals("北京市朝阳区", TestApp.text(content, R.id.main_address));
        assertEquals("1/1", TestApp.text(content, R.id.img_hint));
        assertEquals(View.VISIBLE, content.findViewById(R.id.submit).getVisibility());
        TestApp.click(content, R.id.submit);
        Intent profile = shadowOf(content).getNextStartedActivity();
        assertEquals(FriendsInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with the publisher's user_id as a string extra.
        assertEquals(TestApp.post(Config.GET_USER_DATA, "token", publisherToken).getJSONObject("data").getInt("user_id") + "",
                profile.getStringExtra("user_id"));
        TestApp.click(content, R.id.talent_details);
        TalentDetailsActivity details = TestApp.next(content, TalentDetailsActivity.class);
        assertEquals(1, ((ListView) details.findViewById(R.id.list_view)).getAdapter().getCount());

        TestApp.publishTalent(mToken, "我的", 1);
        TalentContentActivity own = TestApp.start(TalentContentActivity.class,
                new Intent().putExtra("id", mine().getJSONObject(0).getInt("ability_id")));
        Wait.until(() -> "我的".equals(TestApp.text(own, R.id.main_title)));
        assertEquals(View.GONE, own.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void aColouredDayOpensItsPlanReadOnly() throws Exception {
        TestApp.publishTalent(mToken, "档期", 1);
        int id = mine().getJSONObject(0).getInt("ability_id");
        String today = DateUtil.getStringFromLong(System.currentTimeMillis(), "yyyy-MM-dd");
        // Adds a plan for today to the talent, with tag 5.
        TestApp.post(Config.UPLOAD_SCHEDULE, "token", mToken, "abilityId", "" + id, "desc", "婚礼演出", "date", today, "dateTag", "5");
        TestApp.login(mMobile, "secret1");
        TalentContentActivity content = TestApp.start(TalentContentActivity.class, new Intent().putExtra("id", id));
        GridView grid = content.findViewById(R.id.grid_view);
        // todayCell is checked first because the month cells may not be loaded yet; then today's
        // cell must carry tag 5.
        Wait.until(() -> todayCell(grid) >= 0 && ((MonthCalendar) grid.getAdapter().getItem(todayCell(grid))).getTag() == 5);
        TestApp.clickRow(grid, todayCell(grid));
        ShowScheduleActivity show = TestApp.next(content, ShowScheduleActivity.class);
        assertEquals("婚礼演出", TestApp.text(show, R.id.text_view));
        // The read-only view marks the plan's tag, icon iv_5 for tag 5, with the dangqi_duihao
        // drawable.
        assertEquals(R.mipmap.dangqi_duihao, shadowOf(((android.widget.ImageView) show.findViewById(R.id.iv_5)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Scans the month cells in order and gives the index of the first one marked as today, or -1
     * when none is.
     */
    private static int todayCell(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MonthCalendar) grid.getAdapter().getItem(i)).isToday()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addEditAndDeleteAPlanInMySchedules() throws Exception {
        TestApp.publishTalent(mToken, "主持" + mMobile, 4);
        int id = mine().getJSONObject(0).getInt("ability_id");
        TestApp.login(mMobile, "secret1");
        ScheduleActivity schedules = TestApp.start(ScheduleActivity.class, null);
        ListView list = schedules.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        TestApp.clickRow(list, 0);
        ScheduleMonthActivity month = TestApp.next(schedules, ScheduleMonthActivity.class);
        GridView grid = month.findViewById(R.id.grid_view);
        TestApp.clickRow(grid, todayCell(grid));
        AddScheduleActivity add = TestApp.next(month, AddScheduleActivity.class);
        // A new plan has nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.del).getVisibility());
        TestApp.click(add, R.id.submit);
        // Submitting without choosing a tag is refused.
        TestApp.toast("请选择一个时间");
        TestApp.click(add, R.id.iv_2);
        TestApp.type(add, R.id.edit_text, "年会");
        TestApp.click(add, R.id.submit);
        // Each submit opens a new month screen, so month and its grid are looked up again.
        month = TestApp.next(add, ScheduleMonthActivity.class);
        assertEquals("年会", plan(id).getString("plan_desc"));
        GridView grid2 = month.findViewById(R.id.grid_view);
        Wait.until(() -> ((MonthCalendar) grid2.getAdapter().getItem(todayCell(grid2))).getTag() == 2);

        TestApp.clickRow(grid2, todayCell(grid2));
        AddScheduleActivity edit = TestApp.next(month, AddScheduleActivity.class);
        // Opening a day that already has a plan shows the edit title.
        assertEquals("修改日程", TestApp.text(edit, R.id.main_title));
        TestApp.click(edit, R.id.iv_6);
        TestApp.type(edit, R.id.edit_text, "年会彩排");
        TestApp.click(edit, R.id.submit);
        month = TestApp.next(edit, ScheduleMonthActivity.class);
        assertEquals("年会彩排", plan(id).getString("plan_desc"));
        // Choosing iv_6 changed the stored tag to 6.
        assertEquals(6, plan(id).getInt("plan_tag"));

        GridView grid3 = month.findViewById(R.id.grid_view);
        Wait.until(() -> ((MonthCalendar) grid3.getAdapter().getItem(todayCell(grid3))).getTag() == 6);
        TestApp.clickRow(grid3, todayCell(grid3));
        AddScheduleActivity delete = TestApp.next(month, AddScheduleActivity.class);
        TestApp.click(delete, R.id.del);
        month = TestApp.next(delete, ScheduleMonthActivity.class);
        // After the delete, the talent has no plans left.
        assertEquals(0, TestApp.post(Config.GET_TALENT_DETAILS, "token", mToken, "abilityId", "" + id).getJSONArray("data").length());
        GridView grid4 = month.findViewById(R.id.grid_view);
        TestApp.clickRow(grid4, todayCell(grid4));
        // Clicking today again shows empty plan content.
        assertEquals("", TestApp.text(month, R.id.content));
    }

    private JSONObject plan(int id) throws Exception {
        // The talent's first plan; org.json throws a JSONException when the data array is empty.
        return TestApp.post(Config.GET_TALENT_DETAILS, "token", mToken, "abilityId", "" + id).getJSONArray("data").getJSONObject(0);
    }
}
