/*
 * Connects a MyVoiceCallActivity to its layout. bind() looks up each view by id through the
 * Finder, casts it to the type of the target field and stores it there. It also wires the three
 * action buttons to the activity's onClick. It returns a ViewsUnbinder that remembers those three
 * buttons, so unbind() can later detach their listeners and null every bound field. A second
 * unbind() on the same unbinder throws.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MyVoiceCallActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.MyVoiceCallActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // in that error. A missing layout id therefore stops bind() at the first absent view and
    // leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.activity_voice_bg, "field 'activityVoiceBg'");
    target.activityVoiceBg = finder.castView(view, R.id.activity_voice_bg, "field 'activityVoiceBg'");
    view = finder.findRequiredView(source, R.id.activity_voice_icon, "field 'activityVoiceIcon'");
    target.activityVoiceIcon = finder.castView(view, R.id.activity_voice_icon, "field 'activityVoiceIcon'");
    view = finder.findRequiredView(source, R.id.tv_activity_voice_name, "field 'tvActivityVoiceName'");
    target.tvActivityVoiceName = finder.castView(view, R.id.tv_activity_voice_name, "field 'tvActivityVoiceName'");
    view = finder.findRequiredView(source, R.id.tv_activity_voice_notify, "field 'tvActivityVoiceNotify'");
    target.tvActivityVoiceNotify = finder.castView(view, R.id.tv_activity_voice_notify, "field 'tvActivityVoiceNotify'");
    view = finder.findRequiredView(source, R.id.activity_voice_chronometer, "field 'activityVoiceChronometer'");
    target.activityVoiceChronometer = finder.castView(view, R.id.activity_voice_chronometer, "field 'activityVoiceChronometer'");
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_1, "field 'btnActivityVoiceAction1' and method 'onClick'");
    target.btnActivityVoiceAction1 = finder.castView(view, R.id.btn_activity_voice_action_1, "field 'btnActivityVoiceAction1'");
    // The button is kept in the unbinder as well as on the target, because clearReferences() needs
    // the view itself to remove this listener.
    unbinder.actionButton1View = view;
    // The debouncing listener ignores clicks that come before its re-enable post runs, so a rapid
    // double tap reaches onClick once. All three buttons call the same onClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_name_1, "field 'btnActivityVoiceActionName1'");
    target.btnActivityVoiceActionName1 = finder.castView(view, R.id.btn_activity_voice_action_name_1, "field 'btnActivityVoiceActionName1'");
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_2, "field 'btnActivityVoiceAction2' and method 'onClick'");
    target.btnActivityVoiceAction2 = finder.castView(view, R.id.btn_activity_voice_action_2, "field 'btnActivityVoiceAction2'");
    unbinder.actionButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_name_2, "field 'btnActivityVoiceActionName2'");
    target.btnActivityVoiceActionName2 = finder.castView(view, R.id.btn_activity_voice_action_name_2, "field 'btnActivityVoiceActionName2'");
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_3, "field 'btnActivityVoiceAction3' and method 'onClick'");
    target.btnActivityVoiceAction3 = finder.castView(view, R.id.btn_activity_voice_action_3, "field 'btnActivityVoiceAction3'");
    unbinder.actionButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_activity_voice_action_name_3, "field 'btnActivityVoiceActionName3'");
    target.btnActivityVoiceActionName3 = finder.castView(view, R.id.btn_activity_voice_action_name_3, "field 'btnActivityVoiceActionName3'");
    view = finder.findRequiredView(source, R.id.activity_voice_btncontainer, "field 'activityVoiceBtncontainer'");
    target.activityVoiceBtncontainer = finder.castView(view, R.id.activity_voice_btncontainer, "field 'activityVoiceBtncontainer'");
    view = finder.findRequiredView(source, R.id.activity_voice_network_state, "field 'activityVoiceNetworkState'");
    target.activityVoiceNetworkState = finder.castView(view, R.id.activity_voice_network_state, "field 'activityVoiceNetworkState'");
    return unbinder;
  }

  /**
   * bind() gets its unbinder only through this factory, and the unbinder holds the target so the
   * bindings can be cleared later.
   */
  protected ViewsUnbinder<T> createUnbinder(T target) {
    return new ViewsUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind(). A null target means the bindings have already been
   * cleared.
   */
  protected static class ViewsUnbinder<T extends com.obtelix.moassionclient.activity.MyVoiceCallActivity> implements Unbinder {
    private T target;

    View actionButton1View;

    View actionButton2View;

    View actionButton3View;

    protected ViewsUnbinder(T target) {
      this.target = target;
    }

    /**
     * References are cleared first and the target is dropped after, so a second call finds null
     * and throws instead of clearing again.
     */
    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearReferences(target);
      this.target = null;
    }

    /**
     * Each action button loses its click listener before its field is nulled, using the view
     * stored in this unbinder. After this, any use of the target's bound fields meets null.
     */
    protected void clearReferences(T target) {
      target.activityVoiceBg = null;
      target.activityVoiceIcon = null;
      target.tvActivityVoiceName = null;
      target.tvActivityVoiceNotify = null;
      target.activityVoiceChronometer = null;
      actionButton1View.setOnClickListener(null);
      target.btnActivityVoiceAction1 = null;
      target.btnActivityVoiceActionName1 = null;
      actionButton2View.setOnClickListener(null);
      target.btnActivityVoiceAction2 = null;
      target.btnActivityVoiceActionName2 = null;
      actionButton3View.setOnClickListener(null);
      target.btnActivityVoiceAction3 = null;
      target.btnActivityVoiceActionName3 = null;
      target.activityVoiceBtncontainer = null;
      target.activityVoiceNetworkState = null;
    }
  }
}
