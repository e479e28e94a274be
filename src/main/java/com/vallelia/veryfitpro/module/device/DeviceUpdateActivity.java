/*
 * Shows one screen for a band found in DFU mode. It has a title bar, a tips text filled with the
 * band's name and address from the launching intent, and a button that closes the screen.
 * startActivity packs the extras that initData reads back.
 */
package com.vallelia.veryfitpro.module.device;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;

/** The firmware update of a band found in DFU mode. */
public class DeviceUpdateActivity extends BaseActivity {

    /**
     * The extra keys written here must match the keys initData reads with getStringExtra.
     */
    public static void startActivity(Activity activity, int deviceId, String address, String name) {
        activity.startActivity(new Intent(activity, DeviceUpdateActivity.class)
                .putExtra("deviceId", deviceId).putExtra("address", address).putExtra("name", name));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_simple;
    }

    @Override
    public void initData() {
        CommonTitleBarUtil.addTitleLeftAndMid(this, 0, getString(R.string.device_update), null);
        ((TextView) findViewById(R.id.simple_text)).setText(getString(R.string.device_update_tips,
                getIntent().getStringExtra("name"), getIntent().getStringExtra("address")));
        findViewById(R.id.simple_button).setOnClickListener(v -> finish());
    }
}
