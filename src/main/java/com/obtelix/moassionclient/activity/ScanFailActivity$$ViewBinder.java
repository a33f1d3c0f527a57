/*
 * Wires the rescan button of ScanFailActivity to its no-argument onClick through a debouncing
 * listener, and returns an unbinder that later removes that listener. The activity has no bound
 * view fields, so the button reference is held only on the unbinder.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ScanFailActivity$$ViewBinder<T extends ScanFailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ScanFailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_activity_scanfail_rescan, "method 'onClick'");
    unbinder.rescanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ScanFailUnbinder<T> createUnbinder(T target) {
    return new ScanFailUnbinder<T>(target);
  }

  protected static class ScanFailUnbinder<T extends ScanFailActivity> implements Unbinder {
    private T target;

    View rescanButton;

    protected ScanFailUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind may run once per bind; a null target means it already ran, and a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      rescanButton.setOnClickListener(null);
    }
  }
}
