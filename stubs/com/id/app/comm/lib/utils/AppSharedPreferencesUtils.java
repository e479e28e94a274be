// Replacement for the common library's shared preferences holder (only its instance is used so far).
package com.id.app.comm.lib.utils;

public class AppSharedPreferencesUtils {
    private static final AppSharedPreferencesUtils INSTANCE = new AppSharedPreferencesUtils();

    public static AppSharedPreferencesUtils getInstance() {
        return INSTANCE;
    }
}
