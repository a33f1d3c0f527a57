/*
 * Binds the settings activity's views: each required view is looked up through the Finder, cast
 * and stored in the activity's fields. Five views get debouncing click listeners that call the
 * activity's onClick: about us, common problems, back, update and hotline. The returned unbinder
 * keeps those five views so unbind can remove their listeners, nulls the activity's fields, and
 * throws if called again.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * T allows binding SettingAtivity or a subclass; the protected createUnbinder lets a subclass
 * binder supply its own unbinder.
 */
public class SettingAtivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.SettingAtivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so each listener view can be stored on it as it is wired.
    SettingUnbinder<T> unbinder = createUnbinder(target);
    // A missing id makes findRequiredView fail, and the quoted description names the field in that
    // failure.
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    View view;
    // This view is a field, a listener and the unbinder's aboutusView all at once; the unbinder
    // copy survives clearFields nulling the field.
    view = finder.findRequiredView(source, R.id.fragment_setting_aboutus, "field 'fragmentSettingAboutus' and method 'onClick'");
    target.fragmentSettingAboutus = finder.castView(view, R.id.fragment_setting_aboutus, "field 'fragmentSettingAboutus'");
    unbinder.aboutusView = view;
    // Debouncing drops further clicks on debounced views until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.fragmentSettingVersion = finder.castView(finder.findRequiredView(source, R.id.fragment_setting_version, "field 'fragmentSettingVersion'"), R.id.fragment_setting_version, "field 'fragmentSettingVersion'");
    view = finder.findRequiredView(source, R.id.fragment_setting_commonproblem, "field 'fragmentSettingCommonproblem' and method 'onClick'");
    target.fragmentSettingCommonproblem = finder.castView(view, R.id.fragment_setting_commonproblem, "field 'fragmentSettingCommonproblem'");
    unbinder.commonProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivFragmentSettingVersionFlag = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_setting_version_flag, "field 'ivFragmentSettingVersionFlag'"), R.id.iv_fragment_setting_version_flag, "field 'ivFragmentSettingVersionFlag'");
    // Back, update and hotline have listeners but no fields, so the unbinder's references are
    // their only handles.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_update, "method 'onClick'");
    unbinder.updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.prl_activity_setting_hotline, "method 'onClick'");
    unbinder.hotlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The returned unbinder is the only handle for undoing these bindings.
    return unbinder;
  }

  protected SettingUnbinder<T> createUnbinder(T target) {
    return new SettingUnbinder<T>(target);
  }

  /**
   * Holds the activity until unbind, plus the five views that carry listeners.
   */
  protected static class SettingUnbinder<T extends com.obtelix.moassionclient.activity.SettingAtivity> implements Unbinder {
    /**
     * Null after unbind and used as the already-cleared marker.
     */
    private T target;

    View backView;

    View aboutusView;

    View commonProblemView;

    View updateView;

    View hotlineView;

    protected SettingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Rejects a second unbind before clearFields would run on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls the five fields set in bind and removes all five listeners through the stored views.
     */
    protected void clearFields(T target) {
      target.commonTitle = null;
      aboutusView.setOnClickListener(null);
      target.fragmentSettingAboutus = null;
      target.fragmentSettingVersion = null;
      commonProblemView.setOnClickListener(null);
      target.fragmentSettingCommonproblem = null;
      target.ivFragmentSettingVersionFlag = null;
      backView.setOnClickListener(null);
      updateView.setOnClickListener(null);
      hotlineView.setOnClickListener(null);
    }
  }
}
