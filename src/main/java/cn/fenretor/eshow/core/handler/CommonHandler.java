/*
 * Adds nothing to WeakReferenceHandler; subclasses implement handleMessage(reference, msg)
 * directly.
 */
package cn.fenretor.eshow.core.handler;

/**
 * 通用的弱引用 Handler
 */
public abstract class CommonHandler<T> extends WeakReferenceHandler<T> {

    public CommonHandler(T reference) {
        super(reference);
    }
}
