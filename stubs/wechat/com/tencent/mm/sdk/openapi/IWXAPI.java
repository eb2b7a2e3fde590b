// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, a billing stand-in: WeChat is not installed,
// so no app is registered, no request is sent and nothing is paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
