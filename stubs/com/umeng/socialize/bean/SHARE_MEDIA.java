// Stand-in for Umeng share's SHARE_MEDIA: the share targets; MORE is Android's own share sheet, the only one this stand-in reaches.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, MORE
}
