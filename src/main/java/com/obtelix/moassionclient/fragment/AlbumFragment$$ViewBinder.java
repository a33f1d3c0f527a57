/*
 * Wires AlbumFragment to its layout: bind finds the back, title and extend views, the grid, the
 * empty panel, the selection panel and three clickable views by id, stores them in the fragment's
 * fields, and routes clicks on the extend text, delete and download views to the fragment's
 * onClick. The returned unbinder keeps those three clicked views so unbind can detach their
 * listeners and null every field, and it throws if used a second time.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.commonBack = finder.castView(finder.findRequiredView(source, R.id.common_back, "field 'commonBack'"), R.id.common_back, "field 'commonBack'");
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.commonExtendbtn = finder.castView(finder.findRequiredView(source, R.id.common_extendbtn, "field 'commonExtendbtn'"), R.id.common_extendbtn, "field 'commonExtendbtn'");
    // One local is reused for each clickable view because the view itself, not just the cast
    // field, must be kept for the unbinder.
    View view;
    view = finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext' and method 'onClick'");
    target.commonExtendtext = finder.castView(view, R.id.common_extendtext, "field 'commonExtendtext'");
    unbinder.extendTextView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, then passes the view
    // to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.gvFragmentAlbum = finder.castView(finder.findRequiredView(source, R.id.gv_fragment_album, "field 'gvFragmentAlbum'"), R.id.gv_fragment_album, "field 'gvFragmentAlbum'");
    view = finder.findRequiredView(source, R.id.iv_fragment_album_delete, "field 'ivFragmentAlbumDelete' and method 'onClick'");
    target.ivFragmentAlbumDelete = finder.castView(view, R.id.iv_fragment_album_delete, "field 'ivFragmentAlbumDelete'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.prlFragmentAlbum = finder.castView(finder.findRequiredView(source, R.id.prl_fragment_album, "field 'prlFragmentAlbum'"), R.id.prl_fragment_album, "field 'prlFragmentAlbum'");
    target.prlFragmentAlbumEmpty = finder.castView(finder.findRequiredView(source, R.id.prl_fragment_album_empty, "field 'prlFragmentAlbumEmpty'"), R.id.prl_fragment_album_empty, "field 'prlFragmentAlbumEmpty'");
    // The download view gets no field, only a listener, so the unbinder's reference is the sole
    // handle for detaching it.
    view = finder.findRequiredView(source, R.id.iv_fragment_album_download, "method 'onClick'");
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends AlbumFragment> implements Unbinder {
    /**
     * References kept so clearFields can remove their click listeners.
     */
    View downloadView;
    View deleteView;
    View extendTextView;
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a repeat call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.commonBack = null;
      target.commonTitle = null;
      target.commonExtendbtn = null;
      // The listener is removed before the field is nulled, so the view no longer holds a listener
      // that refers to the fragment.
      extendTextView.setOnClickListener(null);
      target.commonExtendtext = null;
      target.gvFragmentAlbum = null;
      deleteView.setOnClickListener(null);
      target.ivFragmentAlbumDelete = null;
      target.prlFragmentAlbum = null;
      target.prlFragmentAlbumEmpty = null;
      downloadView.setOnClickListener(null);
    }
  }
}
