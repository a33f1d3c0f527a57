// Stand-in for Umeng share's UMShareAPI: this stand-in signs in to no platform and waits for no share result, so its calls have nothing to do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform was signed in to, so there is no sign-in to drop; the listener is not called. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, Object authListener) {
    }

    /** Nothing is held between shares. */
    public void release() {
    }

    /** ShareAction starts Android's share sheet without asking for a result, so none comes here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
