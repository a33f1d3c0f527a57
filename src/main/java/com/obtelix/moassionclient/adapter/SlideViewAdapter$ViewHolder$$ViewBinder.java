/*
 * Binds the five views of a SlideViewAdapter alarm row holder, namely message, repeat text, time,
 * on/off switch and completed label, and clears them later. bind finds each view by id in the
 * source, casts it into the matching holder field and returns an unbinder for that holder. unbind
 * nulls all five fields once and throws IllegalStateException if called again.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class SlideViewAdapter$ViewHolder$$ViewBinder<T extends SlideViewAdapter.ViewHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_lvc_msg, "field 'tvItemLvcMsg'");
    target.tvItemLvcMsg = finder.castView(view, R.id.tv_item_lvc_msg, "field 'tvItemLvcMsg'");
    view = finder.findRequiredView(source, R.id.tv_item_lvc_rep, "field 'tvItemLvcRep'");
    target.tvItemLvcRep = finder.castView(view, R.id.tv_item_lvc_rep, "field 'tvItemLvcRep'");
    view = finder.findRequiredView(source, R.id.tv_item_lvc_date, "field 'tvItemLvcDate'");
    target.tvItemLvcDate = finder.castView(view, R.id.tv_item_lvc_date, "field 'tvItemLvcDate'");
    // The switch is cast into the holder's CheckBox field, so a view of another kind under that id
    // fails here.
    view = finder.findRequiredView(source, R.id.cb_item_lvc_switch, "field 'cbItemLvcSwitch'");
    target.cbItemLvcSwitch = finder.castView(view, R.id.cb_item_lvc_switch, "field 'cbItemLvcSwitch'");
    view = finder.findRequiredView(source, R.id.tv_item_lvc_complete, "field 'tvItemLvcComplete'");
    target.tvItemLvcComplete = finder.castView(view, R.id.tv_item_lvc_complete, "field 'tvItemLvcComplete'");
    return unbinder;
  }

  protected AlarmViewHolderUnbinder<T> createUnbinder(T target) {
    return new AlarmViewHolderUnbinder<T>(target);
  }

  protected static class AlarmViewHolderUnbinder<T extends SlideViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected AlarmViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the five fields are nulled; the views are left as they are.
     */
    protected void unbindViews(T target) {
      target.tvItemLvcMsg = null;
      target.tvItemLvcRep = null;
      target.tvItemLvcDate = null;
      target.cbItemLvcSwitch = null;
      target.tvItemLvcComplete = null;
    }
  }
}
