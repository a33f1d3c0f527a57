/*
 * Binds CommonProblemActivity's views in ButterKnife style. bind finds the title and WebView views
 * by id as required views, stores them in the activity's fields and wires the back view to the
 * activity's onClick through a debouncing listener. The returned unbinder keeps the back view so
 * unbind can clear its listener and null the fields. A second unbind throws IllegalStateException.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class CommonProblemActivity$$ViewBinder<T extends CommonProblemActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CommonProblemUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout, and the message names the
    // field being bound.
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.wvContent = finder.castView(finder.findRequiredView(source, R.id.wv_content, "field 'wvContent'"), R.id.wv_content, "field 'wvContent'");
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    // The debouncing listener drops rapid repeat clicks, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that releases more views.
   */
  protected CommonProblemUnbinder<T> createUnbinder(T target) {
    return new CommonProblemUnbinder<T>(target);
  }

  protected static class CommonProblemUnbinder<T extends CommonProblemActivity> implements Unbinder {
    private T target;

    View backView;

    protected CommonProblemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, which is what makes a second call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.commonTitle = null;
      target.wvContent = null;
      backView.setOnClickListener(null);
    }
  }
}
