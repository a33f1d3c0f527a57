/*
 * Binds ResetJobFragment's back button, title, clear button, input field and save button, and
 * sends clicks on all three buttons to the fragment's single onClick(View). Each clickable view is
 * stored both on the fragment and on the unbinder. That lets unbind null the fragment fields and
 * still detach the three listeners. Every lookup is required, so a missing id fails during bind
 * rather than later.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResetJobFragment$$ViewBinder<T extends ResetJobFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ResetJobFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the field and the click binding, so the description names both for
    // error messages.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    // castView checks the view against the field's declared type; commonBack is a Button here, so
    // a view of another type fails at bind time.
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    // Kept on the unbinder because clearFields nulls the fragment field before it removes this
    // listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // view is the clicked view. It is passed on so onClick can tell which button fired.
        target.onClick(view);
      }
    });
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    // Same pattern as the back button; onClick tells the buttons apart by view id.
    view = finder.findRequiredView(source, R.id.fragment_resetjob_clear, "field 'fragmentResetjobClear' and method 'onClick'");
    target.fragmentResetjobClear = finder.castView(view, R.id.fragment_resetjob_clear, "field 'fragmentResetjobClear'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The input field gets no listener, so the unbinder keeps no reference to it.
    target.fragmentResetjobInput = finder.castView(finder.findRequiredView(source, R.id.fragment_resetjob_input, "field 'fragmentResetjobInput'"), R.id.fragment_resetjob_input, "field 'fragmentResetjobInput'");
    view = finder.findRequiredView(source, R.id.fragment_resetjob_savechange, "field 'fragmentResetjobSavechange' and method 'onClick'");
    target.fragmentResetjobSavechange = finder.castView(view, R.id.fragment_resetjob_savechange, "field 'fragmentResetjobSavechange'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected ResetJobFragmentUnbinder<T> createUnbinder(T target) {
    return new ResetJobFragmentUnbinder<T>(target);
  }

  protected static class ResetJobFragmentUnbinder<T extends ResetJobFragment> implements Unbinder {
    private T target;

    View backView;

    View clearView;

    View saveView;

    protected ResetJobFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // As in the other binders, target doubles as the flag that unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Fragment fields are nulled first, then the listeners are removed through the unbinder's own
     * references, which is why those separate references are needed.
     */
    protected void clearFields(T target) {
      target.commonBack = null;
      target.commonTitle = null;
      target.fragmentResetjobClear = null;
      target.fragmentResetjobInput = null;
      target.fragmentResetjobSavechange = null;

      backView.setOnClickListener(null);
      clearView.setOnClickListener(null);
      saveView.setOnClickListener(null);
    }
  }
}
