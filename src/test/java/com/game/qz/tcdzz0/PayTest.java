/*
 * Checks that GameActivity.doPay and toCancle reach the native side through
 * NativeInterface.javaResult. ShadowNativeInterface captures each call as (pageId, orderId, payId,
 * result), where 0 means paid and 1 means failed. It also checks that each pay posts a log to the
 * selector's sdkPay path carrying the pay result, the SDK name and the app's values.
 */
package com.game.qz.tcdzz0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cn.cmgame.billing.api.GameInterface;

import com.game.qz.tcdzz.yos.GameActivity;
import com.qz.pay.PayConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pay and cancel reach the native game; each result is logged. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ServerTestBase {

	@Test
	public void payReportsFailureWhileUnpaidAndSuccessOncePaid() {
		startGame("46001");
		// After resetApp, billing answers unpaid, so this call reports result 1; after
		// setPaid(true), the same pay point reports 0. The fourth argument does not appear in the
		// recorded result.
		GameActivity.doPay(5, 11, 2, 4);
		idle();
		GameInterface.setPaid(true);
		GameActivity.doPay(5, 12, 2, 4);
		idle();
		assertEquals(List.of(List.of(5, 11, 2, 1), List.of(5, 12, 2, 0)),
				ShadowNativeInterface.results);
	}

	@Test
	public void cancelReportsFailure() {
		startGame("46001");
		GameActivity.doPay(6, 13, 1, 2);
		idle();
		// Clearing the list leaves only what the cancel call reports.
		ShadowNativeInterface.results.clear();
		// toCancle(3) reuses the page and order ids of the last doPay, 6 and 13, and reports its
		// own payId 3 with result 1.
		GameActivity.toCancle(3);
		idle();
		assertEquals(List.of(List.of(6, 13, 3, 1)), ShadowNativeInterface.results);
	}

	@Test
	public void payResultIsLoggedWithTheSelectedSdk() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		startGame("46001");
		drain();
		// Set after drain, so the startup selection request has already finished and cannot
		// overwrite the list. Pay then logs the first entry, "lt".
		PayConfig.PayNetTypeStr = new ArrayList<>(List.of("lt", "qpay"));
		GameActivity.doPay(5, 14, 3, 6);
		idle();
		// idle runs the pay on the main looper, and drain then waits for the queued log post, so
		// posted holds its body.
		drain();
		String log = posted.get(LOG);
		for (String field : new String[] { "payres=1", "errormsg=unpaid", "sdktype=lt", "price=6",
				"packagename=com.game.qz.tcdzz0", "versionname=1.0", "apptype=tcdzz", "chtype=HZHC05",
				"cotype=HZHC", "carrier=L", "pro=5" }) {
			assertTrue(log, log.contains(field));
		}
	}
}
