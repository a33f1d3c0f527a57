/*
 * Lists messages with an icon, a title that is bold when unread, a shortened date and a
 * description, and switches between read-only mode 1 and selection mode 2. In mode 2 each row
 * shows a check box, and a click on the row toggles it and copies the new state into the message,
 * so the message list carries the selection. setMode stores the mode and redraws. getView applies
 * the mode to every row, new or reused, through the ViewHolder kept in the view tag.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.MsgEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MsgLvAdapter extends BaseAdapter {

    private List<MsgEntry> messages;
    private Context context;
    private int mode;

    /**
     * Leaves the list, context and mode unset; getCount then reports zero rows.
     */
    public MsgLvAdapter() {

    }

    public MsgLvAdapter(List<MsgEntry> messages, Context context) {
        this.messages = messages;
        this.context = context;
        // Mode 1 is the read-only default. Only 1 and 2 change the row wiring in getView.
        mode = 1;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_prl_lv_msg_edit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgEntry msg = messages.get(position);
        // Each branch resets what the other sets, because a recycled row may still carry the
        // listener and check box state of the other mode.
        switch (mode) {
            case 1:
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                holder.cbItemPrlLvMsgEdit.setVisibility(View.GONE);
                holder.cbItemPrlLvMsgEdit.setOnCheckedChangeListener(null);
                break;
            case 2:
                // The final copy lets the click listener reach this row's holder. msg is captured
                // on each call, so the listener writes to the entry now bound to this row.
                final ViewHolder itemHolder = holder;
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemHolder.cbItemPrlLvMsgEdit.setChecked(!itemHolder.cbItemPrlLvMsgEdit
                                .isChecked());
                        msg.setChecked(itemHolder.cbItemPrlLvMsgEdit.isChecked());
                    }
                });
                holder.cbItemPrlLvMsgEdit.setVisibility(View.VISIBLE);
                // Restores the entry's stored state, since a recycled row's box may show another
                // entry's choice.
                holder.cbItemPrlLvMsgEdit.setChecked(msg.isChecked());
                break;
        }

        holder.tvItemPrlLvMsgDescription.setText(msg.getDescribe());
        holder.tvItemPrlLvMsgEditTitle.setText(msg.getTitle());
        // An unread message's title is bold.
        holder.tvItemPrlLvMsgEditTitle.setTypeface(null, "N".equals(msg.getIsRead()) ? Typeface.BOLD : Typeface.NORMAL);
        // Drops the first five and last three characters of the datetime; a 19-character value
        // keeps indexes 5 to 15, 11 characters. A value shorter than eight characters throws, as
        // does a null one.
        holder.tvItemPrlLvMsgEditDate.setText(msg.getDatetime().substring(5, msg.getDatetime()
                .length() - 3));
        // A null or empty image URL loads the default drawable instead, resized to 60 by 60 and
        // cut to a circle like a URL image.
        if (TextUtils.isEmpty(msg.getImageUrl())) {
            Picasso.with(context).load(R.drawable.icon_moren_blue).placeholder(R.drawable
                    .icon_moren_blue).resize(60, 60).transform(new CircleTransform()).into(holder
                    .ivItemPrlLvMsgEditIcon);
        } else {
            Picasso.with(context).load(msg.getImageUrl()).placeholder(R.drawable
                    .icon_moren_blue).resize(60, 60).transform(new CircleTransform()).into
                    (holder.ivItemPrlLvMsgEditIcon);
        }

        switch (msg.getType()) {
            case "article":
                break;
            case "video":
                break;
        }


        return convertView;
    }

    /**
     * The redraw after storing is what makes the rows pick up the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    static class ViewHolder {
        @BindView(R.id.cb_item_prl_lv_msg_edit)
        CheckBox cbItemPrlLvMsgEdit;
        @BindView(R.id.iv_item_prl_lv_msg_edit_icon)
        ImageView ivItemPrlLvMsgEditIcon;
        @BindView(R.id.tv_item_prl_lv_msg_edit_title)
        TextView tvItemPrlLvMsgEditTitle;
        @BindView(R.id.tv_item_prl_lv_msg_edit_date)
        TextView tvItemPrlLvMsgEditDate;
        @BindView(R.id.tv_item_prl_lv_msg_description)
        TextView tvItemPrlLvMsgDescription;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
