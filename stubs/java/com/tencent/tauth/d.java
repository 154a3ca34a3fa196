// Stand-in for the outside QQ Open SDK (com.tencent.tauth): its obfuscated error type "d", passed
// to b.onError.
package com.tencent.tauth;

public class d {
	public final int errorCode;
	public final String errorMessage;
	public final String errorDetail;

	public d(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
