/*
 * Connects a ResetPwdActivity to its layout. bind fetches and casts the title, number and three
 * password views into the activity's fields. It gives the back and confirm views debounced
 * listeners that call the activity's onClick. Those two views are stored on the returned
 * ResetPwdUnbinder, whose unbind nulls the fields, removes the listeners and throws if called a
 * second time.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ResetPwdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.fragmentResetPwdNumber = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_number, "field 'fragmentResetPwdNumber'"), R.id.fragment_reset_pwd_number, "field 'fragmentResetPwdNumber'");
    target.fragmentRestPwdOldpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_oldpwd, "field 'fragmentRestPwdOldpwd'"), R.id.fragment_reset_pwd_oldpwd, "field 'fragmentRestPwdOldpwd'");
    target.fragmentResetPwdSetnewpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_setnewpwd, "field 'fragmentResetPwdSetnewpwd'"), R.id.fragment_reset_pwd_setnewpwd, "field 'fragmentResetPwdSetnewpwd'");
    target.fragmentResetPwdConfirmnewpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_confirmnewpwd, "field 'fragmentResetPwdConfirmnewpwd'"), R.id.fragment_reset_pwd_confirmnewpwd, "field 'fragmentResetPwdConfirmnewpwd'");
    // Back and confirm are click targets only, so the unbinder holds the sole references used to
    // detach their listeners.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_reset_pwd_confirm, "method 'onClick'");
    unbinder.confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected ResetPwdUnbinder<T> createUnbinder(T target) {
    return new ResetPwdUnbinder<>(target);
  }

  /**
   * Keeps the target until unbind, plus the two clickable views it must clear.
   */
  protected static class ResetPwdUnbinder<T extends com.obtelix.moassionclient.activity.ResetPwdActivity> implements Unbinder {
    private T target;

    View backButton;

    View confirmButton;

    protected ResetPwdUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after releasing, which makes unbind one-shot.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears every field that bind set and removes both listeners, so the activity keeps no view
     * references after unbinding.
     */
    protected void releaseViews(T target) {
      target.commonTitle = null;
      target.fragmentResetPwdNumber = null;
      target.fragmentRestPwdOldpwd = null;
      target.fragmentResetPwdSetnewpwd = null;
      target.fragmentResetPwdConfirmnewpwd = null;
      backButton.setOnClickListener(null);
      confirmButton.setOnClickListener(null);
    }
  }
}
