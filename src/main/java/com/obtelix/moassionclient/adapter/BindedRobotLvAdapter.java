/*
 * Lists robot entries, each row showing a circular icon, a nickname and a relation label. getView
 * reuses recycled rows through the ViewHolder in the view tag and picks one of three Picasso
 * loads. An entry with no icon URL gets the default drawable; otherwise the URL is loaded with or
 * without a placeholder, depending on placeholderDisabled. disablePlaceholder sets that flag and
 * redraws the rows; nothing in the class clears it again.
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
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BindedRobotLvAdapter extends BaseAdapter {

    private List<RobotEntry> robots;
    private Context context;
    /**
     * Starts false. Once true, URL loads show no default icon while loading, though a failed load
     * still shows it.
     */
    private boolean placeholderDisabled;

    public BindedRobotLvAdapter(List<RobotEntry> robots, Context context) {
        this.robots = robots;
        this.context = context;
        placeholderDisabled = false;
    }

    @Override
    public int getCount() {
        return robots == null ? 0 : robots.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_bind_robot,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RobotEntry entry = robots.get(position);
        // TextUtils.isEmpty treats null and "" alike, so both take the default-icon branch.
        // Loading the drawable through Picasso keeps the 150 by 150 resize and circle crop of the
        // URL branches, and it replaces any URL request still bound to this recycled ImageView.
        if (TextUtils.isEmpty(entry.getIcon())) {
            Picasso.with(context).load(R.drawable.icon_moren_blue).placeholder(R.drawable
                    .icon_moren_blue).error(R.drawable.icon_moren_blue).resize(150,
                    150).centerCrop().transform(new CircleTransform()).into(holder
                    .ivItemLvBindRobotIcon);
        } else {
            // Both URL branches resize to 150 by 150, crop to the center and cut a circle; they
            // differ only in whether a placeholder is set.
            if (placeholderDisabled) {
                Picasso.with(context).load(entry.getIcon()).error(R.drawable
                        .icon_moren_blue).resize(150, 150).centerCrop().transform(new
                        CircleTransform()).into(holder.ivItemLvBindRobotIcon);
            } else {
                Picasso.with(context).load(entry.getIcon()).placeholder(R.drawable
                        .icon_moren_blue).error(R.drawable.icon_moren_blue).resize(150,
                        150).centerCrop().transform(new CircleTransform()).into(holder
                        .ivItemLvBindRobotIcon);
            }
        }
        holder.tvItemLvBindRobotName.setText(entry.getNickName());
        holder.tvItemLvBindRobotRelation.setText(entry.getRelation());
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for its rows, so icons reload under
     * the new setting.
     */
    public void disablePlaceholder() {
        placeholderDisabled = true;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_lv_bind_robot_icon)
        ImageView ivItemLvBindRobotIcon;
        @BindView(R.id.tv_item_lv_bind_robot_name)
        TextView tvItemLvBindRobotName;
        @BindView(R.id.tv_item_lv_bind_robot_relation)
        TextView tvItemLvBindRobotRelation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
