/*
 * Binds a ResFragment's grid, back view and title from a layout source, and returns an unbinder
 * that later nulls those same fields. bind looks up each required view by id through the Finder
 * and casts it where the field type needs it. createUnbinder supplies the unbinder, so a subclass
 * can override it to clear more. unbind may run only once per bind.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResFragment$$ViewBinder<T extends ResFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup and holds the target, so unbind can later reach the
    // same fields.
    ResFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.gvFragmentRes = finder.castView(finder.findRequiredView(source, R.id.gv_fragment_res, "field 'gvFragmentRes'"), R.id.gv_fragment_res, "field 'gvFragmentRes'");
    // commonBack is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack'");
    target.commonBack = view;
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    return unbinder;
  }

  protected ResFragmentUnbinder<T> createUnbinder(T target) {
    return new ResFragmentUnbinder<T>(target);
  }

  protected static class ResFragmentUnbinder<T extends ResFragment> implements Unbinder {
    private T target;

    protected ResFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a second unbind call lands here and throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.gvFragmentRes = null;
      target.commonBack = null;
      target.commonTitle = null;
    }
  }
}
