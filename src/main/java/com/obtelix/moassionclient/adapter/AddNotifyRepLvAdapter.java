/*
 * Feeds a list of repetition entries to an AdapterView, one row per entry showing a day label and
 * a check box. getView reuses a recycled row when it gets one, finding its ViewHolder through the
 * view tag set when the row was first inflated. It then writes the entry's day label and checked
 * state. A null list yields zero rows.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.AlarmRepetition;

import java.util.List;

public class AddNotifyRepLvAdapter extends BaseAdapter {

    private Context context;
    private List<AlarmRepetition> items;

    public AddNotifyRepLvAdapter(Context context, List<AlarmRepetition> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent and attachToRoot false, the row's root layout parameters from the
            // XML are not applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_addnotify_repetition,
                    null, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets later calls for a recycled row skip the view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AlarmRepetition item = items.get(position);
        // A getDataValue of 1 through 7 selects one of seven fixed day labels, with 1 the first;
        // any other value sets no text on the label.
        switch (item.getDataValue()) {
            case 1:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周日");
                break;
            case 2:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周一");
                break;
            case 3:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周二");
                break;
            case 4:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周三");
                break;
            case 5:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周四");
                break;
            case 6:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周五");
                break;
            case 7:
                holder.tvItemLvAddnotifyRepetitionWeek.setText("周六");
                break;
        }
        // The box state is read from the entry on every call; no listener is attached here, so the
        // entry is not written from this adapter.
        holder.cbFragmentRegistUserag.setChecked(item.isChecked());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_lv_addnotify_repetition_week)
        TextView tvItemLvAddnotifyRepetitionWeek;
        @BindView(R.id.cb_fragment_regist_userag)
        CheckBox cbFragmentRegistUserag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
