package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.protocol.model.ActivityDataCount;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.BatteryInfo;
import com.vallelia.ble.protocol.model.CanDownLangInfo;
import com.vallelia.ble.protocol.model.CanDownLangInfoV3;
import com.vallelia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.vallelia.ble.protocol.model.FlashBinInfo;
import com.vallelia.ble.protocol.model.HIDInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.NoticeSwitchInfo;
import com.vallelia.ble.protocol.model.SNInfo;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.ble.protocol.model.SystemTime;
import com.vallelia.veryfitpro.module.device.IDeviceSetView;

public class GetDeviceInfoCallBackWrapper implements GetDeviceInfoCallBack.ICallBack {
    private IDeviceSetView view;

    public GetDeviceInfoCallBackWrapper() {
    }

    /** The view gets the next function table once, or an error when the band has none. */
    public GetDeviceInfoCallBackWrapper(IDeviceSetView view) {
        this.view = view;
    }

    @Override
    public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {
        if (view == null) {
            return;
        }
        BleSdkWrapper.unregisterGetDeviceInfoCallBack(this);
        if (supportFunctionInfo != null) {
            view.success(supportFunctionInfo);
        } else {
            view.error(new Exception("the band has no function table"));
        }
    }

    @Override
    public void onGetBasicInfo(BasicInfo basicInfo) {
    }

    @Override
    public void onGetTime(SystemTime systemTime) {
    }

    @Override
    public void onGetMacAddress(String mac) {
    }

    @Override
    public void onGetBatteryInfo(BatteryInfo batteryInfo) {
    }

    @Override
    public void onGetSNInfo(SNInfo snInfo) {
    }

    @Override
    public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {
    }

    @Override
    public void onGetLiveData(LiveData liveData) {
    }

    @Override
    public void onGetHIDInfo(HIDInfo hidInfo) {
    }

    @Override
    public void onGetActivityCount(ActivityDataCount activityDataCount) {
    }

    @Override
    public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo info) {
    }

    @Override
    public void onGetCanDownloadLangInfo(CanDownLangInfo canDownLangInfo) {
    }

    @Override
    public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
    }

    @Override
    public void onGetCanDownloadLangInfoV3(CanDownLangInfoV3 canDownLangInfoV3) {
    }
}
