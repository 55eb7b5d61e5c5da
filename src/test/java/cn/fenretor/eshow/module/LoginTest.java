/*
 * Robolectric tests of account flows driven through the screens: registration with a code read
 * back from the stub server's SMS store, the code button's countdown, input checks, password
 * reset, login refusal and success, a logged-in start and session expiry. Each test starts from
 * TestApp.reset(). Accounts come from TestApp.register or from the UI. Results are read from
 * toasts, permanent CacheManager entries, and the activities each screen starts or finishes.
 */
package cn.fenretor.eshow.module;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.activity.ForgetActivity;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.login.activity.RegisterActivity;

import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void registerWithTheCodeFromTheSms() throws Exception {
        LoginActivity login = TestApp.start(LoginActivity.class, null);
        TestApp.click(login, R.id.register);
        RegisterActivity register = TestApp.next(login, RegisterActivity.class);
        String mobile = TestApp.newMobile();
        TestApp.type(register, R.id.phone, mobile);
        TestApp.click(register, R.id.getcode);
        TestApp.toast("验证码已发送");
        // The server's store keeps the code it sent for this purpose and number, so the test types
        // the code a user would read.
        TestApp.type(register, R.id.identifying_code, TestServer.get().store.lastSms("register", mobile));
        TestApp.type(register, R.id.password, "secret1");
        TestApp.click(register, R.id.submit);
        TestApp.toast("注册成功");
        assertTrue(register.isFinishing());
        // Asking the server for a token with the new password ties the registration to a working
        // login.
        TestApp.token(mobile, "secret1");
    }

    @Test
    public void theCodeButtonWaitsSixtySeconds() {
        RegisterActivity register = TestApp.start(RegisterActivity.class, null);
        TestApp.type(register, R.id.phone, TestApp.newMobile());
        TextView button = register.findViewById(R.id.getcode);
        // A one-element array lets the anonymous watcher write the time. It stays 0 if the label
        // never returns, which makes the difference negative and the check fail.
        long[] ready = {0};
        button.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The countdown is over when the button shows the label again, and the uptime is
                // recorded at that change.
                if ("获取验证码".contentEquals(s)) {
                    ready[0] = SystemClock.uptimeMillis();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        long tap = SystemClock.uptimeMillis();
        TestApp.click(button);
        TestApp.toast("验证码已发送");
        // The button can be tapped again once the countdown is over.
        assertTrue(button.isClickable());
        // Whole seconds between the tap and the label's return, rounded: 60,400 ms gives 60.4 and
        // so 60, while 59,400 ms would round to 59 and fail.
        assertEquals(60, Math.round((ready[0] - tap) / 1000.0));
    }

    @Test
    public void registerRefusesIncompleteInputs() {
        RegisterActivity register = TestApp.start(RegisterActivity.class, null);
        TestApp.click(register, R.id.submit);
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        // Four digits fail the format check when a code is requested.
        TestApp.type(register, R.id.phone, "1234");
        TestApp.click(register, R.id.getcode);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        TestApp.type(register, R.id.phone, "13912345678");
        TestApp.type(register, R.id.identifying_code, "123456");
        // Five characters are refused and six are accepted by the length rule the toast names.
        TestApp.type(register, R.id.password, "12345");
        TestApp.click(register, R.id.submit);
        assertEquals("密码长度要求6到18位", ShadowToast.getTextOfLatestToast());
        TestApp.type(register, R.id.password, "123456");
        // Tapping checkbox_2 turns agreement off, so the submit is refused for the terms and the
        // checkbox shows the kuang drawable.
        TestApp.click(register, R.id.checkbox_2);
        TestApp.click(register, R.id.submit);
        assertEquals("请先同意条款", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.kuang, shadowOf(((android.widget.ImageView) register.findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        String mobile = TestApp.register("secret1");
        LoginActivity login = TestApp.start(LoginActivity.class, null);
        TestApp.click(login, R.id.forget);
        ForgetActivity forget = TestApp.next(login, ForgetActivity.class);
        TestApp.type(forget, R.id.phone, mobile);
        TestApp.click(forget, R.id.getcode);
        TestApp.toast("验证码已发送");
        // Reset codes are stored under the reset key, apart from register codes.
        TestApp.type(forget, R.id.code, TestServer.get().store.lastSms("reset", mobile));
        TestApp.type(forget, R.id.password, "newpass2");
        TestApp.click(forget, R.id.submit);
        TestApp.toast("密码已重置");
        TestApp.login(mobile, "newpass2");
    }

    @Test
    public void loginShowsTheServersRefusalThenFillsTheCache() throws Exception {
        String mobile = TestApp.register("secret1");
        LoginActivity login = TestApp.start(LoginActivity.class, null);
        TestApp.type(login, R.id.phone, mobile);
        TestApp.type(login, R.id.password, "wrong!");
        TestApp.click(login, R.id.login);
        TestApp.toast("手机号或密码错误");
        // With a default of false, a missing key also passes; the point is that a refused login
        // leaves no true flag behind.
        assertFalse(CacheManager.getPermanent("is_login", Boolean.class, false));

        TestApp.login(mobile, "secret1");
        assertTrue(CacheManager.getPermanent("is_login", Boolean.class, false));
        assertTrue(CacheManager.getPermanent("token", String.class, "").length() > 0);
        // The default nickname is the prefix plus the mobile from index 7 on; for an 11-digit
        // number such as 13912345678, that part is 5678.
        assertEquals("艺秀" + mobile.substring(7), CacheManager.getPermanent("user_nickname", String.class, ""));
        assertTrue(CacheManager.getPermanent("user_id", Integer.class, 0) > 0);
        // The defaults -1 and 1 differ from the expected 0, so these checks pass only if login
        // stored the values.
        assertEquals(0, (int) CacheManager.getPermanent("user_type", Integer.class, -1));
        assertEquals(0, (int) CacheManager.getPermanent("user_yixiu_modify", Integer.class, 1));
        // Login also signs in to the chat client with a user name that starts with hx.
        assertTrue(EMChatManager.getInstance().getCurrentUser().startsWith("hx"));
    }

    @Test
    public void aLoggedInStartSkipsTheLoginScreen() throws Exception {
        String mobile = TestApp.register("secret1");
        TestApp.login(mobile, "secret1");
        // With a session cached, opening the login screen finishes it at once and starts
        // MainActivity.
        LoginActivity again = TestApp.start(LoginActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionReturnsToTheLoginScreen() throws Exception {
        String mobile = TestApp.register("secret1");
        MainActivity main = TestApp.login(mobile, "secret1");
        CacheManager.setPermanent("token", "expired");
        TestApp.click(main, R.id.tab_self);
        TestApp.click(main, R.id.tab_home);
        // the home tab reloads on a pull down and gets 203
        main = TestApp.start(MainActivity.class, null);
        TestApp.toast("登录过期，请重新登录");
        // With a default of true, the wait ends only after false has been stored, not merely when
        // the key is absent.
        Wait.until(() -> !CacheManager.getPermanent("is_login", Boolean.class, true));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The expired session sends the user to LoginActivity and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
