/*
 * Robolectric tests of the self tab and the screens it opens: profile display and VIP badge,
 * profile edits, avatar upload from the gallery and after the screen is recreated, password
 * change, the message switch, update check, about and logout. setUp registers, logs in and opens
 * the self tab. The helpers find the self fragment by tag, read the resource a badge drawable was
 * made from, and fetch the user record from the server with the cached token. Tests that change
 * cached values call the fragment's onResume directly so the tab reads them again.
 */
package cn.fenretor.eshow.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.activity.AboutActivity;
import cn.fenretor.eshow.module.self.activity.ChangePwdActivity;
import cn.fenretor.eshow.module.self.activity.EditProfileActivity;
import cn.fenretor.eshow.module.self.activity.SettingsActivity;

import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SelfTest {

    private String mMobile;
    /**
     * The main screen returned by login holds the self fragment; logout is checked by whether it
     * is finishing.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mMain = TestApp.login(mMobile, "secret1");
        TestApp.click(mMain, R.id.tab_self);
    }

    /**
     * Looks the fragment up by the tag SelfFragment; the result is null if the tab was never
     * opened, which is why setUp clicks tab_self.
     */
    private Fragment self() {
        return mMain.getSupportFragmentManager().findFragmentByTag("SelfFragment");
    }

    private int badge() {
        // The resource id the VIP flag's drawable was created from, compared against the two badge
        // mipmaps.
        return shadowOf(((ImageView) self().getView().findViewById(R.id.vip_flag)).getDrawable()).getCreatedFromResId();
    }

    private JSONObject server() throws Exception {
        // The user record as the server holds it, fetched with the token that login cached.
        return TestApp.post(Config.GET_USER_DATA, "token", CacheManager.getPermanent("token", String.class, ""))
                .getJSONObject("data");
    }

    @Test
    public void theTabShowsTheUserAndTheVipBadge() throws Exception {
        assertEquals("艺秀" + mMobile.substring(7), TestApp.text(mMain, R.id.user_nickname));
        assertEquals("艺秀号：" + server().getString("user_yixiu"), TestApp.text(mMain, R.id.user_yixiu));
        assertEquals(R.mipmap.huiyuan_no, badge());
        CacheManager.setPermanent("user_vip", 1);
        // Calling onResume by hand makes the fragment read user_vip from the cache again.
        self().onResume();
        assertEquals(R.mipmap.huiyuan, badge());
    }

    @Test
    public void editTheProfile() throws Exception {
        TestApp.click(mMain, R.id.me_data);
        EditProfileActivity edit = TestApp.next(mMain, EditProfileActivity.class);
        // A nickname of a single space is refused with the nickname toast.
        TestApp.type(edit, R.id.user_nickname, " ");
        TestApp.click(edit, R.id.submit);
        TestApp.toast("请完善昵称");
        TestApp.type(edit, R.id.user_nickname, "新昵称");
        TestApp.type(edit, R.id.user_yixiu, "yx" + mMobile);
        TestApp.type(edit, R.id.user_address, "杭州市");
        TestApp.click(edit, R.id.submit);
        TestApp.toast("修改成功");
        assertTrue(edit.isFinishing());
        self().onResume();
        assertEquals("新昵称", TestApp.text(mMain, R.id.user_nickname));
        assertEquals("艺秀号：yx" + mMobile, TestApp.text(mMain, R.id.user_yixiu));
        JSONObject user = server();
        assertEquals("杭州市", user.getString("user_address"));
        // After the change, the server's user_yixiu_modify is 1.
        assertEquals(1, user.getInt("user_yixiu_modify"));
        // the yixiu number can change only once
        edit = TestApp.start(EditProfileActivity.class, null);
        // A null key listener means the reopened field accepts no typing.
        assertNull(((android.widget.EditText) edit.findViewById(R.id.user_yixiu)).getKeyListener());
    }

    @Test
    public void pickANewAvatarUploadItAndSeeItLoaded() throws Exception {
        EditProfileActivity edit = TestApp.start(EditProfileActivity.class, null);
        TestApp.click(edit, R.id.select_pic);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(popup.getContentView().findViewById(R.id.pick_photo));
        // Choosing pick_photo closes the popup and asks for an image from the external media
        // store.
        assertFalse(popup.isShowing());
        Intent pick = TestApp.nextForResult(edit);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // TestApp.picture writes an image into the public pictures folder. Its URI comes back as
        // the picker result and leads to the upload toast.
        File photo = TestApp.picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestApp.toast("上传图片成功");
        TestApp.click(edit, R.id.submit);
        TestApp.toast("修改成功");

        String head = server().getString("user_head");
        // The head URL must lie under the head/ path of the image host, and its content length
        // must match the file's.
        assertTrue(head, head.startsWith(Config.QINIU_HEAD + "head/"));
        assertEquals(photo.length(), new java.net.URL(head).openConnection().getContentLength());
        // The cache holds the same URL. After onResume, the avatar is tagged with it and holds a
        // bitmap once loaded.
        assertEquals(head, CacheManager.getPermanent("user_head", String.class, ""));
        self().onResume();
        ImageView avatar = self().getView().findViewById(R.id.user_head);
        Wait.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(head, avatar.getTag());
    }

    @Test
    public void aCameraPhotoUploadsThoughTheScreenWasRecreatedMeanwhile() throws Exception {
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        // what the take-photo button does before the camera starts (starting it needs the device's media store)
        File photo = new File(controller.get().getOutputMediaFileUri().getPath());
        TestApp.picture(photo.getParentFile(), photo.getName());
        // recreate() swaps in a new instance, which gets the result with null data; the upload
        // toast shows it still found the file.
        EditProfileActivity edit = controller.recreate().get();
        shadowOf(edit).callOnActivityResult(EditProfileActivity.MEDIA_USER_IMAGE, Activity.RESULT_OK, null);
        TestApp.toast("上传图片成功");
    }

    @Test
    public void changeThePasswordThenLogInWithIt() throws Exception {
        SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pwd).getVisibility());
        TestApp.click(settings, R.id.pwd);
        ChangePwdActivity change = TestApp.next(settings, ChangePwdActivity.class);
        TestApp.type(change, R.id.pwd_old, "secret1");
        TestApp.type(change, R.id.pwd_new_1, "secret2");
        // Two different new passwords are refused with the mismatch toast.
        TestApp.type(change, R.id.pwd_new_2, "secret3");
        TestApp.click(change, R.id.submit);
        TestApp.toast("新密码不一致");
        TestApp.type(change, R.id.pwd_new_2, "secret2");
        TestApp.click(change, R.id.submit);
        TestApp.toast("密码修改成功");
        assertTrue(change.isFinishing());
        // Getting a token with secret2 ties the change to the server account.
        TestApp.token(mMobile, "secret2");
    }

    @Test
    public void theMessageSwitchFlipsAndPersists() {
        SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
        ImageView msgSwitch = settings.findViewById(R.id.msg_switch);
        // The switch starts on button_yes. A tap flips it to button_no and stores false; the
        // default of true keeps a missing key from passing.
        assertEquals(R.mipmap.button_yes, shadowOf(msgSwitch.getDrawable()).getCreatedFromResId());
        TestApp.click(msgSwitch);
        assertEquals(R.mipmap.button_no, shadowOf(msgSwitch.getDrawable()).getCreatedFromResId());
        assertFalse(CacheManager.getPermanent("msg_switch", Boolean.class, true));
        // A new SettingsActivity reads the stored value back and shows button_no.
        settings = TestApp.start(SettingsActivity.class, null);
        assertEquals(R.mipmap.button_no, shadowOf(((ImageView) settings.findViewById(R.id.msg_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void checkForUpdatesAndAbout() {
        SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
        TestApp.click(settings, R.id.update);
        TestApp.toast("已是最新版本");
        TestApp.click(settings, R.id.about);
        AboutActivity about = TestApp.next(settings, AboutActivity.class);
        // The about screen shows Config.APP_VERSION after the version label.
        assertEquals("版本 " + Config.APP_VERSION, TestApp.text(about, R.id.version));
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndANewStartAsksToLogIn() {
        SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
        TestApp.click(settings, R.id.exit);
        TestApp.toast("退出成功");
        // Logout finishes the main screen, clears is_login, signs out of the chat client and opens
        // LoginActivity from settings.
        assertTrue(mMain.isFinishing());
        assertFalse(CacheManager.getPermanent("is_login", Boolean.class, true));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        TestApp.next(settings, LoginActivity.class);
        // Unlike a start with a session cached, a new login screen stays open.
        LoginActivity again = TestApp.start(LoginActivity.class, null);
        assertFalse(again.isFinishing());
    }
}
