/*
 * Lets the user pick any of seven repetition entries and hands the choice back to the caller as a
 * comma-separated string. The incoming "data" extra, such as "1,3", marks entries as checked;
 * tapping a row toggles one entry, and the action text toggles all of them and switches between
 * "Select all" and "Deselect all". Pressing back builds the result string from the checked
 * entries, sets it with result code 100 and closes with animation. The items list is shared by the
 * adapter, the row listener and onViewClicked, so each change is followed by notifyDataSetChanged.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.adapter.AddNotifyRepLvAdapter;
import com.obtelix.moassionclient.model.AlarmRepetition;

import java.util.ArrayList;
import java.util.List;

public class AddNotifyReptitiveActivity extends AnimationActivity {
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.lv_activity_add_notifyrepetitive)
    ListView lvActivityAddNotifyrepetitive;
    /**
     * Always holds seven entries after setupList, built with the values 1 to 7 in that order;
     * index i holds the entry built with i + 1.
     */
    private List<AlarmRepetition> items;
    private AddNotifyRepLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify_reptitive);
        ButterKnife.bind(this);
        setupList();
    }

    private void setupList() {
        commonTitle.setText("重复");
        commonExtendtext.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        // A missing or empty extra means nothing is preselected and the action text starts as
        // "Select all".
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            commonExtendtext.setText("全选");
            items.add(new AlarmRepetition(1, false));
            items.add(new AlarmRepetition(2, false));
            items.add(new AlarmRepetition(3, false));
            items.add(new AlarmRepetition(4, false));
            items.add(new AlarmRepetition(5, false));
            items.add(new AlarmRepetition(6, false));
            items.add(new AlarmRepetition(7, false));
        } else {
            items.add(new AlarmRepetition(1, false));
            items.add(new AlarmRepetition(2, false));
            items.add(new AlarmRepetition(3, false));
            items.add(new AlarmRepetition(4, false));
            items.add(new AlarmRepetition(5, false));
            items.add(new AlarmRepetition(6, false));
            items.add(new AlarmRepetition(7, false));
            // Each entry must parse as an integer from 1 to 7: "1,3" checks the items at indices 0
            // and 2, while a blank entry or "8" throws.
            String[] split = data.split(",");
            // The label is chosen from how many entries the string has, so "1,2,3,4,5,6,7" gives
            // "Deselect all".
            if (split.length == 7) {
                commonExtendtext.setText("取消全选");
            } else {
                commonExtendtext.setText("全选");
            }
            for (String checkedData : split) {
                items.get(Integer.valueOf(checkedData) - 1).setChecked(true);
            }
        }
        adapter = new AddNotifyRepLvAdapter(this, items);
        lvActivityAddNotifyrepetitive.setAdapter(adapter);
        lvActivityAddNotifyrepetitive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as the index into items, which matches because
                // the adapter is built over the same list.
                items.get(i).setChecked(!items.get(i).isChecked());
                adapter.notifyDataSetChanged();
                // After each toggle the label is recomputed, so checking the last unchecked row
                // switches it to "Deselect all".
                boolean isAllChecked = true;
                for (AlarmRepetition item : items) {
                    if (!item.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                if (isAllChecked) {
                    commonExtendtext.setText("取消全选");
                } else {
                    commonExtendtext.setText("全选");
                }
            }
        });
    }

    @OnClick({R.id.common_back, R.id.common_extendtext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                StringBuilder value = new StringBuilder();
                for (AlarmRepetition alarmRepetition : items) {
                    if (alarmRepetition.isChecked()) {
                        // Each checked entry adds its value and a trailing comma; for the first
                        // and third checked this gives "1,3," before the last comma is cut off.
                        value.append(alarmRepetition.getDataValue() + ",");
                    }
                }
                // With nothing checked the caller still gets the extra, as an empty string, which
                // setupList later reads as no selection.
                if (value.length() > 0) {
                    setResult(100, new Intent().putExtra("data", value.substring(0, value.length() - 1)));
                } else {
                    setResult(100, new Intent().putExtra("data", ""));
                }
                finishWithAnimation();
                break;
            case R.id.common_extendtext:
                // If every entry is already checked, the button clears all of them; otherwise it
                // checks all of them, including the ones already checked.
                boolean isAllChecked = true;
                for (AlarmRepetition item : items) {
                    if (!item.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                for (AlarmRepetition item : items) {
                    item.setChecked(!isAllChecked);
                }
                if (!isAllChecked)
                    commonExtendtext.setText("取消全选");
                else
                    commonExtendtext.setText("全选");
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
