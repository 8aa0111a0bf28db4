// Stand-in for the China Mobile billing SDK (outside SDK, not rebuilt): doBilling answers unpaid
// unless a test's own call to setPaid says otherwise; exit shows a plain two-button dialog.
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;

public class GameInterface {
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(boolean paid, String billingIndex, String message);
	}

	private static boolean paid = false;

	// For tests only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void doBilling(Context context, String billingIndex, IPayCallback callback) {
		callback.onResult(paid, billingIndex, paid ? "" : "unpaid");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("退出游戏?")
				.setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("继续游戏", (dialog, which) -> callback.onCancelExit())
				.show();
	}
}
