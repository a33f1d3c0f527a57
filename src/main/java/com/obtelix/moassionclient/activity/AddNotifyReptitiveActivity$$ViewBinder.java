/*
 * Connects AddNotifyReptitiveActivity's layout to its fields and to its single click handler, and
 * returns an unbinder that can undo that wiring. bind looks up each required view by id, stores
 * the title, action text and list view on the target, and sends clicks on the action text and the
 * back view to target.onViewClicked. Views that get a listener are also kept on the unbinder, so
 * that unbind can detach their listeners and null the target's fields once.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class AddNotifyReptitiveActivity$$ViewBinder<T extends AddNotifyReptitiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each view that gets a listener can be recorded
    // on it as it is bound.
    AddNotifyReptitiveUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext' and method 'onViewClicked'");
    target.commonExtendtext = finder.castView(view, R.id.common_extendtext, "field 'commonExtendtext'");
    // Kept so clearViews can remove this listener later, since the field on the target is nulled
    // at the same time.
    unbinder.extendTextView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so one tap runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The list view gets no click listener here; the activity attaches its own item listener after
    // binding.
    view = finder.findRequiredView(source, R.id.lv_activity_add_notifyrepetitive, "field 'lvActivityAddNotifyrepetitive'");
    target.lvActivityAddNotifyrepetitive = finder.castView(view, R.id.lv_activity_add_notifyrepetitive, "field 'lvActivityAddNotifyrepetitive'");
    // The back view is bound only for its click, so no field on the target is set for it.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  protected AddNotifyReptitiveUnbinder<T> createUnbinder(T target) {
    return new AddNotifyReptitiveUnbinder<T>(target);
  }

  protected static class AddNotifyReptitiveUnbinder<T extends AddNotifyReptitiveActivity> implements Unbinder {
    private T target;

    View extendTextView;

    View backView;

    protected AddNotifyReptitiveUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing views that are
      // gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.commonTitle = null;

      // Removing the listener stops the view from keeping a reference to the activity after
      // unbinding.
      extendTextView.setOnClickListener(null);
      target.commonExtendtext = null;

      target.lvActivityAddNotifyrepetitive = null;

      backView.setOnClickListener(null);
    }
  }
}
