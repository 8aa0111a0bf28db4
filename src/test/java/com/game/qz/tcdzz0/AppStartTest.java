/*
 * Checks what starting the manifest's Application does under Robolectric. Analytics receives its
 * app id and channel plus an anonymous account keyed by the device id. GetAppInfo reads the
 * manifest values and the product number. The um.txt and init.txt answers from ServerTestBase's
 * local server then set SDKCotorl.useUM, INIT_SDK and PayConfig.ispay.
 */
package com.game.qz.tcdzz0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.qz.tcdzz.yos.PJApplication;
import com.qz.log.AppInfo;
import com.qz.log.AppUtils;
import com.qz.log.GetAppInfo;
import com.qz.log.SDKCotorl;
import com.qz.pay.PayConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PJApplication's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestBase {

	/**
	 * Registered before the Application is created for a test, so that startup finds um.txt
	 * answering 3 and init.txt answering 1. resetApp clears these answers after each test.
	 */
	@BeforeClass
	public static void serveSwitches() {
		answers.put(CONFIG + "um.txt", "3");
		answers.put(CONFIG + "init.txt", "1");
	}

	@Test
	public void startOpensAnalyticsAndFetchesRemoteSwitches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PJApplication);
		assertEquals("TD-TCDZZ", TalkingDataGA.appId);
		assertEquals("HZHC05", TalkingDataGA.channel);
		assertEquals(TalkingDataGA.getDeviceId(app), TDGAAccount.current.accountId);
		assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
		AppInfo info = GetAppInfo.getInstance(app, AppUtils.getInstance(app)).getAllInfo();
		assertEquals("com.game.qz.tcdzz0", info.getPackageName());
		assertEquals("1.0", info.getVersionName());
		assertEquals("tcdzz", info.getAPP_ID());
		assertEquals("5", AppUtils.getInstance(app).pro);
		// Waits for the switch fetches that startup queued in the background, so the values below
		// are read only after the answers have been applied.
		drain();
		assertEquals(3, SDKCotorl.useUM);
		assertFalse(SDKCotorl.INIT_SDK);
		assertTrue(PayConfig.ispay);
	}

	@Test
	public void switchesStayWhenUmIsMissingAndInitIsNotOne() throws Exception {
		// Restores useUM 6, INIT_SDK true and ispay false and clears all answers. With only
		// init.txt answering "0" and um.txt giving 404, running InitUM again shows that neither
		// answer changes those defaults.
		resetApp();
		answers.put(CONFIG + "init.txt", "0");
		SDKCotorl.getInstance(RuntimeEnvironment.getApplication()).InitUM();
		drain();
		assertEquals(6, SDKCotorl.useUM);
		assertTrue(SDKCotorl.INIT_SDK);
		assertFalse(PayConfig.ispay);
	}
}
