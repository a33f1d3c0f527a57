/*
 * Pages through a list of album entries, building each page from a wrapper layout that holds a
 * zoomable photo view and a progress bar. Picasso fetches each page's image, scales it to fit the
 * screen and tags the request with the context. The progress bar is hidden once the image loads.
 * Taps on either the wrapper or the photo go to one optional callback set through
 * setPhotoTapListener. Because getItemPosition returns POSITION_NONE, every page is rebuilt from
 * the current list on notifyDataSetChanged.
 */
package com.obtelix.moassionclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.AlbumEntry;
import com.obtelix.moassionclient.photoview.PhotoView;
import com.obtelix.moassionclient.photoview.PhotoViewListeners;
import com.obtelix.moassionclient.util.CommonHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter{
    private List<AlbumEntry> entries;
    private Context context;

    /**
     * The single receiver for page taps, or null to ignore taps. Both tap listeners read this
     * field when a tap happens, so setting it later also covers pages that are already built.
     */
    private PhotoTapCallback tapListener;

    public PhotoViewPagerAdapter(List<AlbumEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return null == entries ? 0 : entries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AlbumEntry album = entries.get(position);
        // Inflated without a parent; container.addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_wrapper_view, null);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The constructor's context must be an Activity, because both screen measures cast it.
        // centerInside keeps the whole image within the screen width and the height less the
        // status bar. Tagging with the context lets requests for that context be paused or
        // cancelled as a group.
        Picasso.with(context).load(album.getImageUrl())
                .resize(CommonHelper.getScreenWidth((Activity) context), CommonHelper.getScreenHeightWithoutStatusBar((Activity) context))
                .centerInside()
                .tag(context).into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                // Hides the spinner once the image is in place.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        // Taps on the wrapper outside the photo reach the same callback, which receives the
        // wrapper view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tapListener != null){
                    tapListener.onPhotoTap(view);
                }
            }
        });
        // The tap coordinates x and y are dropped; only the photo view is passed on.
        photoView.setOnPhotoTapListener(new PhotoViewListeners.PhotoViewTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                if(tapListener != null){
                    tapListener.onPhotoTap(v);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses the addView from instantiateItem; object is the page view returned there.
        container.removeView((View) object);
    }

    public void setPhotoTapListener(PhotoTapCallback listener){
        this.tapListener = listener;
    }

    /**
     * Receives the tapped view, which is either the page wrapper or its photo view.
     */
    public interface PhotoTapCallback{
        void onPhotoTap(View view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so after notifyDataSetChanged the pager destroys all
        // pages and re-creates them from the list.
        return POSITION_NONE;
    }
}
