/*
 * Fills a grid with resource categories. Each cell shows a colored background, an icon and a name,
 * taken from the category's resource ids and text. Cells are recycled through a holder kept in the
 * view tag. Every bind sets all three values, so a reused cell shows nothing left over from
 * another category.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ResCategory;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ResGvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shown in list order: cell i shows items.get(i).
     */
    private List<ResCategory> items;

    public ResGvAdapter(Context context, List<ResCategory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the category object itself, while the item id is just the position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_fragment_res, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ResCategory item = items.get(position);
        // getColorRes holds a color resource id, which is resolved to an actual color before it is
        // set as the background.
        holder.prlItemGvFragmentResIconbg.setBackgroundColor(context.getResources().getColor(item.getColorRes()));
        holder.ivItemGvFragmentResIcon.setImageResource(item.getIconRes());
        holder.tvItemGvFragmentResName.setText(item.getName());
        return convertView;
    }

    /**
     * Holds the three cell views so that recycled cells skip the lookups.
     */
    static class ViewHolder {
        @BindView(R.id.iv_item_gv_fragment_res_icon)
        ImageView ivItemGvFragmentResIcon;
        @BindView(R.id.tv_item_gv_fragment_res_name)
        TextView tvItemGvFragmentResName;
        @BindView(R.id.prl_item_gv_fragment_res_iconbg)
        PercentRelativeLayout prlItemGvFragmentResIconbg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
