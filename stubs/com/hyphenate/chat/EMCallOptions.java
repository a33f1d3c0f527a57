// Stand-in for the Hyphenate SDK's EMCallOptions: holds the call settings the app gives (the in-process stand-in sends no push).
package com.hyphenate.chat;

public class EMCallOptions {

    private boolean sendPushIfOffline;

    EMCallOptions() {
    }

    public void setIsSendPushIfOffline(boolean sendPushIfOffline) {
        this.sendPushIfOffline = sendPushIfOffline;
    }
}
