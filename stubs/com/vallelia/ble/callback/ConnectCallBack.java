// Stand-in for the band SDK's connection callback.
package com.vallelia.ble.callback;

public class ConnectCallBack {
    public interface ICallBack {
        void onConnectSuccess();

        void onInitCompleted();

        void onConnectFailed();

        void onConnectBreak();
    }
}
