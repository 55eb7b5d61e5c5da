/*
 * Tracks the app's live activities in one process-wide stack, so any of them can be finished from
 * anywhere. RootActivity pushes each activity when it is created and removes it when it is
 * destroyed. The finish methods pop or remove an entry before calling finish, so the later removal
 * from onDestroy finds nothing left to remove. Iteration over the Stack runs from bottom (oldest)
 * to top (newest), and that order decides which match each class-based method picks.
 * finishAllActivity also hands over to RootApplication's destroy check.
 */
package cn.fenretor.eshow.core.activity;

import android.app.Activity;

import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.log.L;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 管理上下文
 * <p>
 * 利用 Stack 来管理栈顶的 Activity 操作来实现各式各样的业务需求
 */
public final class ActivityManager {

    /**
     * Index 0 holds the oldest activity, while push, pop and peek work on the newest.
     */
    private Stack<Activity> mStack;

    /**
     * volatile stops another thread from seeing the reference before the constructor has finished,
     * which the double-checked locking in getActivityManager relies on.
     */
    private volatile static ActivityManager mActivityManager;

    private ActivityManager() {
        mStack = new Stack<>();
    }

    /**
     * 以双重检查加锁的方式获取单例
     *
     * @return 单例管理上下文
     */
    public static ActivityManager getActivityManager() {

        // The unlocked check skips synchronisation once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mActivityManager == null) {

            synchronized (ActivityManager.class) {

                if (mActivityManager == null) {

                    mActivityManager = new ActivityManager();
                }
            }
        }

        return mActivityManager;
    }

    /**
     * 获取当前 Stack 信息
     *
     * @return 当前 Stack 信息
     */
    public String getStackInfo() {

        StringBuilder sb = new StringBuilder();

        for (Activity temp : mStack) {
            if (temp != null) {
                sb.append(temp.toString()).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * 添加 Activity 到堆栈
     *
     * @param activity 要添加的 Activity
     */
    public void addActivity(Activity activity) {

        mStack.push(activity);
    }

    /**
     * 移除 Activity 从堆栈中
     *
     * @param activity 要移除的 Activity
     */
    public void removeActivity(Activity activity) {
        mStack.remove(activity);
    }

    /**
     * 获取当前 Activity
     *
     * @return 当前界面栈顶 Activity
     */
    public Activity getTopActivity() {

        Activity activity = null;

        // Returns null instead of throwing when the stack is empty, so callers must handle null.
        if (!mStack.isEmpty()) {
            activity = mStack.peek();
        } else {
            L.i("Activity 栈为空", ActivityManager.class);
        }

        return activity;
    }

    /**
     * 结束栈顶 Activity
     */
    public void finishTopActivity() {

        if (!mStack.isEmpty()) {
            // The entry is popped before finish, so the stack no longer holds it while the
            // activity is still closing.
            Activity temp = mStack.pop();
            if (temp != null) {
                temp.finish();
            }
        } else {
            L.e("Activity 栈为空", ActivityManager.class);
        }
    }

    /**
     * 结束指定 Activity
     *
     * @param activity 目标 Activity
     */
    public void finishTargetActivity(Activity activity) {

        if (mStack.isEmpty()) {
            L.e("Activity 栈为空", ActivityManager.class);
        } else {
            // finish sits in the finally block, so the activity is closed even if removal throws.
            // When the stack is already empty, nothing is removed or finished.
            try {
                mStack.remove(activity);
            } catch (Exception e) {
                L.e("从栈中删除 Activity 错误", e, ActivityManager.class);
            } finally {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束指定类名所有的 Activity
     *
     * @param clazz 目标 Activity class
     */
    public void finishAllTargetActivityClass(Class<?> clazz) {

        // Removal goes through the iterator because removing from mStack inside a for-each loop
        // would throw ConcurrentModificationException. Only exact class matches count, so
        // subclasses are kept.
        Iterator<Activity> it = mStack.iterator();
        while(it.hasNext()) {
            Activity activity = it.next();
            if (activity != null && activity.getClass().equals(clazz)) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名中最靠近栈顶的 Activity
     *
     * @param clazz 目标 Activity
     */
    public void finishTopTargetActivityClass(Class<?> clazz) {

        Activity temp = null;
        // The loop runs bottom to top and keeps overwriting temp, so the match nearest the top
        // wins. For stack A, B1, C, B2 with class B, it finishes B2.
        for (Activity activity : mStack) {
            if (activity != null && activity.getClass().equals(clazz)) {
                temp = activity;
            }
        }

        if (temp != null) {
            finishTargetActivity(temp);
        }
    }

    /**
     * 从栈顶开始结束所有 Activity，直到搜索到该 Activity
     *
     * @param activity 目标 Activity
     */
    public void finishAllTopTargetActivity(Activity activity) {

        // 如果在栈中存在该 Activity，则继续
        if (activity == null || mStack.search(activity) != -1) {
            // Pops from the top and finishes each activity until it pops the target, which it
            // pushes back. For stack A, B, C with target A, C and B are finished and A is left on
            // top.
            for (Activity temp = mStack.peek(); temp != null; temp = mStack.peek()) {
                temp = mStack.pop();
                if (temp != null && temp.equals(activity)) {
                    mStack.push(temp);
                    break;
                } else {
                    if (temp != null) {
                        temp.finish();
                    }
                }
            }
        } else {
            L.e("在栈中找不到该 Activity", ActivityManager.class);
        }
    }

    /**
     * 从栈顶开始结束所有 Activity，直到指定 Class 的 Activity
     *
     * @param clazz 目标 Class
     */
    public void finishAllTopTargetActivityClass(Class<?> clazz) {

        Activity temp = null;
        boolean isNotFound = true;
        // Unlike finishTopTargetActivityClass, this loop stops at the first match from the bottom.
        // For A, B1, C, B2 with class B, B2 and C are finished and B1 is kept on top.
        for (Activity activity : mStack) {
            temp = activity;
            if (temp != null && temp.getClass().equals(clazz)) {
                isNotFound = false;
                break;
            }
        }

        if (isNotFound) {
            L.e("在栈中找不到该 Class", ActivityManager.class);
        } else {
            finishAllTopTargetActivity(temp);
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {

        // size is read once before popping, so the loop runs exactly that many times and empties
        // the stack.
        int size = mStack.size();

        // 根据栈特征，一次性取完栈的顶部目标元素
        while (size-- > 0) {
            Activity temp = mStack.pop();
            if (temp != null) {
                temp.finish();
            }
        }

        RootApplication.checkApplicationDestroy();
    }
}
