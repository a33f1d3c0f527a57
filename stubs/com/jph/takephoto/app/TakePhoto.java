// Stand-in for TakePhoto's TakePhoto: the calls a photo-taking activity makes; TakePhotoImpl does the work.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Picks an image from the gallery, crops it as the options say and writes it to outPutUri.
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Takes a picture with the camera into outPutUri, then crops it there as the options say.
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Sets the compression for the next picks; a null config turns it off.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
