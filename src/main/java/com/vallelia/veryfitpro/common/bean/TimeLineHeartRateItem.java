/*
 * An immutable point on the heart-rate line; (90, 142) means 142 at 90 s.
 */
package com.vallelia.veryfitpro.common.bean;

/**
 * A heart rate and its time, in seconds after the start.
 */
public class TimeLineHeartRateItem {
    public final int offset;
    public final int value;

    public TimeLineHeartRateItem(int offset, int value) {
        this.offset = offset;
        this.value = value;
    }
}
