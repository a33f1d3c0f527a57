/*
 * Lists resource types, each row showing a name header over a grid of its subtypes, and reports
 * taps to one listener. getView inflates or reuses a row, sets the name, gives the grid a fresh
 * ResTypeSubAdapter over that entry's subclasses, and attaches click handlers. A header tap passes
 * the row position; a subtype tap passes the row position plus the grid position, so a tap on the
 * third subtype of row 1 gives onSubItemClick(1, 2).
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ResTypeDataEntry;
import com.obtelix.moassionclient.view.NativeGridView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ResTypeAdapter extends BaseAdapter {

    public interface OnResTypeClickListener {
        void onTypeClick(int pos);

        void onSubItemClick(int pos, int subPos);
    }

    private List<ResTypeDataEntry> items;
    private Context context;
    private OnResTypeClickListener listener;

    public ResTypeAdapter(List<ResTypeDataEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be shown before data arrives; getItem
        // and getView still index the list directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated without a parent, and the holder is kept in the tag so a recycled row skips
            // the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_fragment_res_type, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ResTypeDataEntry entry = items.get(position);
        vh.tvFragmentResTypeName.setText(entry.getName());
        // A new sub-adapter is built on every bind because a recycled row's grid may still hold
        // another type's subtypes.
        ResTypeSubAdapter adapter = new ResTypeSubAdapter(entry.getSubclasses(), context);
        vh.ngvFragmentResTypeSubs.setAdapter(adapter);
        vh.ngvFragmentResTypeSubs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // listener is read when the tap happens, not when the row is bound, so setListener
                // after display still takes effect, and a null listener drops the tap.
                if (listener != null)
                    listener.onSubItemClick(position, pos);
            }
        });
        vh.prlFragmentResTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTypeClick(position);
            }
        });
        return convertView;
    }

    public void setListener(OnResTypeClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.tv_fragment_res_type_name)
        TextView tvFragmentResTypeName;
        @BindView(R.id.prl_fragment_res_type_name)
        PercentRelativeLayout prlFragmentResTypeName;
        @BindView(R.id.ngv_fragment_res_type_subs)
        NativeGridView ngvFragmentResTypeSubs;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
