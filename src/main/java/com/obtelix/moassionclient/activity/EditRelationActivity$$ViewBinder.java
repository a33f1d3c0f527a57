/*
 * Binds EditRelationActivity's back button, title, extend text and grid. The back button and the
 * extend text each get a field plus a debouncing listener that forwards to target.onViewClicked.
 * Both of those views are recorded on the returned EditRelationUnbinder. A single unbind later
 * removes the two listeners and nulls all four fields.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class EditRelationActivity$$ViewBinder<T extends EditRelationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EditRelationUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the handler, so the exception thrown for a
    // missing or wrongly typed common_back says what depended on it.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onViewClicked'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExendText' and method 'onViewClicked'");
    target.commonExendText = finder.castView(view, R.id.common_extendtext, "field 'commonExendText'");
    unbinder.extendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The grid only needs a field, not a listener, so it is not recorded on the unbinder.
    target.gvActivityEidtRelation = finder.castView(finder.findRequiredView(source, R.id.gv_activity_eidt_relation, "field 'gvActivityEidtRelation'"), R.id.gv_activity_eidt_relation, "field 'gvActivityEidtRelation'");
    return unbinder;
  }

  protected EditRelationUnbinder<T> createUnbinder(T target) {
    return new EditRelationUnbinder<T>(target);
  }

  /**
   * Only the two views with listeners are kept, because clearFields has to reach them to detach
   * those listeners.
   */
  protected static class EditRelationUnbinder<T extends EditRelationActivity> implements Unbinder {
    private T target;

    View backView;

    View extendView;

    protected EditRelationUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Each listener is removed before its field is nulled; both stored views must be non-null,
     * which holds only if bind completed.
     */
    protected void clearFields(T target) {
      backView.setOnClickListener(null);
      target.commonBack = null;
      target.commonTitle = null;
      extendView.setOnClickListener(null);
      target.commonExendText = null;
      target.gvActivityEidtRelation = null;
    }
  }
}
