/*
 * Shows a fixed grid of six resource categories and opens a detail screen for the tapped one.
 * initView binds the views. initData uses those bound fields, so it needs initView to have run
 * first. It hides the back view, sets the title, builds the category list, hands it to a
 * ResGvAdapter and installs the click listener. A click packs the category's class id and name
 * into a map and starts FragmentPlatformActivity with the ResFirstFragment class name.
 */
package com.obtelix.moassionclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.activity.FragmentPlatformActivity;
import com.obtelix.moassionclient.adapter.ResGvAdapter;
import com.obtelix.moassionclient.model.ResCategory;
import com.obtelix.moassionclient.nativeclass.LoadOnceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResFragment extends LoadOnceFragment {

	private ResGvAdapter adapter;
	@BindView(R.id.gv_fragment_res) GridView gvFragmentRes;
	@BindView(R.id.common_back) View commonBack;
	@BindView(R.id.common_title) TextView commonTitle;
	/**
	 * Kept as a field so the click listener reads the same list the adapter shows; a grid position
	 * indexes it directly.
	 */
	private List<ResCategory> items;

	public ResFragment() {

	}

	@Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

	@Override
	public int getLayoutId() {
		return R.layout.fragment_res;
	}

	@Override
	public void initData() {

        // This is a top-level screen, so the back view is hidden with GONE and takes no space in
        // the layout.
        commonBack.setVisibility(View.GONE);
		commonTitle.setText(getString(R.string.res));

		items = new ArrayList<>();
		// Each entry pairs a color resource, a picture, a label and a numeric class id that a
		// click later sends as class_id.
		items.add(new ResCategory(R.color.res_color_erge, R.drawable.pic_01_erge, "儿歌", 19301));
		items.add(new ResCategory(R.color.res_color_gushi, R.drawable.pic_02_gushi, "故事", 20802));
		items.add(new ResCategory(R.color.res_color_guoxue, R.drawable.pic_05_guoxue, "国学", 19300));
		items.add(new ResCategory(R.color.res_color_kepu, R.drawable.pic_06_kepu, "科普", 16278));
		items.add(new ResCategory(R.color.res_color_yingyu, R.drawable.pic_04_yingyu, "英语", 19299));
		items.add(new ResCategory(R.color.res_color_xuexi, R.drawable.pic_xuexi, "学习", 20803));

		adapter = new ResGvAdapter(getContext(), items);
		gvFragmentRes.setAdapter(adapter);

		gvFragmentRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String,String> args = new HashMap<>();
				// class_id travels as a string: tapping the first tile puts "19301" into the map.
				args.put("class_id", items.get(position).getClassId() + "");
				args.put("type_name", items.get(position).getName());
				Intent intent = new Intent(getContext(), FragmentPlatformActivity.class);
				// The target fragment is named by its fully qualified class name string, so
				// renaming or moving ResFirstFragment requires changing this string too.
				intent.putExtra("fragmentName", "com.obtelix.moassionclient.fragment.ResFirstFragment");
				intent.putExtra("datatype", 2);
				// HashMap is Serializable, so the whole map goes into the intent as one extra;
				// ResTypeFragment reads a map with the same class_id and type_name keys from its
				// "data" argument.
				intent.putExtra("data", args);
				CommonHelper.startIntent(getContext(), intent);
			}
		});
	}
}
