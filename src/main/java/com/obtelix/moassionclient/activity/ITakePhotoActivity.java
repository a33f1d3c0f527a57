/*
 * Base activity that lets a subclass get a square-cropped, compressed image from the gallery or
 * the camera and receive it through handleImageUri. The activity lifecycle callbacks are passed on
 * to one lazily created TakePhoto object so it can keep its state across recreation and read
 * camera and gallery results. Permission checks go through invoke, which keeps a waiting call in
 * invokeParam until onRequestPermissionsResult lets PermissionManager resume it. Both entry points
 * write to the same crop file from StoragePaths, and that file is deleted when the activity is
 * destroyed.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StoragePaths;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.socks.library.KLog;

import java.io.File;

/**
 * 实现了照相功能的Activity基类
 */

public class ITakePhotoActivity extends AnimationActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = ITakePhotoActivity.class.getName();
    /**
     * Created on first use by getTakePhoto; every method here reaches it through that getter, so
     * it is never read while still null.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that is waiting for a permission answer; it is set only when invoke
     * returns WAIT.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Goes through the getter so the instance exists before it is given the saved state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera results come back as activity results, so TakePhoto must see them to
        // finish cropping and report through takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant arrays into a permission type, and then hands the stored invokeParam
        // back so the waiting call can go on or be dropped.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps the real TakePhotoImpl in the handler bound to this listener, so TakePhoto
            // calls pass through invoke for a permission check first; this activity also gets the
            // take results.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed path, not the original, is handed on as a Uri.
        handleImageUri(Uri.parse(result.getImage().getCompressPath()));
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result needs the call saved, because the user has still to answer the
        // permission prompt.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 相册选择照片
     */
    public void pickFromGallery() {
        // The picked image is cropped into the shared crop file; its parent folder is created
        // first if missing.
        File file = new File(StoragePaths.cropFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onEnableCompress(null, false);//设置为不压缩
        applyCompression(takePhoto);
        // Crops with the options from buildCropOptions, so the result is a 1:1 image.
        takePhoto.onPickFromGalleryWithCrop(imageUri, buildCropOptions());
    }


    /**
     * 相机拍照
     */
    public void takeFromCamera() {
        // Any exception while preparing or starting the capture is caught and logged, so the
        // camera simply doesn't open.
        try {
            File file = new File(StoragePaths.cropFile);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            TakePhoto takePhoto = getTakePhoto();
            applyCompression(takePhoto);
            // Same square crop into the shared crop file as the gallery path.
            takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
        } catch (Exception e) {
            KLog.d("打开相机失败！");
        }
    }

    /**
     * 处理图片地址
     *
     * @param uri 图片地址
     */
    public void handleImageUri(Uri uri) {

    }

    /**
     * Removes the shared crop file if it exists; nothing happens when it is absent.
     */
    public void deleteTempFile() {
        File file = new File(StoragePaths.cropFile);
        if (file.exists()) file.delete();
    }

    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // A 1:1 aspect ratio gives a square crop.
        builder.setAspectX(1).setAspectY(1);
        // Uses TakePhoto's own crop screen.
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    private void applyCompression(TakePhoto takePhoto) {
        // Compresses to at most 100 * 1024 = 102400 bytes and a limit of 150 pixels.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(150).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the crop file is removed every time the activity goes
        // away.
        deleteTempFile();
    }
}
