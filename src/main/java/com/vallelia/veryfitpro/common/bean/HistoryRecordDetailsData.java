/*
 * An immutable split record that is built once and read through getters.
 */
package com.vallelia.veryfitpro.common.bean;

/**
 * One split of a run: its ordinal in the distance unit, its pace and the time from the start to
 * its end, both in seconds.
 */
public class HistoryRecordDetailsData {
    private final int distance;
    private final int paceSpeed;
    private final int useTime;

    /**
     * The arguments come in the order ordinal, pace, elapsed time. For example, (3, 330, 1000) is
     * the third split, at a pace of 330 s, ending 1000 s into the run.
     */
    public HistoryRecordDetailsData(int distance, int paceSpeed, int useTime) {
        this.distance = distance;
        this.paceSpeed = paceSpeed;
        this.useTime = useTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getPaceSpeed() {
        return paceSpeed;
    }

    public int getUseTime() {
        return useTime;
    }
}
