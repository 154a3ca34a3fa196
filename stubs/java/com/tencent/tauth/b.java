// Stand-in for the outside QQ Open SDK (com.tencent.tauth, not served by any registry here): its
// obfuscated share-result listener "b".
package com.tencent.tauth;

/** Told how a QQ share ended. */
public interface b {
	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
