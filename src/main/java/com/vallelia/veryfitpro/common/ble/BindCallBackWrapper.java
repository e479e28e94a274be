/*
 * An empty bind callback: subclasses override only the outcomes they need among success, failure,
 * cancel, reject and a request for authorization.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.BindCallBack;

public class BindCallBackWrapper implements BindCallBack.ICallBack {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed(BindCallBack.BindFailedError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onReject() {
    }

    @Override
    public void onNeedAuth() {
    }
}
