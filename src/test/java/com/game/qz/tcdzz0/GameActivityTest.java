/*
 * Drives GameActivity through Robolectric's full setup. Setup registers the activity with
 * NativeCallJava, sets the keep-screen-on flag and binds the volume keys to the music stream. On
 * the tested "46000" and "46002" codes, and on a first start with no code set, the activity starts
 * GameOpenActivity and finishes, while "46001" stays. The back key opens either the game's own
 * confirm dialog or GameInterface's exit dialog, depending on the SIM and is_first.
 */
package com.game.qz.tcdzz0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameOpenActivity;

import com.game.qz.tcdzz.yos.GameActivity;
import com.mj.jni.NativeCallJava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen's start and its SIM routing; the back key. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends ServerTestBase {

	@Test
	public void firstStartOnUnknownSimGoesThroughOpeningScreen() {
		// setup runs create, start and resume, so the hand-off intent has already been started by
		// the time get returns.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class)
				.setup();
		GameActivity game = controller.get();
		assertSame(game, NativeCallJava.mActivity);
		assertTrue(shadowOf(game.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(game.isFinishing());
		// Ends the first activity's lifecycle before the opening screen is built from the captured
		// intent.
		controller.pause().stop().destroy();

		// GameOpenActivity looks up g_class_name in the app's strings, starts that class and
		// finishes, which brings the game screen back.
		GameOpenActivity opening = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
		Intent again = shadowOf(opening).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
		// Started from the opening screen's intent, the second game screen does not finish, so the
		// hand-off happens only once.
		GameActivity second = Robolectric.buildActivity(GameActivity.class, again).setup().get();
		assertFalse(second.isFinishing());
	}

	@Test
	public void chinaMobileSimOpensOpeningScreenOthersStay() {
		// getNextStartedActivity returns null when nothing was started, which proves "46001" skips
		// the opening screen.
		GameActivity unicom = startGame("46001");
		assertNull(shadowOf(unicom).getNextStartedActivity());
		assertFalse(unicom.isFinishing());
		// startGame changes the SIM on the shared TelephonyManager before building this second
		// activity.
		GameActivity mobile = startGame("46000");
		assertEquals(GameOpenActivity.class.getName(),
				shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mobile.isFinishing());
	}

	@Test
	public void backKeyOnOtherSimAsksWithOwnDialog() {
		// Starting on "46001" with is_first false, the back key brings up the game's own dialog
		// rather than the GameInterface exit dialog.
		pressBack(startGame("46001"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage());
		// The negative button closes the dialog without exiting. idle runs the work that the click
		// posted to the main looper before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyOnChinaMobileSimUsesBillingExitDialog() {
		// With is_first set and a "46002" SIM, the back key goes to GameInterface.exit. Its
		// negative button calls onCancelExit, and the game answers that call with the "取消退出"
		// toast.
		GameActivity.is_first = true;
		pressBack(startGame("46002"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The assert requires onKeyDown to report the back key as consumed.
	 */
	private static void pressBack(GameActivity game) {
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
