/*
 * Stand-in for the Easemob chat SDK's manager. Messages are relayed through the stub server
 * (stubs/server, ChatRelay) at the URL of the setting eshow.chat_url: login checks the user
 * there, sendMessage posts to it (an image is uploaded first), and while a user is logged in a
 * worker polls it for messages addressed to that user. Each received message is stored in its
 * conversation, announced by the ordered new-message broadcast (extras msgid and from) and, as
 * the options allow, by a notification whose tap opens the listener's Intent. Each account's
 * conversations and waiting messages are kept apart in the process; the logged-in user is
 * remembered across restarts (the SDK's auto-login).
 */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Unlike the Easemob SDK, which keeps its own connection to Easemob's servers and receives
 * messages over it, this stub makes plain HTTP posts to the relay. A worker thread polls every 300
 * ms and waits 1 s after a failed poll. The worker stops when it is interrupted or when another
 * user logs in.
 */
public class EMChatManager {

    private static final String TAG = "EMChat";
    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatOptions mOptions = new EMChatOptions();
    /** each account's conversations, by the other user */
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAnnounceNext = new Runnable() {
        @Override
        public void run() {
            announceNext();
        }
    };
    private final OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
    /** each account's received messages not yet announced, oldest first */
    private final Map<String, List<EMMessage>> mHeld = new HashMap<>();
    private Context mContext;
    private volatile String mCurrentUser;
    private Thread mPoller;
    private boolean mAppInited;
    private boolean mAnnouncing;
    private int mNotificationId;
    boolean debugMode;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** A new process: no conversations yet; the remembered user, if any, is logged in again. */
    synchronized void init(Context context) {
        mContext = context;
        mOptions = new EMChatOptions();
        // Conversations live only in memory, and init empties them, so a restart loses all chat
        // history. The Easemob SDK keeps messages in a local database and can load them again.
        mConversations.clear();
        mHeld.clear();
        mAppInited = false;
        mAnnouncing = false;
        mCurrentUser = null;
        if (mPoller != null) {
            mPoller.interrupt();
            mPoller = null;
        }
        String user = prefs().getString("user", null);
        if (user != null) {
            startSession(user);
        }
    }

    void setAppInited() {
        synchronized (this) {
            mAppInited = true;
        }
        announceNext();
    }

    public EMChatOptions getChatOptions() {
        return mOptions;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + mContext.getPackageName();
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject reply = post("login", new FormBody.Builder()
                            .add("user", username).add("password", password).build());
                    if (reply.getInt("code") != 200) {
                        callback.onError(reply.getInt("code"), reply.optString("desc"));
                        return;
                    }
                } catch (Exception e) {
                    callback.onError(-1, String.valueOf(e));
                    return;
                }
                prefs().edit().putString("user", username).apply();
                startSession(username);
                callback.onSuccess();
            }
        }.start();
    }

    public void logout() {
        mCurrentUser = null;
        prefs().edit().remove("user").apply();
        synchronized (this) {
            if (mPoller != null) {
                mPoller.interrupt();
                mPoller = null;
            }
        }
    }

    /** Logs out, then reports on the main thread. */
    public void logout(final EMCallBack callback) {
        logout();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public EMConversation getConversation(String username) {
        return conversation(mCurrentUser, username);
    }

    private synchronized EMConversation conversation(String user, String username) {
        Map<String, EMConversation> conversations = mConversations.get(user);
        if (conversations == null) {
            conversations = new HashMap<>();
            mConversations.put(user, conversations);
        }
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized EMMessage getMessage(String msgId) {
        Map<String, EMConversation> conversations = mConversations.get(mCurrentUser);
        for (EMConversation c : conversations == null ? new ArrayList<EMConversation>(0) : conversations.values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Relays the message; the caller has already added it to its conversation. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (message.getBody() instanceof ImageMessageBody) {
                        ImageMessageBody body = (ImageMessageBody) message.getBody();
                        File file = new File(body.getLocalUrl());
                        JSONObject reply = post("upload", new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build());
                        body.remoteUrl = reply.getString("url");
                    }
                    JSONObject reply = post("send", new FormBody.Builder()
                            .add("id", message.getMsgId())
                            .add("from", message.getFrom())
                            .add("to", message.getTo())
                            .add("type", message.getType().name())
                            .add("body", message.getBody().wireContent())
                            .add("time", String.valueOf(message.getMsgTime()))
                            .build());
                    if (reply.getInt("code") != 200) {
                        callback.onError(reply.getInt("code"), reply.optString("desc"));
                        return;
                    }
                } catch (Exception e) {
                    callback.onError(-1, String.valueOf(e));
                    return;
                }
                callback.onSuccess();
            }
        }.start();
    }

    private synchronized void startSession(final String user) {
        mCurrentUser = user;
        if (mPoller != null) {
            mPoller.interrupt();
        }
        mPoller = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted() && user.equals(mCurrentUser)) {
                    try {
                        JSONArray messages = post("poll", new FormBody.Builder().add("user", user).build())
                                .getJSONArray("data");
                        for (int i = 0; i < messages.length(); i++) {
                            receive(user, messages.getJSONObject(i));
                        }
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        if (debugMode) {
                            Log.w(TAG, "poll failed", e);
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        };
        mPoller.start();
        // the messages that waited for this account
        mMainHandler.post(mAnnounceNext);
    }

    private void receive(String user, JSONObject json) throws Exception {
        EMMessage.Type type = EMMessage.Type.valueOf(json.getString("type"));
        final EMMessage message = new EMMessage(type, json.getString("id"), json.getLong("time"),
                json.getString("from"), json.getString("to"), true);
        String body = json.getString("body");
        message.addBody(type == EMMessage.Type.IMAGE ? new ImageMessageBody(body) : new TextMessageBody(body));
        conversation(user, message.getFrom()).addReceived(message);
        synchronized (this) {
            if (!mHeld.containsKey(user)) {
                mHeld.put(user, new ArrayList<EMMessage>());
            }
            mHeld.get(user).add(message);
        }
        mMainHandler.post(mAnnounceNext);
    }

    /**
     * Announces the logged-in account's held messages one at a time: an ordered broadcast ends
     * before the next starts.
     */
    private synchronized void announceNext() {
        List<EMMessage> held = mHeld.get(mCurrentUser);
        if (mAnnouncing || held == null || held.isEmpty() || !mAppInited) {
            return;
        }
        mAnnouncing = true;
        EMMessage message = held.remove(0);
        Intent intent = new Intent(getNewMessageBroadcastAction())
                .putExtra("msgid", message.getMsgId())
                .putExtra("from", message.getFrom())
                .setPackage(mContext.getPackageName());
        mContext.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (EMChatManager.this) {
                    mAnnouncing = false;
                }
                announceNext();
            }
        }, mMainHandler, 0, null, null);
        postNotification(message);
    }

    private void postNotification(EMMessage message) {
        // No sound or vibration is set on the notification, even when notifyBySoundAndVibrate is
        // on, whereas the SDK plays them.
        if (mOptions.notifyBySoundAndVibrate && mOptions.notificationClickListener != null) {
            Intent open = mOptions.notificationClickListener.onNotificationClick(message);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification notification = new Notification.Builder(mContext)
                    .setSmallIcon(mContext.getApplicationInfo().icon)
                    .setContentTitle(message.getFrom())
                    .setContentText(message.getType() == EMMessage.Type.IMAGE ? "[图片]" : "[消息]")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(mContext, mNotificationId, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(mNotificationId++, notification);
        }
    }

    private JSONObject post(String path, RequestBody body) throws IOException, org.json.JSONException {
        String url = System.getProperty("eshow.chat_url", "http://127.0.0.1:8090/chat/") + path;
        try (Response response = mClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }

    private android.content.SharedPreferences prefs() {
        return mContext.getSharedPreferences("easemob", Context.MODE_PRIVATE);
    }
}
