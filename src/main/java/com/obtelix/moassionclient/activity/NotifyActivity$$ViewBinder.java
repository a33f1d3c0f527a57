/*
 * Binds NotifyActivity's views to its fields and click handlers. bind looks up each required view
 * by id, casts it into the target's field, and hooks the back and extend buttons to onViewClicked
 * through debouncing listeners. The returned ActivityUnbinder keeps those two views so that unbind
 * can detach their listeners and null every bound field. unbind works once and throws on a second
 * call.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class NotifyActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.NotifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onViewClicked'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    unbinder.backView = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_extendbtn, "field 'commonExtendbtn' and method 'onViewClicked'");
    target.commonExtendbtn = finder.castView(view, R.id.common_extendbtn, "field 'commonExtendbtn'");
    unbinder.extendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.lvcActivityNotify = finder.castView(finder.findRequiredView(source, R.id.lvc_activity_notify, "field 'lvcActivityNotify'"), R.id.lvc_activity_notify, "field 'lvcActivityNotify'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.obtelix.moassionclient.activity.NotifyActivity> implements Unbinder {
    private T target;

    /**
     * These two views are kept only so that clearViews can remove their click listeners.
     */
    View backView;

    View extendView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Clearing target marks the bindings as released, so a repeated unbind hits the check above.
      target = null;
    }

    protected void clearViews(T target) {
      backView.setOnClickListener(null);
      target.commonBack = null;
      target.commonTitle = null;
      extendView.setOnClickListener(null);
      target.commonExtendbtn = null;
      target.lvcActivityNotify = null;
    }
  }
}
