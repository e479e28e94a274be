/*
 * Gives the app's log file locations: the sync and bug paths come from LogPath, and the Bluetooth
 * info path is relative.
 */
package com.vallelia.veryfitpro;

import com.id.app.comm.lib.utils.LogPath;

public class Constants {
    public static final String SYCN_PATH = LogPath.SYCN_PATH;
    public static final String BUG_PATH = LogPath.BUG_PATH;
    public static final String BLE_INFO_PATH = "log/ble_info.log";
}
