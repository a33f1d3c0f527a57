/*
 * Binds the four views of a ResVideoListGvAdapter cell holder, namely icon, collection label, icon
 * background layout and name, and clears them again. bind finds each view by id in the source,
 * casts it into the holder field of the same name and returns an unbinder for that holder. unbind
 * nulls all four fields once and throws if called again.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResVideoListGvAdapter$ViewHolder$$ViewBinder<T extends ResVideoListGvAdapter.ViewHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups but returned only after all four succeed.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // These ids come from the same cell layout that ResTypeSubAdapter inflates; this binder also
    // fills the collect label and the icon background.
    view = finder.findRequiredView(source, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    target.ivItemGvFragmentResSubIcon = finder.castView(view, R.id.iv_item_gv_fragment_res_sub_icon, "field 'ivItemGvFragmentResSubIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_gv_fragment_res_sub_collect, "field 'tvItemGvFragmentResSubCollect'");
    target.tvItemGvFragmentResSubCollect = finder.castView(view, R.id.tv_item_gv_fragment_res_sub_collect, "field 'tvItemGvFragmentResSubCollect'");
    view = finder.findRequiredView(source, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    target.prlItemGvFragmentResIconbg = finder.castView(view, R.id.prl_item_gv_fragment_res_iconbg, "field 'prlItemGvFragmentResIconbg'");
    view = finder.findRequiredView(source, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    target.tvItemGvFragmentResSubName = finder.castView(view, R.id.tv_item_gv_fragment_res_sub_name, "field 'tvItemGvFragmentResSubName'");
    return unbinder;
  }

  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<T>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends ResVideoListGvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling target after the fields are cleared is what arms the guard above for any later
      // call.
      target = null;
    }

    protected void unbindViews(T target) {
      target.ivItemGvFragmentResSubIcon = null;
      target.tvItemGvFragmentResSubCollect = null;
      target.prlItemGvFragmentResIconbg = null;
      target.tvItemGvFragmentResSubName = null;
    }
  }
}
