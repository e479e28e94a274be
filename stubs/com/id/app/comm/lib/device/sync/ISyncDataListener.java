// Replacement for the common library's sync data listener (no data callbacks are used yet).
package com.id.app.comm.lib.device.sync;

public interface ISyncDataListener {
}
