package cn.fenretor.eshow.core.application;

import android.app.Application;
import android.content.Context;

import cn.fenretor.eshow.core.activity.ActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Application 基类
 * <p>
 * 保存当前界面的 Context，以及各界面之间共享的数据
 */
public class RootApplication extends Application {

    /**
     * 各界面之间传递的共享数据
     */
    public static Map<String, Object> global = new HashMap<>();

    private static RootApplication mApplication;

    /**
     * 当前界面的 Context，由 RootActivity 在 onCreate 与 onResume 时设置
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mContext = this;
    }

    /**
     * @return 当前界面的 Context，没有界面时为 Application Context
     */
    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * @return Application Context
     */
    public static Context getAppContext() {
        return mApplication;
    }

    /**
     * 检查 Application 是否该销毁了：Activity 栈为空时，不再持有已结束的界面，并清空共享数据。
     * 进程不在此结束，因为调用者常常紧接着启动新的界面（如登录页）。
     */
    public static void checkApplicationDestroy() {
        if (ActivityManager.getActivityManager().getTopActivity() == null) {
            mContext = mApplication;
            global.clear();
        }
    }
}
