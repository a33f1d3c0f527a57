/*
 * Binds ManageFragment's views through ButterKnife: four clickable views are stored on the target
 * and given debouncing listeners that all forward to its onClick. The relation text and the flag
 * view are stored without listeners. The returned unbinder keeps the four clickable views so that
 * unbind can remove their listeners and null all six fields; calling unbind a second time throws.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class ManageFragment$$ViewBinder<T extends ManageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ManageUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing; the description names the field and the
    // handler for that error message.
    view = finder.findRequiredView(source, R.id.fragment_manage_rootmanage, "field 'fragmentManageRootmanage' and method 'onClick'");
    target.fragmentManageRootmanage = finder.castView(view, R.id.fragment_manage_rootmanage, "field 'fragmentManageRootmanage'");
    // Kept on the unbinder so that releaseViews can remove the listener without relying on the
    // target's field.
    unbinder.rootManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_manage_safe, "field 'fragmentManageSafe' and method 'onClick'");
    target.fragmentManageSafe = finder.castView(view, R.id.fragment_manage_safe, "field 'fragmentManageSafe'");
    unbinder.safeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_manage_set, "field 'fragmentManageSet' and method 'onClick'");
    target.fragmentManageSet = finder.castView(view, R.id.fragment_manage_set, "field 'fragmentManageSet'");
    unbinder.setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_manage_icon, "field 'fragmentManageIcon' and method 'onClick'");
    target.fragmentManageIcon = finder.castView(view, R.id.fragment_manage_icon, "field 'fragmentManageIcon'");
    unbinder.iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The id spelled "realtion" has to match the layout's id exactly as written.
    target.fragmentManageRelation = finder.castView(finder.findRequiredView(source, R.id.fragment_manage_realtion, "field 'fragmentManageRelation'"), R.id.fragment_manage_realtion, "field 'fragmentManageRelation'");
    // No castView is needed because the field is declared as plain View, so any view type under
    // that id is accepted.
    target.vFragmentManageFlag = finder.findRequiredView(source, R.id.v_fragment_manage_flag, "field 'vFragmentManageFlag'");
    return unbinder;
  }

  protected ManageUnbinder<T> createUnbinder(T target) {
    return new ManageUnbinder<T>(target);
  }

  protected static class ManageUnbinder<T extends ManageFragment> implements Unbinder {
    private T target;

    View rootManageView;

    View safeView;

    View setView;

    View iconView;

    protected ManageUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind; target is set to null below as the marker that the
      // bindings are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled; the last two fields never had a
     * listener, so they are only nulled.
     */
    protected void releaseViews(T target) {
      rootManageView.setOnClickListener(null);
      target.fragmentManageRootmanage = null;
      safeView.setOnClickListener(null);
      target.fragmentManageSafe = null;
      setView.setOnClickListener(null);
      target.fragmentManageSet = null;
      iconView.setOnClickListener(null);
      target.fragmentManageIcon = null;
      target.fragmentManageRelation = null;
      target.vFragmentManageFlag = null;
    }
  }
}
