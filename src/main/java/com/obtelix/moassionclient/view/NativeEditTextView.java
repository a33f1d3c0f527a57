/*
 * A compound input field that inflates an icon, an EditText, an action text and an underline, then
 * styles them from the NativeEditTextView attributes. Thin setters and getters pass text, input
 * type and action settings straight to the inner views. Taps on the action text go to an
 * OnTextActionClickListener. The click handler reads that listener field at click time, so it can
 * be set before or after inflation. A max length from XML or from setMaxLength replaces all input
 * filters on the EditText with a single length filter.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StyleableAttrs;

// 带图标的 EditText
public class NativeEditTextView extends LinearLayout {

    private EditText editText;
    private ImageView icon;
    private TextView actionView;
    private View underline;

    private Context context;

    private int iconResId;
    private String hint;
    private int hintColor;
    private int textColor;
    private int actionTextColor;
    private String actionText;
    private boolean actionVisible;
    private int underlineColor;
    private int maxLength;

    private OnTextActionClickListener listener;

    public NativeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.native_edittextview, this, true);
        icon = (ImageView) findViewById(R.id.native_edittext_icon);
        editText = (EditText) findViewById(R.id.native_edittext_et);
        actionView = (TextView) findViewById(R.id.native_edittext_action);
        underline = findViewById(R.id.native_edittext_underline);

        // The switch cases are positions in the NativeEditTextView styleable: 0 icon, 1 hint
        // color, 2 hint, 3 text color, 4 action text color, 5 action text, 6 action visibility, 7
        // underline color, 8 max length.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.NativeEditTextView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    iconResId = typedArray.getResourceId(index, -1);
                    if (iconResId != -1) {
                        icon.setImageResource(iconResId);
                    }
                    break;

                case 1:
                    // hasValue keeps the -1 fallback, opaque white as a color, from being applied
                    // when the attribute is unset; the same guard is used for the other colors.
                    hintColor = typedArray.getInt(index, -1);
                    if (typedArray.hasValue(index)) {
                        editText.setHintTextColor(hintColor);
                    }
                    break;

                case 2:
                    hint = typedArray.getString(index);
                    editText.setHint(hint);
                    break;

                case 3:
                    textColor = typedArray.getInt(index, -1);
                    if (typedArray.hasValue(index)) {
                        editText.setTextColor(textColor);
                    }
                    break;

                case 4:
                    actionTextColor = typedArray.getInt(index, -1);
                    if (typedArray.hasValue(index)) {
                        actionView.setTextColor(actionTextColor);
                    }
                    break;

                case 5:
                    actionText = typedArray.getString(index);
                    actionView.setText(actionText);
                    break;

                case 6:
                    // Visibility is changed only when this attribute appears; without it the
                    // action view keeps the layout's own visibility.
                    actionVisible = typedArray.getBoolean(index, false);
                    if (actionVisible) {
                        actionView.setVisibility(VISIBLE);
                    } else {
                        actionView.setVisibility(GONE);
                    }
                    break;

                case 7:
                    underlineColor = typedArray.getInt(index, -1);
                    if (typedArray.hasValue(index)) {
                        underline.setBackgroundColor(underlineColor);
                    }
                    break;

                case 8:
                    // -1 means no limit was given; e.g. 11 limits input to 11 characters and
                    // discards any filters the layout had set.
                    maxLength = typedArray.getInt(index, -1);
                    if (maxLength != -1) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    }
                    break;

                default:
                    break;
            }
        }
        typedArray.recycle();

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The cast holds because this handler is attached only to actionView, which is
                    // a TextView.
                    listener.onActionClick((TextView) v);
                }
            }
        });
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * This replaces every existing filter, including one set from XML; e.g. setMaxLength(6) after
     * an XML max of 11 leaves only the 6-character limit.
     */
    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnActionClickListener(NativeEditTextView.OnTextActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnTextActionClickListener {

        void onActionClick(TextView view);
    }

    /**
     * Returns the EditText's live Editable, so changes made to it show up in the field.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setActionText(CharSequence text) {
        actionView.setText(text);
    }

    public void setActionTextColor(int actionTextColor) {
        actionView.setTextColor(actionTextColor);
    }

    /**
     * Only toggles clickability; the setOnClickListener call during inflation has already made the
     * action clickable.
     */
    public void setActionClickable(boolean clickable) {
        actionView.setClickable(clickable);
    }
}
