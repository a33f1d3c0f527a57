/*
 * Binds the icon, the icon background layout and the name of ResGvAdapter.ViewHolder through
 * ButterKnife. bind finds each required view by id in turn, casts it into its holder field and
 * returns an unbinder. That unbinder nulls all three fields and can be used only once.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResGvAdapter$ViewHolder$$ViewBinder<T extends ResGvAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ResGvAdapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field name in its message if the cell layout lacks that
    // id, so binding stops at the first view that is missing.
    view = finder.findRequiredView(source, R.id.iv_item_gv_fragment_res_icon, "field 'ivItemGvFragmentResIcon'");
    target.ivItemGvFragmentResIcon = finder.castView(view, R.id.iv_item_gv_fragment_res_icon, "field 'ivItemGvFragmentResIcon'");
    view = finder.findRequiredView(source, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    target.prlItemGvFragmentResIconbg = finder.castView(view, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    view = finder.findRequiredView(source, R.id.tv_item_gv_fragment_res_name, "field 'tvItemGvFragmentResName'");
    target.tvItemGvFragmentResName = finder.castView(view, R.id.tv_item_gv_fragment_res_name, "field 'tvItemGvFragmentResName'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can create its own unbinder.
   */
  protected ResGvAdapterUnbinder<T> createUnbinder(T target) {
    return new ResGvAdapterUnbinder<T>(target);
  }

  protected static class ResGvAdapterUnbinder<T extends ResGvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ResGvAdapterUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is set to null after the first unbind, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clears all three fields that bind filled.
     */
    protected void unbindViews(T target) {
      target.ivItemGvFragmentResIcon = null;
      target.prlItemGvFragmentResIconbg = null;
      target.tvItemGvFragmentResName = null;
    }
  }
}
