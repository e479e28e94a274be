/*
 * An empty sync listener; subclasses override any of progress, success or failure.
 */
package com.vallelia.veryfitpro.common.ble;

import com.id.app.comm.lib.device.sync.ISyncProgressListener;

public class SyncProgressListenerWrapper implements ISyncProgressListener {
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
