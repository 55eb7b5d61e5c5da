/*
 * Starts the Easemob chat SDK when the process starts, and reports the sender of each incoming
 * chat message to the server's chat list. onCreate runs initHX, which initialises EMChat, sends
 * notification taps to MainActivity and registers NewMessageBroadcastReceiver for the SDK's
 * new-message broadcast. For each broadcast, the receiver resolves the message's sender name and
 * passes it to addToChatList. addToChatList posts that name with the cached token to
 * ADD_CHAT_TO_LIST and acts on the reply code.
 */
package cn.fenretor.eshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.messages.bean.DataReply;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MyApplication extends RootApplication {

    /**
     * Holds the receiver registered in initHX for the life of the application object.
     */
    private NewMessageBroadcastReceiver mMsgReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        initHX();
    }

    private void initHX() {
        // The SDK is initialised with the application before any of its managers or options are
        // read below.
        EMChat.getInstance().init(this);
        EMChat.getInstance().setDebugMode(true);
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();

        // Tapping a chat notification opens MainActivity with the boolean extra from_notification
        // set to true, so that screen can tell how it was launched.
        options.setOnNotificationClickListener(new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("from_notification", true);
                return intent;
            }
        });
        // 新建监听器，注册
        mMsgReceiver = new NewMessageBroadcastReceiver();
        // The filter matches only the action string the SDK uses for its new-message broadcast,
        // fetched from EMChatManager at run time.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // 设置广播的优先级
        intentFilter.setPriority(7);
        registerReceiver(mMsgReceiver, intentFilter);
        // The app is marked as initialised only after the notification listener and the receiver
        // are both in place.
        EMChat.getInstance().setAppInited();
    }

    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The SDK puts the new message's id in the msgid extra. The message is then looked up
            // through EMChatManager, and only its sender name is passed on.
            String newMsgId  = intent.getStringExtra("msgid");

            addToChatList(EMChatManager.getInstance().getMessage(newMsgId).getUserName());
        }
    }

    private void addToChatList(final String toUserHXId) {
        OkHttpUtils
                .post()
                .url(Config.ADD_CHAT_TO_LIST)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("hxid", toUserHXId)
                .build()
                .execute(new Callback<DataReply>() {
                    @Override
                    public DataReply parseNetworkResponse(Response response) throws Exception {
                        // The body is read as a string and mapped onto DataReply by Gson, so a
                        // body that does not parse throws out of this method.
                        return new Gson().fromJson(response.body().string(), DataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                        // A transport failure only shows a short toast, and the chat-list request
                        // is not retried.
                        T.getInstance().showShort("网络异常");
                    }

                    @Override
                    public void onResponse(DataReply response) {
                        // Code 203 is treated as an expired session: the permanent is_login flag
                        // is set to false, every activity tracked by ActivityManager is finished,
                        // and LoginActivity is started.
                        if (response.getCode() == 203) {
                            T.getInstance().showShort("登录过期，请重新登录");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
                            // the Application rather than on an Activity.
                            startActivity(new Intent(getAppContext(), LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else if (response.getCode() == 200) {
                            // On 200 the server's description is only written to the error log
                            // under the tag addToChatList. Any other code shows a generic error
                            // toast.
                            L.e("addToChatList", response.getDesc());
                        }else{
                            T.getInstance().showShort("未知错误");
                        }
                    }
                });
    }
}
