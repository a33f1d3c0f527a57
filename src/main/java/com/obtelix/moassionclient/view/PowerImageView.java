/*
 * An ImageView that plays a GIF through android.graphics.Movie, taking the resource from index 0
 * of the PowerImageView styleable. The constructor decodes that raw resource into movie, sets
 * looping and reads the picture's size. onDraw loops through drawMovieFrame with invalidate, or
 * plays one pass after onClick sets playOnce, or draws the first frame. When decoding fails it
 * falls back to ordinary ImageView drawing. startTime carries the start of the current pass
 * between drawMovieFrame calls.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.obtelix.moassionclient.StyleableAttrs;

import java.io.IOException;
import java.io.InputStream;

/**
 * gif图片的加载控件，可循环播放，也可在点击时播放一次
 */
public class PowerImageView extends ImageView implements OnClickListener {
    private Movie movie;
    /**
     * Uptime in milliseconds at which the current pass began; 0 means no pass is running.
     */
    private long startTime;

    /**
     * Together with height, this is read from a bitmap decode of the same stream and used as the
     * measured size when a movie exists.
     */
    private int width;

    private int height;

    private boolean playOnce;
    private boolean looping;
    private Bitmap frameBitmap;

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.PowerImageView);

        // 获取 src对应的属性id
        int drawableId = readResourceId(typedArray);

        if (drawableId != 0) {
            // 获取图片资源的输入流
            InputStream inputStream = getResources().openRawResource(drawableId);
            // A null result means the resource could not be decoded as a movie, and the view then
            // behaves like a plain ImageView.
            movie = Movie.decodeStream(inputStream);
            if (movie != null) {
                looping = true;
                // 获取图片的宽高
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                bitmap.recycle();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to a view sharing this view's id, normally this view once it is registered
        // as its own click listener.
        if (v.getId() == getId()) {
            playOnce = true;
            invalidate();
        }
    }

    // 播放GIF图片
    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            // 没有gif资源时按普通图片绘制
            super.onDraw(canvas);
        } else { // gif解码成功
            if (looping) {
                drawMovieFrame(canvas);
                // Calling invalidate inside onDraw schedules the next frame, so the animation
                // keeps redrawing while looping is set.
                invalidate();
            } else {
                if (playOnce) {
                    // drawMovieFrame returns true once a full duration has elapsed, which ends the
                    // single pass started by a click.
                    if (drawMovieFrame(canvas)) {
                        playOnce = false;
                    }
                    // 刷新
                    invalidate();
                } else { // 显示第一帧的bitmap
                    movie.setTime(0);
                    movie.draw(canvas, 0, 0);
                    int x = (width - frameBitmap.getWidth()) / 2;
                    int y = (height - frameBitmap.getHeight()) / 2;
                    canvas.drawBitmap(frameBitmap, x, y, null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // When a movie decoded, the GIF's own pixel size overrides whatever the parent's
            // measure specs allowed.
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Draws the frame for the time elapsed since startTime, modulo the duration. E.g. with a
     * duration of 800 ms and 1000 ms elapsed, the frame at 200 ms is drawn; since 1000 >= 800,
     * startTime resets to 0 and true is returned, so the next call starts a new pass.
     */
    private boolean drawMovieFrame(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();
        // 第一次播放
        if (startTime == 0) {
            startTime = curTime;
        }

        int duration = movie.duration();
        if (duration == 0) {
            // GIF没有duration信息的话，默认显示1s
            duration = 1000;
        }

        int relTime = (int) ((curTime - startTime) % duration);
        movie.setTime(relTime);

        movie.draw(canvas, 0, 0);

        if (curTime - startTime >= duration) {
            // 播放完
            startTime = 0;
            return true;
        }
        return false;
    }

    /**
     * Reads index 0 with 0 as the no-resource value, recycles the array in finally on every path,
     * and returns 0 if the lookup throws.
     */
    private int readResourceId(TypedArray typedArray) {
        try {
            return typedArray.getResourceId(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return 0;
    }
}
