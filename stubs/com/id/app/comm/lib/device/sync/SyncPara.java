// Replacement for the common library's sync parameters; timeoutMillisecond 0 means no timeout of its own.
package com.id.app.comm.lib.device.sync;

public class SyncPara {
    public boolean isNeedSyncConfigData;
    public ISyncDataListener iSyncDataListener;
    public ISyncProgressListener iSyncProgressListener;
    public int timeoutMillisecond;
}
