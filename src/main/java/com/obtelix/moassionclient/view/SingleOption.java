/*
 * Shows a selectable option row made of a CheckBox, a label and a flag view, all inflated from the
 * single_option layout and configured from XML attributes. The constructor reads the attributes
 * and then calls updateView, so the widgets show the declared state from the start. A tap does not
 * toggle anything by itself: it reports the option's position and current checked state to the
 * listener. The owner then decides the new state through setState or reset.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StyleableAttrs;
import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * 单选按钮
 */
public class SingleOption extends PercentFrameLayout {

    private boolean checked;//是否已选中
    private String label;//TextView文本
    private int backgroundRes;//CheckBox background
    private int checkedColor, uncheckedColor;//选择与未选择时文本颜色
    private int position;//下标，可通过position区分同一个布局中的多个选项
    private CheckBox checkBox;
    private TextView textView;
    private View flagView;//选中提示标志
    private Context context;

    /**
     * Order matters here: context is stored before readAttributes uses it, the layout is inflated
     * before the child lookups, and attributes are read before updateView copies them onto the
     * widgets.
     */
    public SingleOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.single_option, this, true);
        checkBox = (CheckBox) findViewById(R.id.single_option_icon);
        textView = (TextView) findViewById(R.id.single_option_text);
        flagView = findViewById(R.id.single_option_flag);
        readAttributes(attrs);
        updateView();
    }

    /**
     * 更改选择器背景、状态改变，文本内容和颜色改变
     */
    private void updateView() {
        checkBox.setBackgroundResource(backgroundRes);
        textView.setText(label);
        checkBox.setChecked(checked);
        if (checked) {
            textView.setTextColor(checkedColor);
        } else {
            textView.setTextColor(uncheckedColor);
        }
    }

    /**
     * 读取参数，必需参数未设置则抛出异常
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SingleOption);
        int count = a.getIndexCount();
        // getIndexCount covers only attributes actually present in the XML, so each required-value
        // check below runs only when its attribute appears.
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // attr is an index into the StyleableAttrs.Styleable.SingleOption array, so cases 0 to
            // 5 follow that array's order.
            switch (attr) {
                case 0://背景选择器
                    backgroundRes = a.getResourceId(attr, -1);
                    if (backgroundRes == -1)
                        throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u80cc\u666f\u9009\u62e9\u5668");
                    break;
                case 1://文本
                    label = a.getString(attr);
                    break;
                case 2://选中颜色
                    // hasValue is checked instead of comparing with -1, because -1 as an ARGB int
                    // is opaque white and is a valid color.
                    checkedColor = a.getColor(attr, -1);
                    if (!a.hasValue(attr))
                        throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u9009\u4e2d\u989c\u8272");
                    break;
                case 3://未选中颜色
                    uncheckedColor = a.getColor(attr, -1);
                    if (!a.hasValue(attr))
                        throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u672a\u9009\u4e2d\u989c\u8272");
                    break;
                case 4://是否选中
                    checked = a.getBoolean(attr, false);
                    break;
                case 5://下标
                    // Any integer except -1 is accepted, so a position of -1 cannot be declared.
                    position = a.getInt(attr, -1);
                    if (position == -1)
                        throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u4e0b\u6807");
                    break;
            }
        }
        // The TypedArray must be recycled after use, so no field may be read from it after this
        // line.
        a.recycle();
    }

    public interface OnStateChangeListener {
        void onStateChanged(int position, boolean checked);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only the check mark and text color change; the listener is not notified and the background
     * and label stay as they are.
     */
    public void setState(boolean checked) {
        this.checked = checked;
        checkBox.setChecked(checked);
        if (checked) {
            textView.setTextColor(checkedColor);
        } else {
            textView.setTextColor(uncheckedColor);
        }
    }

    public void reset() {
        setState(false);
    }

    private OnStateChangeListener listener;

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Coordinates recorded on ACTION_DOWN are kept here so the matching ACTION_UP can measure how
     * far the finger moved.
     */
    int downX = 0, upX = 0;
    int downY = 0, upY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            // Example: down at (5,5) and up at (14,20) gives a vertical move of 15, which is over
            // 10, so no callback is sent.
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                //移动距离不超过10像素时视为点击
                if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10) {
                } else {
                    // The state reported is the current one, not a toggled one, so the listener
                    // must call setState itself to change the selection.
                    if (listener != null)
                        listener.onStateChanged(position, checked);
                }
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, which is required for this
        // view to receive the later ACTION_UP.
        return true;
    }

    public int getPosition() {
        return position;
    }

    public void setFlagVisibility(int visibility) {
        flagView.setVisibility(visibility);
    }

}
