/*
 * Lets the SDK's sync callback reuse the empty progress-listener methods.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.SyncCallBack;

public class SyncCallBackWrapper extends SyncProgressListenerWrapper implements SyncCallBack.ICallBack {
}
