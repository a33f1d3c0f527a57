/*
 * Lists alarms as swipeable rows and reports content and switch taps by position. getView wraps
 * each inflated alarm layout in a SlideView and keeps the holder in that view's tag. It then
 * records the SlideView on the row's AlarmBeanWrapper, resets it, and fills message, time, repeat
 * text and switch state. The text colours come from the alarm's repeat flag, enabled flag and
 * time. Taps go to the listener set through setListener, which is read when the tap happens.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.AlarmBean;
import com.obtelix.moassionclient.model.AlarmBeanWrapper;
import com.obtelix.moassionclient.view.SlideView;

import java.util.List;

public class SlideViewAdapter extends BaseAdapter {

    private Context context;
    private List<AlarmBeanWrapper> alarms;

    public SlideViewAdapter(Context context, List<AlarmBeanWrapper> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.alarms == null ? 0 : this.alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return this.alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        SlideView slideView = null;
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lvc_notify, null);
            slideView = new SlideView(context);
            // The holder is bound against the SlideView, not the inflated layout, so the content
            // has to sit inside the SlideView's hierarchy for the id lookups to succeed.
            slideView.setContentView(view);
            vh = new ViewHolder(slideView);
            slideView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled view is one this adapter returned, which is a SlideView carrying the
            // holder in its tag.
            slideView = (SlideView) convertView;
        }
        AlarmBeanWrapper wrapper = alarms.get(position);
        AlarmBean item = wrapper.getAlarmBean();
        if (wrapper != null) {
            // The wrapper then points at the view now showing this alarm. reset returns a recycled
            // row that may still be slid open to its rest state before it is filled.
            wrapper.slideView = slideView;
            wrapper.slideView.reset();
            // Colours go back to normal first; the branches below then grey the row where needed.
            updateTextColors(vh, false);
            vh.tvItemLvcMsg.setText(item.getRemindContent());
            vh.tvItemLvcDate.setText(item.getHHMMString());
            vh.cbItemLvcSwitch.setChecked(item.isEnable());
            vh.tvItemLvcRep.setText(item.getRepetiveStringData());
            // Repeating alarms, and one-shot alarms still in the future, keep the switch and are
            // greyed only when disabled. A one-shot alarm whose time has passed loses the switch,
            // shows the completed label and is always greyed. For example, an enabled one-shot
            // alarm set one minute before now shows as completed and grey.
            if (item.isRepetive()) {
                vh.cbItemLvcSwitch.setVisibility(View.VISIBLE);
                vh.tvItemLvcComplete.setVisibility(View.GONE);
                updateTextColors(vh, !item.isEnable());
            } else {
                // The comparison is strict, so a time exactly equal to now already counts as
                // completed.
                if (item.getTimeMillis() > System.currentTimeMillis()) {
                    vh.cbItemLvcSwitch.setVisibility(View.VISIBLE);
                    vh.tvItemLvcComplete.setVisibility(View.GONE);
                    if (item.isEnable()) {
                        updateTextColors(vh, false);
                    }else{
                       updateTextColors(vh,true);
                    }
                } else {
                    vh.cbItemLvcSwitch.setVisibility(View.GONE);
                    vh.tvItemLvcComplete.setVisibility(View.VISIBLE);
                    updateTextColors(vh, true);
                }
            }
            vh.holderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onContentClick(position);
                }
            });
            // The handler only reports the position. The box's checked state is set from
            // item.isEnable() on every bind, so after the next bind it shows the model again.
            vh.cbItemLvcSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onSwitchClick(position);
                }
            });
        }
        return slideView;
    }

    /**
     * true greys date, message and repeat text. false resets date and message to the darker colour
     * and the repeat text to its lighter one, so a recycled row never keeps the grey.
     */
    private void updateTextColors(ViewHolder vh, boolean greyed) {
        if (greyed) {
            vh.tvItemLvcDate.setTextColor(Color.parseColor("#b0b0b0"));
            vh.tvItemLvcMsg.setTextColor(Color.parseColor("#b0b0b0"));
            vh.tvItemLvcRep.setTextColor(Color.parseColor("#b0b0b0"));
        } else {
            vh.tvItemLvcDate.setTextColor(Color.parseColor("#555555"));
            vh.tvItemLvcMsg.setTextColor(Color.parseColor("#555555"));
            vh.tvItemLvcRep.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * Read at tap time by the row handlers; null means taps are ignored.
     */
    private OnAlarmActionListener listener;

    public void setListener(OnAlarmActionListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        @BindView(R.id.tv_item_lvc_msg)
        TextView tvItemLvcMsg;
        @BindView(R.id.tv_item_lvc_rep)
        TextView tvItemLvcRep;
        @BindView(R.id.tv_item_lvc_date)
        TextView tvItemLvcDate;
        @BindView(R.id.cb_item_lvc_switch)
        CheckBox cbItemLvcSwitch;
        @BindView(R.id.tv_item_lvc_complete)
        TextView tvItemLvcComplete;
        ViewGroup holderLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // holder is not a @BindView field and is looked up directly, so the content layout
            // must contain that id for the content tap to be wired.
            holderLayout = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Both methods receive the adapter position captured when the row was last bound.
     */
    public interface OnAlarmActionListener {
        void onContentClick(int pos);

        void onSwitchClick(int pos);
    }
}
