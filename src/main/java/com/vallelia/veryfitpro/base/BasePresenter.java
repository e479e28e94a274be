/*
 * Holds its view through a weak reference, so a presenter that outlives its screen does not keep
 * that screen in memory. attachView and detachView bracket the screen's life, and callBack reaches
 * the view by reflection.
 */
package com.vallelia.veryfitpro.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class BasePresenter<V> {
    protected WeakReference<V> mWeak;

    public void attachView(V view) {
        mWeak = new WeakReference<>(view);
    }

    public void detachView() {
        if (mWeak != null) {
            mWeak.clear();
        }
    }

    /**
     * Calls the view's public method of that name taking as many arguments; nothing when the view
     * is gone or has no such method.
     */
    public Object callBack(String method, Object... args) {
        // Returns null before attach, after detach, or once the view has been collected.
        V view = mWeak == null ? null : mWeak.get();
        if (view == null) {
            return null;
        }
        // getMethods lists public methods, inherited ones included, in no set order. The first
        // match by name and argument count wins, and a wrong argument type or a method that throws
        // ends in a RuntimeException.
        for (Method m : view.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(view, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }
}
