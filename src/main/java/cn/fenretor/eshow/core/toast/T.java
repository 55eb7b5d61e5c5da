/*
 * A singleton that shows short toasts through the application context, so any caller can use it
 * without holding an activity.
 */
package cn.fenretor.eshow.core.toast;

import android.widget.Toast;

import cn.fenretor.eshow.core.application.RootApplication;

/**
 * Toast 工具
 */
public class T {

    private static final T mInstance = new T();

    private T() {
    }

    public static T getInstance() {
        return mInstance;
    }

    public void showShort(String msg) {
        Toast.makeText(RootApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
