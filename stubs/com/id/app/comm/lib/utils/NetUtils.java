// Replacement for the common library's network helper, on ConnectivityManager.
package com.id.app.comm.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.id.app.comm.lib.IdoApp;

public class NetUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) IdoApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
