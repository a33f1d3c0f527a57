package com.obtelix.moassionclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obtelix.moassionclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of most screens: closes with the slide-out animation and routes the broadcasts a screen
 * registers for, kill actions included, to onReceive.
 */
public class AnimationActivity extends CommonBaseActivity {
    protected Context context;
    protected Activity activity;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }

    /**
     * Registers for the filter's actions; each broadcast reaches onReceive until the screen is
     * destroyed.
     */
    public void registerBroadcast(IntentFilter intentFilter) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AnimationActivity.this.onReceive(context, intent);
            }
        };
        receivers.add(receiver);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Receives the actions registered through registerBroadcast or registerKillReceiver; the
     * kill actions end the screen.
     */
    public void onReceive(Context context, Intent intent) {
        super.handleKillAction(context, intent);
    }

    @Override
    public void handleKillAction(Context context, Intent intent) {
        onReceive(context, intent);
    }

    /**
     * Called by a screen when a reply it waited for arrives: the loading dialog goes away.
     */
    public void onReplyReceived() {
        hideLoading();
    }

    public void unregisterAll() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        unregisterAll();
        super.onDestroy();
    }
}
