package com.obtelix.moassionclient.nativeclass;

import com.obtelix.moassionclient.activity.FragmentPlatformActivity;

/**
 * A LoadOnceFragment hosted by FragmentPlatformActivity.
 */
public abstract class PlatformLoadOnceFragment extends LoadOnceFragment {

    public FragmentPlatformActivity getPlatformActivity() {
        return (FragmentPlatformActivity) getActivity();
    }
}
