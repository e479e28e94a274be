// Replacement for the common library's app holder: keeps the application context; IdoApp$App is the manifest's Application.
package com.id.app.comm.lib;

import android.app.Application;
import android.content.Context;

public class IdoApp {
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            context = this;
        }
    }
}
