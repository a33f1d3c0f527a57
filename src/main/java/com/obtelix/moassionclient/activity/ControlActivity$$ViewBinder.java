/*
 * Wires ControlActivity's views to its fields and clicks. bind finds each required view in source
 * and casts it into the matching target field. Each of the nine clickable views gets a debouncing
 * listener that forwards to target.onClick and is recorded on the returned ControlUnbinder.
 * Calling unbind on that unbinder later removes those listeners and nulls the fields. Bind once,
 * then unbind at most once, because a second unbind throws.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ControlActivity$$ViewBinder<T extends ControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    ControlUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with this description when the layout lacks the id, and castView
    // throws when the view is not of the field's type, so a layout mismatch fails here at bind
    // time.
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.commonExtendbtn = finder.castView(finder.findRequiredView(source, R.id.common_extendbtn, "field 'commonExtendbtn'"), R.id.common_extendbtn, "field 'commonExtendbtn'");
    target.commonExtendtext = finder.castView(finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext'"), R.id.common_extendtext, "field 'commonExtendtext'");
    view = finder.findRequiredView(source, R.id.control_shakehead_left, "field 'controlShakeheadLeft' and method 'onClick'");
    target.controlShakeheadLeft = finder.castView(view, R.id.control_shakehead_left, "field 'controlShakeheadLeft'");
    unbinder.shakeheadLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // a quick double tap reaches onClick once; every listener forwards to the same target.onClick,
    // which tells the views apart by id.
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
    view = finder.findRequiredView(source, R.id.control_shakehead_down, "field 'controlShakeheadDown' and method 'onClick'");
    target.controlShakeheadDown = finder.castView(view, R.id.control_shakehead_down, "field 'controlShakeheadDown'");
    unbinder.shakeheadDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_shakehead_up, "field 'controlShakeheadUp' and method 'onClick'");
    target.controlShakeheadUp = finder.castView(view, R.id.control_shakehead_up, "field 'controlShakeheadUp'");
    unbinder.shakeheadUpView = view;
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
    view = finder.findRequiredView(source, R.id.control_walk_right, "field 'controlWalkRight' and method 'onClick'");
    target.controlWalkRight = finder.castView(view, R.id.control_walk_right, "field 'controlWalkRight'");
    unbinder.walkRightView = view;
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
    view = finder.findRequiredView(source, R.id.control_walk_up, "field 'controlWalkUp' and method 'onClick'");
    target.controlWalkUp = finder.castView(view, R.id.control_walk_up, "field 'controlWalkUp'");
    unbinder.walkUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These two labels get fields but no listener, so they are not recorded on the unbinder.
    target.tvActivityControlShakehead = finder.castView(finder.findRequiredView(source, R.id.tv_activity_control_shakehead, "field 'tvActivityControlShakehead'"), R.id.tv_activity_control_shakehead, "field 'tvActivityControlShakehead'");
    target.tvActivityControlWalk = finder.castView(finder.findRequiredView(source, R.id.tv_activity_control_walk, "field 'tvActivityControlWalk'"), R.id.tv_activity_control_walk, "field 'tvActivityControlWalk'");
    // common_back gets a click handler but no field, so the unbinder is the only place that keeps
    // the view, and it needs the view to detach the listener later.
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

  protected ControlUnbinder<T> createUnbinder(T target) {
    return new ControlUnbinder<T>(target);
  }

  /**
   * Keeps the target plus each view that was given a listener, because clearFields must reach
   * those views to detach their listeners.
   */
  protected static class ControlUnbinder<T extends ControlActivity> implements Unbinder {
    private T target;

    View shakeheadLeftView;

    View shakeheadRightView;

    View shakeheadDownView;

    View shakeheadUpView;

    View walkLeftView;

    View walkRightView;

    View walkDownView;

    View walkUpView;

    View backView;

    protected ControlUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks this unbinder as already used, so a second unbind throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // target is dropped only after clearFields returns, so if clearFields throws, the unbinder
      // still holds target.
      this.target = null;
    }

    /**
     * Undoes bind view by view, removing each listener before nulling its field; it relies on bind
     * having run to completion, since a stored view still null here would throw
     * NullPointerException.
     */
    protected void clearFields(T target) {
      target.commonTitle = null;
      target.commonExtendbtn = null;
      target.commonExtendtext = null;
      shakeheadLeftView.setOnClickListener(null);
      target.controlShakeheadLeft = null;
      shakeheadRightView.setOnClickListener(null);
      target.controlShakeheadRight = null;
      shakeheadDownView.setOnClickListener(null);
      target.controlShakeheadDown = null;
      shakeheadUpView.setOnClickListener(null);
      target.controlShakeheadUp = null;
      walkLeftView.setOnClickListener(null);
      target.controlWalkLeft = null;
      walkRightView.setOnClickListener(null);
      target.controlWalkRight = null;
      walkDownView.setOnClickListener(null);
      target.controlWalkDown = null;
      walkUpView.setOnClickListener(null);
      target.controlWalkUp = null;
      target.tvActivityControlShakehead = null;
      target.tvActivityControlWalk = null;
      backView.setOnClickListener(null);
    }
  }
}
