// Replacement for the common library's date helper; the run detail's members come with that screen.
package com.id.app.comm.lib.utils;

import java.util.Locale;

public class DateUtil {

    /** Seconds as minutes and seconds, e.g. 330 gives "05:30". */
    public static String computeTimeMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as hours, minutes and seconds, e.g. 3930 gives "01:05:30". */
    public static String computeTimeHMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
