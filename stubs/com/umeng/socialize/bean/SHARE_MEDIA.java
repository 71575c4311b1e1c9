// Stand-in for Umeng's share SDK, which no package registry serves: the platforms a share can go to.
package com.umeng.socialize.bean;

/**
 * Umeng's enum has many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
