// Stand-in for the Hyphenate SDK's EMOppositeSurfaceView: the view for the other side's picture, a plain SurfaceView (via VideoView) inflated from XML.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

public class EMOppositeSurfaceView extends VideoView {

    public EMOppositeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
