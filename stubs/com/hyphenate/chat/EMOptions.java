// Stand-in for the Hyphenate SDK's EMOptions: holds the settings the app gives the SDK at init (the in-process stand-in has no server or push to apply them to).
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways;
    private boolean requireAck;
    private boolean autoLogin;
    private boolean requireDeliveryAck;
    private String mipushAppId;
    private String mipushAppKey;
    private String huaweiPushAppId;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setMipushConfig(String appId, String appKey) {
        this.mipushAppId = appId;
        this.mipushAppKey = appKey;
    }

    public void setHuaweiPushAppId(String appId) {
        this.huaweiPushAppId = appId;
    }
}
