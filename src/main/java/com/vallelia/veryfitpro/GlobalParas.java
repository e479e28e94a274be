/*
 * A mutable process-wide static that any class may set or reset.
 */
package com.vallelia.veryfitpro;

public class GlobalParas {
    /** Set when the band reboots, so the sync after the next connection waits longer. */
    public static boolean isRebootSyn = false;
}
