/*
 * Copies the stored temperature unit into the SDK's current units and leaves the other units as
 * the SDK holds them.
 */
package com.vallelia.veryfitpro.common.ble;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.BLEManager;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.protocol.model.Units;

public class DeviceConfigHelper {

    /** Hands the stored settings to the SDK; the next config sync writes them to the band. */
    public static void updateSDKConfig() {
        Units units = LocalDataManager.getUnits();
        // Passes the SDK's current temp as the default for the stored preference.
        units.temp = (int) SPUtils.get("TEMPERATURE_UNIT", units.temp);
        BLEManager.setUnitPending(units);
    }
}
