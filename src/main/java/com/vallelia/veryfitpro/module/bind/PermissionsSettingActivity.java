/*
 * Shows a tip naming the band's MAC address, passed in through startActivity, and a button. With
 * the contacts and phone-state permissions granted, the button moves on to PersonInfoActivity and
 * closes this screen; otherwise it asks for them.
 */
package com.vallelia.veryfitpro.module.bind;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;
import com.vallelia.veryfitpro.module.bind.personinfo.PersonInfoActivity;

/** Asks for the contacts and phone-state permissions that the bound band's calls need. */
public class PermissionsSettingActivity extends BaseActivity {
    private static final String MAC_KEY = "mac";

    public static void startActivity(Activity activity, String mac) {
        // The MAC travels as the "mac" extra and is read back in initData for the tip.
        activity.startActivity(new Intent(activity, PermissionsSettingActivity.class).putExtra(MAC_KEY, mac));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_simple;
    }

    @Override
    public void initData() {
        CommonTitleBarUtil.addTitleLeftAndMid(this, 0, getString(R.string.permission_setting), null);
        ((TextView) findViewById(R.id.simple_text)).setText(getString(R.string.permission_tips, getIntent().getStringExtra(MAC_KEY)));
        findViewById(R.id.simple_button).setOnClickListener(v -> {
            // Checked again on each tap, so once the permissions are granted the next tap moves
            // on.
            if (checkSelfPermission("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE")) {
                startActivityAndSelfFinish(PersonInfoActivity.class);
            } else {
                // Both permissions are asked for together under request code 1.
                requestPermissions(1, new String[]{"android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE"});
            }
        });
    }
}
