/*
 * At process start, gathers app info, starts TalkingData analytics with that info's app id and
 * channel, and registers an anonymous account keyed by the device id. It then initialises
 * SDKCotorl, calls the wrapper's onCreate and loads the "megjb" native library.
 */
package com.game.qz.tcdzz.yos;

import com.qz.log.AppInfo;
import com.qz.log.AppUtils;
import com.qz.log.GetAppInfo;
import com.qz.log.SDKCotorl;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.shield.UnicomApplicationWrapper;

public class PJApplication extends UnicomApplicationWrapper {

	private AppUtils mAppUtils = null;
	private AppInfo mAppInfo = null;
	


	@Override
	public void onCreate() {
		this.mAppUtils = AppUtils.getInstance(this.getApplicationContext());
		this.mAppInfo = GetAppInfo
				.getInstance(this.getApplicationContext(), this.mAppUtils)
				.getAllInfo();
		// mAppInfo must already be set here, because opentalkingdata reads the app id and channel
		// from it.
		this.opentalkingdata();
		SDKCotorl.getInstance(this).InitUM();
		super.onCreate();
		System.loadLibrary("megjb");

	}

	// 开启talkingdata
	private void opentalkingdata() {
		TalkingDataGA.init(this, mAppInfo.getTD_APP_ID(), mAppInfo.getChType());
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

	}
	
	

}
