package com.obtelix.moassionclient.nativeclass;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 模糊效果：先把图片缩小，再做三次均值模糊（近似高斯模糊）。
 * 返回缩小后的图片，显示时由 ImageView 放大。
 */
public class GaussianBlurTransformation implements Transformation {

    // 缩小倍数
    private static final int SAMPLING = 8;
    // 缩小后图片上的模糊半径
    private static final int RADIUS = 4;

    @Override
    public Bitmap transform(Bitmap source) {
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            source.recycle();
        }

        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        scaled.recycle();
        for (int i = 0; i < 3; i++) {
            // 每次先模糊各行并转置，再对转置后的各行（即原来的列）模糊并转置回来
            blurRows(pixels, temp, width, height, RADIUS);
            blurRows(temp, pixels, height, width, RADIUS);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 对 in（width x height）的每一行做半径 radius 的均值模糊，结果转置写入 out（height x width）。
     * 超出边缘的像素取边缘像素。
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    @Override
    public String key() {
        return "blur(" + SAMPLING + "," + RADIUS + ")";
    }
}
