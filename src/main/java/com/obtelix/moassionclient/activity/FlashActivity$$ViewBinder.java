/*
 * Binds FlashActivity's annotated view fields and its click handler, and returns an unbinder that
 * undoes both. bind finds each required view by id in the source and stores it on the target. For
 * the four dot views it also keeps the view on the unbinder and attaches a debouncing listener
 * that forwards to the target's onClick. unbind later removes those listeners and nulls every
 * bound field, and it may run only once.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class FlashActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.FlashActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> activityUnbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, using the quoted description in its message,
    // so a layout missing any of these ids fails here at bind time.
    view = finder.findRequiredView(source, R.id.wp_activity_flash, "field 'wpActivityFlash'");
    target.wpActivityFlash = finder.castView(view, R.id.wp_activity_flash, "field 'wpActivityFlash'");
    view = finder.findRequiredView(source, R.id.v_welcome_1, "field 'vWelcome1' and method 'onClick'");
    target.vWelcome1 = view;
    // The unbinder holds its own reference to the view so it can remove this listener during
    // unbind.
    activityUnbinder.view1 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.v_welcome_2, "field 'vWelcome2' and method 'onClick'");
    target.vWelcome2 = view;
    activityUnbinder.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.v_welcome_3, "field 'vWelcome3' and method 'onClick'");
    target.vWelcome3 = view;
    activityUnbinder.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.v_welcome_4, "field 'vWelcome4' and method 'onClick'");
    target.vWelcome4 = view;
    activityUnbinder.view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pll_v_welcome_container, "field 'pllVWelcomeContainer'");
    target.pllVWelcomeContainer = finder.castView(view, R.id.pll_v_welcome_container, "field 'pllVWelcomeContainer'");
    return activityUnbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends com.obtelix.moassionclient.activity.FlashActivity> implements
      Unbinder {
    private T target;

    View view1;

    View view2;

    View view3;

    View view4;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a second call fails here instead of
      // touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.wpActivityFlash = null;
      view1.setOnClickListener(null);
      target.vWelcome1 = null;
      view2.setOnClickListener(null);
      target.vWelcome2 = null;
      view3.setOnClickListener(null);
      target.vWelcome3 = null;
      view4.setOnClickListener(null);
      target.vWelcome4 = null;
      target.pllVWelcomeContainer = null;
    }
  }
}
