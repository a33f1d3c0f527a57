// Stand-in for the Hyphenate SDK's EMOptions: takes the settings the app gives the SDK at init (the in-process stand-in has no server or push to apply them to).
package com.hyphenate.chat;

public class EMOptions {

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
    }

    public void setRequireAck(boolean requireAck) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }
}
