// Stand-in for the band SDK's function table model.
package com.vallelia.ble.protocol.model;

public class SupportFunctionInfo {
    public boolean BindAuth;
    public boolean sport_mode_sort;
    public boolean ex_main3_calorie_goal;
    public boolean ex_main3_distance_goal;
}
