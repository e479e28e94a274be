// Replacement for the common library's sync progress listener.
package com.id.app.comm.lib.device.sync;

public interface ISyncProgressListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailed();
}
