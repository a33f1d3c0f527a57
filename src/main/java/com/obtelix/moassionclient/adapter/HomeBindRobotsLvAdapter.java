package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页切换机器人弹窗的列表：圆形头像和昵称
 */
public class HomeBindRobotsLvAdapter extends BaseAdapter {

    private List<RobotEntry> robots;
    private Context context;

    public HomeBindRobotsLvAdapter(List<RobotEntry> robots, Context context) {
        this.robots = robots;
        this.context = context;
    }

    @Override
    public int getCount() {
        return robots == null ? 0 : robots.size();
    }

    @Override
    public Object getItem(int position) {
        return robots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_bindroot_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RobotEntry entry = robots.get(position);
        // 没有头像时显示默认头像
        if (TextUtils.isEmpty(entry.getIcon())) {
            Picasso.with(context).load(R.drawable.icon_moren_blue).resize(150, 150).centerCrop()
                    .transform(new CircleTransform()).into(holder.ivIcon);
        } else {
            Picasso.with(context).load(entry.getIcon()).placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue).resize(150, 150).centerCrop()
                    .transform(new CircleTransform()).into(holder.ivIcon);
        }
        holder.tvName.setText(entry.getNickName());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_item_lv_bindroot_info_icon);
            tvName = (TextView) view.findViewById(R.id.tv_item_lv_bindroot_info_name);
        }
    }
}
