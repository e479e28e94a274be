/*
 * Binds a SportRunHistoryDetailActivity to its inflated layout through ButterKnife. bind looks up
 * four required views and stores them in the activity's fields. It then attaches debounced click
 * listeners to four map-control icons, and all four forward to the activity's single onClick.
 * unbind clears only the stored field references, so those fields hold views only between bind and
 * unbind.
 */
package com.vallelia.veryfitpro.module.muilsport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallelia.veryfitpro.R;

public class SportRunHistoryDetailActivity$$ViewBinder<T extends SportRunHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.rl_map_root, "field 'rl_map_root'");
        target.rl_map_root = (ViewGroup) finder.castView(view, R.id.rl_map_root, "field 'rl_map_root'");
        view = finder.findRequiredView(source, R.id.ll_heart_rate_root, "field 'll_heart_rate_root'");
        // The field is typed as a plain View, so no castView step is needed here, unlike the
        // ViewGroup and RadioGroup fields.
        target.ll_heart_rate_root = view;
        view = finder.findRequiredView(source, R.id.ll_pace_root, "field 'll_pace_root'");
        target.ll_pace_root = view;
        view = finder.findRequiredView(source, R.id.history_detail_rg, "field 'history_detail_rg'");
        target.history_detail_rg = (RadioGroup) finder.castView(view, R.id.history_detail_rg, "field 'history_detail_rg'");
        view = finder.findRequiredView(source, R.id.km_hr_path_iv, "method 'onClick'");
        // Debouncing drops rapid repeated taps; every icon routes to the same target.onClick,
        // which branches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.map_hr_path_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.positon_hr_path_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.see_hr_path_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four field references are nulled here; the click listeners set in bind stay
        // attached to their views.
        target.rl_map_root = null;
        target.ll_heart_rate_root = null;
        target.ll_pace_root = null;
        target.history_detail_rg = null;
    }
}
