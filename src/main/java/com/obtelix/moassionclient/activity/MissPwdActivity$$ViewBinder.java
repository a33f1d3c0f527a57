/*
 * Wires MissPwdActivity's views and click handling: it finds each required view by id, casts five
 * of them into the target's fields, and gives the reset button and the back view a debouncing
 * listener that calls target.onClick. The returned unbinder keeps those two clickable views so
 * unbind can detach their listeners and null the fields. The back view has only a listener and no
 * field, so the unbinder's reference is the only handle to it.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MissPwdActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.MissPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as it is bound.
    MissPwdActivity$$ViewBinder.MissPwdUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field that needed it.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.et_fragment_misspwd_phonenumber, "field 'etFragmentMisspwdPhonenumber'");
    target.etFragmentMisspwdPhonenumber = finder.castView(view, R.id.et_fragment_misspwd_phonenumber, "field 'etFragmentMisspwdPhonenumber'");
    view = finder.findRequiredView(source, R.id.et_fragment_misspwd_smsvalistr, "field 'etFragmentMisspwdSmsvalistr'");
    target.etFragmentMisspwdSmsvalistr = finder.castView(view, R.id.et_fragment_misspwd_smsvalistr, "field 'etFragmentMisspwdSmsvalistr'");
    view = finder.findRequiredView(source, R.id.et_fragment_misspwd_newpwd, "field 'etFragmentMisspwdNewpwd'");
    target.etFragmentMisspwdNewpwd = finder.castView(view, R.id.et_fragment_misspwd_newpwd, "field 'etFragmentMisspwdNewpwd'");
    view = finder.findRequiredView(source, R.id.et_fragment_misspwd_confirmpwd, "field 'etFragmentMisspwdConfirmpwd'");
    target.etFragmentMisspwdConfirmpwd = finder.castView(view, R.id.et_fragment_misspwd_confirmpwd, "field 'etFragmentMisspwdConfirmpwd'");
    // The reset button gets both a field and a click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_fragment_misspwd_resetpwd, "field 'btnFragmentMisspwdResetpwd' and method 'onClick'");
    target.btnFragmentMisspwdResetpwd = finder.castView(view, R.id.btn_fragment_misspwd_resetpwd, "field 'btnFragmentMisspwdResetpwd'");
    viewBinding.resetView = view;
    // The debouncing listener ignores clicks that come in quick succession, so resetPassword is
    // not started twice by one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back view is bound only for its click, with no field on the target.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    viewBinding.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return viewBinding;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type.
   */
  protected MissPwdActivity$$ViewBinder.MissPwdUnbinder<T> createUnbinder(T target) {
    return new MissPwdActivity$$ViewBinder.MissPwdUnbinder<T>(target);
  }

  /**
   * Keeps the target plus the reset and back views for later cleanup.
   */
  protected static class MissPwdUnbinder<T extends com.obtelix.moassionclient.activity.MissPwdActivity> implements Unbinder {
    private T target;

    View resetView;

    View backView;

    protected MissPwdUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Fields are nulled and the two stored listeners removed; the back view can only be cleared
     * through backView.
     */
    protected void clearViews(T target) {
      target.commonTitle = null;
      target.etFragmentMisspwdPhonenumber = null;
      target.etFragmentMisspwdSmsvalistr = null;
      target.etFragmentMisspwdNewpwd = null;
      target.etFragmentMisspwdConfirmpwd = null;
      resetView.setOnClickListener(null);
      target.btnFragmentMisspwdResetpwd = null;
      backView.setOnClickListener(null);
    }
  }
}
