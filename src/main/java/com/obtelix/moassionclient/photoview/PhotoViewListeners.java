package com.obtelix.moassionclient.photoview;

import android.view.View;

public class PhotoViewListeners {

    /**
     * 单击图片的回调
     */
    public interface PhotoViewTapListener {
        /**
         * @param view 被点击的 PhotoView
         * @param x    点击位置在图片显示区域中的横向比例（0 到 1）
         * @param y    点击位置在图片显示区域中的纵向比例（0 到 1）
         */
        void onPhotoTap(View view, float x, float y);
    }
}
