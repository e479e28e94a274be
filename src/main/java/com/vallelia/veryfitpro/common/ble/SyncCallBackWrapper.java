package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.SyncCallBack;

public class SyncCallBackWrapper implements SyncCallBack.ICallBack {
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed() {
    }
}
