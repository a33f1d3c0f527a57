package com.obtelix.moassionclient.nativeclass;

/**
 * Outcome of a NetRequestManager request. onLoadSuccess gets the body of an answer the caller
 * takes (code 0, or any code when code handling is on), onLoadErrorCode a non-zero server code,
 * onLoadFailed a failed request; onLoadFinish follows every outcome.
 */
public abstract class LoadCallback {

    public abstract void onLoadFailed();

    public abstract void onLoadSuccess(String response);

    public void onLoadErrorCode(int code) {
    }

    public void onLoadFinish() {
    }
}
