/*
 * A compound tap control that inflates an icon Button and a TextView, styles them from icon,
 * pressed-icon, text and text-color attributes, and reports taps to a listener. onTouchEvent swaps
 * the icon to the pressed drawable on down and restores it on up or cancel. An up within 10 pixels
 * of the down point on both axes counts as a click. The view consumes every touch event it
 * receives.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StyleableAttrs;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ActionOption extends PercentLinearLayout {

    private TextView textView;
    private Button iconButton;

    private Context context;

    private int pressedIconResId;
    private String text;
    private int textColor;
    private int iconResId;
    /**
     * This nested interface type is also what ActionOptionControl takes for its listener.
     */
    private ActionOption.OnActionClickListener listener;

    /**
     * The down coordinates are kept across events so that the up handler can measure how far the
     * finger moved.
     */
    int downX = 0;
    int upX = 0;
    int downY = 0;
    int upY = 0;

    public ActionOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initAttributes(attrs);
    }

    public void setTextSize(int textSize) {

        textView.setTextSize(textSize);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.action_option, this, true);
        iconButton = (Button) findViewById(R.id.action_option_icon);
        textView = (TextView) findViewById(R.id.action_option_text);
        // Starts at 100 sp, since TextView.setTextSize takes scaled units, until a caller picks a
        // size with setTextSize.
        textView.setTextSize(100);

        // The switch cases are positions inside the ActionOption styleable array: 0 pressed icon,
        // 1 icon, 2 text, 3 text color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.ActionOption);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    // Only stored here; onTouchEvent applies it when a press begins.
                    pressedIconResId = typedArray.getResourceId(index, -1);
                    break;

                case 1:
                    iconResId = typedArray.getResourceId(index, -1);
                    if (iconResId != -1) {
                        iconButton.setBackgroundResource(iconResId);
                    }
                    break;

                case 2:
                    text = typedArray.getString(index);
                    textView.setText(text);
                    break;

                case 3:
                    // hasValue keeps the -1 fallback, which as a color is opaque white, from being
                    // applied when the attribute is missing.
                    textColor = typedArray.getColor(index, -1);
                    if (typedArray.hasValue(index)) {
                        textView.setTextColor(textColor);
                    }
                    break;

                default:
                    break;
            }
        }
        // Returns the TypedArray to the system pool, so it must not be read after this call.
        typedArray.recycle();
    }

    public void setOnActionClickListener(ActionOption.OnActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnActionClickListener {
        void onActionClick(View actionButton);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (pressedIconResId != -1) {
                    iconButton.setBackgroundResource(pressedIconResId);
                }
                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Click tolerance: a down at (50,40) and an up at (58,45) move 8 and 5 pixels and
                // fire the listener, while an up at (62,40) moves 12 and doesn't.
                if (Math.abs((upX - downX)) <= 10 && Math.abs((upY - downY)) <= 10) {
                    if (listener != null) {
                        listener.onActionClick(this);
                    }
                }
                if (iconResId != -1) {
                    iconButton.setBackgroundResource(iconResId);
                }
                break;

            // Cancel restores the normal icon without calling the listener, then falls through to
            // default's break.
            case MotionEvent.ACTION_CANCEL:
                if (iconResId != -1) {
                    iconButton.setBackgroundResource(iconResId);
                }
            default:
                break;
        }

        // Returning true claims the whole gesture, so this view also receives the later move, up
        // and cancel events.
        return true;
    }
}
