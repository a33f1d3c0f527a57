/*
 * Binds the icon and name views of a ResTypeSubAdapter cell holder and clears them again. bind
 * finds each view by id in the source, casts it into the holder's field and returns an unbinder
 * tied to that holder. unbind nulls both fields once and throws IllegalStateException on any later
 * call.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResTypeSubAdapter$ViewHolder$$ViewBinder<T extends ResTypeSubAdapter.ViewHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    target.ivItemGvFragmentResSubIcon = finder.castView(view, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    target.tvItemGvFragmentResSubName = finder.castView(view, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    return unbinder;
  }

  protected ResTypeSubViewHolderUnbinder<T> createUnbinder(T target) {
    return new ResTypeSubViewHolderUnbinder<T>(target);
  }

  protected static class ResTypeSubViewHolderUnbinder<T extends ResTypeSubAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ResTypeSubViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, and this check relies on that to spot a
      // repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the holder's fields are cleared; the views themselves stay as they are.
     */
    protected void unbindViews(T target) {
      target.ivItemGvFragmentResSubIcon = null;
      target.tvItemGvFragmentResSubName = null;
    }
  }
}
