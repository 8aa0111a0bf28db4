/*
 * Checks the request GameActivity sends to the sdk-selector at start and how the answer is
 * applied. With status 0, the bstring entries this code accepts go into SDKCotorl.BL_NAME and
 * BL_COUNT, and PayConfig.PayNetTypeStr lists those entries first, followed by the cstring
 * entries. Any other status leaves the defaults unchanged, and with INIT_SDK off no request is
 * sent.
 */
package com.game.qz.tcdzz0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qz.log.SDKCotorl;
import com.qz.pay.PayConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game screen asks the selector for the pay SDKs. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends ServerTestBase {

	@Test
	public void selectionSetsKnownPaySdksBListFirst() throws Exception {
		answers.put(SELECT, "{\"status\":0,\"bstring\":\"lt;mm\",\"cstring\":\"qpay;lt\"}");
		startGame("46001");
		drain();
		String asked = posted.get(SELECT);
		for (String field : new String[] { "apptype=tcdzz", "chtype=HZHC05", "pro=5", "carrier=L" }) {
			assertTrue(asked, asked.contains(field));
		}
		// "mm" is dropped from bstring, so only "lt" is counted.
		assertEquals("lt", SDKCotorl.BL_NAME);
		assertEquals(1, SDKCotorl.BL_COUNT);
		// "lt" from bstring comes first, and cstring adds "qpay"; the "lt" that cstring repeats is
		// not added a second time.
		assertEquals(List.of("lt", "qpay"), PayConfig.PayNetTypeStr);
	}

	@Test
	public void selectionWithNoKnownBListEntryStillSetsTheCList() throws Exception {
		answers.put(SELECT, "{\"status\":0,\"bstring\":\"mm\",\"cstring\":\"qpay\"}");
		startGame("46001");
		drain();
		// When no bstring entry is accepted, BL_NAME becomes empty and BL_COUNT becomes 0.
		assertEquals("", SDKCotorl.BL_NAME);
		assertEquals(0, SDKCotorl.BL_COUNT);
		assertEquals(List.of("qpay"), PayConfig.PayNetTypeStr);
	}

	@Test
	public void answerWithOtherStatusChangesNothing() throws Exception {
		answers.put(SELECT, "{\"status\":1}");
		startGame("46000");
		drain();
		assertTrue(posted.containsKey(SELECT));
		// "lt|qpay" and 2 are the defaults that resetApp restores, so status 1 changed nothing
		// even though the request was sent.
		assertEquals("lt|qpay", SDKCotorl.BL_NAME);
		assertEquals(2, SDKCotorl.BL_COUNT);
		assertNull(PayConfig.PayNetTypeStr);
	}

	@Test
	public void noSelectionOnceInitIsSwitchedOff() throws Exception {
		// Switched off before the start, because the selection request is sent while the activity
		// is being created.
		SDKCotorl.INIT_SDK = false;
		startGame("46001");
		drain();
		assertFalse(posted.containsKey(SELECT));
	}
}
