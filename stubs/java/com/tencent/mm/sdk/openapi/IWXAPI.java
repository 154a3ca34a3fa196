// Stand-in for the outside WeChat SDK (com.tencent.mm.sdk, not served by any registry here): the
// API handle that WXAPIFactory gives.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
