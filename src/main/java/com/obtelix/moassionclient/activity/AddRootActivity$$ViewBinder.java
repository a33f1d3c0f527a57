/*
 * Connects AddRootActivity's layout to its fields and routes clicks on three views to its onClick
 * method. The back and action text views are stored as fields and also get listeners, the title is
 * stored only, and the start-scan view gets only a listener. Each view with a listener is
 * remembered on the returned unbinder so that unbind can detach the listeners and null the fields,
 * after which a second unbind throws.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class AddRootActivity$$ViewBinder<T extends AddRootActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so that each view can be recorded on it as its listener is set.
    AddRootUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    unbinder.backView = view;
    // All three listeners call the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendText' and method 'onClick'");
    target.commonExtendText = finder.castView(view, R.id.common_extendtext, "field 'commonExtendText'");
    unbinder.extendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The scan view is not stored on the target, so the unbinder's reference is the only one kept
    // for later cleanup.
    view = finder.findRequiredView(source, R.id.activity_addroot_startscan, "method 'onClick'");
    unbinder.startScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected AddRootUnbinder<T> createUnbinder(T target) {
    return new AddRootUnbinder<T>(target);
  }

  protected static class AddRootUnbinder<T extends AddRootActivity> implements Unbinder {
    private T target;

    View backView;

    View extendView;

    View startScanView;

    protected AddRootUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second call, which would find target already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // Each listener is removed before the field is nulled so the view no longer refers back to
      // the activity.
      backView.setOnClickListener(null);
      target.commonBack = null;

      target.commonTitle = null;

      extendView.setOnClickListener(null);
      target.commonExtendText = null;

      startScanView.setOnClickListener(null);
    }
  }
}
