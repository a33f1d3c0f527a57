/*
 * Lists the subcategories of one resource class fetched from the server and sends the chosen one
 * back to the previous screen. initData reads the class id and title from the serializable "data"
 * argument. It then wires an empty list to a ResTypeAdapter, with this fragment as the click
 * listener. loadClasses requests the class tree for that parent and appends the parsed entries. A
 * tap on a top-level row or on a subitem broadcasts the chosen class id and name under the action
 * "resfirstfragment" and then returns with goBack.
 */
package com.obtelix.moassionclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.LogUtil;
import com.obtelix.moassionclient.util.HttpClient;
import com.obtelix.moassionclient.adapter.ResTypeAdapter;
import com.obtelix.moassionclient.model.ResTypeDataEntry;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class ResTypeFragment extends PlatformLoadOnceFragment implements ResTypeAdapter.OnResTypeClickListener{
    @BindView(R.id.common_title) TextView commonTitle;
    @BindView(R.id.lv_fragment_res_type_first) ListView lvFragmentResTypeFirst;
    private ResTypeAdapter adapter;
    private String classId;
    private TreeMap<String,String> params;
    /**
     * Shared by the adapter and the callbacks: the adapter holds this same list, so entries
     * appended by loadClasses appear after notifyDataSetChanged, and click positions index into
     * it.
     */
    private List<ResTypeDataEntry> items;
    private HashMap<String,String> args;
    private String typeName;

    public ResTypeFragment() {

    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_res_type;
    }

    @Override
    public void initData() {

        // Arguments must carry a HashMap<String,String> under "data" with class_id and type_name
        // keys; the unchecked cast fails if another type is stored there.
        args = (HashMap<String,String>) getArguments().getSerializable("data");
        classId = args.get("class_id");
        typeName = args.get("type_name");
        commonTitle.setText(typeName);

        // The list starts empty and is filled only when the request returns, so until then there
        // are no rows to click.
        items = new ArrayList<>();
        adapter = new ResTypeAdapter(items, getContext());
        adapter.setListener(this);
        // The adapter is attached before loading so the response only needs to append and notify.
        lvFragmentResTypeFirst.setAdapter(adapter);

        loadClasses();
    }

    @OnClick(R.id.common_back)
    public void onClick() {
        getPlatformActivity().goBack();
    }

    public void loadClasses() {
        params = new TreeMap<>();
        // classId becomes the parent_class_id parameter, so the server returns the children of the
        // category chosen on the previous screen.
        params.put("parent_class_id", classId);
        HttpClient.newAuthorizedBuilder()
                .url("https://api.service.example/api/client/v1/video/classTree")
                .params(params)
                .build()
                .execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e) {
                // Network failures only show a toast; items stays as it was.
                showToast(R.string.net_exception);
            }

            @Override
            public void onResponse(Call call, String response) {
                //解析json
                if (JsonParser.parseCode(response) == 0) {
                    List<ResTypeDataEntry> dataEntries = JsonParser.parseClasses(response);
                    // Entries are appended, not replaced, so each call to loadClasses adds its
                    // results after whatever is already listed.
                    items.addAll(dataEntries);
                    adapter.notifyDataSetChanged();
                    LogUtil.logList(items);
                }else{
                    showToast(JsonParser.parseMsg(response));
                }
            }
        });
    }


    @Override
    public void onTypeClick(int position) {
        ResTypeDataEntry entry = items.get(position);
        // The previous screen learns the choice only through this broadcast; goBack then pops this
        // screen.
        Intent broadIntent = new Intent("resfirstfragment");
        broadIntent.putExtra("class_id", entry.getClassId());
        broadIntent.putExtra("type_name", entry.getName());
        getContext().sendBroadcast(broadIntent);
        getPlatformActivity().goBack();
    }

    @Override
    public void onSubItemClick(int typePosition, int subPosition) {
        ResTypeDataEntry entry = items.get(typePosition);
        List<ResTypeDataEntry> subEntryList = entry.getSubclasses();
        // subPosition indexes the subclass list of the entry at typePosition, not the top-level
        // items.
        ResTypeDataEntry subEntry = subEntryList.get(subPosition);
        Intent broadIntent = new Intent("resfirstfragment");
        // The subentry's id and name are sent instead of the parent's, so the receiver sees the
        // deeper class.
        broadIntent.putExtra("class_id", subEntry.getClassId());
        broadIntent.putExtra("type_name", subEntry.getName());
        getContext().sendBroadcast(broadIntent);
        getPlatformActivity().goBack();
    }
}
