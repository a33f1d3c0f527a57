/*
 * Shows the sub-entries of a resource group as a grid of thumbnail and name cells. The category's
 * image URL is loaded with Picasso into a 200 by 200 center-cropped thumbnail, with a placeholder
 * while loading and an error drawable on failure. An entry with no URL gets a fixed one written
 * into its category. Drawing a cell therefore changes the model object, which keeps that URL
 * afterwards.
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
import com.obtelix.moassionclient.model.ResGroup;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ResSubGvAdapter extends BaseAdapter{
    private Context context;
    /**
     * The category of each entry supplies the image URL and the name shown in its cell.
     */
    private List<ResGroup.ResSubEntry> items;

    public ResSubGvAdapter(Context context, List<ResGroup.ResSubEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_fragment_res_sub, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ResGroup.ResSubEntry subEntry = items.get(position);
        // An entry without its own image URL gets this fixed one; an entry's own URL is kept.
        if(TextUtils.isEmpty(subEntry.getCategory().getImageUrl())){
            // setImageUrl writes into the entry's category object, so the URL persists beyond this
            // view, and later binds of the same entry skip this branch.
            subEntry.getCategory().setImageUrl("http://p2.so.qhmsg.com/t01f4c8005e87191487.jpg");
        }
        if(!TextUtils.isEmpty(subEntry.getCategory().getImageUrl())){
            // A new into call on an ImageView cancels Picasso's earlier request for it, so a
            // recycled cell does not end up with the previous entry's image. centerCrop fills the
            // 200 by 200 square and trims any overflow.
            Picasso.with(context).load(subEntry.getCategory().getImageUrl()).placeholder(R.drawable.icon_moren_blue).error(R.drawable.pic_jiazaishibai).resize(200, 200).centerCrop().into(holder.ivItemGvFragmentResSubIcon);
        }
        // The name comes from the same category object as the image.
        holder.tvItemGvFragmentResSubName.setText(subEntry.getCategory().getName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_gv_fragment_res_sub_icon)
        ImageView ivItemGvFragmentResSubIcon;
        @BindView(R.id.tv_item_gv_fragment_res_sub_name)
        TextView tvItemGvFragmentResSubName;
        @BindView(R.id.prl_item_gv_fragment_res_iconbg)
        PercentRelativeLayout prlItemGvFragmentResIconbg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
