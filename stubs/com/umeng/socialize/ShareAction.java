// Stand-in for Umeng share's ShareAction: hands the text and the image's URL to Android's own share sheet (ACTION_SEND) and tells the listener whether it could start.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Android's share sheet lists every app that takes text, so the asked platforms change nothing. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the share sheet with the text and the image's URL as text/plain. The listener hears
     * onStart, then onResult when the sheet could start or onError when no app takes the share;
     * the sheet reports nothing further back.
     */
    public void open() {
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (image != null && image.toUrl() != null) {
            body.append(body.length() > 0 ? "\n" : "").append(image.toUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.MORE);
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            fail(new ActivityNotFoundException("no app takes " + send));
            return;
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onResult(SHARE_MEDIA.MORE);
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(SHARE_MEDIA.MORE, t);
        }
    }
}
