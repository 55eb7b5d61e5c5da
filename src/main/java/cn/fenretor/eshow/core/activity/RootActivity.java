/*
 * Base class for the app's activities that keeps ActivityManager's stack and RootApplication's
 * current context in step with the activity lifecycle. Each instance pushes itself on create and
 * becomes the context on both create and resume. On destroy it unregisters its receiver if one was
 * registered, leaves the stack and triggers RootApplication's destroy check. Subclasses receive
 * broadcasts by calling registerReceiver(String) and overriding onReceive.
 */
package cn.fenretor.eshow.core.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.log.L;

/**
 * Activity 基类
 */
public abstract class RootActivity extends AppCompatActivity {

    /**
     * 定义广播
     */
    private BroadcastReceiver mReceiver;

    /**
     * 是否需要反注册
     */
    private Boolean mIsNeedUnRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置 Application Context
        RootApplication.setContext(this);

        // 管理所有的 Activity，方便随时结束
        ActivityManager.getActivityManager().addActivity(this);

        // 设置 Log Tag 为当前 Activity 的类名，方便 Log 区分
        Activity currentActivity = ActivityManager.getActivityManager().getTopActivity();
        // The activity was just pushed, so the top is normally this one and the log tag becomes
        // its class name. The package name is used only if the stack turns out empty.
        L.LOG_TAG = (currentActivity == null) ? RootApplication.getContext().getPackageName() : currentActivity.getLocalClassName();

        // A single receiver per activity forwards every broadcast to the overridable onReceive, so
        // subclasses never build receivers themselves.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RootActivity.this.onReceive(context, intent);
            }
        };
    }

    @Override
    protected void onResume() {
        // Setting the context again on resume makes it point back at this activity when it returns
        // to the foreground after another one was shown.
        super.onResume();

        //设置 Application Context
        RootApplication.setContext(this);
    }


    /**
     * 子类 Activity 中覆盖 onReceive 以实现广播接受事件的处理
     *
     * @param context Context
     * @param intent  Intent
     */
    protected void onReceive(Context context, Intent intent) {
    }

    /**
     * 注册广播
     *
     * @param action Action
     */
    public void registerReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        //注册广播接收
        registerReceiver(mReceiver, filter);
        // The flag records that mReceiver was registered, because unregistering a receiver that
        // was never registered throws IllegalArgumentException in onDestroy.
        mIsNeedUnRegister = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消注册广播接收
        if (mIsNeedUnRegister) {
            unregisterReceiver(mReceiver);
        }

        // 把自己从 Activity 栈中删除
        ActivityManager.getActivityManager().removeActivity(this);

        // 检查 Application 是否该销毁了
        RootApplication.checkApplicationDestroy();
    }
}
