/*
 * Stand-in for the Easemob chat SDK's entry point: init restores the last logged-in user (the
 * SDK's auto-login); new-message broadcasts are held until setAppInited.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMChatManager.getInstance().init(context.getApplicationContext());
    }

    public void setDebugMode(boolean debugMode) {
        EMChatManager.getInstance().debugMode = debugMode;
    }

    public void setAppInited() {
        EMChatManager.getInstance().setAppInited();
    }
}
