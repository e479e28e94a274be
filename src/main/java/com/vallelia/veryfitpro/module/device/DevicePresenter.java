/*
 * Asks the server whether newer firmware exists for the bound band and stores the answer as a
 * boolean under NEED_UPDATE_KEY.
 */
package com.vallelia.veryfitpro.module.device;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.common.http.HttpClient;

import org.json.JSONObject;

public class DevicePresenter extends BasePresenter<IDeviceSetView> {
    /** Whether the server has newer firmware for the bound band. */
    public static final String NEED_UPDATE_KEY = "DEVICE_NEED_UPDATE";

    public void getDeviceUpdateInfo() {
        final BasicInfo info = LocalDataManager.getBasicInfo();
        // Without the band's basic info nothing is asked, and the stored flag keeps its old value.
        if (info == null) {
            return;
        }
        HttpClient.getInstance().getDeviceUpdateInfo(info.deivceId, info.firmwareVersion, new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Compares the reply's version with the band's. Example: 12 against 11 stores
                    // true, while an equal or lower version stores false.
                    SPUtils.put(NEED_UPDATE_KEY, new JSONObject(data).getInt("version") > info.firmwareVersion);
                } catch (Exception e) {
                    // A reply that is not JSON or has no integer version is only logged, and the
                    // flag stays unchanged.
                    LogUtil.d("device update info: " + e);
                }
            }

            @Override
            public void onFaild(HttpException e) {
                // A failed request is only logged, which also leaves the flag as it was.
                LogUtil.d("device update info failed");
            }
        });
    }
}
