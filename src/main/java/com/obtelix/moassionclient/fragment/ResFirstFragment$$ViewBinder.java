/*
 * Connects ResFirstFragment's layout to its fields and click handling. bind fills six fields from
 * required views. It wires three clickable views (the extend text, the filter bar and the back
 * button) to target.onClick through debouncing listeners, and keeps each of those views on the
 * unbinder. The unbinder's unbind, allowed only once, removes those listeners and nulls the
 * fields.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResFirstFragment$$ViewBinder<T extends ResFirstFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Made before the lookups so the clickable views can be recorded on it as they are found.
    ResFirstUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws with this description if the id is missing, so every listed id must
    // exist in the layout.
    target.commonTitle = finder.castView(
        finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext' and method 'onClick'");
    target.commonExtendtext = finder.castView(view, R.id.common_extendtext, "field 'commonExtendtext'");
    unbinder.extendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.commonTitleContainer = finder.castView(
        finder.findRequiredView(source, R.id.common_title_container, "field 'commonTitleContainer'"), R.id.common_title_container, "field 'commonTitleContainer'");
    target.gvFragmentResFirst = finder.castView(
        finder.findRequiredView(source, R.id.gv_fragment_res_first, "field 'gvFragmentResFirst'"), R.id.gv_fragment_res_first, "field 'gvFragmentResFirst'");
    target.tvFragmentResFirst = finder.castView(
        finder.findRequiredView(source, R.id.tv_fragment_res_first, "field 'tvFragmentResFirst'"), R.id.tv_fragment_res_first, "field 'tvFragmentResFirst'");
    view = finder.findRequiredView(source, R.id.pll_fragment_res_first, "field 'pllFragmentResFirst' and method 'onClick'");
    target.pllFragmentResFirst = finder.castView(view, R.id.pll_fragment_res_first, "field 'pllFragmentResFirst'");
    unbinder.pllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has a click method but no field on the fragment, so the view is kept only on
    // the unbinder, for removing its listener later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected ResFirstUnbinder<T> createUnbinder(T target) {
    return new ResFirstUnbinder<>(target);
  }

  protected static class ResFirstUnbinder<T extends ResFirstFragment> implements Unbinder {
    private T target;

    View extendTextView;

    View pllView;

    View backView;

    protected ResFirstUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls only the fields that bind set; the back button has no field, so only its listener is
     * removed.
     */
    protected void clearViews(T target) {
      target.commonTitle = null;
      extendTextView.setOnClickListener(null);
      target.commonExtendtext = null;
      target.commonTitleContainer = null;
      target.gvFragmentResFirst = null;
      target.tvFragmentResFirst = null;
      pllView.setOnClickListener(null);
      target.pllFragmentResFirst = null;
      backView.setOnClickListener(null);
    }
  }
}
