/*
 * Stand-in for the Easemob chat SDK's options: a live object, read when a message arrives. The
 * stand-in plays no sound and does not vibrate, so only the notification switch and the
 * notification click listener change what it does.
 */
package com.easemob.chat;

public class EMChatOptions {

    OnNotificationClickListener notificationClickListener;
    boolean notifyBySoundAndVibrate = true;

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    /** Whether a received message is notified. */
    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setNoticeBySound(boolean value) {
    }

    public void setNoticedByVibrate(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
    }
}
