/*
 * Binds the single name field of RelationVideosLvAdapter.ViewHolder through ButterKnife. bind
 * looks up the required view by id, casts it into the holder field and returns an unbinder. That
 * unbinder sets the field back to null and may run only once.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class RelationVideosLvAdapter$ViewHolder$$ViewBinder<T extends RelationVideosLvAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RelationVideosLvAdapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with the quoted field name in its message if the row layout has no view with this id.
    view = finder.findRequiredView(source, R.id.item_lv_relationvideo_name, "field 'itemLvRelationvideoName'");
    target.itemLvRelationvideoName = finder.castView(view, R.id.item_lv_relationvideo_name, "field 'itemLvRelationvideoName'");
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can return its own unbinder type.
   */
  protected RelationVideosLvAdapterUnbinder<T> createUnbinder(T target) {
    return new RelationVideosLvAdapterUnbinder<T>(target);
  }

  protected static class RelationVideosLvAdapterUnbinder<T extends RelationVideosLvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected RelationVideosLvAdapterUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.itemLvRelationvideoName = null;
    }
  }
}
