/*
 * Binds MyDialogActivity's message text and confirm button into its fields and sends confirm
 * clicks to its no-argument onClick through a debouncing listener. The unbinder keeps the confirm
 * view so unbind can remove that listener and null both fields. unbind works once and throws if
 * called again.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MyDialogActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.MyDialogActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    DialogActivityUnbinder<T> unbinder = createUnbinder(target);
    target.activityDialogMsg = finder.castView(finder.findRequiredView(source, R.id.activity_dialog_msg, "field 'activityDialogMsg'"), R.id.activity_dialog_msg, "field 'activityDialogMsg'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_dialog_confirm, "field 'tvActivityDialogConfirm' and method 'onClick'");
    target.tvActivityDialogConfirm = finder.castView(view, R.id.tv_activity_dialog_confirm, "field 'tvActivityDialogConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The click reaches the target without the view, matching its parameterless onClick.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected DialogActivityUnbinder<T> createUnbinder(T target) {
    return new DialogActivityUnbinder<>(target);
  }

  protected static class DialogActivityUnbinder<T extends com.obtelix.moassionclient.activity.MyDialogActivity> implements Unbinder {
    private T target;

    View confirmView;

    protected DialogActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Only the confirm view needs its listener cleared, since the message view never had one.
     */
    protected void releaseViews(T target) {
      target.activityDialogMsg = null;
      confirmView.setOnClickListener(null);
      target.tvActivityDialogConfirm = null;
    }
  }
}
