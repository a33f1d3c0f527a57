/*
 * Wires MsgActivity's views into its fields and sends clicks on three of them to its onClick, then
 * lets those bindings be undone. bind looks up each required view by id in the source and casts it
 * into the matching target field. For the title-bar extend text, the delete-all icon and the back
 * button, it also installs a debouncing click listener and keeps the view in the unbinder. The
 * unbinder holds the target until unbind, which clears each field and listener through
 * releaseViews.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MsgActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.MsgActivity> implements ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the field or method from its description when the id
   * is missing, so every one of these ids must exist in the layout the source holds.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MsgActivityUnbinder<T> unbinder = createUnbinder(target);
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext' and method 'onClick'");
    target.commonExtendtext = finder.castView(view, R.id.common_extendtext, "field 'commonExtendtext'");
    // The unbinder keeps the view itself so releaseViews can clear its listener, since the
    // target's field is nulled separately.
    unbinder.extendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.prlvFragmentMsgMsgs = finder.castView(finder.findRequiredView(source, R.id.prlv_fragment_msg_msgs, "field 'prlvFragmentMsgMsgs'"), R.id.prlv_fragment_msg_msgs, "field 'prlvFragmentMsgMsgs'");
    view = finder.findRequiredView(source, R.id.iv_activity_msg_all_deleted, "field 'ivActivityMsgAllDeleted' and method 'onClick'");
    target.ivActivityMsgAllDeleted = finder.castView(view, R.id.iv_activity_msg_all_deleted, "field 'ivActivityMsgAllDeleted'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.prlActivityMsgActionContainer = finder.castView(finder.findRequiredView(source, R.id.prl_activity_msg_action_container, "field 'prlActivityMsgActionContainer'"), R.id.prl_activity_msg_action_container, "field 'prlActivityMsgActionContainer'");
    target.prlActivityMsgEmpty = finder.castView(finder.findRequiredView(source, R.id.prl_activity_msg_empty, "field 'prlActivityMsgEmpty'"), R.id.prl_activity_msg_empty, "field 'prlActivityMsgEmpty'");
    // The back button is looked up only for its click; no field on the target receives it.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can override it and supply its own unbinder subclass.
   */
  protected MsgActivityUnbinder<T> createUnbinder(T target) {
    return new MsgActivityUnbinder<>(target);
  }

  protected static class MsgActivityUnbinder<T extends com.obtelix.moassionclient.activity.MsgActivity> implements Unbinder {
    private T target;

    View extendTextView;

    View deleteView;

    View backView;

    protected MsgActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works only once: target is nulled below, so a repeat call throws here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Removes the listeners from the three stored views so they no longer call into the target,
     * and nulls every field that bind filled.
     */
    protected void releaseViews(T target) {
      target.commonTitle = null;
      extendTextView.setOnClickListener(null);
      target.commonExtendtext = null;
      target.prlvFragmentMsgMsgs = null;
      deleteView.setOnClickListener(null);
      target.ivActivityMsgAllDeleted = null;
      target.prlActivityMsgActionContainer = null;
      target.prlActivityMsgEmpty = null;
      backView.setOnClickListener(null);
    }
  }
}
