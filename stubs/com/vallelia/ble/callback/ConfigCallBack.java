// Stand-in for the band SDK's config sync callback.
package com.vallelia.ble.callback;

public class ConfigCallBack {
    public interface ICallBack {
        void onSuccess();

        void onFailed();
    }
}
