/*
 * Runs the whole app once and prints what happened instead of asserting. It grants
 * READ_PHONE_STATE, sets a "46001" SIM and launches whatever activity the manifest marks as
 * launcher. It then waits for the startup requests, prints the application, the activity and the
 * switch values, and makes one pay. It does not extend ServerTestBase, so it starts no local
 * server and resets nothing.
 */
package com.game.qz.tcdzz0;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.game.qz.tcdzz.yos.GameActivity;
import com.qz.log.SDKCotorl;
import com.qz.pay.PayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the README says: the manifest's Application, then its launcher
 * activity on a China Unicom SIM, against the servers that stub.server names; then one pay.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		// The launcher class comes from the manifest's launch intent. The unchecked cast relies on
		// that class being an Activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity game = Robolectric.buildActivity(launcher, launch).setup().get();
		ServerTestBase.drain();
		System.out.println("application " + app.getClass().getName() + ", package " + app.getPackageName()
				+ ", activity " + game.getClass().getName() + (game.isFinishing() ? " (finishing)" : ""));
		System.out.println("useUM " + SDKCotorl.useUM + ", INIT_SDK " + SDKCotorl.INIT_SDK + ", ispay "
				+ PayConfig.ispay + ", BL_NAME " + SDKCotorl.BL_NAME + ", PayNetTypeStr "
				+ PayConfig.PayNetTypeStr);
		// idle runs the pay on the main looper, and drain then waits for the log post that the pay
		// queued.
		GameActivity.doPay(1, 1, 1, 2);
		shadowOf(game.getMainLooper()).idle();
		ServerTestBase.drain();
	}
}
