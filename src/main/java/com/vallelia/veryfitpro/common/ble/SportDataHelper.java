/*
 * Maps band sport types to name strings and tells which types are tracked along a route.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;

/**
 * The band's sport types: 1 walk, 2 run, 3 cycling, 4 hike, 5 swim; any other is a workout.
 */
public class SportDataHelper {
    private static final int[] NAMES = {R.string.sport_other, R.string.sport_walk, R.string.sport_run,
            R.string.sport_cycling, R.string.sport_hike, R.string.sport_swim};

    /** The types recorded over time along a route, with distance and splits. */
    public static boolean getTimeAxisType(ProHealthActivity activity) {
        return activity.getType() >= 1 && activity.getType() <= 4;
    }

    public static int getSportTypeName(int type) {
        // Index 0 holds the workout name. Type 3 gives NAMES[3], the cycling string, while 0,
        // negative values and 6 or above give NAMES[0].
        return type > 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
    }
}
