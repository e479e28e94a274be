/*
 * Fills the scan screen's annotated view fields from a source and clears them again. bind looks up
 * eighteen ids through the finder and stores each result in the matching field of the target.
 * unbind sets the same eighteen fields back to null. Each lookup carries a description such as
 * "field 'layoutLeft'" so that an error for a missing view, or a view of the wrong type, can name
 * the field it was meant for.
 */
package com.vallelia.veryfitpro.module.bind;

import android.view.View;

import butterknife.ButterKnife;

import com.vallelia.veryfitpro.R;

/**
 * T is bounded by ScanDeviceActivity, so this binder can write the activity's package-visible
 * fields directly on the target or on any subclass of it.
 */
public class ScanDeviceActivity$$ViewBinder<T extends com.vallelia.veryfitpro.module.bind.ScanDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view local is reused by every pair. Each pair first finds the view by id in
    // source, where a missing id fails instead of yielding null. It then casts the view with
    // castView, which checks it against the field's declared type before the assignment.
    View view;
    // The pairs do not depend on one another, so their order only decides which fields are already
    // set if a later lookup fails.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    view = finder.findRequiredView(source, R.id.layout_mid, "field 'layoutMid'");
    target.layoutMid = finder.castView(view, R.id.layout_mid, "field 'layoutMid'");
    view = finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight'");
    target.layoutRight = finder.castView(view, R.id.layout_right, "field 'layoutRight'");
    view = finder.findRequiredView(source, R.id.layout_parent, "field 'layoutParent'");
    target.layoutParent = finder.castView(view, R.id.layout_parent, "field 'layoutParent'");
    view = finder.findRequiredView(source, R.id.scan_title_tv, "field 'scanTitleTv'");
    target.scanTitleTv = finder.castView(view, R.id.scan_title_tv, "field 'scanTitleTv'");
    view = finder.findRequiredView(source, R.id.scan_fail_iv, "field 'scanFailIv'");
    target.scanFailIv = finder.castView(view, R.id.scan_fail_iv, "field 'scanFailIv'");
    view = finder.findRequiredView(source, R.id.scan_device_dot, "field 'scanDeviceDot'");
    target.scanDeviceDot = finder.castView(view, R.id.scan_device_dot, "field 'scanDeviceDot'");
    view = finder.findRequiredView(source, R.id.scan_device_mid, "field 'scanDeviceMid'");
    target.scanDeviceMid = finder.castView(view, R.id.scan_device_mid, "field 'scanDeviceMid'");
    view = finder.findRequiredView(source, R.id.start_scan_device, "field 'startScanDevice'");
    target.startScanDevice = finder.castView(view, R.id.start_scan_device, "field 'startScanDevice'");
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = finder.castView(view, R.id.lv_device, "field 'lvDevice'");
    view = finder.findRequiredView(source, R.id.after_scan_device, "field 'afterScanDevice'");
    target.afterScanDevice = finder.castView(view, R.id.after_scan_device, "field 'afterScanDevice'");
    view = finder.findRequiredView(source, R.id.scan_progress, "field 'scanProgress'");
    target.scanProgress = finder.castView(view, R.id.scan_progress, "field 'scanProgress'");
    view = finder.findRequiredView(source, R.id.scan_titlestr_tv, "field 'scanTitlestrTv'");
    target.scanTitlestrTv = finder.castView(view, R.id.scan_titlestr_tv, "field 'scanTitlestrTv'");
    view = finder.findRequiredView(source, R.id.scan_device_progress, "field 'scanDeviceProgress'");
    target.scanDeviceProgress = finder.castView(view, R.id.scan_device_progress, "field 'scanDeviceProgress'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind'");
    target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
    view = finder.findRequiredView(source, R.id.layout_scan, "field 'layoutScan'");
    target.layoutScan = finder.castView(view, R.id.layout_scan, "field 'layoutScan'");
    // layoutRoot is bound last. A failure on any earlier id stops bind before this point, and the
    // fields after that id stay null.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
  }

  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.layoutMid = null;
    target.layoutRight = null;
    target.layoutParent = null;
    target.scanTitleTv = null;
    target.scanFailIv = null;
    target.scanDeviceDot = null;
    target.scanDeviceMid = null;
    target.startScanDevice = null;
    target.lvDevice = null;
    target.afterScanDevice = null;
    target.scanProgress = null;
    target.scanTitlestrTv = null;
    target.scanDeviceProgress = null;
    target.btnRefresh = null;
    target.btnBind = null;
    target.layoutScan = null;
    target.layoutRoot = null;
  }
}
