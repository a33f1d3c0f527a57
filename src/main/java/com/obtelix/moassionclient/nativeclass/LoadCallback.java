package com.obtelix.moassionclient.nativeclass;

/**
 * Outcome of a NetRequestManager request. onLoadError gets the body of an answer the caller
 * takes (code 0, or any code when code handling is on), onLoadProgress a non-zero server code,
 * onLoadStart a failed request; onLoadFinish follows every outcome.
 */
public abstract class LoadCallback {

    public abstract void onLoadStart();

    public abstract void onLoadError(String response);

    public void onLoadProgress(int code) {
    }

    public void onLoadFinish() {
    }
}
