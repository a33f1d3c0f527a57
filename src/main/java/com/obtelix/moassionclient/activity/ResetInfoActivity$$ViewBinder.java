/*
 * Wires a ResetInfoActivity to its layout. bind looks up each required view by id, casts it and
 * stores it in the activity's fields, and gives the clear, back and save views debounced click
 * listeners that all forward to the activity's single onClick. Those three clickable views are
 * also kept on the returned ResetInfoUnbinder. Its unbind can run once: it nulls the activity's
 * view fields and detaches the listeners.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ResetInfoActivity$$ViewBinder<T extends ResetInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ResetInfoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.tvFragmentRestinfoName = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_restinfo_name, "field 'tvFragmentRestinfoName'"), R.id.tv_fragment_restinfo_name, "field 'tvFragmentRestinfoName'");
    // The clear view is both a field and a click target, so it is found once and the result is
    // reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.btn_fragment_resetinfo_clear, "field 'btnFragmentResetinfoClear' and method 'onClick'");
    target.btnFragmentResetinfoClear = finder.castView(view, R.id.btn_fragment_resetinfo_clear, "field 'btnFragmentResetinfoClear'");
    // The unbinder keeps its own reference because releaseViews must still reach this view after
    // the activity's field has been nulled.
    unbinder.clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.etFragmentResetinfoInput = finder.castView(finder.findRequiredView(source, R.id.et_fragment_resetinfo_input, "field 'etFragmentResetinfoInput'"), R.id.et_fragment_resetinfo_input, "field 'etFragmentResetinfoInput'");
    // Back and save are click targets only and have no activity field, so the unbinder's reference
    // is the only way to detach their listeners later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_resetinfo_save, "method 'onClick'");
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected ResetInfoUnbinder<T> createUnbinder(T target) {
    return new ResetInfoUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and the three clickable views whose listeners it must remove.
   */
  protected static class ResetInfoUnbinder<T extends com.obtelix.moassionclient.activity.ResetInfoActivity> implements Unbinder {
    private T target;

    View clearButton;

    View backButton;

    View saveButton;

    protected ResetInfoUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first release, so a second unbind fails here instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.commonTitle = null;
      target.tvFragmentRestinfoName = null;
      clearButton.setOnClickListener(null);
      target.btnFragmentResetinfoClear = null;
      target.etFragmentResetinfoInput = null;
      backButton.setOnClickListener(null);
      saveButton.setOnClickListener(null);
    }
  }
}
