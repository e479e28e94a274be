/*
 * Gives map screens a title-bar helper and the route map view. Both are set in initViews, so a
 * subclass that overrides initViews must call super before using them.
 */
package com.vallelia.veryfitpro.base;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.customview.RouteMapView;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarHelper;

/**
 * A screen with the title bar of layout_title_bar and a map, the RouteMapView of id mapView_layout.
 */
public abstract class BaseMapActivity<P extends BasePresenter> extends BaseActivity<P> {
    protected CommonTitleBarHelper commonTitleBarHelper;
    protected RouteMapView mapModel;

    @Override
    public void initViews() {
        commonTitleBarHelper = new CommonTitleBarHelper(this);
        mapModel = findViewById(R.id.mapView_layout);
    }
}
