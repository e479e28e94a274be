/*
 * A device-info callback that ignores basic info and live data. Built with a view, it reports the
 * first function table to that view and then unregisters itself. Built without a view, it ignores
 * every callback and does not unregister.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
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
        // Unregisters before telling the view, so later table replies never reach it.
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
    public void onGetLiveData(LiveData liveData) {
    }
}
