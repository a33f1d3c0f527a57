/*
 * Binds the update-version screen's title, version text, message text and update button to the
 * activity's fields. The update and back buttons get debouncing listeners that forward to
 * target.onClick(view). Those two views are kept on the returned unbinder so their listeners can
 * be removed. Unbinding works once only, because the target is dropped after the first call.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class UpdateVersionActivity$$ViewBinder<T extends UpdateVersionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    UpdateVersionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // findRequiredView fails when an id is missing, and each description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_activity_updateversion_verison, "field 'tvActivityUpdateversionVerison'");
    target.tvActivityUpdateversionVerison = finder.castView(view, R.id.tv_activity_updateversion_verison, "field 'tvActivityUpdateversionVerison'");
    view = finder.findRequiredView(source, R.id.tv_activity_updateversion_msg, "field 'tvActivityUpdateversionMsg'");
    target.tvActivityUpdateversionMsg = finder.castView(view, R.id.tv_activity_updateversion_msg, "field 'tvActivityUpdateversionMsg'");
    view = finder.findRequiredView(source, R.id.btn_activity_updateversion_update, "field 'btnActivityUpdateversionUpdate' and method 'onClick'");
    target.btnActivityUpdateversionUpdate = finder.castView(view, R.id.btn_activity_updateversion_update, "field 'btnActivityUpdateversionUpdate'");
    // The update button is kept so unbind can clear its listener, separately from the target's
    // field.
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back button only gets a click listener, so the target has no field for it.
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
   * A protected factory lets a subclass of this binder supply its own unbinder.
   */
  protected UpdateVersionUnbinder<T> createUnbinder(T target) {
    return new UpdateVersionUnbinder<>(target);
  }

  protected static class UpdateVersionUnbinder<T extends UpdateVersionActivity> implements Unbinder {
    private T target;

    View downloadView;
    View backView;

    protected UpdateVersionUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and removes both listeners.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      target.tvActivityUpdateversionVerison = null;
      target.tvActivityUpdateversionMsg = null;
      downloadView.setOnClickListener(null);
      target.btnActivityUpdateversionUpdate = null;
      backView.setOnClickListener(null);
    }
  }
}
