// Simulated band behind the SDK stand-in (no real band or radio here): a run or a test sets its state, BLEManager answers from it.
package com.vallelia.ble;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.CanDownLangInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.List;

public class SimulatedBand {
    /** Bands a scan finds; a connection succeeds only to one of these. */
    public static final List<BLEDevice> inRange = new ArrayList<>();
    public static boolean connectable;
    /** false: the link stays up but the band answers no request. */
    public static boolean answers;
    public static boolean bindAccepted;
    /** Its BindAuth asks the user to confirm the bind on the band. */
    public static SupportFunctionInfo functionTable;
    public static BasicInfo basicInfo;
    public static LiveData liveData;
    public static CanDownLangInfo langInfo;
    public static final List<HealthPressure> pressures = new ArrayList<>();
    public static final List<HealthPressureItem> pressureItems = new ArrayList<>();
    /** Sport records (runs and the like). */
    public static final List<HealthActivity> activities = new ArrayList<>();
    /** What config syncs wrote to the band (Units, SportModeSort, CalorieAndDistanceGoal). */
    public static final List<Object> settings = new ArrayList<>();

    static {
        clear();
    }

    /** Resets the band, the SDK's link and callbacks, and its local store. */
    public static void reset() {
        clear();
        BLEManager.reset();
        LocalDataManager.reset();
    }

    private static void clear() {
        inRange.clear();
        connectable = true;
        answers = true;
        bindAccepted = true;
        functionTable = new SupportFunctionInfo();
        basicInfo = new BasicInfo();
        liveData = new LiveData();
        langInfo = new CanDownLangInfo();
        pressures.clear();
        pressureItems.clear();
        activities.clear();
        settings.clear();
    }
}
