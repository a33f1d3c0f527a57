/*
 * Fills a grid of resource subtypes, one cell per entry with an icon and a name. getView inflates
 * or reuses a cell, then has Picasso load either the entry's image URL or a bundled default
 * drawable into the icon, both resized to 200 by 200, center-cropped and given the same
 * placeholder and error images, and finally sets the name. ResTypeAdapter builds one of these for
 * each row it binds.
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
import com.obtelix.moassionclient.model.ResTypeDataEntry;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ResTypeSubAdapter extends BaseAdapter {
    private Context context;
    private List<ResTypeDataEntry> items;

    public ResTypeSubAdapter(List<ResTypeDataEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The holder rides in the view's tag, so a recycled cell reuses its lookups instead of
            // binding again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_fragment_res_sub, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ResTypeDataEntry entry = items.get(position);
        // An empty or null URL still goes through Picasso with the default drawable, so a request
        // left pending on this recycled image view is replaced rather than finishing over the new
        // cell.
        if (TextUtils.isEmpty(entry.getImageUrl())) {
            Picasso.with(context).load(R.drawable.pic_moren).resize(200, 200).placeholder(R.drawable.pic_moren)
                    .error(R.drawable.pic_jiazaishibai).centerCrop().into(vh.ivItemGvFragmentResSubIcon);
        } else {
            Picasso.with(context).load(entry.getImageUrl()).resize(200, 200).placeholder(R.drawable.pic_moren)
                    .error(R.drawable.pic_jiazaishibai).centerCrop().into(vh.ivItemGvFragmentResSubIcon);
        }

        vh.tvItemGvFragmentResSubName.setText(entry.getName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_gv_fragment_res_sub_icon)
        ImageView ivItemGvFragmentResSubIcon;
        @BindView(R.id.tv_item_gv_fragment_res_sub_name)
        TextView tvItemGvFragmentResSubName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
