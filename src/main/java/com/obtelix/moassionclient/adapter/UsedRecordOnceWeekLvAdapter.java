/*
 * Fills list rows from weekly usage records: each row shows the category name, a duration turned
 * from seconds into hours and rounded-up minutes, and a circular icon chosen by the category name.
 * Rows are recycled through a ViewHolder stored as the view's tag, and Picasso loads the icon into
 * the holder's ImageView.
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
import com.obtelix.moassionclient.model.UsedRecordOnceWeekEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UsedRecordOnceWeekLvAdapter extends BaseAdapter {
    private List<UsedRecordOnceWeekEntry> entries;
    private Context context;

    public UsedRecordOnceWeekLvAdapter(List<UsedRecordOnceWeekEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return entries == null ? 0 : entries.size();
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
        ViewHolder viewHolder;
        // A row's first use inflates it and stores its holder in the tag; a recycled row reuses
        // that holder, so each call must set all three widgets again.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_weekonce_used, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        UsedRecordOnceWeekEntry entry = entries.get(position);
        viewHolder.tvItemLvWeekonceUsedDuration.setText(formatDuration(entry.getPlayTimeCount()));
        viewHolder.tvItemLvWeekonceUsedName.setText(entry.getVideoClassName());

        /**
         * 获取分类子项图标
         */
        int resourceId = 0;
        // The name must be non-null, since a string switch on null throws NullPointerException;
        // names not listed leave resourceId at 0.
        switch (entry.getVideoClassName()) {
            case "动画":
                resourceId = R.drawable.img_donghua_red;
                break;
            case "科普":
                resourceId = R.drawable.img_kepu_blue;
                break;
            case "KTV":
                resourceId = R.drawable.icon_ktv;
                break;
            case "国学":
                resourceId = R.drawable.img_guoxue_deepblue;
                break;
            case "墨馨教育":
                resourceId = R.drawable.icon_xinmo_edu;
                break;
            case "学习":
                resourceId = R.drawable.img_xuexi_yellow;
                break;
            case "英语":
                resourceId = R.drawable.img_yingyu_purple;
                break;
            case "儿歌":
                resourceId = R.drawable.img_erge_green;
                break;
            case "故事":
                resourceId = R.drawable.img_gushi_orange;
                break;
        }

        // Listed categories get their icon cropped to a circle. Any other name cancels a load still
        // pending for the recycled view and gets the default icon.
        if (0 != resourceId) {
            Picasso.with(context).load(resourceId).transform(new CircleTransform())
                    .into(viewHolder.ivItemLvWeekonceUsedIcon);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.ivItemLvWeekonceUsedIcon);
            viewHolder.ivItemLvWeekonceUsedIcon.setImageResource(R.drawable.icon_moren_blue);
        }
        return convertView;
    }

    /**
     * Turns seconds into text; any value up to 60, including zero, becomes 1 minute. Above that,
     * leftover seconds round the minutes up: 125 s is 2 minutes 5 seconds and prints as 3 minutes,
     * while 3600 s is 1 hour and 0 minutes, so only the hour part appears.
     */
    private String formatDuration(int totalSecond) {
        String result;
        if (totalSecond <= 60) {
            result = "1分钟";
        } else {
            int totalMinute = totalSecond / 60;
            int second = totalSecond % 60;

            int hour = totalMinute / 60;
            int minute = totalMinute % 60;
            StringBuilder sd = new StringBuilder();
            if (hour > 0) {
                sd.append(hour + "小时");
            }
            if (minute > 0) {
                // Rounding applies only when minute is already above zero: 3630 s is 1 hour, 0
                // minutes, 30 seconds and prints just the hour.
                minute = second > 0 ? minute + 1 : minute;
                sd.append(minute + "分钟");
            }
            result = sd.toString();
        }
        return result;
    }

    /**
     * Holds the three row widgets so recycled rows skip repeated lookups; the constructor fills
     * them through ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.iv_item_lv_weekonce_used_icon)
        ImageView ivItemLvWeekonceUsedIcon;
        @BindView(R.id.tv_item_lv_weekonce_used_name)
        TextView tvItemLvWeekonceUsedName;
        @BindView(R.id.tv_item_lv_weekonce_used_duration)
        TextView tvItemLvWeekonceUsedDuration;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
