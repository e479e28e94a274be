// Stand-in for the band SDK's health data sync callback.
package com.vallelia.ble.callback;

public class SyncCallBack {
    public interface ICallBack {
        void onProgress(int progress);

        void onSuccess();

        void onFailed();
    }
}
