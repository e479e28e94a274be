// Stand-in for the band SDK's device info callback; a listener overrides the answers it wants.
package com.vallelia.ble.callback;

import com.vallelia.ble.protocol.model.*;

public class GetDeviceInfoCallBack {
    public interface ICallBack {
        default void onGetBasicInfo(BasicInfo basicInfo) {
        }

        default void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {
        }

        default void onGetTime(SystemTime systemTime) {
        }

        default void onGetMacAddress(String mac) {
        }

        default void onGetBatteryInfo(BatteryInfo batteryInfo) {
        }

        default void onGetSNInfo(SNInfo snInfo) {
        }

        default void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {
        }

        default void onGetLiveData(LiveData liveData) {
        }

        default void onGetHIDInfo(HIDInfo hidInfo) {
        }

        default void onGetActivityCount(ActivityDataCount activityDataCount) {
        }

        default void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo info) {
        }

        default void onGetCanDownloadLangInfo(CanDownLangInfo canDownLangInfo) {
        }

        default void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
        }

        default void onGetCanDownloadLangInfoV3(CanDownLangInfoV3 canDownLangInfoV3) {
        }
    }
}
