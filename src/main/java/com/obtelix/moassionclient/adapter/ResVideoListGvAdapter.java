/*
 * Shows videos and albums in a grid, using the same cell layout as the subtype grid. getView
 * reuses or inflates a cell, loads the entry's image or falls back to the default one, sets the
 * name and, depending on the entry type, hides the collection label or shows it with the entry's
 * file count.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.VideoEntry;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ResVideoListGvAdapter extends BaseAdapter {

    private List<VideoEntry> entries;
    private Context context;

    public ResVideoListGvAdapter(Context context, List<VideoEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored in the tag, so recycled cells skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_fragment_res_sub, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoEntry entry = entries.get(position);
        // Only a non-empty URL starts a Picasso load (200x200, center-cropped). Otherwise a load
        // still pending for the recycled view is cancelled and the default image is set directly.
        if (!TextUtils.isEmpty(entry.getImageUrl())) {
            Picasso.with(context).load(entry.getImageUrl()).placeholder(R.drawable.pic_moren)
                    .error(R.drawable.pic_jiazaishibai).resize(200, 200).centerCrop()
                    .into(holder.ivItemGvFragmentResSubIcon);
        } else {
            Picasso.with(context).cancelRequest(holder.ivItemGvFragmentResSubIcon);
            holder.ivItemGvFragmentResSubIcon.setImageResource(R.drawable.pic_moren);
        }
        holder.tvItemGvFragmentResSubName.setText(entry.getName());
        // Comparing from the literal keeps a null type from throwing. A "video" hides the label;
        // an "album" shows it with getFileNum() followed by the fixed suffix, so a count of 12
        // yields "12" plus that suffix.
        if ("video".equals(entry.getType())) {
            holder.tvItemGvFragmentResSubCollect.setVisibility(View.GONE);
        } else if ("album".equals(entry.getType())) {
            holder.tvItemGvFragmentResSubCollect.setVisibility(View.VISIBLE);
            holder.tvItemGvFragmentResSubCollect.setText(entry.getFileNum() + "集全");
        }


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_gv_fragment_res_sub_name)
        TextView tvItemGvFragmentResSubName;
        @BindView(R.id.tv_item_gv_fragment_res_sub_collect)
        TextView tvItemGvFragmentResSubCollect;
        @BindView(R.id.prl_item_gv_fragment_res_iconbg)
        PercentRelativeLayout prlItemGvFragmentResIconbg;
        @BindView(R.id.iv_item_gv_fragment_res_sub_icon)
        ImageView ivItemGvFragmentResSubIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
