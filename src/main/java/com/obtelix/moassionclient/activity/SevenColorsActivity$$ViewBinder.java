/*
 * Binds the seven-colors screen's views to the activity's fields, wires its click handling, and
 * returns an unbinder that undoes both. bind looks up each required view by id in source and casts
 * it into the matching target field. For the switch checkbox, the loading image and the back
 * button, it also installs a debouncing listener that forwards to target.onClick(view). Those
 * three views are kept on the unbinder so their listeners can be removed later. Unbinding works
 * once only, because the unbinder drops its target after the first call.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class SevenColorsActivity$$ViewBinder<T extends SevenColorsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each view with a listener can be stored on it as soon
    // as it is found.
    SevenColorsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.tv_activity_colors_switch, "field 'tvActivityColorsSwitch'");
    target.tvActivityColorsSwitch = finder.castView(view, R.id.tv_activity_colors_switch, "field 'tvActivityColorsSwitch'");
    view = finder.findRequiredView(source, R.id.cb_activity_colors_switch, "field 'cbActivityColorsSwitch' and method 'onClick'");
    target.cbActivityColorsSwitch = finder.castView(view, R.id.cb_activity_colors_switch, "field 'cbActivityColorsSwitch'");
    // The view itself is kept because unbind must clear its listener, while the target's cast
    // field is nulled separately.
    unbinder.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_colors_switch_loading, "field 'ivActivityColorsSwitchLoading' and method 'onClick'");
    target.ivActivityColorsSwitchLoading = finder.castView(view, R.id.iv_activity_colors_switch_loading, "field 'ivActivityColorsSwitchLoading'");
    unbinder.loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_colors_icon, "field 'ivActivityColorsIcon'");
    target.ivActivityColorsIcon = finder.castView(view, R.id.iv_activity_colors_icon, "field 'ivActivityColorsIcon'");
    view = finder.findRequiredView(source, R.id.tv_activity_colors_alert, "field 'tvActivityColorsAlert'");
    target.tvActivityColorsAlert = finder.castView(view, R.id.tv_activity_colors_alert, "field 'tvActivityColorsAlert'");
    // The back button only gets a click listener, so no field on the target is set for it.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory lets a subclass of this binder return its own unbinder type.
   */
  protected SevenColorsUnbinder<T> createUnbinder(T target) {
    return new SevenColorsUnbinder<>(target);
  }

  protected static class SevenColorsUnbinder<T extends SevenColorsActivity> implements Unbinder {
    private T target;

    View switchView;
    View loadingView;
    View backView;

    protected SevenColorsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and removes all three listeners, reaching the clickable
     * views through the unbinder's own fields.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      target.tvActivityColorsSwitch = null;
      switchView.setOnClickListener(null);
      target.cbActivityColorsSwitch = null;
      loadingView.setOnClickListener(null);
      target.ivActivityColorsSwitchLoading = null;
      target.ivActivityColorsIcon = null;
      target.tvActivityColorsAlert = null;
      backView.setOnClickListener(null);
    }
  }
}
