// Stand-in for the band SDK's sport mode order model.
package com.vallelia.ble.protocol.model;

public class SportModeSort {
    public SportModeSortItem[] items;

    public static class SportModeSortItem {
        public int index;
        public int type;
    }
}
