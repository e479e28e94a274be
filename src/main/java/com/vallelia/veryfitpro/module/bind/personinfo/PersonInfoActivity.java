/*
 * Shows the profile tip after binding. Its button stores first_start_app as false, opens the home
 * screen with a refresh and closes this screen.
 */
package com.vallelia.veryfitpro.module.bind.personinfo;

import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;
import com.vallelia.veryfitpro.module.home.MainActivity;

/** The first start after a bind; next ends the first start and opens home. */
public class PersonInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_simple;
    }

    @Override
    public void initData() {
        CommonTitleBarUtil.addTitleLeftAndMid(this, 0, getString(R.string.person_info), null);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.person_info_tips);
        findViewById(R.id.simple_button).setOnClickListener(v -> {
            SPUtils.put("first_start_app", false);
            MainActivity.startActivityAndRefresh(this);
            // Finished so that going back from home does not return to this step.
            finish();
        });
    }
}
