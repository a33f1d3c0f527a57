package com.obtelix.moassionclient;

import android.os.Environment;

/**
 * 应用在SD卡上的存储路径。Callers create the folders themselves before writing.
 */
public class StoragePaths {

    private static final String APP_DIR = "/MoassionClient";
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR;

    /**
     * 保存到手机的相册图片目录
     */
    public static final String albumDir = ROOT + "/album";

    /**
     * 缓存目录，提醒缓存文件就在其中
     */
    public static final String cacheDir = ROOT + "/cache";

    /**
     * 提醒列表缓存文件
     */
    public static final String alarmFile = cacheDir + "/alarm.json";

    /**
     * 拍照或选图后裁剪结果的文件
     */
    public static final String cropFile = ROOT + "/crop/crop.jpg";

    /**
     * 新版本安装包的下载目录，相对于SD卡根目录（以"/"开头），调用处拼接在
     * Environment.getExternalStorageDirectory() 之后
     */
    public static final String downloadDir = APP_DIR + "/download";
}
