/*
 * Binds the single text field of RelationGvAdapter.ViewHolder through ButterKnife. bind finds the
 * required view by id, casts it into the holder field and returns an unbinder. That unbinder
 * clears the field and works only once.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class RelationGvAdapter$ViewHolder$$ViewBinder<T extends RelationGvAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RelationGvAdapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with the quoted field name in its message if the inflated layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.tv_item_gv_relation, "field 'tvItemGvRelation'");
    target.tvItemGvRelation = finder.castView(view, R.id.tv_item_gv_relation, "field 'tvItemGvRelation'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder.
   */
  protected RelationGvAdapterUnbinder<T> createUnbinder(T target) {
    return new RelationGvAdapterUnbinder<T>(target);
  }

  protected static class RelationGvAdapterUnbinder<T extends RelationGvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected RelationGvAdapterUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws here instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.tvItemGvRelation = null;
    }
  }
}
