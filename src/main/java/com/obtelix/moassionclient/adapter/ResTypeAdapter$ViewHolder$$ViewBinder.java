/*
 * Wires the three views of a ResTypeAdapter row holder and later clears them. bind looks up each
 * view by id in the source, casts it and stores it in the matching holder field, then returns an
 * unbinder made for that same holder. Calling unbind on it nulls all three fields and releases the
 * holder, so a second call throws.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResTypeAdapter$ViewHolder$$ViewBinder<T extends ResTypeAdapter.ViewHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first but only handed back once all three fields are set, so a
    // lookup that fails leaves the caller with no unbinder.
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_fragment_res_type_name, "field 'tvFragmentResTypeName'");
    target.tvFragmentResTypeName = finder.castView(view, R.id.tv_fragment_res_type_name, "field 'tvFragmentResTypeName'");
    view = finder.findRequiredView(source, R.id.prl_fragment_res_type_name, "field 'prlFragmentResTypeName'");
    target.prlFragmentResTypeName = finder.castView(view, R.id.prl_fragment_res_type_name, "field 'prlFragmentResTypeName'");
    view = finder.findRequiredView(source, R.id.ngv_fragment_res_type_subs, "field 'ngvFragmentResTypeSubs'");
    target.ngvFragmentResTypeSubs = finder.castView(view, R.id.ngv_fragment_res_type_subs, "field 'ngvFragmentResTypeSubs'");
    return unbinder;
  }

  protected ResTypeViewHolderUnbinder<T> createUnbinder(T target) {
    return new ResTypeViewHolderUnbinder<T>(target);
  }

  protected static class ResTypeViewHolderUnbinder<T extends ResTypeAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ResTypeViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled at the end of the first unbind, and that is how this check recognises a
      // repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tvFragmentResTypeName = null;
      target.prlFragmentResTypeName = null;
      target.ngvFragmentResTypeSubs = null;
    }
  }
}
