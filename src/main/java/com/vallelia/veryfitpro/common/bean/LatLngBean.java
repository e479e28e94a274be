/*
 * An immutable, serializable route point that can measure its distance to another point.
 */
package com.vallelia.veryfitpro.common.bean;

import java.io.Serializable;

/**
 * One point of a route: where the band was, and when (seconds after the start).
 */
public class LatLngBean implements Serializable {
    private static final double EARTH_RADIUS = 6371000;
    public final double latitude;
    public final double longitude;
    public final int time;

    public LatLngBean(double latitude, double longitude, int time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /** Great-circle distance in metres. */
    public double distanceTo(LatLngBean other) {
        // Uses the haversine formula on a sphere of 6371 km: a is the squared half-chord and
        // 2R·asin(√a) is the arc. Two points 0.001° of latitude apart give about 111 m.
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
