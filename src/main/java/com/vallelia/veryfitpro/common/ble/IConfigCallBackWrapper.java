/*
 * A config callback that ignores both success and failure; subclasses override what they need.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.ConfigCallBack;

public class IConfigCallBackWrapper implements ConfigCallBack.ICallBack {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed() {
    }
}
