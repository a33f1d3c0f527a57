/*
 * Binds RobotManagerActivity's title, add-text and robot list views from a source through a
 * Finder, and sends clicks on the add-text and back views to the activity's onClick through
 * debouncing listeners. bind fills the target's fields and keeps the two clickable views on an
 * unbinder. That unbinder's unbind later nulls the fields and removes both listeners, and it may
 * run only once per bind.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class RobotManagerActivity$$ViewBinder<T extends RobotManagerActivity>
    implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so all four ids must exist in the bound layout; the quoted
   * descriptions only feed the error text of a failed lookup.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    RobotManagerUnbinder<T> unbinder = createUnbinder(target);
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext' and method 'onClick'");
    target.commonExtendtext = finder.castView(view, R.id.common_extendtext, "field 'commonExtendtext'");
    unbinder.extendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.lvFragmentRootManager = finder.castView(finder.findRequiredView(source, R.id.lv_fragment_root_manager, "field 'lvFragmentRootManager'"), R.id.lv_fragment_root_manager, "field 'lvFragmentRootManager'");
    // The back view has no field on the activity, so it is kept only on the unbinder, which lets
    // releaseViews clear its listener later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected RobotManagerUnbinder<T> createUnbinder(T target) {
    return new RobotManagerUnbinder<T>(target);
  }

  protected static class RobotManagerUnbinder<T extends RobotManagerActivity> implements Unbinder {
    private T target;

    View extendView;

    View backView;

    protected RobotManagerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks a finished unbind, so a second call throws instead of touching the views
     * again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.commonTitle = null;
      extendView.setOnClickListener(null);
      target.commonExtendtext = null;
      target.lvFragmentRootManager = null;
      backView.setOnClickListener(null);
    }
  }
}
