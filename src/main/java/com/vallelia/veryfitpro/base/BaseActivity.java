/*
 * A base screen that owns one presenter, chosen by the subclass's type argument. The presenter is
 * attached for the screen's life and detached in onDestroy, before the views are unbound. The
 * class also offers a check over several permissions at once, a permission request with its
 * arguments reordered, and a start-then-finish helper.
 */
package com.vallelia.veryfitpro.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Sets the layout, binds its views, creates the presenter named by the type argument and attaches
 * this screen to it, then runs initViews() and initData().
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements IBaseView {
    protected Activity mActivity;
    /**
     * Stays null when the direct superclass has no type argument, for example when a class extends
     * BaseActivity raw.
     */
    protected P mPersenter;

    public abstract int getLayoutResID();

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutResID());
        ButterKnife.bind(this);
        // getGenericSuperclass looks only one level up, so class A extends BaseActivity<P1> gets a
        // P1, but class B extends A gets no presenter. If the argument is itself a type variable,
        // the cast fails and the RuntimeException stops onCreate.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                // The presenter class needs an accessible no-argument constructor; otherwise
                // newInstance throws and the screen fails to start.
                mPersenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mPersenter.attachView(this);
        }
        // These hooks run after binding and attaching, so they can use both the bound views and
        // mPersenter.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPersenter != null) {
            mPersenter.detachView();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Returns true only when every name is granted, and true for an empty list. The first denied
     * name stops the loop.
     */
    public boolean checkSelfPermission(String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps the arguments into the framework's order. The results arrive in
     * onRequestPermissionsResult with this requestCode.
     */
    public void requestPermissions(int requestCode, String[] permissions) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * finish runs after startActivity, so this screen leaves the back stack and Back from the new
     * screen does not return to it.
     */
    public void startActivityAndSelfFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /** The analytics service is not part of this build: the event is only logged. */
    public void setBaiduStat(String eventId, String label) {
        Log.d("Stat", eventId + " " + label);
    }
}
