/*
 * Lists video entries by name and highlights one row, the one at selectedPosition, which starts at
 * the first row. setSelectedPosition moves the highlight and redraws the list, so the old row is
 * repainted plainly and the new one highlighted. Rows are recycled through a holder kept in each
 * view's tag.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RelationOrAlbumVideoEntry;

import java.util.List;

public class RelationVideosLvAdapter extends BaseAdapter{
    private List<RelationOrAlbumVideoEntry> videos;
    private Context context;
    /**
     * Index of the highlighted row. It is not checked against the list size, so a value outside
     * the list highlights no row.
     */
    private int selectedPosition;

    public RelationVideosLvAdapter(List<RelationOrAlbumVideoEntry> videos, Context context) {
        this.videos = videos;
        this.context = context;
        this.selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return null == videos ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the video entry.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_relationvideos, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RelationOrAlbumVideoEntry video = videos.get(position);
        holder.itemLvRelationvideoName.setText(video.getName());
        //选中项高亮显示
        if(selectedPosition == position){
            convertView.setBackgroundColor(Color.parseColor("#44ffffff"));
            holder.itemLvRelationvideoName.setTextColor(context.getResources().getColor(R.color.common_color_318));
        }else{
            // Both branches set the background and the text color, so a recycled row never keeps
            // the highlight it had for another position.
            convertView.setBackgroundColor(Color.parseColor("#44000000"));
            holder.itemLvRelationvideoName.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        // Redraws all visible rows so the previous highlight is cleared.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.item_lv_relationvideo_name)
        TextView itemLvRelationvideoName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
