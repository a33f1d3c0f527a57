/*
 * Wires the five views of a MsgLvAdapter row holder: the edit check box, the icon, the title, the
 * date and the description. bind finds each one by id in the source, casts it to its field's type
 * and stores it in the holder. It then returns an unbinder that owns the holder. Calling unbind
 * nulls all five fields and clears the unbinder's own reference, so a later call throws.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MsgLvAdapter$ViewHolder$$ViewBinder<T extends MsgLvAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        MsgLvAdapterUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with an error naming the quoted field when the row layout lacks
        // the id; castView checks that the view fits the field's type.
        view = finder.findRequiredView(source, R.id.cb_item_prl_lv_msg_edit, "field 'cbItemPrlLvMsgEdit'");
        target.cbItemPrlLvMsgEdit = finder.castView(view, R.id.cb_item_prl_lv_msg_edit, "field 'cbItemPrlLvMsgEdit'");
        view = finder.findRequiredView(source, R.id.iv_item_prl_lv_msg_edit_icon, "field 'ivItemPrlLvMsgEditIcon'");
        target.ivItemPrlLvMsgEditIcon = finder.castView(view, R.id.iv_item_prl_lv_msg_edit_icon, "field 'ivItemPrlLvMsgEditIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_prl_lv_msg_edit_title, "field 'tvItemPrlLvMsgEditTitle'");
        target.tvItemPrlLvMsgEditTitle = finder.castView(view, R.id.tv_item_prl_lv_msg_edit_title, "field 'tvItemPrlLvMsgEditTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_prl_lv_msg_edit_date, "field 'tvItemPrlLvMsgEditDate'");
        target.tvItemPrlLvMsgEditDate = finder.castView(view, R.id.tv_item_prl_lv_msg_edit_date, "field 'tvItemPrlLvMsgEditDate'");
        view = finder.findRequiredView(source, R.id.tv_item_prl_lv_msg_description, "field 'tvItemPrlLvMsgDescription'");
        target.tvItemPrlLvMsgDescription = finder.castView(view, R.id.tv_item_prl_lv_msg_description, "field 'tvItemPrlLvMsgDescription'");
        return unbinder;
    }

    /**
     * Protected factory, so a subclass can return an unbinder that releases more fields.
     */
    protected MsgLvAdapterUnbinder<T> createUnbinder(T target) {
        return new MsgLvAdapterUnbinder<T>(target);
    }

    protected static class MsgLvAdapterUnbinder<T extends MsgLvAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected MsgLvAdapterUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        /**
         * Nulling these fields lets the holder drop its views; the order of the assignments does
         * not matter.
         */
        protected void releaseViews(T target) {
            target.cbItemPrlLvMsgEdit = null;
            target.ivItemPrlLvMsgEditIcon = null;
            target.tvItemPrlLvMsgEditTitle = null;
            target.tvItemPrlLvMsgEditDate = null;
            target.tvItemPrlLvMsgDescription = null;
        }
    }
}
