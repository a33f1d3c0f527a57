/*
 * Binds the thumbnail, background layout and name of ResSubGvAdapter.ViewHolder through
 * ButterKnife. bind finds each required view by id, casts it into the matching holder field and
 * returns an unbinder. That unbinder clears the same three fields once; a second call throws.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResSubGvAdapter$ViewHolder$$ViewBinder<T extends ResSubGvAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ResSubGvAdapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with the quoted field name in its message if the cell layout has no view with this id.
    view = finder.findRequiredView(source, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    target.ivItemGvFragmentResSubIcon = finder.castView(view, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    view = finder.findRequiredView(source, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    target.prlItemGvFragmentResIconbg = finder.castView(view, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    view = finder.findRequiredView(source, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    target.tvItemGvFragmentResSubName = finder.castView(view, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can return its own unbinder.
   */
  protected ResSubGvAdapterUnbinder<T> createUnbinder(T target) {
    return new ResSubGvAdapterUnbinder<T>(target);
  }

  protected static class ResSubGvAdapterUnbinder<T extends ResSubGvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ResSubGvAdapterUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Nulls each field that bind set.
     */
    protected void unbindViews(T target) {
      target.ivItemGvFragmentResSubIcon = null;
      target.prlItemGvFragmentResIconbg = null;
      target.tvItemGvFragmentResSubName = null;
    }
  }
}
