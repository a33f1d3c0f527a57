/*
 * Wires the two views of an AddNotifyRepLvAdapter row holder. bind looks up each view by id in the
 * source, casts it to the holder field's type and stores it. It then returns an unbinder that owns
 * the holder; calling unbind on it nulls both fields so the holder lets go of its views.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class AddNotifyRepLvAdapter$ViewHolder$$ViewBinder<T extends AddNotifyRepLvAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        AddNotifyRepLvAdapterUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, and
        // castView checks that the found view fits the field's type.
        view = finder.findRequiredView(source, R.id.tv_item_lv_addnotify_repetition_week, "field 'tvItemLvAddnotifyRepetitionWeek'");
        target.tvItemLvAddnotifyRepetitionWeek = finder.castView(view, R.id.tv_item_lv_addnotify_repetition_week, "field 'tvItemLvAddnotifyRepetitionWeek'");
        view = finder.findRequiredView(source, R.id.cb_fragment_regist_userag, "field 'cbFragmentRegistUserag'");
        target.cbFragmentRegistUserag = finder.castView(view, R.id.cb_fragment_regist_userag, "field 'cbFragmentRegistUserag'");
        return unbinder;
    }

    /**
     * Protected hook, so a subclass can return its own unbinder that releases more fields.
     */
    protected AddNotifyRepLvAdapterUnbinder<T> createUnbinder(T target) {
        return new AddNotifyRepLvAdapterUnbinder<T>(target);
    }

    protected static class AddNotifyRepLvAdapterUnbinder<T extends AddNotifyRepLvAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected AddNotifyRepLvAdapterUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second call finds target already null and throws, so each unbinder can be used
            // once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.tvItemLvAddnotifyRepetitionWeek = null;
            target.cbFragmentRegistUserag = null;
        }
    }
}
