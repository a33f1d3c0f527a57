/*
 * Shows album entries in a grid, one cell per entry with a thumbnail and a marker image. getView
 * reuses recycled cells through the ViewHolder kept in the view tag. It shows the marker only for
 * entries whose isDelete is true and has Picasso load the entry's thumbnail URL into the cell. A
 * null list gives zero cells.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.AlbumEntry;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumGvAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumEntry> albums;

    public AlbumGvAdapter(Context context, List<AlbumEntry> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_fragment_album, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (albums.get(position).isDelete()) {
            holder.cbItemGvFragmentAlbum.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so a cell's layout is the same
            // whether or not the marker shows.
            holder.cbItemGvFragmentAlbum.setVisibility(View.INVISIBLE);
        }

        // into() on a recycled ImageView replaces any earlier Picasso request for it. The image is
        // cropped to a 200 by 200 square, and the placeholder shows while it loads. Tagging with
        // the application context lets callers pause, resume or cancel all these requests by that
        // one tag.
        Picasso.with(context).load(albums.get(position).getThumbnailUrl()).resize
                (200, 200).centerCrop().tag(context.getApplicationContext()).placeholder(R.drawable.pic_moren).
                into(holder.ivItemGvFragmentAlbumIcon);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_gv_fragment_album_icon)
        ImageView ivItemGvFragmentAlbumIcon;
        @BindView(R.id.cb_item_gv_fragment_album)
        ImageView cbItemGvFragmentAlbum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
