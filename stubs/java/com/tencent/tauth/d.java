// Stand-in for the outside QQ Open SDK (com.tencent.tauth): its obfuscated error type "d", passed
// to b.onError. The app reads nothing from it.
package com.tencent.tauth;

public class d {
}
