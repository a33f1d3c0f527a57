/*
 * Binds the unbind-confirmation screen's message text to its field and wires the confirm view to
 * target.onClick(). It returns an unbinder that clears both. The confirm view is kept on the
 * unbinder so its listener can be removed, and a second unbind throws because the target is
 * dropped after the first.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class UnbindConfirmActivity$$ViewBinder<T extends UnbindConfirmActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    UnbindConfirmUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_unbind_confirm_msg, "field 'tvActivityUnbindConfirmMsg'");
    target.tvActivityUnbindConfirmMsg = finder.castView(view, R.id.tv_activity_unbind_confirm_msg, "field 'tvActivityUnbindConfirmMsg'");
    // Only a click handler is bound for the confirm view, and onClick takes no argument, so the
    // view is not passed on.
    view = finder.findRequiredView(source, R.id.tv_activity_unbind_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory lets a subclass of this binder supply its own unbinder.
   */
  protected UnbindConfirmUnbinder<T> createUnbinder(T target) {
    return new UnbindConfirmUnbinder<>(target);
  }

  protected static class UnbindConfirmUnbinder<T extends UnbindConfirmActivity> implements Unbinder {
    private T target;

    View confirmView;

    protected UnbindConfirmUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the message field and removes the confirm view's listener.
     */
    protected void unbind(T target) {
      target.tvActivityUnbindConfirmMsg = null;
      confirmView.setOnClickListener(null);
    }
  }
}
