// Stand-in for the Hyphenate SDK's EMLocalSurfaceView: the view for the local camera picture, a plain SurfaceView (via VideoView) inflated from XML.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

public class EMLocalSurfaceView extends VideoView {

    public EMLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
