package com.obtelix.moassionclient;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.obtelix.moassionclient.activity.AnimationActivity;
import com.obtelix.moassionclient.activity.UnbindConfirmActivity;
import com.obtelix.moassionclient.adapter.MainFragmentPagerAdapter;
import com.obtelix.moassionclient.fragment.AlbumFragment;
import com.obtelix.moassionclient.fragment.HomeFragment;
import com.obtelix.moassionclient.fragment.ManageFragment;
import com.obtelix.moassionclient.fragment.ResFragment;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.service.QueryRobotService;
import com.obtelix.moassionclient.util.PrefsUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: pages Home, resources, album and manage, with a bottom bar of tab options. Starts the
 * robot status queries when Home asks and tells the user when a robot unbinds itself.
 */
public class MainActivity extends AnimationActivity {
    private static final int[] OPTION_IDS = {R.id.rb_activity_main_home, R.id.rb_activity_main_res,
            R.id.rb_activity_main_album, R.id.rb_activity_main_manage};
    private MainPager viewPager;
    private RadioGroup options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (MainPager) findViewById(R.id.vp_activity_main);
        options = (RadioGroup) findViewById(R.id.rg_activity_main_options);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ResFragment());
        fragments.add(new AlbumFragment());
        fragments.add(new ManageFragment());
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                options.check(OPTION_IDS[position]);
            }
        });
        options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < OPTION_IDS.length; i++) {
                    if (OPTION_IDS[i] == checkedId) viewPager.setCurrentItem(i, false);
                }
            }
        });
        options.check(OPTION_IDS[0]);

        IntentFilter filter = new IntentFilter();
        filter.addAction("start_query_robot_status_info");
        filter.addAction("UNBIND_ROBOT_ATROBOT");
        registerBroadcast(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        switch (intent.getAction()) {
            case "start_query_robot_status_info":
                startService(new Intent(this, QueryRobotService.class));
                break;
            case "UNBIND_ROBOT_ATROBOT":
                // The robot is gone from the stored list; flag 1 when it was the current one.
                String username = intent.getStringExtra("robot_easemob_username");
                DataSupport.deleteAll(RobotEntry.class, "easemobusername=?", username);
                int flag = username.equals(PrefsUtil.getStringOrEmpty("robot_easemob_username")) ? 1 : 2;
                startActivity(new Intent(this, UnbindConfirmActivity.class).putExtra("flag", flag)
                        .putExtra("msg", intent.getStringExtra("robot_name") + "已解除与您的绑定"));
                break;
        }
    }

    public void setOptionsVisibility(int visibility) {
        options.setVisibility(visibility);
    }

    public void setScrollEnabled(boolean enabled) {
        viewPager.scrollEnabled = enabled;
    }

    /** The tabs' pager: a swipe pages only while scrolling is enabled. */
    public static class MainPager extends ViewPager {
        private boolean scrollEnabled = true;

        public MainPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return scrollEnabled && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return scrollEnabled && super.onTouchEvent(event);
        }
    }
}
