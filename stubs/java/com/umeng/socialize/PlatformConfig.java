// Stand-in for Umeng share's PlatformConfig: no share platforms here, the keys are not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setYixin(String key) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setTwitter(String key, String secret) {
    }

    public static void setAlipay(String id) {
    }

    public static void setLaiwang(String id, String secret) {
    }

    public static void setPinterest(String id) {
    }

    public static void setKakao(String key) {
    }

    public static void setDing(String id) {
    }

    public static void setVKontakte(String id, String secret) {
    }

    public static void setDropbox(String key, String secret) {
    }
}
