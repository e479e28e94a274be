/*
 * Wraps a run's heart-rate list. The list is stored as passed, so later changes to it show here.
 */
package com.vallelia.veryfitpro.common.bean;

import java.util.List;

/**
 * The heart rates of one run, in time order.
 */
public class HeartRateDataModel {
    private final List<TimeLineHeartRateItem> items;

    public HeartRateDataModel(List<TimeLineHeartRateItem> items) {
        this.items = items;
    }

    public List<TimeLineHeartRateItem> getItems() {
        return items;
    }
}
