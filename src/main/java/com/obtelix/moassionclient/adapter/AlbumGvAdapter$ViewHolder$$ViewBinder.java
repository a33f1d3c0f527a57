/*
 * Wires the icon and marker views of an AlbumGvAdapter cell holder. bind finds each view by id in
 * the source, casts it and stores it in the holder. It then returns an unbinder that owns the
 * holder; calling unbind on it nulls both fields.
 */
package com.obtelix.moassionclient.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class AlbumGvAdapter$ViewHolder$$ViewBinder<T extends AlbumGvAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        AlbumGvAdapterUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing;
        // castView checks that the view fits the field's type.
        view = finder.findRequiredView(source, R.id.iv_item_gv_fragment_album_icon, "field 'ivItemGvFragmentAlbumIcon'");
        target.ivItemGvFragmentAlbumIcon = finder.castView(view, R.id.iv_item_gv_fragment_album_icon, "field 'ivItemGvFragmentAlbumIcon'");
        view = finder.findRequiredView(source, R.id.cb_item_gv_fragment_album, "field 'cbItemGvFragmentAlbum'");
        target.cbItemGvFragmentAlbum = finder.castView(view, R.id.cb_item_gv_fragment_album, "field 'cbItemGvFragmentAlbum'");
        return unbinder;
    }

    protected AlbumGvAdapterUnbinder<T> createUnbinder(T target) {
        return new AlbumGvAdapterUnbinder<T>(target);
    }

    protected static class AlbumGvAdapterUnbinder<T extends AlbumGvAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected AlbumGvAdapterUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Nulling target after release makes a repeated unbind throw instead of releasing
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.ivItemGvFragmentAlbumIcon = null;
            target.cbItemGvFragmentAlbum = null;
        }
    }
}
