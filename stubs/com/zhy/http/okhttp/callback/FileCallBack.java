// Stand-in for okhttputils' FileCallBack: writes the response body to destDir/fileName, reporting inProgress on the main thread, and hands the File to onResponse.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Typed on Object because the callers override onResponse(Call, Object); the value is the File.
 */
public abstract class FileCallBack extends Callback<Object> {

    private final String destDir;
    private final String fileName;

    public FileCallBack(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /** progress is the fraction written (0..1) of total bytes; only sent when the length is known. */
    public abstract void inProgress(float progress, long total);

    @Override
    public Object parse(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final long total = response.body().contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                final float progress = (float) written / total;
                int percent = (int) (progress * 100);
                if (total > 0 && percent != lastPercent) {
                    lastPercent = percent;
                    mainHandler.post(() -> inProgress(progress, total));
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
