/*
 * Wires EyeshieldActivity's views and clicks. bind finds each required view by id in the source
 * and casts it into the matching field of the target. It gives the switch and the back button
 * debounced click listeners that forward to target.onClick. The returned BindingUnbinder keeps
 * those two clickable views so that unbind can detach their listeners and null the target's
 * fields. Each bind allows only one unbind.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class EyeshieldActivity$$ViewBinder<T extends EyeshieldActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    BindingUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error that findRequiredView raises when the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.cb_activity_eyeshield_switch, "field 'cbActivityEyeshieldSwitch' and method 'onClick'");
    target.cbActivityEyeshieldSwitch = finder.castView(view, R.id.cb_activity_eyeshield_switch, "field 'cbActivityEyeshieldSwitch'");
    // Kept so that unbindViews can still clear this view's listener after the target's field has
    // been set to null.
    unbinder.switchView = view;
    // The debouncing listener drops a burst of rapid taps so that target.onClick runs once for
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_eyeshield_icon, "field 'ivActivityEyeshieldIcon'");
    target.ivActivityEyeshieldIcon = finder.castView(view, R.id.iv_activity_eyeshield_icon, "field 'ivActivityEyeshieldIcon'");
    view = finder.findRequiredView(source, R.id.tv_activity_eyeshield_alert, "field 'tvActivityEyeshieldAlert'");
    target.tvActivityEyeshieldAlert = finder.castView(view, R.id.tv_activity_eyeshield_alert, "field 'tvActivityEyeshieldAlert'");
    view = finder.findRequiredView(source, R.id.iv_activity_eyeshield_switch_loading, "field 'ivActivityEyeshieldSwitchLoading'");
    target.ivActivityEyeshieldSwitchLoading = finder.castView(view, R.id.iv_activity_eyeshield_switch_loading, "field 'ivActivityEyeshieldSwitchLoading'");
    // The back button has no field, only a click handler, so the unbinder holds the only reference
    // needed to remove its listener later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder(target);
  }

  protected static class BindingUnbinder<T extends EyeshieldActivity> implements Unbinder {
    private T target;

    View backView;

    View switchView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a second call fails here instead of touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls each bound field and removes both click listeners, releasing the views for garbage
     * collection.
     */
    protected void unbindViews(T target) {
      target.commonTitle = null;

      switchView.setOnClickListener(null);
      target.cbActivityEyeshieldSwitch = null;

      target.ivActivityEyeshieldIcon = null;
      target.tvActivityEyeshieldAlert = null;
      target.ivActivityEyeshieldSwitchLoading = null;

      backView.setOnClickListener(null);
    }
  }
}
