/*
 * Binds the password-reset screen's seven views onto ResetPwdFragment and routes the back and
 * confirm buttons to its onClick(View). The number label and three password fields are only cast
 * and assigned. The two buttons are also kept on the unbinder, so unbind can clear their listeners
 * after nulling the fragment's fields. Calling unbind a second time throws.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResetPwdFragment$$ViewBinder<T extends ResetPwdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ResetPwdFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup feeds both the commonBack field and the click routing, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    // The number label is bound as a TextView, while the three password inputs that follow are
    // EditTexts; castView rejects a view of the wrong type during bind.
    target.fragmentResetPwdNumber = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_number, "field 'fragmentResetPwdNumber'"), R.id.fragment_reset_pwd_number, "field 'fragmentResetPwdNumber'");
    target.fragmentResetPwdOldpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_oldpwd, "field 'fragmentResetPwdOldpwd'"), R.id.fragment_reset_pwd_oldpwd, "field 'fragmentResetPwdOldpwd'");
    target.fragmentResetPwdSetnewpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_setnewpwd, "field 'fragmentResetPwdSetnewpwd'"), R.id.fragment_reset_pwd_setnewpwd, "field 'fragmentResetPwdSetnewpwd'");
    target.fragmentResetPwdConfirmnewpwd = finder.castView(finder.findRequiredView(source, R.id.fragment_reset_pwd_confirmnewpwd, "field 'fragmentResetPwdConfirmnewpwd'"), R.id.fragment_reset_pwd_confirmnewpwd, "field 'fragmentResetPwdConfirmnewpwd'");
    // The confirm button follows the same pattern as back: field, unbinder reference and listener.
    view = finder.findRequiredView(source, R.id.btn_fragment_reset_pwd_confirm, "field 'btnFragmentResetPwdConfirm' and method 'onClick'");
    target.btnFragmentResetPwdConfirm = finder.castView(view, R.id.btn_fragment_reset_pwd_confirm, "field 'btnFragmentResetPwdConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Both buttons reach the same onClick, which switches on the view id.
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected ResetPwdFragmentUnbinder<T> createUnbinder(T target) {
    return new ResetPwdFragmentUnbinder<T>(target);
  }

  protected static class ResetPwdFragmentUnbinder<T extends ResetPwdFragment> implements Unbinder {
    private T target;

    View backView;

    View confirmView;

    protected ResetPwdFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after clearing, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Fragment fields are nulled before the listeners are removed; the unbinder's backView and
     * confirmView still reach the views after that.
     */
    protected void clearFields(T target) {
      target.commonBack = null;
      target.commonTitle = null;
      target.fragmentResetPwdNumber = null;
      target.fragmentResetPwdOldpwd = null;
      target.fragmentResetPwdSetnewpwd = null;
      target.fragmentResetPwdConfirmnewpwd = null;
      target.btnFragmentResetPwdConfirm = null;

      // Dropping the listeners releases the anonymous classes that hold target.
      backView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
