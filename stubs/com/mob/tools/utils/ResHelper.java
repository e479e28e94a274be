// Stand-in for the share framework's tools library (com.mob): an address's query and fragment parameters.
package com.mob.tools.utils;

import android.os.Bundle;

import java.net.URLDecoder;

public class ResHelper {

    public static Bundle urlToBundle(String url) throws Exception {
        int query = url.indexOf('?');
        if (query < 0 && url.indexOf('#') < 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        String params = url.substring(query < 0 ? url.indexOf('#') + 1 : query + 1).replace('#', '&');
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                bundle.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return bundle;
    }
}
