/*
 * A location source: init it with a context, then call startLocation.
 */
package com.vallelia.veryfitpro.base;

public interface IBaseLocation {
    void init(Object context);

    void startLocation(boolean once);
}
