/*
 * Carries the app's and the device's descriptive strings as one value. GetAppInfo, in the same
 * package, assigns the package-private fields directly. Code in other packages can only read them
 * through the getters, since the class has no setters.
 */
package com.qz.log;

/**
 * The app's and the device's values, filled by GetAppInfo.
 */
public class AppInfo {
	String TD_APP_ID;
	String APP_ID;
	String CoType;
	String ChType;
	String AppName;
	String PackageName;
	String VersionName;
	String PhoneModel;
	String NetType;
	/**
	 * Screen width and height in pixels joined by "*", for example "720*1280".
	 */
	String Desity;

	public String getTD_APP_ID() {
		return TD_APP_ID;
	}

	public String getAPP_ID() {
		return APP_ID;
	}

	public String getCoType() {
		return CoType;
	}

	public String getChType() {
		return ChType;
	}

	public String getAppName() {
		return AppName;
	}

	public String getPackageName() {
		return PackageName;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getPhoneModel() {
		return PhoneModel;
	}

	public String getNetType() {
		return NetType;
	}

	public String getDesity() {
		return Desity;
	}
}
