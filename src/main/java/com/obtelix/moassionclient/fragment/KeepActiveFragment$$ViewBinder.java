/*
 * Wires KeepActiveFragment's layout to its fields and click handler through ButterKnife: bind
 * looks up each required view in the source, casts it to the field's type and stores it on the
 * target. It attaches a debouncing listener to the switch, the refresh button and the back view,
 * and each listener forwards to the target's single onClick. The returned unbinder keeps those
 * three clickable views so that unbind can later detach their listeners and null every field;
 * unbind may run only once per bind.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class KeepActiveFragment$$ViewBinder<T extends KeepActiveFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    KeepActiveUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // is not of the field's type; the quoted description is used only in those error messages.
    target.tvFragmentKeepactiveKeepactive = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_keepactive_keepactive, "field 'tvFragmentKeepactiveKeepactive'"), R.id.tv_fragment_keepactive_keepactive, "field 'tvFragmentKeepactiveKeepactive'");
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast into the
    // field and also kept, uncast, on the unbinder.
    view = finder.findRequiredView(source, R.id.fragment_keepactive_switch, "field 'fragmentKeepactiveSwitch' and method 'onClick'");
    target.fragmentKeepactiveSwitch = finder.castView(view, R.id.fragment_keepactive_switch, "field 'fragmentKeepactiveSwitch'");
    unbinder.switchView = view;
    // Every listener calls the same onClick, which tells the views apart by their id; the
    // debouncing base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvFragmentKeepactiveRandompwd = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_keepactive_randompwd, "field 'tvFragmentKeepactiveRandompwd'"), R.id.tv_fragment_keepactive_randompwd, "field 'tvFragmentKeepactiveRandompwd'");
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
    target.fragmentKeepactivePwcontainer = finder.castView(finder.findRequiredView(source, R.id.fragment_keepactive_pwcontainer, "field 'fragmentKeepactivePwcontainer'"), R.id.fragment_keepactive_pwcontainer, "field 'fragmentKeepactivePwcontainer'");
    // The back view has no field on the target, so the unbinder's reference is the only way
    // releaseViews can reach it to remove its listener.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected KeepActiveUnbinder<T> createUnbinder(T target) {
    return new KeepActiveUnbinder<T>(target);
  }

  protected static class KeepActiveUnbinder<T extends KeepActiveFragment> implements Unbinder {
    private T target;

    View switchView;

    View flushView;

    View backView;

    protected KeepActiveUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears listeners through the views the unbinder kept rather than through the target's
     * fields, which is how the back view is covered too; the kept views are dereferenced, so bind
     * must have completed first.
     */
    protected void releaseViews(T target) {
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
      target.fragmentKeepactivePwcontainer = null;
      backView.setOnClickListener(null);
    }
  }
}
