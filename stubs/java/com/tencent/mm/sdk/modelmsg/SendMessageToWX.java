// Stand-in for the outside WeChat SDK (com.tencent.mm.sdk): the request that sends a message to a
// chat (WXSceneSession) or to the timeline (WXSceneTimeline).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
