/*
 * Turns the band's distance-unit setting into metres per unit, a unit label and a pace string per
 * unit.
 */
package com.vallelia.veryfitpro.util;

import android.content.Context;

import com.id.app.comm.lib.utils.DateUtil;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;

/**
 * Distance units as the band sets them: 2 is miles, any other kilometres.
 */
public class UnitUtil {

    public static double getUnitMeters(int unitType) {
        return unitType == 2 ? 1609.344 : 1000;
    }

    public static String getUnitByType(Context context, int unitType) {
        return context.getString(unitType == 2 ? R.string.unit_mi : R.string.unit_km);
    }

    /** The average time per unit of distance, empty without a distance. */
    public static String getPaceStr(ProHealthActivity activity) {
        if (activity.getDistance() <= 0) {
            return "";
        }
        double meters = getUnitMeters(BleSdkWrapper.getDistanceUnit());
        // Scales the duration to one unit: a duration of 1800 over 5000 m in kilometres gives 1800
        // × 1000 / 5000 = 360, which goes to computeTimeMS.
        return DateUtil.computeTimeMS((int) Math.round(activity.getDurations() * meters / activity.getDistance()));
    }
}
