/*
 * Connects AntiAddictionActivity's view fields to the views of its layout and sends clicks on
 * three of those views to the activity's onViewClicked. bind looks up each required view in source
 * and casts it into the matching field on target. It also records the three clickable views in an
 * AntiAddictionUnbinder and returns that object. Calling unbind on it later nulls the fields and
 * detaches those click listeners, and it may be called only once.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * bind fills the activity's fifteen view fields. Each quoted description names the field or
 * method, and it appears in the error raised when a view is missing or has the wrong type.
 */
public class AntiAddictionActivity$$ViewBinder<T extends AntiAddictionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so the views that need listeners can be stored in it as
        // they are found.
        AntiAddictionUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView looks the id up in source and fails with the quoted description when
        // nothing is found; castView then converts the View to the field's declared type.
        target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
        target.cbActivityAntiaddictionExitSwitch = finder.castView(finder.findRequiredView(source, R.id.cb_activity_antiaddiction_exit_switch, "field 'cbActivityAntiaddictionExitSwitch'"), R.id.cb_activity_antiaddiction_exit_switch, "field 'cbActivityAntiaddictionExitSwitch'");
        target.tvActivityAntiaddictionExittime = finder.castView(finder.findRequiredView(source, R.id.tv_activity_antiaddiction_exittime, "field 'tvActivityAntiaddictionExittime'"), R.id.tv_activity_antiaddiction_exittime, "field 'tvActivityAntiaddictionExittime'");
        // The raw view is assigned to antiSwitchView inside the call. One lookup then serves both
        // the CheckBox field and the listener that unbind must later remove, which is why the
        // description names both the field and the method.
        target.cbActivityAntiaddictionAntiSwitch = finder.castView(unbinder.antiSwitchView = finder.findRequiredView(source, R.id.cb_activity_antiaddiction_anti_switch, "field 'cbActivityAntiaddictionAntiSwitch' and method 'onViewClicked'"), R.id.cb_activity_antiaddiction_anti_switch, "field 'cbActivityAntiaddictionAntiSwitch'");
        // DebouncingOnClickListener ignores taps that arrive before the previous tap has been
        // handled, so a quick double tap reaches onViewClicked once.
        unbinder.antiSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.icrbActivityAntiaddictionAntiTime1 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_anti_time1, "field 'icrbActivityAntiaddictionAntiTime1'"), R.id.icrb_activity_antiaddiction_anti_time1, "field 'icrbActivityAntiaddictionAntiTime1'");
        target.icrbActivityAntiaddictionAntiTime2 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_anti_time2, "field 'icrbActivityAntiaddictionAntiTime2'"), R.id.icrb_activity_antiaddiction_anti_time2, "field 'icrbActivityAntiaddictionAntiTime2'");
        target.icrbActivityAntiaddictionAntiTime3 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_anti_time3, "field 'icrbActivityAntiaddictionAntiTime3'"), R.id.icrb_activity_antiaddiction_anti_time3, "field 'icrbActivityAntiaddictionAntiTime3'");
        target.icrbActivityAntiaddictionAntiTime4 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_anti_time4, "field 'icrbActivityAntiaddictionAntiTime4'"), R.id.icrb_activity_antiaddiction_anti_time4, "field 'icrbActivityAntiaddictionAntiTime4'");
        target.icrbActivityAntiaddictionAntiTime5 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_anti_time5, "field 'icrbActivityAntiaddictionAntiTime5'"), R.id.icrb_activity_antiaddiction_anti_time5, "field 'icrbActivityAntiaddictionAntiTime5'");
        target.rgActivityAntiaddictionAnti = finder.castView(finder.findRequiredView(source, R.id.rg_activity_antiaddiction_anti, "field 'rgActivityAntiaddictionAnti'"), R.id.rg_activity_antiaddiction_anti, "field 'rgActivityAntiaddictionAnti'");
        target.rgActivityAntiaddictionFree = finder.castView(finder.findRequiredView(source, R.id.rg_activity_antiaddiction_free, "field 'rgActivityAntiaddictionFree'"), R.id.rg_activity_antiaddiction_free, "field 'rgActivityAntiaddictionFree'");
        target.icrbActivityAntiaddictionFreeTime1 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_free_time1, "field 'icrbActivityAntiaddictionFreeTime1'"), R.id.icrb_activity_antiaddiction_free_time1, "field 'icrbActivityAntiaddictionFreeTime1'");
        target.icrbActivityAntiaddictionFreeTime2 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_free_time2, "field 'icrbActivityAntiaddictionFreeTime2'"), R.id.icrb_activity_antiaddiction_free_time2, "field 'icrbActivityAntiaddictionFreeTime2'");
        target.icrbActivityAntiaddictionFreeTime3 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_free_time3, "field 'icrbActivityAntiaddictionFreeTime3'"), R.id.icrb_activity_antiaddiction_free_time3, "field 'icrbActivityAntiaddictionFreeTime3'");
        target.icrbActivityAntiaddictionFreeTime4 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_free_time4, "field 'icrbActivityAntiaddictionFreeTime4'"), R.id.icrb_activity_antiaddiction_free_time4, "field 'icrbActivityAntiaddictionFreeTime4'");
        target.icrbActivityAntiaddictionFreeTime5 = finder.castView(finder.findRequiredView(source, R.id.icrb_activity_antiaddiction_free_time5, "field 'icrbActivityAntiaddictionFreeTime5'"), R.id.icrb_activity_antiaddiction_free_time5, "field 'icrbActivityAntiaddictionFreeTime5'");
        // common_back and the exit-time row have no field in the activity. Only the unbinder keeps
        // them, so it can remove their listeners.
        unbinder.backView = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
        unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.exitTimeView = finder.findRequiredView(source, R.id.prl_activity_antiaddiction_exittime, "method 'onViewClicked'");
        unbinder.exitTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The returned object is the caller's only handle for undoing these bindings.
        return unbinder;
    }

    /**
     * This is an overridable factory, and bind relies on it returning a fresh unbinder that holds
     * the given activity.
     */
    protected AntiAddictionUnbinder<T> createUnbinder(T antiAddictionActivity) {
        return new AntiAddictionUnbinder<>(antiAddictionActivity);
    }

    /**
     * Holds the target and the three views that carry click listeners. A null target marks
     * bindings that were already cleared.
     */
    protected static class AntiAddictionUnbinder<T extends AntiAddictionActivity> implements Unbinder {
        View antiSwitchView;
        View backView;
        View exitTimeView;
        private T target;

        protected AntiAddictionUnbinder(T target) {
            this.target = target;
        }

        /**
         * The method is final so the once-only check cannot be bypassed. The first call clears the
         * bindings and nulls target, and a second call throws IllegalStateException.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The overridable unbind runs before target is nulled, because it needs the activity
            // to clear its fields.
            unbind(target);
            target = null;
        }

        /**
         * Nulls every field that bind assigned and detaches the three click listeners. Listeners
         * the activity installed itself, such as its check-change listeners, are left in place.
         */
        protected void unbind(T activity) {
            activity.commonTitle = null;
            activity.cbActivityAntiaddictionExitSwitch = null;
            activity.tvActivityAntiaddictionExittime = null;
            antiSwitchView.setOnClickListener(null);
            activity.cbActivityAntiaddictionAntiSwitch = null;
            activity.icrbActivityAntiaddictionAntiTime1 = null;
            activity.icrbActivityAntiaddictionAntiTime2 = null;
            activity.icrbActivityAntiaddictionAntiTime3 = null;
            activity.icrbActivityAntiaddictionAntiTime4 = null;
            activity.icrbActivityAntiaddictionAntiTime5 = null;
            activity.rgActivityAntiaddictionAnti = null;
            activity.rgActivityAntiaddictionFree = null;
            activity.icrbActivityAntiaddictionFreeTime1 = null;
            activity.icrbActivityAntiaddictionFreeTime2 = null;
            activity.icrbActivityAntiaddictionFreeTime3 = null;
            activity.icrbActivityAntiaddictionFreeTime4 = null;
            activity.icrbActivityAntiaddictionFreeTime5 = null;
            backView.setOnClickListener(null);
            exitTimeView.setOnClickListener(null);
        }
    }
}
