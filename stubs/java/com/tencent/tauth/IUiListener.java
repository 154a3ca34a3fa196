// Stand-in for the outside QQ Open SDK (com.tencent.tauth, not served by any registry here): its
// share-result listener.
package com.tencent.tauth;

/** Told how a QQ share ended. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
