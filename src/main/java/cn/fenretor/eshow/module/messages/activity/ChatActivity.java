/*
 * Runs a one-to-one chat with a single peer through the chat SDK, keeping every on-screen row in
 * mDataSet and drawing it with a seven-type list adapter. onCreate reads the peer from the intent,
 * binds views, builds the adapter, registers a receiver for incoming messages, then loads stored
 * history and sends any shared content. Text, file-card and image sends share one path: queue the
 * message in the conversation, append a pending outgoing row, send, and on the callback set the
 * row's flags and refresh on the UI thread. A successful send also reports the peer to the
 * server's chat list.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.core.utils.DateUtil;
import cn.fenretor.eshow.core.utils.GsonUtil;
import cn.fenretor.eshow.module.homepage.dialog.PicDialog;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.bean.Chat;
import cn.fenretor.eshow.module.messages.bean.ChatContent;
import cn.fenretor.eshow.module.messages.bean.DataReply;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 聊天界面
 */
public class ChatActivity extends RootActivity {

    /**
     * Request code for the image picker started in click; onActivityResult matches it to send the
     * picked image. Its value equals MSG_IMAGE_LEFT, but the two are used in separate places and
     * never compared.
     */
    public static final int LOCAL_USER_IMAGE = 2;

    /**
     * Row type ids returned by getItemViewType, numbered 0 to 6 so they fit the 7 types reported
     * by getViewTypeCount; convert switches on them to fill each row's layout.
     */
    public static final int MSG_TEXT_LEFT = 0;
    public static final int MSG_TEXT_RIGHT = 1;
    public static final int MSG_IMAGE_LEFT = 2;
    public static final int MSG_IMAGE_RIGHT = 3;
    public static final int MSG_LAYOUT_LEFT = 4;
    public static final int MSG_LAYOUT_RIGHT = 5;
    public static final int MSG_TIME=6;

    @Bind(R.id.edit_text)
    EditText mEditText;
    @Bind(R.id.submit_area)
    TextView mSubmitArea;
    @Bind(R.id.submit_pic)
    ImageView mSubmitPic;
    @Bind(R.id.name)
    TextView mToUserNameTV;
    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Peer data read from the launching intent in initIntent; mToUserHXId keys the SDK
     * conversation, is the recipient of every send and filters incoming broadcasts. Missing extras
     * leave these fields null.
     */
    private String mToUserHXId;
    private String mToUserId;
    private String mToUserHeadUrl;
    /**
     * Backing list shared by the adapter, every send path, initData and the broadcast receiver. It
     * holds message rows and time separator rows in display order, and each change to it is
     * followed by notifyDataSetChanged.
     */
    private List<Chat> mDataSet = new ArrayList<>();
    private CommonAdapter<Chat> mAdapter;
    /**
     * These are set when the activity instance is constructed, so they reflect the SDK user and
     * cached profile at that moment. The user id is cached as an Integer and turned into a string,
     * giving "0" when nothing is cached.
     */
    private String mCurrentUserHXId = EMChatManager.getInstance().getCurrentUser();
    private String mCurrentUserImg = CacheManager.getPermanent("user_head", String.class, "");
    private String mCurrentUserId = "" + CacheManager.getPermanent("user_id", Integer.class, 0);

    private NewMessageBroadcastReceiver mMsgReceiver;
    private String mToUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initIntent();
        // Binding must precede the init steps below because each of them touches bound views;
        // initIntent only reads extras, so it can run first.
        ButterKnife.bind(this);
        initListener();
        // The adapter is built before initHX and initData, so the receiver, the loaded history and
        // loadShareData all find mAdapter ready to notify. initUI runs last because it needs both
        // the bound name view and the name read in initIntent.
        initListView();
        initHX();
        initData();
        initUI();
    }

    private void initUI() {
        mToUserNameTV.setText(mToUserName);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mToUserHXId = intent.getStringExtra("to_user_hx_id");
        mToUserId = intent.getStringExtra("to_user_id");
        mToUserHeadUrl = intent.getStringExtra("to_user_head_url");
        mToUserName = intent.getStringExtra("to_user_name");
    }

    private void initHX() {
        mMsgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // Priority 3 sets this receiver's place in the delivery order of ordered broadcasts for
        // the SDK's new-message action. The receiver stays registered until onDestroy removes it.
        intentFilter.setPriority(3);
        registerReceiver(mMsgReceiver, intentFilter);
        EMChat.getInstance().setAppInited();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying the LOCAL_USER_IMAGE request code is handled;
        // cancelled picks and other request codes fall through without any action.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case LOCAL_USER_IMAGE: {
                        // The picked content URI is turned into a file path, which becomes both
                        // the image body sent through the SDK and the local picture shown in the
                        // outgoing row.
                        String filePath = CommonUtils.uriToPath(data.getData());
                        L.e("LOCAL_USER_IMAGE", filePath);
                        EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
                        //创建消息
                        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                        ImageMessageBody body = new ImageMessageBody(new File(filePath));
                        message.addBody(body);

                        // setReceipt names the peer as recipient, and the message is added to the
                        // local conversation before it is sent.
                        message.setReceipt(mToUserHXId);
                        conversation.addMessage(message);
                        // The row is appended as outgoing and pending before sending starts, so
                        // the progress indicator appears at once. insertTime runs before the add,
                        // so any separator lands above this row.
                        final Chat chat = new Chat();
                        chat.setIsRight(true);
                        chat.setIsImage(true);
                        chat.setIsSending(true);
                        chat.setMsgImageUrl(filePath);
                        chat.setUserImgUrl(mCurrentUserImg);
                        chat.setUserId(mCurrentUserHXId);
                        chat.setMsgTime(System.currentTimeMillis());
                        insertTime(chat);
                        mDataSet.add(chat);
                        mAdapter.notifyDataSetChanged();

                        // The callback updates the same Chat object that sits in mDataSet and
                        // posts the adapter refresh with runOnUiThread. Success also calls
                        // addToChatList; onProgress does nothing.
                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                L.e("ImageMessageBody", "onSuccess");
                                chat.setIsSending(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                        addToChatList();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String message) {
                                L.e("ImageMessageBody", "onError");
                                // Clearing isSending and setting isErr makes convert swap this
                                // row's progress view for its error mark on the next refresh.
                                chat.setIsSending(false);
                                chat.setIsErr(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });

                    }
                    break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }

    }

    /**
     * 如果发送聊天数据时间和上一条数据间隔超过15分钟就插入一条"时间"
     * @param chat
     */
    private void insertTime(Chat chat) {
        // Compares only with the last row: nothing is added when the list is empty or the last row
        // is already a separator. 15*60*1000 is 900000 ms, so rows at 10:00 and 10:16 differ by
        // 960000 ms and get a separator stamped with the new row's time.
        if (mDataSet.size()!=0){
            Chat chatLast = mDataSet.get(mDataSet.size()-1);
            if (!chatLast.isTime()){
                if (chat.getMsgTime()-chatLast.getMsgTime()>=15*60*1000){
                    Chat chatTime = new Chat();
                    chatTime.setIsTime(true);
                    chatTime.setTime(DateUtil.getStringFromLong(chat.getMsgTime(),"yyyy-MM-dd HH:mm"));
                    mDataSet.add(chatTime);
                }
            }
        }
    }


    @OnClick({R.id.submit_area, R.id.submit_pic})
    public void click(View view) {
        // The send view and the picture button share this handler, so the branch is chosen by the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.submit_area: {
                // The send view is visible only while the field is non-empty (see afterTextChanged
                // in initListener); the text is sent without trimming.
                final String msgText = mEditText.getText().toString();
                // Input exactly equal to this fixed literal sends a file card with fixed fields
                // instead of text, then returns; any other input takes the plain text path further
                // down.
                if (msgText.equals("~!@#$`%^&*(000)_+1234")){
                    //文件
                    ChatContent chatContent = new ChatContent();
                    //0为文字
                    chatContent.setType(1);
                    // The content type is set to 1, and getChat and the receiver read every type
                    // other than 0 as a file card. The whole ChatContent is then serialized to
                    // JSON and sent as the text body.
                    ChatContent.ContentEntity contentEntity = new ChatContent.ContentEntity();
                    contentEntity.setText("我是pdf标题");
                    contentEntity.setDate("2015-11-13");
                    contentEntity.setSize("13M");
                    contentEntity.setType("pdf");
                    contentEntity.setUrl("http://");
                    chatContent.setContent(contentEntity);
                    //转换成json
                    String chatContentString = new Gson().toJson(chatContent);

                    //清空输入框
                    mEditText.setText("");

                    // By this point the input has been cleared, which fires afterTextChanged and
                    // brings the picture button back. The peer's conversation is fetched to hold
                    // the outgoing message.
                    EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
                    //创建消息
                    final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    TextMessageBody txtBody = new TextMessageBody(chatContentString);
                    message.addBody(txtBody);

                    message.setReceipt(mToUserHXId);
                    conversation.addMessage(message);
                    // The outgoing row mirrors the sent card. setIsLayout, with isText and isImage
                    // not set here, makes getLayoutId and getItemViewType choose the right-hand
                    // file card.
                    final Chat chat = new Chat();
                    chat.setUserId(mCurrentUserHXId);
                    chat.setIsRight(true);
                    chat.setUserImgUrl(mCurrentUserImg);
                    chat.setIsLayout(true);
                    Chat.MsgLayoutEntity msgLayoutEntity =
                            new Chat.MsgLayoutEntity();
                    msgLayoutEntity.setText("我是pdf标题");
                    msgLayoutEntity.setTime("22:22");
                    msgLayoutEntity.setDate("2015-11-13");
                    msgLayoutEntity.setSize("13M");
                    msgLayoutEntity.setType("pdf");
                    msgLayoutEntity.setUrl("http://");
                    chat.setMsgLayout(msgLayoutEntity);
                    chat.setIsSending(true);
                    chat.setMsgTime(System.currentTimeMillis());
                    insertTime(chat);
                    mDataSet.add(chat);
                    mAdapter.notifyDataSetChanged();

                    // The callback follows the same pattern as the image send: it sets flags on
                    // the shared row, then refreshes on the UI thread, and a success also reports
                    // the peer.
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            L.e("TextMessageBody", "onSuccess");
                            chat.setIsSending(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                    addToChatList();
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            L.e("TextMessageBody", "onError");
                            chat.setIsSending(false);
                            chat.setIsErr(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });

                    // Returning skips the plain text path, so one click sends only the card.
                    return;
                }
                //文本信息
                ChatContent chatContent = new ChatContent();
                //0为文字
                chatContent.setType(0);
                // Type 0 wraps the typed text in the same ChatContent JSON used by cards, so every
                // text body sent or received here is JSON and never raw text.
                ChatContent.ContentEntity contentEntity = new ChatContent.ContentEntity();
                contentEntity.setText(msgText);
                chatContent.setContent(contentEntity);
                //转换成json
                String chatContentString = new Gson().toJson(chatContent);

                //清空输入框
                mEditText.setText("");

                EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
                //创建消息
                final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                TextMessageBody txtBody = new TextMessageBody(chatContentString);
                message.addBody(txtBody);

                message.setReceipt(mToUserHXId);
                conversation.addMessage(message);
                // The row keeps the raw typed text for display, while the message body carries the
                // JSON form.
                final Chat chat = new Chat();
                chat.setUserId(mCurrentUserHXId);
                chat.setIsRight(true);
                chat.setUserImgUrl(mCurrentUserImg);
                chat.setIsText(true);
                chat.setMsgText(msgText);
                chat.setIsSending(true);
                chat.setMsgTime(System.currentTimeMillis());
                insertTime(chat);
                mDataSet.add(chat);
                mAdapter.notifyDataSetChanged();

                // Success and failure update this row's flags, and a successful send posts the
                // peer to the chat list.
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        L.e("TextMessageBody", "onSuccess");
                        chat.setIsSending(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                                addToChatList();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        L.e("TextMessageBody", "onError");
                        chat.setIsSending(false);
                        chat.setIsErr(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });

            }
            break;
            case R.id.submit_pic: {
                //选择图片上传
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Opens a picker on the external image store; the chosen item returns to
                // onActivityResult under LOCAL_USER_IMAGE.
                startActivityForResult(imageIntent, LOCAL_USER_IMAGE);
            }
            break;
        }
    }

    private void initData() {
        // Rebuilds the visible history from the stored conversation. An empty conversation has no
        // last message, so no rows are added and only loadShareData runs.
        EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null){
            // The loop walks the list returned for the last message's id, with a page size of
            // Integer.MAX_VALUE. lastMessage itself is converted and appended after the loop.
            List<EMMessage> messageList = conversation.loadMoreMsgFromDB(lastMessage.getMsgId(),Integer.MAX_VALUE);
            for (int i = 0;i<messageList.size();i++){
                // From the second message on, a separator goes in when consecutive stored messages
                // are at least 900000 ms apart. The first message never gets one, and here gaps
                // are measured between messages rather than against the last row as insertTime
                // does.
                if (i>0){
                    EMMessage message = messageList.get(i);
                    EMMessage messageBF = messageList.get(i-1);
                    if (message.getMsgTime()-messageBF.getMsgTime()>=15*60*1000){
                        Chat chatTime = new Chat();
                        chatTime.setIsTime(true);
                        chatTime.setTime(DateUtil.getStringFromLong(message.getMsgTime(),"yyyy-MM-dd HH:mm"));
                        mDataSet.add(chatTime);
                    }
                    Chat chat = getChat(message);
                    mDataSet.add(chat);
                }else {
                    EMMessage message = messageList.get(i);
                    Chat chat = getChat(message);
                    mDataSet.add(chat);
                }
            }
            // The last message goes through insertTime, so its gap is measured against the final
            // row the loop appended.
            Chat lastChat = getChat(lastMessage);
            insertTime(lastChat);
            mDataSet.add(lastChat);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the newest row once the history is loaded.
            mListView.setSelection(mDataSet.size()-1);
        }
        loadShareData();
    }

    /**
     * 发送通过分享传入的内容
     */
    private void loadShareData(){
        // Nothing is sent unless the launching intent sets is_share. share_content must be
        // ChatContent JSON: it is parsed to fill the pending row's card fields and also sent
        // unchanged as the message text.
        boolean isShare = getIntent().getBooleanExtra("is_share", false);
        L.e("is_share",isShare);
        if (isShare){
            String chatContentString = getIntent().getStringExtra("share_content");
            L.e("chatContentString",chatContentString);
            ChatContent chatContent = new Gson().fromJson(chatContentString,ChatContent.class);
            //清空输入框
            mEditText.setText("");

            EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
            //创建消息
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            TextMessageBody txtBody = new TextMessageBody(chatContentString);
            message.addBody(txtBody);

            message.setReceipt(mToUserHXId);
            conversation.addMessage(message);
            final Chat chat = new Chat();
            chat.setUserId(mCurrentUserHXId);
            chat.setIsRight(true);
            chat.setUserImgUrl(mCurrentUserImg);
            chat.setIsLayout(true);
            Chat.MsgLayoutEntity msgLayoutEntity =
                    new Chat.MsgLayoutEntity();
            // The card fields come from the parsed content. No time field is set here, and convert
            // never shows one for cards.
            msgLayoutEntity.setText(chatContent.getContent().getText());
            msgLayoutEntity.setDate(chatContent.getContent().getDate());
            msgLayoutEntity.setSize(chatContent.getContent().getSize());
            msgLayoutEntity.setUrl(chatContent.getContent().getUrl());
            msgLayoutEntity.setType(chatContent.getContent().getType());
            chat.setMsgLayout(msgLayoutEntity);
            chat.setIsSending(true);
            chat.setMsgTime(System.currentTimeMillis());
            insertTime(chat);
            mDataSet.add(chat);
            mAdapter.notifyDataSetChanged();

            // The same flag-then-refresh callback pattern as the other sends applies; success also
            // reports the peer to the chat list.
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    L.e("TextMessageBody", "onSuccess");
                    chat.setIsSending(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            addToChatList();
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    L.e("TextMessageBody", "onError");
                    chat.setIsSending(false);
                    chat.setIsErr(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Converts a stored SDK message into a row. Messages from the current SDK user go on the right
     * with the user's avatar, and any other sender is treated as the peer. Types other than text
     * and image give a row with only side, avatar and time set.
     */
    private Chat getChat(EMMessage message) {
        Chat chat = new Chat();
        String userName = message.getFrom();
        if (userName.equals(mCurrentUserHXId)) {
            chat.setUserId(mCurrentUserHXId);
            chat.setUserImgUrl(mCurrentUserImg);
            chat.setIsRight(true);
        } else {
            chat.setUserId(mToUserHXId);
            chat.setUserImgUrl(mToUserHeadUrl);
        }
        chat.setMsgTime(message.getMsgTime());
        switch (message.getType()) {
            case TXT: {
                TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
                String s = textMessageBody.getMessage();
                L.e("s",s);
                // Text bodies are parsed as ChatContent JSON: type 0 becomes a plain text row, and
                // every other type becomes a file card built from the content fields.
                ChatContent chatContent = GsonUtil.fromJson(s,ChatContent.class);
                if (chatContent.getType()==0){
                    //文本
                    chat.setIsText(true);
                    chat.setMsgText(chatContent.getContent().getText());
                }else {
                    //文件
                    chat.setIsLayout(true);
                    Chat.MsgLayoutEntity msgLayoutEntity =
                            new Chat.MsgLayoutEntity();
                    msgLayoutEntity.setText(chatContent.getContent().getText());
                    msgLayoutEntity.setDate(chatContent.getContent().getDate());
                    msgLayoutEntity.setSize(chatContent.getContent().getSize());
                    msgLayoutEntity.setType(chatContent.getContent().getType());
                    msgLayoutEntity.setUrl(chatContent.getContent().getUrl());
                    chat.setMsgLayout(msgLayoutEntity);
                }
            }
            break;
            case IMAGE: {
                ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
                chat.setIsImage(true);
                // Own images use the body's local path, matching the file path shown while
                // sending; the peer's images use the remote URL.
                if (userName.equals(mCurrentUserHXId)) {
                    chat.setMsgImageUrl(imageMessageBody.getLocalUrl());
                } else {
                    chat.setMsgImageUrl(imageMessageBody.getRemoteUrl());
                }
            }
            break;
            default:
                break;
        }
        return chat;
    }

    private void initListView() {
        // Layouts and view types are chosen per row by the support callbacks, and convert fills
        // the chosen layout's views.
        mAdapter = new CommonAdapter<Chat>(this, mDataSet, -1, new CommonAdapter.CommonSupport<Chat>() {
            @Override
            public int getLayoutId(int position, Chat item) {
                // Mirrors getItemViewType: separator first, then side, then image, then text, else
                // file card. For example, an outgoing row with isImage set gets
                // item_list_view_msg_iv_right.
                return item.isTime()?R.layout.item_list_view_msg_time:item.isRight() ? item.isImage() ?
                        R.layout.item_list_view_msg_iv_right
                        : item.isText() ? R.layout.item_list_view_msg_tv_right
                        : R.layout.item_list_view_msg_layout_right : item.isImage() ?
                        R.layout.item_list_view_msg_iv_left
                        : item.isText() ? R.layout.item_list_view_msg_tv_left
                        : R.layout.item_list_view_msg_layout_left;
            }

            @Override
            public int getViewTypeCount() {
                // ListView needs every type returned by getItemViewType to be below this count;
                // the seven constants run from 0 to 6.
                return 7;
            }

            @Override
            public int getItemViewType(int position, Chat item) {
                // Each row maps to exactly one constant through the same tests used for the
                // layout, so a type and its layout always agree.
                return item.isTime()?MSG_TIME:item.isRight() ? item.isImage() ? MSG_IMAGE_RIGHT
                        : item.isText() ? MSG_TEXT_RIGHT
                        : MSG_LAYOUT_RIGHT : item.isImage() ? MSG_IMAGE_LEFT
                        : item.isText() ? MSG_TEXT_LEFT
                        : MSG_LAYOUT_LEFT;
            }
        }) {
            @Override
            public void convert(ViewHolder holder, final Chat item) {
                // The row type is taken again from the holder's position, and each case fills only
                // the views present in that type's layout.
                switch (getItemViewType(holder.getPosition())) {
                    case MSG_TEXT_LEFT:
                        holder.setImageUrl(R.id.tv_left_image, item.getUserImgUrl());
                        holder.setText(R.id.tv_left_content, item.getMsgText());
                        break;
                    case MSG_TEXT_RIGHT:
                        holder.setImageUrl(R.id.tv_right_image, item.getUserImgUrl());
                        holder.setText(R.id.tv_right_content, item.getMsgText());
                        // The progress and error views follow the row's isSending and isErr flags,
                        // which the send callbacks change before refreshing.
                        holder.setInvisible(R.id.tv_right_progress_bar, !item.isSending());
                        holder.setInvisible(R.id.tv_right_err, !item.isErr());
                        break;
                    case MSG_IMAGE_LEFT:
                        holder.setImageUrl(R.id.iv_left_image, item.getUserImgUrl());
                        holder.setImageUrl(R.id.iv_left_content, item.getMsgImageUrl());
                        holder.setOnClickListener(R.id.iv_left_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a received image inflates a large-picture view and loads
                                // the image URL with a ?l=l query appended. It is shown in a
                                // PicDialog built on the application context.
                                LinearLayout view = (LinearLayout) LayoutInflater.from(RootApplication.getContext()).inflate(R.layout.look_big_pic, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_big_pic);
                                ImageLoader.getInstance().loadImage(imageView, item.getMsgImageUrl() + "?l=l", R.mipmap.jiazai, R.mipmap.jzsb);
                                PicDialog dialog = new PicDialog(RootApplication.getContext(), view, R.anim.pic_dialog);
                                dialog.show();
                            }
                        });
                        break;
                    case MSG_IMAGE_RIGHT:
                        holder.setImageUrl(R.id.iv_right_image, item.getUserImgUrl());
                        holder.setImageUrl(R.id.iv_right_content, item.getMsgImageUrl());
                        holder.setInvisible(R.id.iv_right_progress_bar, !item.isSending());
                        holder.setInvisible(R.id.iv_right_err, !item.isErr());
                        holder.setOnClickListener(R.id.iv_right_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LinearLayout view = (LinearLayout) LayoutInflater.from(RootApplication.getContext()).inflate(R.layout.look_big_pic, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_big_pic);
                                // The LRU cache entry for this URL is deleted both before the
                                // enlarged load and again when the dialog is dismissed.
                                ImageLoader.getInstance().deleteLruCache(item.getMsgImageUrl());
                                ImageLoader.getInstance().loadImage(imageView, item.getMsgImageUrl(), R.mipmap.jiazai, R.mipmap.jzsb);
                                PicDialog dialog = new PicDialog(RootApplication.getContext(), view, R.anim.pic_dialog);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ImageLoader.getInstance().deleteLruCache(item.getMsgImageUrl());
                                    }
                                });
                            }
                        });
                        break;
                    case MSG_LAYOUT_LEFT:
                        holder.setImageUrl(R.id.layout_left_image, item.getUserImgUrl());
                        holder.setText(R.id.layout_left_content_title, item.getMsgLayout().getText());
                        holder.setText(R.id.layout_left_content_date, item.getMsgLayout().getDate());
                        // Only pdf and video set an icon and size text; any other type sets
                        // neither, and this switch has no default branch.
                        switch (item.getMsgLayout().getType()) {
                            case "pdf":
                                //文档
                                holder.setImageResource(R.id.layout_left_content_iv,R.mipmap.pdf);
                                try {
                                    // The size is parsed as a byte count and shown in megabytes
                                    // with one decimal: 2097152 becomes 2.0M, while 30000 gives
                                    // about 0.03, which formats as 0.0M and is raised to 0.1M. A
                                    // size that does not parse, such as 13M, is shown as given.
                                    int anInt = Integer.parseInt(item.getMsgLayout().getSize());
                                    L.e("size",anInt);
                                    float v = anInt*1.0f/1024/1024;
                                    DecimalFormat df=new DecimalFormat();
                                    df.applyPattern("0.0");
                                    String s = df.format(v)+"M";
                                    if (s.equals("0.0M")){
                                        s = "0.1M";
                                    }
                                    holder.setText(R.id.layout_left_content_size,s);
                                } catch (Exception e) {
                                    L.e(e);
                                    holder.setText(R.id.layout_left_content_size, item.getMsgLayout().getSize());
                                }
                                break;
                            case "video":
                                //视频
                                holder.setImageResource(R.id.layout_left_content_iv,R.mipmap.shipin);
                                holder.setText(R.id.layout_left_content_size, "");
                                break;
                        }
                        holder.setOnClickListener(R.id.layout_left_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only URLs that contain http are opened, through an ACTION_VIEW
                                // intent; anything else shows a toast instead.
                                String url = item.getMsgLayout().getUrl();
                                if (url.contains("http")) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    T.getInstance().showShort("网络地址不合法，无法打开");
                                }
                            }
                        });
                        break;
                    case MSG_LAYOUT_RIGHT:
                        holder.setImageUrl(R.id.layout_right_image, item.getUserImgUrl());
                        // Same filling as the left card, plus the send progress and error views
                        // that only outgoing rows carry.
                        holder.setInvisible(R.id.layout_right_progress_bar, !item.isSending());
                        holder.setInvisible(R.id.layout_right_err, !item.isErr());
                        holder.setText(R.id.layout_right_content_title, item.getMsgLayout().getText());
                        holder.setText(R.id.layout_right_content_date, item.getMsgLayout().getDate());
                        String type = item.getMsgLayout().getType();

                        switch (type) {
                            case "pdf":
                                //文档
                                holder.setImageResource(R.id.layout_right_content_iv,R.mipmap.pdf);
                                try {
                                    int anInt = Integer.parseInt(item.getMsgLayout().getSize());
                                    L.e("size", anInt);
                                    float v = anInt * 1.0f / 1024 / 1024;
                                    DecimalFormat df = new DecimalFormat();
                                    df.applyPattern("0.0");
                                    String s = df.format(v) + "M";
                                    if (s.equals("0.0M")) {
                                        s = "0.1M";
                                    }
                                    holder.setText(R.id.layout_right_content_size, s);
                                } catch (Exception e) {
                                    L.e(e);
                                    holder.setText(R.id.layout_right_content_size, item.getMsgLayout().getSize());
                                }
                                break;
                            case "video":
                                //视频
                                holder.setImageResource(R.id.layout_right_content_iv,R.mipmap.shipin);
                                holder.setText(R.id.layout_right_content_size, "");
                                break;
                            default:
                                break;
                        }
                        holder.setOnClickListener(R.id.layout_right_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = item.getMsgLayout().getUrl();
                                if (url.contains("http")) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    T.getInstance().showShort("网络地址不合法，无法打开");
                                }
                            }
                        });
                        break;
                    case MSG_TIME:
                        // Separator rows show only the formatted time prepared by insertTime or
                        // initData.
                        holder.setText(R.id.time,item.getTime());
                        break;
                }
            }
        };

        mListView.setAdapter(mAdapter);

    }

    private void initListener() {
        // Touching the list hides the keyboard; returning false leaves the event unconsumed, so
        // the list still scrolls and handles clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows the picture button and hides the send view, and any other
                // input does the reverse. This also runs when the send paths clear the field.
                if (TextUtils.isEmpty(s.toString())) {
                    mSubmitPic.setVisibility(View.VISIBLE);
                    mSubmitArea.setVisibility(View.INVISIBLE);
                } else {
                    mSubmitPic.setVisibility(View.INVISIBLE);
                    mSubmitArea.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 按下时隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and every event is still passed to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    /**
     * hide softInput
     */
    private void hideSoftInput() {
        // Nothing happens when no view has focus or the focused view has no window token.
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.back)
    public void back(){
        // Bound to the back view by the view binder; it simply closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initHX, then marks every message in the peer
        // conversation as read when the screen is destroyed.
        unregisterReceiver(mMsgReceiver);
        EMConversation conversation = EMChatManager.getInstance().getConversation(mToUserHXId);
        conversation.markAllMessagesAsRead();
    }


    /**
     * 消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The SDK broadcast carries the message id and the sender. Broadcasts from anyone
            // other than the current peer are ignored, so this screen shows only its own
            // conversation.
            String msgId = intent.getStringExtra("msgid");
            L.e("msgId",msgId);
            String msgFrom = intent.getStringExtra("from");
            L.e("msgFrom",msgFrom);
            if (!mToUserHXId.equals(msgFrom)) {
                return;
            }
            // The message is fetched by id and always shown on the peer's side with the peer's
            // avatar; images use the remote URL.
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            Chat chat = new Chat();
            chat.setUserId(mToUserHXId);
            chat.setUserImgUrl(mToUserHeadUrl);
            chat.setMsgTime(message.getMsgTime());
            switch (message.getType()) {
                case TXT: {
                    TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
                    String s = textMessageBody.getMessage();
                    // Uses the same type rule as getChat: 0 gives a plain text row, and anything
                    // else gives a file card.
                    ChatContent chatContent = GsonUtil.fromJson(s,ChatContent.class);
                    if (chatContent.getType()==0){
                        //文本
                        chat.setIsText(true);
                        chat.setMsgText(chatContent.getContent().getText());
                    }else {
                        //文件
                        chat.setIsLayout(true);
                        Chat.MsgLayoutEntity msgLayoutEntity =
                                new Chat.MsgLayoutEntity();
                        msgLayoutEntity.setText(chatContent.getContent().getText());
                        msgLayoutEntity.setDate(chatContent.getContent().getDate());
                        msgLayoutEntity.setSize(chatContent.getContent().getSize());
                        msgLayoutEntity.setType(chatContent.getContent().getType());
                        msgLayoutEntity.setUrl(chatContent.getContent().getUrl());
                        chat.setMsgLayout(msgLayoutEntity);
                    }
                }
                break;
                case IMAGE: {
                    ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
                    chat.setIsImage(true);
                    chat.setMsgImageUrl(imageMessageBody.getRemoteUrl());
                }
                break;
                default:
                    break;
            }
            // The separator check and append run in the same order as the send paths, against
            // whatever row is last at that moment.
            insertTime(chat);
            mDataSet.add(chat);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将人员加到聊天列表中
     */
    private void addToChatList() {
        // Called after each successful send. It posts the saved token and the peer's id to the
        // chat-list endpoint; parseNetworkResponse reads the body into a DataReply, which
        // onResponse then inspects.
        OkHttpUtils
                .post()
                .url(Config.ADD_CHAT_TO_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("hxid",mToUserHXId)
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        DataReply dataReply = new Gson().fromJson(result,DataReply.class);
                        return dataReply;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport failures only show a toast; the message itself has already
                        // been sent and is not affected.
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(DataReply response) {
                        // Code 203 clears the saved login flag, finishes all tracked activities
                        // and opens the login screen. Code 200 is only logged, and any other code
                        // shows a generic error toast.
                        if (response.getCode() == 203) {
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                        } else if (response.getCode()==200){
                            L.e("addToChatList",response.getDesc());
                        }else {
                            T.getInstance().showShort("未知错误");
                        }
                    }

                });
    }
}
