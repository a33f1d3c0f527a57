/*
 * Connects a UsedRecordOnceWeekLvAdapter.ViewHolder to its row layout: bind finds the icon, name
 * and duration views in source by id, casts them into the holder's fields and returns an unbinder
 * that keeps the same holder. Calling unbind on that unbinder nulls the three fields and drops the
 * holder, so it works only once.
 */
package com.obtelix.moassionclient.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class UsedRecordOnceWeekLvAdapter$ViewHolder$$ViewBinder<T extends UsedRecordOnceWeekLvAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before the lookups; a missing required view makes findRequiredView
    // fail, and the description string names the field in that error.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.ivItemLvWeekonceUsedIcon = finder.castView(finder.findRequiredView(source, R.id.iv_item_lv_weekonce_used_icon, "field 'ivItemLvWeekonceUsedIcon'"), R.id.iv_item_lv_weekonce_used_icon, "field 'ivItemLvWeekonceUsedIcon'");
    target.tvItemLvWeekonceUsedName = finder.castView(finder.findRequiredView(source, R.id.tv_item_lv_weekonce_used_name, "field 'tvItemLvWeekonceUsedName'"), R.id.tv_item_lv_weekonce_used_name, "field 'tvItemLvWeekonceUsedName'");
    target.tvItemLvWeekonceUsedDuration = finder.castView(finder.findRequiredView(source, R.id.tv_item_lv_weekonce_used_duration, "field 'tvItemLvWeekonceUsedDuration'"), R.id.tv_item_lv_weekonce_used_duration, "field 'tvItemLvWeekonceUsedDuration'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an extended unbinder.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends UsedRecordOnceWeekLvAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first clear, so a second unbind reaches this check and throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.ivItemLvWeekonceUsedIcon = null;
      target.tvItemLvWeekonceUsedName = null;
      target.tvItemLvWeekonceUsedDuration = null;
    }
  }
}
