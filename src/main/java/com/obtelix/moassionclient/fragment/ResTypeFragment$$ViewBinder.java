/*
 * Binds ResTypeFragment's title and list fields and routes clicks on the back view to the
 * fragment's no-argument onClick. The back view is kept only inside the unbinder, not on the
 * fragment, so unbind can remove its listener later. Clicks go through DebouncingOnClickListener,
 * which guards against rapid repeat taps.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResTypeFragment$$ViewBinder<T extends ResTypeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ResTypeFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.lvFragmentResTypeFirst = finder.castView(finder.findRequiredView(source, R.id.lv_fragment_res_type_first, "field 'lvFragmentResTypeFirst'"), R.id.lv_fragment_res_type_first, "field 'lvFragmentResTypeFirst'");
    // The description names the method rather than a field, so an error for a missing view points
    // at onClick.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    // Stored on the unbinder because the fragment has no field for the back view; clearFields
    // needs this reference to detach the listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ResTypeFragmentUnbinder<T> createUnbinder(T target) {
    return new ResTypeFragmentUnbinder<T>(target);
  }

  protected static class ResTypeFragmentUnbinder<T extends ResTypeFragment> implements Unbinder {
    private T target;

    View backView;

    protected ResTypeFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.commonTitle = null;
      target.lvFragmentResTypeFirst = null;

      // Removing the listener drops the anonymous class that holds target, so the view no longer
      // refers to the fragment after unbind.
      backView.setOnClickListener(null);
    }
  }
}
