/*
 * Replaces the native javaResult under Robolectric by appending each call's four ints to the
 * static results list. Tests compare that list, and resetApp clears it.
 */
package com.game.qz.tcdzz0;

import com.mj.jni.NativeInterface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the native game's side of NativeInterface: keeps each javaResult. */
@Implements(NativeInterface.class)
public class ShadowNativeInterface {
	static final List<List<Integer>> results = new ArrayList<>();

	@Implementation
	protected static void javaResult(int pageId, int orderId, int payId, int result) {
		results.add(List.of(pageId, orderId, payId, result));
	}
}
