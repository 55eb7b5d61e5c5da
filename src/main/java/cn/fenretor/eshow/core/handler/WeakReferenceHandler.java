/*
 * A main-thread Handler that holds its owner only through a WeakReference, so queued messages do
 * not keep the owner alive. Each message is passed to the subclass together with the owner, or
 * dropped silently once the owner has been collected.
 */
package cn.fenretor.eshow.core.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用持有者的主线程 Handler，持有者被回收后不再处理消息
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    public WeakReferenceHandler(T reference) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        T reference = mReference.get();
        if (reference != null) {
            handleMessage(reference, msg);
        }
    }

    protected abstract void handleMessage(T reference, Message msg);
}
