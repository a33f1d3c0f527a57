// Stand-in for the call SDK's VideoView: a plain SurfaceView that takes the scale mode the call screens give it (the stand-in renders no video).
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFill
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(EMCallViewScaleMode scaleMode) {
    }
}
