/*
 * Connects ArticleActivity's layout to its back view, title and WebView, and returns an unbinder
 * for them. Only the back view gets a click listener, so it is the only view the unbinder
 * remembers; unbind detaches that listener, nulls the three fields and throws if it is called
 * again.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ArticleActivity$$ViewBinder<T extends ArticleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ArticleUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Finding a required view throws if the layout has no view with this id, so the three ids must
    // all exist in the layout.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The target's onClick takes no view argument, so the listener calls it without passing
        // the clicked view.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.wv_activity_msg, "field 'wvActivityMsg'");
    target.wvActivityMsg = finder.castView(view, R.id.wv_activity_msg, "field 'wvActivityMsg'");
    return unbinder;
  }

  protected ArticleUnbinder<T> createUnbinder(T target) {
    return new ArticleUnbinder<T>(target);
  }

  protected static class ArticleUnbinder<T extends ArticleActivity> implements Unbinder {
    private T target;

    View backView;

    protected ArticleUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // The back view's listener is removed as well as nulling the field, because the listener
      // holds the target.
      backView.setOnClickListener(null);
      target.commonBack = null;

      target.commonTitle = null;

      target.wvActivityMsg = null;
    }
  }
}
