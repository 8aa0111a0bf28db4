package com.mj.jni;

/**
 * Calls into the native game (libgame).
 */
public class NativeInterface {
	// 计费结果: result 0 成功, 1 失败
	public static native void javaResult(int pageId, int orderId, int payId,
			int result);
}
