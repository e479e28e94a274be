// Stand-in for the band SDK's bind callback.
package com.vallelia.ble.callback;

public class BindCallBack {
    public enum BindFailedError {
        NOT_CONNECTED
    }

    public interface ICallBack {
        void onSuccess();

        void onFailed(BindFailedError error);

        void onCancel();

        void onReject();

        void onNeedAuth();
    }
}
