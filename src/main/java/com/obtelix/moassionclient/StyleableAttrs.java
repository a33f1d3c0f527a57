package com.obtelix.moassionclient;

/**
 * 自定义控件的属性数组。
 * The views switch on TypedArray.getIndex, so each array lists its attrs in the index order the
 * view reads (see res/values/attrs.xml), not in the id order of aapt's R.styleable arrays.
 */
public class StyleableAttrs {

    public static class Styleables {
        /**
         * ActionOption and ActionOptionControl: 0 icon while pressed, 1 normal icon, 2 text,
         * 3 text colour.
         */
        public static final int[] ActionOption = new int[]{
                R.attr.aoPressedIcon, R.attr.aoIcon, R.attr.aoText, R.attr.aoTextColor};

        /**
         * 0 icon, 1 hint colour, 2 hint, 3 text colour, 4 action text colour, 5 action text,
         * 6 action visible, 7 underline colour, 8 max length.
         */
        public static final int[] NativeEditTextView = new int[]{
                R.attr.netIcon, R.attr.netHintColor, R.attr.netHint, R.attr.netTextColor,
                R.attr.netActionTextColor, R.attr.netActionText, R.attr.netActionVisible,
                R.attr.netUnderlineColor, R.attr.netMaxLength};

        /**
         * Index 0 is the view's android:src, the GIF.
         */
        public static final int[] PowerImageView = new int[]{android.R.attr.src};
    }

    public static class Styleable {
        /**
         * 0 CheckBox background, 1 text, 2 checked colour, 3 unchecked colour, 4 checked,
         * 5 position.
         */
        public static final int[] SingleOption = new int[]{
                R.attr.soBackground, R.attr.soText, R.attr.soCheckedColor,
                R.attr.soUncheckedColor, R.attr.soChecked, R.attr.soPosition};
    }
}
