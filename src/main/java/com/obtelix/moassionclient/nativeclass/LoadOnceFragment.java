package com.obtelix.moassionclient.nativeclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A fragment that inflates its layout and runs initView, then initData, once; the view is kept
 * when the pager recreates the fragment's view. Broadcasts registered through registerReceiver
 * reach onCustomBroadcast until the fragment is destroyed.
 */
public abstract class LoadOnceFragment extends Fragment {
    private View rootView;
    private BroadcastReceiver receiver;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void registerReceiver(IntentFilter filter) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onCustomBroadcast(context, intent);
            }
        };
        getContext().registerReceiver(receiver, filter);
    }

    public void onCustomBroadcast(Context context, Intent intent) {
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
