package com.vallelia.veryfitpro.module.home;

import android.app.Activity;
import android.content.Intent;

public class MainActivity extends Activity {
    private static final String REFRESH_KEY = "refresh";

    /** Opens home and has it sync the band. */
    public static void startActivityAndRefresh(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra(REFRESH_KEY, true));
    }
}
