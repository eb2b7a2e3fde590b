// Stand-in for the Umeng social share SDK's com.umeng.socialize.PlatformConfig: keeps the platform keys the app sets.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret});
    }
}
