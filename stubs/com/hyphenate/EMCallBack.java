// Stand-in for the Hyphenate SDK's EMCallBack: the result of a login, logout or message send, called on the IM stand-in's delivery thread.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
