/*
 * Shows relation choices as a grid of text cells and tracks one selected relation, which starts as
 * the default passed in. Each cell is styled in three steps, and each later step overrides the
 * earlier ones. First the cell's flag sets its base style, then the default relation is forced
 * gray and unclickable, and finally the selected relation is highlighted. Clicking a cell stores
 * its relation text and redraws the whole grid. Callers read the choice through
 * getSelectedRelation.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RelationEntry;

import java.util.List;

public class RelationGvAdapter extends BaseAdapter{
    private Context context;
    private List<RelationEntry> relations;

    /**
     * Relation text of the chosen cell, matched with equals against each entry's relation; it
     * starts equal to defaultRelation.
     */
    private String selectedRelation;
    /**
     * Must not be null, because getView calls equals on it for every cell.
     */
    private String defaultRelation;

    public RelationGvAdapter(Context context, List<RelationEntry> relations, String defaultRelation) {
        this.defaultRelation = defaultRelation;
        this.selectedRelation = defaultRelation;
        this.context = context;
        this.relations = relations;
    }

    @Override
    public int getCount() {
        return null == relations ? 0 : relations.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(null == view){
            // Inflated without a parent. Later calls reuse the view and find its holder in the
            // tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_relation, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final RelationEntry entry = relations.get(i);
        // A new listener is attached on every bind so that a recycled cell captures the entry now
        // at this position, not one shown earlier.
        holder.tvItemGvRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRelation = entry.getRelation();
            //通知数据更新
            notifyDataSetChanged();
            }
        });
        // Flag Y gives a gray, unclickable cell; flag N gives a clickable cell with selector text
        // color and background. Any other flag leaves the style the recycled view already had.
        switch (entry.getFlag()){
            case "Y":
                holder.tvItemGvRelation.setBackgroundResource(R.drawable.shape_rectangle_round_half_radius_3ea);
                // Must follow setOnClickListener above, which makes the view clickable again; this
                // call turns clicks off.
                holder.tvItemGvRelation.setClickable(false);
                holder.tvItemGvRelation.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case "N":
                holder.tvItemGvRelation.setClickable(true);
                holder.tvItemGvRelation.setTextColor(context.getResources().getColorStateList(R.color.selector_tv_color_relation));
                holder.tvItemGvRelation.setBackgroundResource(R.drawable.selector_relation_bg);
                break;
            default:break;
        }

        holder.tvItemGvRelation.setText(entry.getRelation());
        //默认关系置灰且不可点
        if(defaultRelation.equals(entry.getRelation())){
            holder.tvItemGvRelation.setBackgroundResource(R.drawable.shape_rectangle_round_half_radius_3ea);
            holder.tvItemGvRelation.setClickable(false);
            holder.tvItemGvRelation.setTextColor(context.getResources().getColor(R.color.gray));
        }
        //当选择一个关系类型后
        if(selectedRelation.equals(entry.getRelation())){
            // Applied last, so the selected cell is always highlighted. Example: with default X
            // and nothing clicked yet, cell X turns main color with white text rather than gray.
            holder.tvItemGvRelation.setClickable(false);
            holder.tvItemGvRelation.setBackgroundResource(R.drawable.shape_rectangle_round_half_radius_maincolor);
            holder.tvItemGvRelation.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_gv_relation)
        TextView tvItemGvRelation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the last clicked relation, or the default if nothing was clicked.
     */
    public String getSelectedRelation() {
        return selectedRelation;
    }
}
