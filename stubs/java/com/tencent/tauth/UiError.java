// Stand-in for the outside QQ Open SDK (com.tencent.tauth): its error type, passed to
// IUiListener.onError. The app reads nothing from it.
package com.tencent.tauth;

public class UiError {
}
