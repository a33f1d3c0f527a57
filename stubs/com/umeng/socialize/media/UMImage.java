// Stand-in for Umeng share's UMImage: an image to share, given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The image always goes out as its URL here, so there is nothing to switch. */
    public void asUrlImage() {
    }

    public String toUrl() {
        return url;
    }
}
