/*
 * Counts how many views show this drawable and recycles its bitmap once both the display and cache
 * counts are zero or below. This happens only if the drawable has been shown at least once and the
 * bitmap is not already recycled.
 */
package com.obtelix.moassionclient.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable that detects when it is not attached to any Views to the target can recycle the bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheRefCount = 0;
    private int displayRefCount = 0;

    /**
     * Keeps a drawable that was never shown from being recycled while both counts are still zero.
     */
    private boolean hasBeenDisplayed;

    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }

        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed
                && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

}
