/*
 * Connects MyDataFragment's layout to its fields and click handling. bind looks up each required
 * view in the source and casts it into the matching target field. For the five buttons it also
 * installs a debouncing listener that forwards to target.onClick, and records the view on the
 * unbinder. The returned unbinder later removes those listeners and nulls the same fields, so bind
 * must run before unbind, and unbind may run only once.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MyDataFragment$$ViewBinder<T extends MyDataFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is found;
    // clearViews relies on all five of those views being set.
    MyDataUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only in the exception ButterKnife throws when this id is
    // missing from the source, so a layout without the id makes the whole bind fail here.
    view = finder.findRequiredView(source, R.id.btn_common_back, "field 'btnCommonBack' and method 'onClick'");
    target.btnCommonBack = finder.castView(view, R.id.btn_common_back, "field 'btnCommonBack'");
    unbinder.backView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFragmentMydataMydata = finder.castView(
        finder.findRequiredView(source, R.id.tv_fragment_mydata_mydata, "field 'tvFragmentMydataMydata'"), R.id.tv_fragment_mydata_mydata, "field 'tvFragmentMydataMydata'");
    // Assigned without a cast, so whatever widget carries this id in the layout fits the plain
    // View field.
    target.fragmentMydataOffline = finder.findRequiredView(source, R.id.fragment_mydata_offline, "field 'fragmentMydataOffline'");
    target.ivFragmentMydataIcon = finder.castView(
        finder.findRequiredView(source, R.id.iv_fragment_mydata_icon, "field 'ivFragmentMydataIcon'"), R.id.iv_fragment_mydata_icon, "field 'ivFragmentMydataIcon'");
    target.tvFragmentMydataLandusername = finder.castView(
        finder.findRequiredView(source, R.id.tv_fragment_mydata_landusername, "field 'tvFragmentMydataLandusername'"), R.id.tv_fragment_mydata_landusername, "field 'tvFragmentMydataLandusername'");
    view = finder.findRequiredView(source, R.id.btn_fragment_mydata_reseticon, "field 'btnFragmentMydataReseticon' and method 'onClick'");
    target.btnFragmentMydataReseticon = finder.castView(view, R.id.btn_fragment_mydata_reseticon, "field 'btnFragmentMydataReseticon'");
    unbinder.resetIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_mydata_resetpwd, "field 'btnFragmentMydataResetpwd' and method 'onClick'");
    target.btnFragmentMydataResetpwd = finder.castView(view, R.id.btn_fragment_mydata_resetpwd, "field 'btnFragmentMydataResetpwd'");
    unbinder.resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_mydata_completedata, "field 'btnFragmentMydataCompletedata' and method 'onClick'");
    target.btnFragmentMydataCompletedata = finder.castView(view, R.id.btn_fragment_mydata_completedata, "field 'btnFragmentMydataCompletedata'");
    unbinder.completeDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_mydata_unlogin, "field 'btnFragmentMydataUnlogin' and method 'onClick'");
    target.btnFragmentMydataUnlogin = finder.castView(view, R.id.btn_fragment_mydata_unlogin, "field 'btnFragmentMydataUnlogin'");
    unbinder.unloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder subclass.
   */
  protected MyDataUnbinder<T> createUnbinder(T target) {
    return new MyDataUnbinder<>(target);
  }

  protected static class MyDataUnbinder<T extends MyDataFragment> implements Unbinder {
    /**
     * Set to null by the first unbind; that null is what makes a second call fail.
     */
    private T target;

    View backView;

    View resetIconView;

    View resetPwdView;

    View completeDataView;

    View unloginView;

    protected MyDataUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the views kept on the unbinder, and each target field is set
     * to null so the fragment no longer holds these views after unbind.
     */
    protected void clearViews(T target) {
      backView.setOnClickListener(null);
      target.btnCommonBack = null;
      target.tvFragmentMydataMydata = null;
      target.fragmentMydataOffline = null;
      target.ivFragmentMydataIcon = null;
      target.tvFragmentMydataLandusername = null;
      resetIconView.setOnClickListener(null);
      target.btnFragmentMydataReseticon = null;
      resetPwdView.setOnClickListener(null);
      target.btnFragmentMydataResetpwd = null;
      completeDataView.setOnClickListener(null);
      target.btnFragmentMydataCompletedata = null;
      unloginView.setOnClickListener(null);
      target.btnFragmentMydataUnlogin = null;
    }
  }
}
