/*
 * Connects the views of MyWatchCallActivity's layout to its fields and sends their clicks to its
 * onClick, and can later undo this. bind finds each required view by resource id in source through
 * the Finder, casts it to the field's type and assigns it on target. For the twelve clickable
 * views it also records the View in the returned ViewUnbinder and attaches a listener that
 * forwards to target.onClick. The ViewUnbinder keeps those views and the target, so unbind can
 * detach every listener and null all twenty-two fields. bind must run after the layout is set, and
 * unbind may run only once per bind.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * The bound T is MyWatchCallActivity or a subclass, so one binder serves both; bind writes the
 * target's fields directly, so they must stay non-private.
 */
public class MyWatchCallActivity$$ViewBinder<T extends MyWatchCallActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found; a subclass can override createUnbinder to supply its own ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every clickable view; each listener forwards the View passed to doClick, not this
    // variable, so reassigning it later does not change what a listener reports.
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent
    // from source, so a layout without this view stops bind here.
    view = finder.findRequiredView(source, R.id.opposite_surface, "field 'oppositeSurface' and method 'onClick'");
    // castView checks the found view against the field's declared type and reports the description
    // string on a mismatch.
    target.oppositeSurface = finder.castView(view, R.id.opposite_surface, "field 'oppositeSurface'");
    unbinder.oppositeSurfaceView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
    // click's handling has finished, so one quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All twelve clickable views share one handler; target.onClick decides what to do by
        // switching on v.getId().
        target.onClick(view);
      }
    });
    // Views without a click method are found and cast in one expression and are not recorded in
    // the unbinder, because there is no listener to remove later.
    target.localSurface = finder.castView(finder.findRequiredView(source, R.id.local_surface, "field 'localSurface'"), R.id.local_surface, "field 'localSurface'");
    target.activityWatchBg = finder.castView(finder.findRequiredView(source, R.id.activity_watch_bg, "field 'activityWatchBg'"), R.id.activity_watch_bg, "field 'activityWatchBg'");
    target.tvActivityControlShakehead = finder.castView(finder.findRequiredView(source, R.id.tv_activity_control_shakehead, "field 'tvActivityControlShakehead'"), R.id.tv_activity_control_shakehead, "field 'tvActivityControlShakehead'");
    view = finder.findRequiredView(source, R.id.control_shakehead_up, "field 'controlShakeheadUp' and method 'onClick'");
    target.controlShakeheadUp = finder.castView(view, R.id.control_shakehead_up, "field 'controlShakeheadUp'");
    unbinder.shakeheadUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_shakehead_down, "field 'controlShakeheadDown' and method 'onClick'");
    target.controlShakeheadDown = finder.castView(view, R.id.control_shakehead_down, "field 'controlShakeheadDown'");
    unbinder.shakeheadDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_shakehead_left, "field 'controlShakeheadLeft' and method 'onClick'");
    target.controlShakeheadLeft = finder.castView(view, R.id.control_shakehead_left, "field 'controlShakeheadLeft'");
    unbinder.shakeheadLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_shakehead_right, "field 'controlShakeheadRight' and method 'onClick'");
    target.controlShakeheadRight = finder.castView(view, R.id.control_shakehead_right, "field 'controlShakeheadRight'");
    unbinder.shakeheadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvActivityControlWalk = finder.castView(finder.findRequiredView(source, R.id.tv_activity_control_walk, "field 'tvActivityControlWalk'"), R.id.tv_activity_control_walk, "field 'tvActivityControlWalk'");
    view = finder.findRequiredView(source, R.id.control_walk_up, "field 'controlWalkUp' and method 'onClick'");
    target.controlWalkUp = finder.castView(view, R.id.control_walk_up, "field 'controlWalkUp'");
    unbinder.walkUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_walk_bottom, "field 'controlWalkBottom' and method 'onClick'");
    target.controlWalkBottom = finder.castView(view, R.id.control_walk_bottom, "field 'controlWalkBottom'");
    unbinder.walkBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_walk_left, "field 'controlWalkLeft' and method 'onClick'");
    target.controlWalkLeft = finder.castView(view, R.id.control_walk_left, "field 'controlWalkLeft'");
    unbinder.walkLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_walk_down, "field 'controlWalkDown' and method 'onClick'");
    target.controlWalkDown = finder.castView(view, R.id.control_walk_down, "field 'controlWalkDown'");
    unbinder.walkDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.activityWatchControlContainer = finder.castView(finder.findRequiredView(source, R.id.activity_watch_control_container, "field 'activityWatchControlContainer'"), R.id.activity_watch_control_container, "field 'activityWatchControlContainer'");
    view = finder.findRequiredView(source, R.id.activity_watch_close, "field 'activityWatchClose' and method 'onClick'");
    target.activityWatchClose = finder.castView(view, R.id.activity_watch_close, "field 'activityWatchClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_watch_hf, "field 'activityWatchHf' and method 'onClick'");
    target.activityWatchHf = finder.castView(view, R.id.activity_watch_hf, "field 'activityWatchHf'");
    unbinder.hfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_watch_control, "field 'activityWatchControl' and method 'onClick'");
    target.activityWatchControl = finder.castView(view, R.id.activity_watch_control, "field 'activityWatchControl'");
    unbinder.controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.activityWatchNetworkState = finder.castView(finder.findRequiredView(source, R.id.activity_watch_network_state, "field 'activityWatchNetworkState'"), R.id.activity_watch_network_state, "field 'activityWatchNetworkState'");
    // The field's type is plain View, so the result of findRequiredView is assigned without
    // castView.
    target.activityWatchBgLevel = finder.findRequiredView(source, R.id.activity_watch_bg_level, "field 'activityWatchBgLevel'");
    target.activityWatchIcon = finder.castView(finder.findRequiredView(source, R.id.activity_watch_icon, "field 'activityWatchIcon'"), R.id.activity_watch_icon, "field 'activityWatchIcon'");
    target.tvActivityWatchNotify = finder.castView(finder.findRequiredView(source, R.id.tv_activity_watch_notify, "field 'tvActivityWatchNotify'"), R.id.tv_activity_watch_notify, "field 'tvActivityWatchNotify'");
    target.tvActivityWatchName = finder.castView(finder.findRequiredView(source, R.id.tv_activity_watch_name, "field 'tvActivityWatchName'"), R.id.tv_activity_watch_name, "field 'tvActivityWatchName'");
    // Whoever calls bind must keep this unbinder in order to release the listeners and fields
    // later.
    return unbinder;
  }

  /**
   * This hook lets a subclass binder return a ViewUnbinder subclass that clears extra bindings in
   * unbindViews.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the views that received listeners plus the target; bind fills the package-private View
   * fields directly while it wires each click.
   */
  protected static class ViewUnbinder<T extends MyWatchCallActivity> implements Unbinder {
    View oppositeSurfaceView;

    View shakeheadUpView;

    View shakeheadDownView;

    View shakeheadLeftView;

    View shakeheadRightView;

    View walkUpView;

    View walkBottomView;

    View walkLeftView;

    View walkDownView;

    View closeView;

    View hfView;

    View controlView;

    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // unbindViews runs before the target is dropped, because it needs the live target to null
      // its fields.
      unbindViews(target);

      this.target = null;
    }

    /**
     * Listeners are detached first so the views stop reaching target through the anonymous
     * listeners, then every bound field is nulled; all twelve View fields must have been set by
     * bind, or the first setOnClickListener call here throws.
     */
    protected void unbindViews(T target) {
      oppositeSurfaceView.setOnClickListener(null);
      target.oppositeSurface = null;
      target.localSurface = null;
      target.activityWatchBg = null;
      target.tvActivityControlShakehead = null;
      shakeheadUpView.setOnClickListener(null);
      target.controlShakeheadUp = null;
      shakeheadDownView.setOnClickListener(null);
      target.controlShakeheadDown = null;
      shakeheadLeftView.setOnClickListener(null);
      target.controlShakeheadLeft = null;
      shakeheadRightView.setOnClickListener(null);
      target.controlShakeheadRight = null;
      target.tvActivityControlWalk = null;
      walkUpView.setOnClickListener(null);
      target.controlWalkUp = null;
      walkBottomView.setOnClickListener(null);
      target.controlWalkBottom = null;
      walkLeftView.setOnClickListener(null);
      target.controlWalkLeft = null;
      walkDownView.setOnClickListener(null);
      target.controlWalkDown = null;
      target.activityWatchControlContainer = null;
      closeView.setOnClickListener(null);
      target.activityWatchClose = null;
      hfView.setOnClickListener(null);
      target.activityWatchHf = null;
      controlView.setOnClickListener(null);
      target.activityWatchControl = null;
      target.activityWatchNetworkState = null;
      target.activityWatchBgLevel = null;
      target.activityWatchIcon = null;
      target.tvActivityWatchNotify = null;
      target.tvActivityWatchName = null;
    }
  }
}
