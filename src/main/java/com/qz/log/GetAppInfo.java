/*
 * Builds a fresh AppInfo on each getAllInfo call from the package manager, the manifest meta-data,
 * Build.MODEL, the active network and the display metrics. As a side effect it writes the PRO
 * meta-data value into the AppUtils it was given. That means getAllInfo has to run before
 * AppUtils.pro is read anywhere.
 */
package com.qz.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Reads the package, the device and the app's settings (meta-data in AndroidManifest.xml) into an
 * AppInfo; the product number goes to AppUtils.pro.
 */
public class GetAppInfo {
	private Context mContext;
	private AppUtils mAppUtils;

	private GetAppInfo(final Context context, final AppUtils appUtils) {
		mContext = context;
		mAppUtils = appUtils;
	}

	/**
	 * Unlike AppUtils, this returns a new object on every call and keeps no singleton.
	 */
	public static GetAppInfo getInstance(final Context context,
			final AppUtils appUtils) {
		return new GetAppInfo(context, appUtils);
	}

	public AppInfo getAllInfo() {
		AppInfo info = new AppInfo();
		PackageManager pm = mContext.getPackageManager();
		info.PackageName = mContext.getPackageName();
		// If the package lookup fails, the stack trace is printed and the name, version and
		// meta-data fields stay null. The device, network and screen fields are still filled.
		try {
			ApplicationInfo app = pm.getApplicationInfo(info.PackageName,
					PackageManager.GET_META_DATA);
			info.AppName = pm.getApplicationLabel(app).toString();
			info.VersionName = pm.getPackageInfo(info.PackageName, 0).versionName;
			// 数字形式的值读出为Integer
			info.TD_APP_ID = String.valueOf(app.metaData.get("TD_APP_ID"));
			// For a key missing from the meta-data, get returns null, which String.valueOf turns
			// into the four-letter text "null" rather than a null reference.
			info.APP_ID = String.valueOf(app.metaData.get("APP_ID"));
			info.CoType = String.valueOf(app.metaData.get("CO_TYPE"));
			info.ChType = String.valueOf(app.metaData.get("CH_TYPE"));
			mAppUtils.pro = String.valueOf(app.metaData.get("PRO"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		info.PhoneModel = Build.MODEL;
		NetworkInfo net = ((ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, NetType stays null.
		info.NetType = net == null ? null : net.getTypeName();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		info.Desity = dm.widthPixels + "*" + dm.heightPixels;
		return info;
	}
}
