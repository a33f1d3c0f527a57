/*
 * Hosts one fragment chosen at run time from the launching intent. onCreate calls initFragment,
 * which reads the fragment class name and a typed data extra, creates the class by reflection and
 * attaches the data as its arguments. replaceFragment then places it in the container and on the
 * back stack. Back presses consult an optional handler and finish the activity with an animation
 * once only the first fragment remains.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.ConsoleLog;

import java.io.Serializable;

/**
 * 根据意图启动对应的Fragment
 */
public class FragmentPlatformActivity extends AnimationActivity {

    private String fragmentName;
    private Fragment fragment;
    private BackPressHandler backPressHandler;

    private String stringData;
    private Serializable serializableData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_platform);

        // Must come first, because it sets fragment and fragmentName, which replaceFragment uses.
        initFragment();
        replaceFragment(fragment, fragmentName);

        // No actions are added to this filter here.
        IntentFilter filter = new IntentFilter();

        registerBroadcast(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }


    /**
     * 通过意图设置要打开的Fragment的类名
     *      Intent i = new Intent(this, FragmentPlatformActivity.class);
     *      i.putExtra("fragmentName", 待跳转Fragment的类名);
     */
    public void initFragment() {
        Intent intent = getIntent();
        // datatype 默认为0 带字符串数据为1 带序列化数据为2
        int datatype = intent.getIntExtra("datatype", 0);

        fragmentName = intent.getStringExtra("fragmentName");
        if (fragmentName == null) {
            throw new RuntimeException("未设置fragment的名字");
        } else {
            fragment = instantiateFragment(fragmentName);
        }

        Bundle bundle = new Bundle();

        // Types 0 and 1 both read a string and pass datatype 1 on; type 2 passes a Serializable;
        // any other type leaves the arguments empty.
        switch (datatype) {
            case 0:
            case 1:
                stringData = intent.getStringExtra("data");
                bundle.putInt("datatype", 1);
                bundle.putString("data", stringData);
                break;
            case 2:
                serializableData = intent.getSerializableExtra("data");
                bundle.putInt("datatype", 2);
                bundle.putSerializable("data", serializableData);
                break;
        }

        fragment.setArguments(bundle);
    }

    public void replaceFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            throw new RuntimeException("fragment is null");
        }

        // Added to the back stack even for the first fragment, which is why onBackPressed treats a
        // count of 1 as the last screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).addToBackStack(tag).commit();
    }

    public void replaceFragmentWithAnim(Fragment fragment, String tag) {
        if (fragment == null) {
            throw new RuntimeException("fragment is null");
        }

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A handler returning true consumes the press; otherwise, with one entry left, the
        // activity finishes with its animation instead of popping to an empty container.
        if (backPressHandler != null) {
            if (!backPressHandler.interceptBack()) {
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    finishWithAnimation();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finishWithAnimation();
            } else {
                super.onBackPressed();
            }
        }
    }

    protected Fragment instantiateFragment(String name) {
        Fragment fragment = null;
        try {
            ConsoleLog.print("instantiateFragment " + name);
            // The name must be a fully qualified Fragment class with a public no-argument
            // constructor; any failure is rethrown with the name.
            fragment = (Fragment) Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("无法创建fragment: " + name, e);
        }
        return fragment;
    }

    public interface BackPressHandler {
        boolean interceptBack();
    }
}
