/*
 * Robolectric tests of the self section's media and VIP screens: PDF download, the download list,
 * videos added by link and by file, share buttons, VIP prices, payments and spend history. setUp
 * registers, keeps a token for posting straight to the server, and logs in so the screens have a
 * cached session. The helpers reach list rows that load asynchronously, the newest popup window
 * and dialog choices. Tests then read toasts, CacheManager entries and server replies. The app's
 * own Config is written out in full because the name Config here is Robolectric's annotation.
 */
package cn.fenretor.eshow.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.module.self.activity.DownloadActivity;
import cn.fenretor.eshow.module.self.activity.PDFActivity;
import cn.fenretor.eshow.module.self.activity.PayVIPActivity;
import cn.fenretor.eshow.module.self.activity.ShareToUserActivity;
import cn.fenretor.eshow.module.self.activity.SpendHistoryActivity;
import cn.fenretor.eshow.module.self.activity.VIPActivity;
import cn.fenretor.eshow.module.self.activity.VideoActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MediaTest {

    /**
     * JUnit gives each test a fresh folder for the video file and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private String mToken;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        String mobile = TestApp.register("secret1");
        mToken = TestApp.token(mobile, "secret1");
        TestApp.login(mobile, "secret1");
    }

    /**
     * Asks TestApp for position+1 rows and waits until that many children exist, because
     * getChildAt(position) is null until the row is laid out.
     */
    private static View row(ListView list, int position) {
        TestApp.rows(list, position + 1);
        Wait.until(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static PopupWindow popup() {
        // The newest popup window opened in the application; share popups are reached through it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void downloadAPdfThenShareAndDeleteItInTheDownloads() {
        PDFActivity pdfs = TestApp.start(PDFActivity.class, null);
        ListView list = pdfs.findViewById(R.id.list_view);
        assertEquals("0.1M", ((android.widget.TextView) row(list, 0).findViewById(R.id.pdf_size)).getText().toString());
        TestApp.click(row(list, 0).findViewById(R.id.download));
        TestApp.toast("下载完成");
        // After the download toast, the progress layout is hidden and the bar stays at 100.
        assertEquals(View.GONE, pdfs.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(100, ((com.daimajia.numberprogressbar.NumberProgressBar) pdfs.findViewById(R.id.number_progress_bar)).getProgress());

        // another account on this device has a download too
        String mine = CacheManager.getPermanent("pdf", String.class, "");
        // The cached value is JSON with a data array. Replacing its opening puts one entry with
        // user_id -1 ahead of this account's entries and keeps the array valid.
        CacheManager.setPermanent("pdf", mine.replace("{\"data\":[", "{\"data\":[{\"user_id\":\"-1\",\"pdf_size\":1,"
                + "\"pdf_time\":\"2026-01-01\",\"pdf_title\":\"theirs.pdf\",\"pdf_url\":\"http://pdf.example/theirs.pdf\"},"));
        DownloadActivity downloads = TestApp.start(DownloadActivity.class, null);
        ListView rows = downloads.findViewById(R.id.list_view);
        TestApp.click(row(rows, 0).findViewById(R.id.share));
        assertTrue(popup().isShowing());
        // Only this account's row is listed, although the other entry comes first in the cache.
        assertEquals(1, rows.getAdapter().getCount());
        TestApp.click(row(rows, 0).findViewById(R.id.del));
        assertEquals(0, rows.getAdapter().getCount());
        // Deleting removes only this account's portfolio.pdf from the cache; the other account's
        // entry must remain.
        assertFalse(CacheManager.getPermanent("pdf", String.class, "").contains("portfolio.pdf"));
        assertTrue(CacheManager.getPermanent("pdf", String.class, "").contains("theirs.pdf"));
    }

    @Test
    public void addVideosByFileAndByLinkThenOpenAndDeleteOne() throws Exception {
        VideoActivity videos = TestApp.start(VideoActivity.class, null);
        TestApp.click(videos, R.id.add_video);
        // Row 1 of the source dialog is the link option; without a name, the positive button is
        // refused with the title toast.
        chooseSource(1);
        AlertDialog web = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) web.findViewById(R.id.edit_text_url)).setText("http://video.example/a.mp4");
        TestApp.click(web.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.toast("标题不能为空");
        TestApp.click(videos, R.id.add_video);
        chooseSource(1);
        web = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) web.findViewById(R.id.edit_text_name)).setText("彩排");
        ((EditText) web.findViewById(R.id.edit_text_url)).setText("http://video.example/a.mp4");
        TestApp.click(web.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.toast("上传成功");

        TestApp.click(videos, R.id.add_video);
        // Row 0 is the local-file option: once the title is set, the positive button starts a
        // picker for a result.
        chooseSource(0);
        AlertDialog local = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) local.findViewById(R.id.edit_text)).setText("演出");
        TestApp.click(local.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pick = TestApp.nextForResult(videos);
        File video = mFolder.newFile("show.mp4");
        // Eight known bytes give the file a fixed length to compare with what the server stores.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Returning the file's URI as the picker result starts the upload, and the list then shows
        // both videos.
        shadowOf(videos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ListView list = videos.findViewById(R.id.list_view);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // The server's list must also hold two videos, and entry 1 must be served with the same
        // byte length as the file.
        JSONArray onServer = TestApp.post(cn.fenretor.eshow.config.Config.GET_VIDEO_LIST, "token", mToken, "userId",
                "" + CacheManager.getPermanent("user_id", Integer.class, 0)).getJSONArray("data");
        assertEquals(2, onServer.length());
        String uploaded = onServer.getJSONObject(1).getString("video_url");
        assertEquals(video.length(), new java.net.URL(uploaded).openConnection().getContentLength());

        // A tap on row 0 opens it with an ACTION_VIEW intent; deleting that row leaves one video.
        TestApp.clickRow(list, 0);
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        TestApp.click(row(list, 0).findViewById(R.id.del));
        TestApp.toast("删除成功");
        Wait.until(() -> list.getAdapter().getCount() == 1);
    }

    /**
     * Taps the row at the given index in the newest dialog's list, which is the source choice the
     * add button shows.
     */
    private static void chooseSource(int which) {
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = sources.getListView();
        TestApp.clickRow(items, which);
    }

    @Test
    public void eachShareButtonReachesItsStandInAndTheAppButtonAFriend() throws Exception {
        PDFActivity pdfs = TestApp.start(PDFActivity.class, null);
        ListView list = pdfs.findViewById(R.id.list_view);
        TestApp.click(row(list, 0).findViewById(R.id.share));
        View content = popup().getContentView();
        for (int id : new int[]{R.id.weixinhaoyou, R.id.weixinpengyouquan, R.id.qq, R.id.weibo, R.id.email}) {
            // Clearing toasts before each click means showedToast sees only this button's toast;
            // each network then reports the failure with code -101.
            ShadowToast.reset();
            TestApp.click(content.findViewById(id));
            assertTrue(ShadowToast.showedToast("开始分享."));
            TestApp.toast("分享失败[-101] 没有授权");
        }
        // The app button opens ShareToUserActivity, and its share_content extra holds JSON text
        // with type pdf.
        TestApp.click(content.findViewById(R.id.app));
        Intent share = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(ShareToUserActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("share_content").contains("\"type\":\"pdf\""));

        // A link video posted straight to the server gives the video screen a row to share; its
        // app share carries type video.
        TestApp.post(cn.fenretor.eshow.config.Config.UPLOAD_VIDEO_WEB_URL, "token", mToken, "title", "v", "url", "http://video.example/v.mp4");
        VideoActivity videos = TestApp.start(VideoActivity.class, null);
        TestApp.click(row((ListView) videos.findViewById(R.id.list_view), 0).findViewById(R.id.share));
        TestApp.click(popup().getContentView().findViewById(R.id.app));
        share = shadowOf(videos).getNextStartedActivity();
        assertTrue(share.getStringExtra("share_content").contains("\"type\":\"video\""));
    }

    @Test
    public void theVipPlansUnpaidPaymentsAndTheSpendHistoryOfPaidOrders() {
        VIPActivity vip = TestApp.start(VIPActivity.class, null);
        // Waiting for the one-month price shows the plans have loaded. The discounts fit 30 a
        // month: 81 against 90 for three months is 0.9, shown as 9.0, and 288 against 360 for
        // twelve is 0.8.
        Wait.until(() -> "30元".equals(TestApp.text(vip, R.id.m_1)));
        assertEquals("81元", TestApp.text(vip, R.id.m_3));
        assertEquals("9.0折", TestApp.text(vip, R.id.m_3_z));
        assertEquals("288元", TestApp.text(vip, R.id.m_12));
        assertEquals("8.0折", TestApp.text(vip, R.id.m_12_z));
        TestApp.click(vip, R.id.fl_3);
        PayVIPActivity pay = TestApp.next(vip, PayVIPActivity.class);
        assertEquals("81元", TestApp.text(pay, R.id.how_much));
        TestApp.click(pay, R.id.pay);
        // Without a paid result from PayTask, the order stays unpaid and the failure toast shows.
        TestApp.toast("支付失败");
        // The server marks the newest order, the three-month one, as paid; the one-month attempt
        // after it fails and stays unpaid.
        TestServer.payNewestVipOrder(mToken);
        // Clearing toasts makes sure the next failure toast comes from the second attempt.
        ShadowToast.reset();
        TestApp.click(vip, R.id.fl_1);
        TestApp.click(TestApp.next(vip, PayVIPActivity.class), R.id.pay);
        TestApp.toast("支付失败");

        TestApp.click(vip, R.id.spend_history);
        SpendHistoryActivity history = TestApp.next(vip, SpendHistoryActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        // Spend history lists only the paid order: one row, for the three-month plan at 81.
        assertEquals("3个月会员", ((android.widget.TextView) row(list, 0).findViewById(R.id.vip_type)).getText().toString());
        assertEquals("81元", ((android.widget.TextView) row(list, 0).findViewById(R.id.vip_price)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The PaidPayTask shadow makes PayTask.pay return status 9000, which the screen is expected to
     * report as success.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidPaymentShowsSuccess() {
        // Started directly with money 30 and type 1 as extras, without going through the VIP
        // screen.
        PayVIPActivity pay = TestApp.start(PayVIPActivity.class, new Intent().putExtra("money", "30").putExtra("type", "1"));
        TestApp.click(pay, R.id.pay);
        TestApp.toast("支付成功");
    }
}
