/*
 * Hands out the location source; the type argument is ignored, so every call returns a new
 * SystemLocationPresenter.
 */
package com.vallelia.veryfitpro.common.location;

import com.vallelia.veryfitpro.base.IBaseLocation;

public class LocationFactory {

    /** Type 0, and every other type in this build: Android's LocationManager. */
    public static IBaseLocation getLocationPresenter(int type) {
        return new SystemLocationPresenter();
    }
}
