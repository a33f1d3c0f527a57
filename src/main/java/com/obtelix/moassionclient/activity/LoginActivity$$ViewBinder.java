/*
 * Wires LoginActivity's views and click handling: it finds each required view by id, casts it into
 * the target's field and gives the clickable ones a debouncing listener that calls target.onClick.
 * It returns an unbinder that holds the three clickable views, so unbind can null the fields and
 * detach the listeners later. The register view gets a listener but no field, so the unbinder's
 * reference is the only way to clear it.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class LoginActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as it is found.
    LoginActivity$$ViewBinder.LoginUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field that needed it.
    view = finder.findRequiredView(source, R.id.et_fragment_login_phone, "field 'etFragmentLoginPhone'");
    target.etFragmentLoginPhone = finder.castView(view, R.id.et_fragment_login_phone, "field 'etFragmentLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_fragment_login_password, "field 'etFragmentLoginPassword'");
    target.etFragmentLoginPassword = finder.castView(view, R.id.et_fragment_login_password, "field 'etFragmentLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_fragment_login_misspassword, "field 'tvFragmentLoginMisspassword' and method 'onClick'");
    target.tvFragmentLoginMisspassword = finder.castView(view, R.id.tv_fragment_login_misspassword, "field 'tvFragmentLoginMisspassword'");
    viewBinding.misspasswordView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_login_login, "field 'btnFragmentLoginLogin' and method 'onClick'");
    target.btnFragmentLoginLogin = finder.castView(view, R.id.btn_fragment_login_login, "field 'btnFragmentLoginLogin'");
    viewBinding.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Only a click handler is bound here, so the view is kept just in viewBinding.registerView.
    view = finder.findRequiredView(source, R.id.tv_fragment_login_registnow, "method 'onClick'");
    viewBinding.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return viewBinding;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder type.
   */
  protected LoginActivity$$ViewBinder.LoginUnbinder<T> createUnbinder(T target) {
    return new LoginActivity$$ViewBinder.LoginUnbinder<T>(target);
  }

  /**
   * Keeps the target and the clickable views so their fields can be nulled and their listeners
   * removed later.
   */
  protected static class LoginUnbinder<T extends com.obtelix.moassionclient.activity.LoginActivity> implements Unbinder {
    private T target;

    View misspasswordView;

    View loginView;

    View registerView;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target reference is what makes a repeat call fail the check above.
      target = null;
    }

    /**
     * Listeners are removed through the stored views, since the target has no field for the
     * register view.
     */
    protected void clearViews(T target) {
      target.etFragmentLoginPhone = null;
      target.etFragmentLoginPassword = null;
      misspasswordView.setOnClickListener(null);
      target.tvFragmentLoginMisspassword = null;
      loginView.setOnClickListener(null);
      target.btnFragmentLoginLogin = null;
      registerView.setOnClickListener(null);
    }
  }
}
