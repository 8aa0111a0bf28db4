/*
 * Connects the Cocos2d-x game to a billing object and reports each payment result back to native
 * code. The static doPay stores the page and order ids, looks up a PayBean and posts it to
 * mHandler, which calls mjPay.Pay with this activity as the listener. paySuccess and payError post
 * back to the same handler, which runs NativeInterface.javaResult on the GL thread. The statics
 * gCF and mjPay are set in onCreate, so every static entry point depends on an activity having
 * been created first.
 */
package com.game.qz.tcdzz.yos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

import com.mj.jni.NativeCallJava;
import com.mj.jni.NativeInterface;
import com.qz.log.AppUtils;
import com.qz.pay.IPayListener;
import com.qz.pay.PayBean;
import com.qz.pay.QzPay;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity implements IPayListener {


	private static final String TAG = null;

	public static final int EVENT_TYPE_PLAY_VIDEO_1 = 0;
	public static final int EVENT_TYPE_PLAY_VIDEO_2 = 1;
	public static final int EVENT_TYPE_PLAY_VIDEO_3 = 2;
	public static final int EVENT_TYPE_PLAY_VIDEO_4 = 3;

	/**
	 * Set to EVENT_TYPE_PLAY_VIDEO_2 while a payment is in flight, and reset to -1 once a success
	 * or error result arrives.
	 */
	public static int sEventType = -1;
	public static int pageId;
	public static int orderId;
	public static int payId;
	public static int payPrice;
	/**
	 * Static, so the redirect to GameOpenActivity happens at most once per process, and the next
	 * creation of this activity proceeds normally.
	 */
	public static boolean is_first = false;

	public static GameActivity gCF;

	private static final int MESSAGE_DOPAY = 0;
	private static final int MESSAGE_SUCCESS = 1;
	private static final int MESSAGE_ERROR = 2;

	static {
		System.loadLibrary("game");
	}
	 
	// 声明"计费相关类"实例
	static QzPay mjPay;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NativeCallJava.init(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		gCF = this;
		mjPay = new QzPay(gCF);
		AppUtils mAppUtils = AppUtils.getInstance(gCF);
		// With operator type "YD" or null on the first launch, this instance hands off to
		// GameOpenActivity and finishes itself.
		if ((mAppUtils.getPhoneUseMobileType() == "YD" || mAppUtils
				.getPhoneUseMobileType() == null) && !is_first) {
			Intent intent = new Intent(this, GameOpenActivity.class);
			this.startActivity(intent);
			this.finish();
			is_first = true;
		}

	}

	/**
	 * All payment steps go through this handler, so the billing call and the result forwarding run
	 * on the handler's thread, not the caller's.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DOPAY:
				sEventType = EVENT_TYPE_PLAY_VIDEO_2;
				PayBean payBean = (PayBean) msg.getData().getSerializable("payBean");
				mjPay.Pay(payBean, gCF);
				break;
			case MESSAGE_SUCCESS:
				sEventType = -1;
				final PayBean paid = (PayBean) msg.obj;
				gCF.runOnGLThread(new Runnable() {
					public void run() {
						// Status 0 means success and 1 means failure; pageId and orderId are the
						// values stored by the most recent doPay.
						NativeInterface.javaResult(pageId, orderId,
								paid.getPayID(), 0);
					}
				});
				break;
			case MESSAGE_ERROR:
				sEventType = -1;
				final PayBean unpaid = (PayBean) msg.obj;
				gCF.runOnGLThread(new Runnable() {
					public void run() {
						NativeInterface.javaResult(pageId, orderId,
								unpaid.getPayID(), 1);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	// 计费支付接口，java层
	public static void doPay(int pageId, int orderId, int payID, int yuan) {

		// The ids are kept in statics because the result callbacks receive only the PayBean.
		GameActivity.pageId = pageId;
		GameActivity.orderId = orderId;
		payId = payID;
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable("payBean", mjPay.getPayBeanByPayID(payID));
		msg.what = MESSAGE_DOPAY;
		msg.setData(data);
		mHandler.sendMessage(msg);

	}

	public static void toCancle(int payID) {
		// A cancel goes through the error path, so native code receives status 1, the same as a
		// failed payment.
		gCF.payError(mjPay.getPayBeanByPayID(payID), "");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The billing object is given each lifecycle event after the activity's own handling.
		mjPay.payOnPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mjPay.payOnResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mjPay.payOnDestroy();
	}

	protected void onCocosResume() {
	}

	public void onCocosPause() {
		Log.d(TAG, "onCocosPause");

	}

	@Override
	public void paySuccess(PayBean pl) {
		Message msg = new Message();
		msg.what = MESSAGE_SUCCESS;
		msg.obj = pl;
		mHandler.sendMessage(msg);

	}

	@Override
	public void payError(PayBean pl, String error) {
		Message msg = new Message();
		msg.what = MESSAGE_ERROR;
		msg.obj = pl;
		mHandler.sendMessage(msg);

	}

	/**
	 * 获取当前Actitiy对象
	 * 
	 * @return 当前游戏Actitiy对象
	 */
	public static Context getActivity() {
		return gCF;
	}

	/**
	 * 退出咪咕对话框
	 */
	public static void exitGame() {
		// Shows the billing library's exit dialog; confirming it finishes the activity and ends
		// the process.
		GameInterface.exit(gCF, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() { // 用户选择"退出"
				gCF.finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() { // 用户选择"继续游戏"
				Toast.makeText(gCF, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void dlgExit() {
		/**
		 * 提示框
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gCF.finish();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is consumed by returning true, so the default finish does not happen; other
		// keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断sim是否是YD
			AppUtils mAppUtils = AppUtils.getInstance(gCF);
			// The "YD" operator gets the library's exit dialog, while any other type gets the
			// local confirm dialog.
			if (mAppUtils.getPhoneUseMobileType() == "YD") {
				exitGame();
			} else {
				dlgExit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
