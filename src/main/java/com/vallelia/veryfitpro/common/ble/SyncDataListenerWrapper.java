/*
 * An ISyncDataListener that adds no members of its own.
 */
package com.vallelia.veryfitpro.common.ble;

import com.id.app.comm.lib.device.sync.ISyncDataListener;

public class SyncDataListenerWrapper implements ISyncDataListener {
}
