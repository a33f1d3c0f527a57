/*
 * Wires WebViewActivity's title, web view and progress bar fields to its layout, and routes taps
 * on the back arrow to the no-argument onClick. bind fills the three fields through the Finder and
 * records only the back view in a WebViewUnbinder. unbind, allowed once, nulls those fields and
 * removes that listener.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class WebViewActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.WebViewActivity> implements ViewBinder<T> {
  /**
   * Every lookup fails with the quoted description if the id is missing from source.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    WebViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.wv_activity_aboutus, "field 'wvActivityAboutus'");
    target.wvActivityAboutus = finder.castView(view, R.id.wv_activity_aboutus, "field 'wvActivityAboutus'");
    view = finder.findRequiredView(source, R.id.pb_activity_aboutus, "field 'pbActivityAboutus'");
    target.pbActivityAboutus = finder.castView(view, R.id.pb_activity_aboutus, "field 'pbActivityAboutus'");
    // The back arrow has no field, so only the unbinder keeps it, for clearing its listener later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The activity's handler takes no View, so the clicked view is not passed on.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected WebViewUnbinder<T> createUnbinder(T target) {
    return new WebViewUnbinder<T>(target);
  }

  protected static class WebViewUnbinder<T extends com.obtelix.moassionclient.activity.WebViewActivity> implements Unbinder {
    private T target;

    View backView;

    protected WebViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A repeated unbind throws, since the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.commonTitle = null;
      target.wvActivityAboutus = null;
      target.pbActivityAboutus = null;
      backView.setOnClickListener(null);
    }
  }
}
