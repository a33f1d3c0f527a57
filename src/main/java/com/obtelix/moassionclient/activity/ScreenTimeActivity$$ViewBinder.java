/*
 * Binds the screen-time activity's views: each required view is looked up in the source through
 * the Finder, cast and stored in the activity's fields. Three views (the switch, the
 * refresh-password text and the back button) are also wired to the activity's onClick through
 * debouncing listeners. bind returns an unbinder that keeps those three views so their listeners
 * can be removed later. unbind nulls the activity's fields, clears the listeners and throws if it
 * is called a second time.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * T lets this binder serve ScreenTimeActivity or any subclass of it; createUnbinder is protected
 * so a subclass binder can return its own unbinder.
 */
public class ScreenTimeActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.ScreenTimeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each listener view can be recorded on it as soon as it is
    // wired.
    ScreenTimeUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure.
    target.tvFragmentKeepactiveKeepactive = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_keepactive_keepactive, "field 'tvFragmentKeepactiveKeepactive'"), R.id.tv_fragment_keepactive_keepactive, "field 'tvFragmentKeepactiveKeepactive'");
    View view;
    // One lookup serves both the field and the listener, and the view is also kept in switchView
    // because clearFields nulls the field before the listener could be reached through it.
    view = finder.findRequiredView(source, R.id.fragment_keepactive_switch, "field 'fragmentKeepactiveSwitch' and method 'onClick'");
    target.fragmentKeepactiveSwitch = finder.castView(view, R.id.fragment_keepactive_switch, "field 'fragmentKeepactiveSwitch'");
    unbinder.switchView = view;
    // The debouncing listener ignores further clicks on debounced views until the current click
    // has been dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvFragmentKeepactiveRandompwd = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_keepactive_randompwd, "field 'tvFragmentKeepactiveRandompwd'"), R.id.tv_fragment_keepactive_randompwd, "field 'tvFragmentKeepactiveRandompwd'");
    // Same pattern as the switch: the view becomes a field, a listener, and the unbinder's
    // flushView.
    view = finder.findRequiredView(source, R.id.fragment_keepactive_flushrandompwd, "field 'fragmentKeepactiveFlushrandompwd' and method 'onClick'");
    target.fragmentKeepactiveFlushrandompwd = finder.castView(view, R.id.fragment_keepactive_flushrandompwd, "field 'fragmentKeepactiveFlushrandompwd'");
    unbinder.flushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.fragmentKeepactivePwd1 = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwd_1, "field 'fragmentKeepactivePwd1'"), R.id.fragment_keepactive_pwd_1, "field 'fragmentKeepactivePwd1'");
    target.fragmentKeepactivePwd2 = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwd_2, "field 'fragmentKeepactivePwd2'"), R.id.fragment_keepactive_pwd_2, "field 'fragmentKeepactivePwd2'");
    target.fragmentKeepactivePwd3 = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwd_3, "field 'fragmentKeepactivePwd3'"), R.id.fragment_keepactive_pwd_3, "field 'fragmentKeepactivePwd3'");
    target.fragmentKeepactivePwd4 = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwd_4, "field 'fragmentKeepactivePwd4'"), R.id.fragment_keepactive_pwd_4, "field 'fragmentKeepactivePwd4'");
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.ivFragmentKeepactiveSwitchLoading = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_keepactive_switch_loading, "field 'ivFragmentKeepactiveSwitchLoading'"), R.id.iv_fragment_keepactive_switch_loading, "field 'ivFragmentKeepactiveSwitchLoading'");
    target.ivFragmentKeepActiveFlushRandomPwdLoading = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_keepactive_flushrandompwd_loading, "field 'ivFragmentKeepActiveFlushRandomPwdLoading'"), R.id.iv_fragment_keepactive_flushrandompwd_loading, "field 'ivFragmentKeepActiveFlushRandomPwdLoading'");
    target.fragmentKeepactivePwcontainer = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwcontainer, "field 'fragmentKeepactivePwcontainer'"), R.id.fragment_keepactive_pwcontainer, "field 'fragmentKeepactivePwcontainer'");
    // The back button has no field on the activity, so the unbinder's backView is the only way to
    // reach it again.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The returned unbinder is the only handle for undoing these bindings.
    return unbinder;
  }

  protected ScreenTimeUnbinder<T> createUnbinder(T target) {
    return new ScreenTimeUnbinder<T>(target);
  }

  /**
   * Holds the bound activity plus the three views that carry click listeners.
   */
  protected static class ScreenTimeUnbinder<T extends com.obtelix.moassionclient.activity.ScreenTimeActivity> implements Unbinder {
    /**
     * Becomes null after unbind and serves as the marker that the bindings are already cleared.
     */
    private T target;

    View backView;

    View switchView;

    View flushView;

    protected ScreenTimeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is rejected here, before clearFields would run on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // The target is nulled only after clearFields, which still needs it to reach the fields.
      this.target = null;
    }

    /**
     * Nulls every field assigned in bind and removes each of the three listeners through the
     * stored views rather than through the target's fields.
     */
    protected void clearFields(T target) {
      target.tvFragmentKeepactiveKeepactive = null;
      switchView.setOnClickListener(null);
      target.fragmentKeepactiveSwitch = null;
      target.tvFragmentKeepactiveRandompwd = null;
      flushView.setOnClickListener(null);
      target.fragmentKeepactiveFlushrandompwd = null;
      target.fragmentKeepactivePwd1 = null;
      target.fragmentKeepactivePwd2 = null;
      target.fragmentKeepactivePwd3 = null;
      target.fragmentKeepactivePwd4 = null;
      target.commonTitle = null;
      target.ivFragmentKeepactiveSwitchLoading = null;
      target.ivFragmentKeepActiveFlushRandomPwdLoading = null;
      target.fragmentKeepactivePwcontainer = null;
      backView.setOnClickListener(null);
    }
  }
}
