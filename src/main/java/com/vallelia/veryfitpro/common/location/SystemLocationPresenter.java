/*
 * Tracks the phone's position through Android's LocationManager and keeps the newest fix in a
 * static field that all instances share. init must run first, because startLocation uses the
 * manager it sets. startLocation seeds the field from each enabled provider's last known fix. It
 * then asks for one update or for repeated ones, delivered on the main thread to
 * onLocationChanged.
 */
package com.vallelia.veryfitpro.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.id.app.comm.lib.log.LogUtil;
import com.vallelia.veryfitpro.base.IBaseLocation;

/** The phone's position from Android's LocationManager; the latest fix is kept. */
public class SystemLocationPresenter implements IBaseLocation, LocationListener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * Static, so getLastLocation sees a fix reported to any instance; it stays null until some
     * provider has given one.
     */
    private static Location lastLocation;
    private LocationManager manager;

    public static Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void init(Object context) {
        manager = (LocationManager) ((Context) context).getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startLocation(boolean once) {
        try {
            for (String provider : PROVIDERS) {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                // GPS is read before network, so when both have a known fix the network one is
                // left in the field.
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    lastLocation = known;
                }
                if (once) {
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                } else {
                    // Repeated updates come at most once per 60 000 ms (one minute) and only after
                    // a move of 100 m.
                    manager.requestLocationUpdates(provider, 60 * 1000, 100, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission the loop stops at the call that throws, and no later
            // provider is requested.
            LogUtil.d("no location permission");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }
}
