package cn.fenretor.eshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.activity.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: screens are started from the intents that the app itself
 * starts, and taps go through the views.
 */
public class TestApp {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A mobile number that no account has yet. */
    public static String newMobile() {
        return String.format("139%08d", NEXT.incrementAndGet());
    }

    /** Posts a form to the stub server, as the app's screens do, and returns the reply. */
    public static JSONObject post(String url, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(url + ": HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }

    /** An account made through the register endpoints, with the code from the SMS stand-in. */
    public static String register(String password) throws Exception {
        String mobile = newMobile();
        post(Config.GET_VERIFICATION, "mobile", mobile);
        String code = TestServer.get().store.lastSms("register", mobile);
        assertEquals(200, post(Config.REGISTER, "mobile", mobile, "password", password, "code", code).getInt("code"));
        return mobile;
    }

    /** A session token for an account, as the login screen gets one. */
    public static String token(String mobile, String password) throws Exception {
        return post(Config.LOGIN, "mobile", mobile, "password", password).getJSONObject("data").getString("token");
    }

    /** Publishes a one-page talent with one of the stub server's pictures; returns nothing. */
    public static void publishTalent(String token, String title, int type) throws Exception {
        String picture = Config.QINIU_HEAD + "ad1.png";
        assertEquals(200, post(Config.UPLOAD_ART, "token", token, "title", title, "price", "100.00",
                "location", "北京市朝阳区", "type", "" + type, "data", "[\"" + picture + "\"]").getInt("code"));
    }

    /** Makes two accounts friends, each with the other's nickname as remark. */
    public static void befriend(String token, String otherToken) throws Exception {
        JSONObject me = post(Config.GET_USER_DATA, "token", token).getJSONObject("data");
        JSONObject other = post(Config.GET_USER_DATA, "token", otherToken).getJSONObject("data");
        post(Config.ADD_FRIENDS, "token", token, "userId", "" + other.getInt("user_id"), "remark", other.getString("user_nickname"));
        post(Config.EDIT_USER_NAME, "token", otherToken, "userId", "" + me.getInt("user_id"), "remark", me.getString("user_nickname"));
    }

    /** A picture file, as a gallery or camera would leave it. */
    public static java.io.File picture(java.io.File dir, String name) throws IOException {
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        java.nio.file.Files.copy(new java.io.File("stubs/server/seed/ad2.png").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Logs in through the login screen and returns the main screen that it opens. */
    public static MainActivity login(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return next(login, MainActivity.class);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen that an activity started for a result (a picker, the camera). */
    public static Intent nextForResult(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Waits for the activity that from starts next, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        final Intent[] started = {null};
        Wait.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return start(cls, started[0]);
    }

    /** A pull from one height to another, by touch, on a view (a SwipyRefreshLayout). */
    public static void pull(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list, as the list's item click. */
    public static void clickRow(android.widget.AbsListView list, int position) {
        Wait.until(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list to its last row, where a pull up loads more. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a list shows at least count rows. */
    public static void rows(ListView list, int count) {
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
    }

    /**
     * Runs an action whose requests then fail as on a dropped connection: the server holds them
     * (its store is locked) until they are cancelled.
     */
    public static void dropRequests(Runnable action) {
        synchronized (TestServer.get().store) {
            action.run();
            com.zhy.http.okhttp.OkHttpUtils.getClient().dispatcher().cancelAll();
        }
    }

    /** Ends the screens of an earlier test, as a new process would have none. */
    public static void reset() {
        ActivityManager.getActivityManager().finishAllActivity();
    }
}
