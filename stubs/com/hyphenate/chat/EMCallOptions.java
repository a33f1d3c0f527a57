// Stand-in for the Hyphenate SDK's EMCallOptions: takes the call settings the app gives (the in-process stand-in sends no push).
package com.hyphenate.chat;

public class EMCallOptions {

    EMCallOptions() {
    }

    public void setIsSendPushIfOffline(boolean sendPushIfOffline) {
    }
}
