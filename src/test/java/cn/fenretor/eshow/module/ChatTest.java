/*
 * Exercises one-to-one chat between two accounts that setUp registers and makes friends. It covers
 * sending text and images, receiving through the chat relay, reopening history, the chat list with
 * its search and unread badges, sharing a PDF card, keeping accounts apart on one device, and
 * notifications. Messages from outside the app are injected by posting to the relay URL held in
 * the eshow.chat_url system property. switchTo changes account by resetting and logging in again.
 * Rows are read from the list adapters, so the checks wait on layout only where a row view has to
 * be clicked.
 */
package cn.fenretor.eshow.module;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.homepage.dialog.PicDialog;
import cn.fenretor.eshow.module.messages.activity.ChatActivity;
import cn.fenretor.eshow.module.messages.activity.FriendsInfoActivity;
import cn.fenretor.eshow.module.messages.activity.SearchChatActivity;
import cn.fenretor.eshow.module.messages.bean.Chat;
import cn.fenretor.eshow.module.messages.bean.Contact;
import cn.fenretor.eshow.module.self.activity.PDFActivity;
import cn.fenretor.eshow.module.self.activity.ShareToUserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ChatTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards. sendImage writes its
     * picture here.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Two accounts are made anew for each test and befriended in setUp. mOther holds the second
     * account's user data, and its user_id and user_hxid open that account's profile and address
     * relayed messages to it.
     */
    private String mMobile, mToken, mOtherMobile, mOtherToken;
    private JSONObject mOther;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mToken = TestApp.token(mMobile, "secret1");
        mOtherMobile = TestApp.register("secret2");
        mOtherToken = TestApp.token(mOtherMobile, "secret2");
        TestApp.befriend(mToken, mOtherToken);
        mOther = TestApp.post(Config.GET_USER_DATA, "token", mOtherToken).getJSONObject("data");
    }

    /** The chat with the other account, opened from its profile. */
    private ChatActivity chatFromProfile() throws Exception {
        // The send button becomes visible only after the profile loads as a friend's, so the click
        // waits for it. The chat it opens is the one with the other account.
        FriendsInfoActivity info = TestApp.start(FriendsInfoActivity.class,
                new Intent().putExtra("user_id", "" + mOther.getInt("user_id")));
        Wait.until(() -> info.findViewById(R.id.send_msg).getVisibility() == View.VISIBLE);
        TestApp.click(info, R.id.send_msg);
        return TestApp.next(info, ChatActivity.class);
    }

    /**
     * Reads from the adapter rather than from views on screen, so rows count even before the list
     * has laid them out.
     */
    private static Chat row(ChatActivity chat, int position) {
        return (Chat) ((ListView) chat.findViewById(R.id.list_view)).getAdapter().getItem(position);
    }

    private static int rows(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    private void sendText(ChatActivity chat, String text) {
        // Typing must reveal the submit area. The assertion fails the test at that point if it
        // stays hidden.
        TestApp.type(chat, R.id.edit_text, text);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.submit_area).getVisibility());
        TestApp.click(chat, R.id.submit_area);
    }

    private void sendImage(ChatActivity chat) throws Exception {
        // The picture button must ask for an ACTION_PICK result. Robolectric then returns a PNG
        // from the temporary folder as the picked item, and that result starts the image send.
        TestApp.click(chat, R.id.submit_pic);
        Intent pick = TestApp.nextForResult(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = TestApp.picture(mFolder.getRoot(), "photo.png");
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Ends this account's session as logging out does, and logs the other one in. */
    private MainActivity switchToTheOther() {
        return switchTo(mOtherMobile, "secret2");
    }

    private static MainActivity switchTo(String mobile, String password) {
        // It is static and takes the credentials, so a test can switch back to the first account
        // as well as over to the other. is_login is cleared before the reset.
        CacheManager.setPermanent("is_login", false);
        TestApp.reset();
        return TestApp.login(mobile, password);
    }

    /** The chat list of the messages tab. */
    private static ListView chatList(MainActivity main) {
        // The tab is clicked first so the fragment tagged MessagesFragment has a view. The list is
        // found inside that fragment's view pager.
        TestApp.click(main, R.id.tab_messages);
        return main.getSupportFragmentManager().findFragmentByTag("MessagesFragment").getView()
                .findViewById(R.id.view_pager).findViewById(R.id.list_view);
    }

    @Test
    public void sendATextAndAnImageThatTheOtherReceives() throws Exception {
        TestApp.login(mMobile, "secret1");
        ChatActivity chat = chatFromProfile();
        sendText(chat, "你好");
        sendImage(chat);
        // Both rows must leave the sending state. The text is row 0 and the image is row 1, shown
        // on the sender's right side and without an error.
        Wait.until(() -> rows(chat) == 2 && !row(chat, 0).isSending() && !row(chat, 1).isSending());
        assertEquals("你好", row(chat, 0).getMsgText());
        assertTrue(row(chat, 1).isImage() && row(chat, 1).isRight());
        assertFalse(row(chat, 1).isErr());
        // Sending must also add the other account to this account's chat list on the server, as
        // its single entry.
        Wait.until(() -> TestApp.post(Config.LOAD_CHAT_LIST, "token", mToken).getJSONArray("data").length() == 1);

        switchToTheOther();
        // MyApplication's receiver puts the sender into the chat list
        Wait.until(() -> TestApp.post(Config.LOAD_CHAT_LIST, "token", mOtherToken).getJSONArray("data").length() == 1);
        // The received chat is opened by the sender's hx id and nickname. It must hold both
        // messages: the text on the left, and the image URL under the chat folder of QINIU_HEAD.
        JSONObject sender = TestApp.post(Config.GET_USER_DATA, "token", mToken).getJSONObject("data");
        ChatActivity received = TestApp.start(ChatActivity.class, new Intent()
                .putExtra("to_user_hx_id", sender.getString("user_hxid"))
                .putExtra("to_user_name", sender.getString("user_nickname")));
        assertEquals(2, rows(received));
        assertEquals("你好", row(received, 0).getMsgText());
        assertFalse(row(received, 0).isRight());
        assertTrue(row(received, 1).getMsgImageUrl().startsWith(Config.QINIU_HEAD + "chat/"));

        // a message that arrives while the chat is open shows at once, after a time row as it
        // comes more than 15 minutes after the last one
        TestApp.post(System.getProperty("eshow.chat_url") + "send", "id", "m-" + mMobile, "from",
                sender.getString("user_hxid"), "to", mOther.getString("user_hxid"), "type", "TXT",
                "body", "{\"type\":0,\"content\":{\"text\":\"在吗\"}}",
                "time", "" + (System.currentTimeMillis() + 20 * 60 * 1000));
        // The relayed time is 20 * 60 * 1000 = 1,200,000 ms ahead, so the open chat goes from 2 to
        // 4 rows: a time row at index 2 and the text at index 3.
        Wait.until(() -> rows(received) == 4);
        assertTrue(row(received, 2).isTime());
        assertEquals("在吗", row(received, 3).getMsgText());

        // one from a third account stays out of this chat
        String third = TestApp.post(Config.GET_USER_DATA, "token", TestApp.token(TestApp.register("secret3"), "secret3"))
                .getJSONObject("data").getString("user_hxid");
        // The server's chat list growing to 2 entries shows that the third account's message was
        // handled. The open chat still has 4 rows, which shows the message did not enter it.
        TestApp.post(System.getProperty("eshow.chat_url") + "send", "id", "t-" + mMobile, "from", third,
                "to", mOther.getString("user_hxid"), "type", "TXT", "body", "{\"type\":0,\"content\":{\"text\":\"我是丙\"}}",
                "time", "" + System.currentTimeMillis());
        Wait.until(() -> TestApp.post(Config.LOAD_CHAT_LIST, "token", mOtherToken).getJSONArray("data").length() == 2);
        assertEquals(4, rows(received));
    }

    @Test
    public void reopeningAChatShowsItsHistoryAndAnImageOpensBig() throws Exception {
        TestApp.login(mMobile, "secret1");
        ChatActivity chat = chatFromProfile();
        sendText(chat, "第一句");
        sendImage(chat);
        // The first chat is finished before reopening, so the 2 rows of the new screen come from
        // stored history rather than from the old screen's list.
        Wait.until(() -> rows(chat) == 2 && !row(chat, 1).isSending());
        chat.finish();
        ChatActivity again = chatFromProfile();
        assertEquals(2, rows(again));
        assertEquals("第一句", row(again, 0).getMsgText());

        ListView list = again.findViewById(R.id.list_view);
        // The two row views must be laid out before the right-side image of row 1 can be clicked.
        // The click must show a PicDialog.
        Wait.until(() -> list.getChildCount() == 2);
        TestApp.click(list.getChildAt(1).findViewById(R.id.iv_right_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PicDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theChatListOpensDeletesAndSearchesChats() throws Exception {
        // The chat is added on the server before login, so it appears at index 1. Index 0 is the
        // search row, which opens SearchChatActivity.
        TestApp.post(Config.ADD_CHAT_TO_LIST, "token", mToken, "hxid", mOther.getString("user_hxid"));
        MainActivity main = TestApp.login(mMobile, "secret1");
        ListView list = chatList(main);
        TestApp.rows(list, 2);
        TestApp.clickRow(list, 1);
        ChatActivity chat = TestApp.next(main, ChatActivity.class);
        assertEquals(mOther.getString("user_nickname"), TestApp.text(chat, R.id.name));

        TestApp.clickRow(list, 0);
        SearchChatActivity search = TestApp.next(main, SearchChatActivity.class);
        // Searching by the other account's nickname must return exactly one Contact, bearing that
        // name.
        TestApp.type(search, R.id.edit_text, mOther.getString("user_nickname"));
        TestApp.click(search, R.id.search);
        ListView found = search.findViewById(R.id.list_view);
        TestApp.rows(found, 1);
        assertEquals(mOther.getString("user_nickname"), ((Contact) found.getAdapter().getItem(0)).getName());

        // Deleting the chat at index 1 leaves only the search row, a count of 1, and empties the
        // server's chat list.
        TestApp.click(list.getChildAt(1).findViewById(R.id.delete));
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, TestApp.post(Config.LOAD_CHAT_LIST, "token", mToken).getJSONArray("data").length());
    }

    @Test
    public void anotherAccountOnTheDeviceSeesNoneOfTheFirstAccountsChats() throws Exception {
        // A third account that neither test account has chatted with. The intent addresses its
        // chat by hx id, with a display name for the title.
        String third = TestApp.post(Config.GET_USER_DATA, "token",
                TestApp.token(TestApp.register("secret3"), "secret3")).getJSONObject("data").getString("user_hxid");
        Intent toThird = new Intent().putExtra("to_user_hx_id", third).putExtra("to_user_name", "丙");
        TestApp.login(mMobile, "secret1");
        ChatActivity chat = TestApp.start(ChatActivity.class, toThird);
        sendText(chat, "只给丙");
        Wait.until(() -> rows(chat) == 1 && !row(chat, 0).isSending());

        // The other account, on the same device, must see an empty chat with the third account.
        // Switching back, the first account must still see its sent text.
        switchToTheOther();
        assertEquals(0, rows(TestApp.start(ChatActivity.class, toThird)));

        switchTo(mMobile, "secret1");
        ChatActivity again = TestApp.start(ChatActivity.class, toThird);
        assertEquals(1, rows(again));
        assertEquals("只给丙", row(again, 0).getMsgText());
    }

    /** A text message from the other account to the chat id to, through the chat relay. */
    private void receiveText(String to, String id, String text) throws Exception {
        // The text goes into the JSON body as it is, so callers pass plain text without quotes.
        // The id gets the first account's mobile appended, like the other relayed sends.
        TestApp.post(System.getProperty("eshow.chat_url") + "send", "id", id + mMobile, "from",
                mOther.getString("user_hxid"), "to", to, "type", "TXT",
                "body", "{\"type\":0,\"content\":{\"text\":\"" + text + "\"}}", "time", "" + System.currentTimeMillis());
    }

    private static String unread(ListView list) {
        // getView builds row 1, the chat below the search row, from the adapter's data, so the
        // unread badge can be read without waiting for the row on screen.
        return ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.unread))
                .getText().toString();
    }

    @Test
    public void aDeletedChatComesBackWithTheNewMessagesOnlyAsUnread() throws Exception {
        TestApp.post(Config.ADD_CHAT_TO_LIST, "token", mToken, "hxid", mOther.getString("user_hxid"));
        String me = TestApp.post(Config.GET_USER_DATA, "token", mToken).getJSONObject("data").getString("user_hxid");
        // Both messages arrive before login, so the badge on the chat row must read 2.
        receiveText(me, "u1-", "一");
        receiveText(me, "u2-", "二");
        ListView list = chatList(TestApp.login(mMobile, "secret1"));
        TestApp.rows(list, 2);
        Wait.until(() -> "2".equals(unread(list)));
        Wait.until(() -> list.getChildCount() == 2);
        TestApp.click(list.getChildAt(1).findViewById(R.id.delete));
        Wait.until(() -> list.getAdapter().getCount() == 1);

        // This third message arrives after the chat was deleted. The server chat list must hold
        // the chat again before the list is pulled to reload, with the start and end reversed from
        // the load-more pulls. The returned row must count only this message as unread, 1, not all
        // 3.
        receiveText(me, "u3-", "三");
        Wait.until(() -> TestApp.post(Config.LOAD_CHAT_LIST, "token", mToken).getJSONArray("data").length() == 1);
        TestApp.pull((View) list.getParent(), 50, 400);
        TestApp.rows(list, 2);
        assertEquals("1", unread(list));
    }

    @Test
    public void aSharedPdfCardReachesTheChosenFriendsChatAndOpensItsLink() throws Exception {
        TestApp.login(mMobile, "secret1");
        // A new account's PDF list is expected to hold one entry. Its share button opens a popup,
        // and the popup's app option starts ShareToUserActivity.
        PDFActivity pdfs = TestApp.start(PDFActivity.class, null);
        ListView list = pdfs.findViewById(R.id.list_view);
        TestApp.rows(list, 1);
        Wait.until(() -> list.getChildCount() == 1);
        TestApp.click(list.getChildAt(0).findViewById(R.id.share));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.click(popup.findViewById(R.id.app));
        ShareToUserActivity share = TestApp.next(pdfs, ShareToUserActivity.class);
        ListView friends = share.findViewById(R.id.list_view);
        TestApp.rows(friends, 1);
        // Picking the only friend opens the chat with that friend. There, a single card of type
        // pdf, named after the shared file, must finish sending.
        TestApp.clickRow(friends, 0);
        ChatActivity chat = TestApp.next(share, ChatActivity.class);
        Wait.until(() -> rows(chat) == 1 && !row(chat, 0).isSending());
        assertEquals("pdf", row(chat, 0).getMsgLayout().getType());
        assertEquals("艺秀才艺作品集.pdf", row(chat, 0).getMsgLayout().getText());

        ListView rows = chat.findViewById(R.id.list_view);
        Wait.until(() -> rows.getChildCount() == 1);
        // Clicking the card's right-side content must fire ACTION_VIEW on the PDF's URL under
        // QINIU_HEAD.
        TestApp.click(rows.getChildAt(0).findViewById(R.id.layout_right_content));
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Config.QINIU_HEAD + "portfolio.pdf", view.getDataString());
    }

    @Test
    public void aChatNotificationOpensTheMessagesTab() throws Exception {
        JSONObject sender = TestApp.post(Config.GET_USER_DATA, "token", mToken).getJSONObject("data");
        // The message to the other account is relayed before that account logs in. After login a
        // notification must be posted, and starting MainActivity with its saved content intent
        // must show the messages fragment.
        TestApp.post(System.getProperty("eshow.chat_url") + "send", "id", "n-" + mMobile, "from",
                sender.getString("user_hxid"), "to", mOther.getString("user_hxid"), "type", "TXT",
                "body", "{\"type\":0,\"content\":{\"text\":\"hi\"}}", "time", "" + System.currentTimeMillis());
        TestApp.login(mOtherMobile, "secret2");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(manager).size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = TestApp.start(MainActivity.class, open);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MessagesFragment").isVisible());
    }
}
