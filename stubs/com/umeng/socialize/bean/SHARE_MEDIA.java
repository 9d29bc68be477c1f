// Stand-in for the share SDK's SHARE_MEDIA: written from its callers in this app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
