/*
 * Wires the icon, name and relation views of a BindedRobotLvAdapter row holder. bind finds each of
 * the three views by id in the source, casts it to its field's type and stores it. It returns an
 * unbinder that owns the holder; calling unbind nulls all three fields and then refuses any
 * further call.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class BindedRobotLvAdapter$ViewHolder$$ViewBinder<T extends BindedRobotLvAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        BindedRobotLvAdapterUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each findRequiredView fails with an error naming the quoted field if the row layout
        // lacks the id; castView then checks that the view fits the field's type.
        view = finder.findRequiredView(source, R.id.iv_item_lv_bind_robot_icon, "field 'ivItemLvBindRobotIcon'");
        target.ivItemLvBindRobotIcon = finder.castView(view, R.id.iv_item_lv_bind_robot_icon, "field 'ivItemLvBindRobotIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_lv_bind_robot_name, "field 'tvItemLvBindRobotName'");
        target.tvItemLvBindRobotName = finder.castView(view, R.id.tv_item_lv_bind_robot_name, "field 'tvItemLvBindRobotName'");
        view = finder.findRequiredView(source, R.id.tv_item_lv_bind_robot_relation, "field 'tvItemLvBindRobotRelation'");
        target.tvItemLvBindRobotRelation = finder.castView(view, R.id.tv_item_lv_bind_robot_relation, "field 'tvItemLvBindRobotRelation'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply an unbinder that clears more fields.
     */
    protected BindedRobotLvAdapterUnbinder<T> createUnbinder(T target) {
        return new BindedRobotLvAdapterUnbinder<T>(target);
    }

    protected static class BindedRobotLvAdapterUnbinder<T extends BindedRobotLvAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected BindedRobotLvAdapterUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after release, so a second unbind throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.ivItemLvBindRobotIcon = null;
            target.tvItemLvBindRobotName = null;
            target.tvItemLvBindRobotRelation = null;
        }
    }
}
