// Stand-in for TalkingData's analytics SDK (outside SDK): init keeps the app id and channel it is
// given; the device id is one random id for the life of the process.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.UUID;

public class TalkingDataGA {
	public static String appId;
	public static String channel;
	private static final String DEVICE_ID = UUID.randomUUID().toString();

	public static void init(Context context, String appId, String channel) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channel = channel;
	}

	public static String getDeviceId(Context context) {
		return DEVICE_ID;
	}
}
