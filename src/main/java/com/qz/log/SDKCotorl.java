/*
 * Fetches remote settings for the payment layer and reports payment results, keeping the outcome
 * in static fields that other code reads. A singleton holds the context, and each public call
 * builds a new SDKTask, sets its job type and starts it, so the network work runs on the AsyncTask
 * background thread. For the init job the task posts app and carrier data and passes the JSON
 * reply to changeNETSDK. changeNETSDK filters pay names against PayConfig.defaultType, records the
 * bstring part in BL_NAME and BL_COUNT, and hands the merged list to ChangePaySDK to rebuild
 * PayConfig.PayNetTypeStr. The UM job reads two text files to update useUM and INIT_SDK.
 */
package com.qz.log;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qz.pay.PayConfig;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKCotorl {
	// 是否启用sdk统计
	public static int useUM=6;
	// 是否开启初始化SDK逻辑
	public static boolean INIT_SDK=true;
	// 此项为黑名单要添加的{BL_COUNT}个pay对象
	public static int BL_COUNT=2;
	/**
	 * Pipe-separated names; changeNETSDK replaces it and sets BL_COUNT to the number of names it
	 * holds, just as the initial two names match the initial count of 2.
	 */
	public static String BL_NAME="lt|qpay";
	/**
	 * Empties PayConfig.PayNetTypeStr, creating it if null, and refills it from paysdk split on
	 * '|', but only when paysdk contains one of the three mode names; otherwise the list stays
	 * empty. For example, if "x|y" contains a mode name, the list becomes [x, y].
	 */
	public static void ChangePaySDK(final String paysdk) {
		if (PayConfig.PayNetTypeStr == null) {
			PayConfig.PayNetTypeStr = new ArrayList<String>();
		} else {
			PayConfig.PayNetTypeStr.clear();
		}
		if (paysdk.contains(PayConfig.PayModeAName)
				|| paysdk.contains(PayConfig.PayModeBName)
				|| paysdk.contains(PayConfig.PayModeCName)) {
			String[] paytype = paysdk.split("\\|");
			for (int i = 0; i < paytype.length; i++) {
				PayConfig.PayNetTypeStr.add(paytype[i]);
			}
		}
	}
	/**
	 * Expects JSON with status, bstring and cstring; any status other than 0 returns with nothing
	 * changed. If parsing fails before either string is read, both stay null, buffer stays empty
	 * and no setting is touched.
	 */
	public static void changeNETSDK(final String result) {
		String Allstring=null;
		String BLstring = null;
		String CLstring = null;
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int resultCode = jsonObject.getInt("status");
				switch (resultCode) {
				case 0:// 成功
					BLstring = jsonObject.getString("bstring");
					CLstring = jsonObject.getString("cstring");
					break;
				default:
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			StringBuffer buffer=new StringBuffer();
			String blname="";
			StringBuffer listbuffer=new StringBuffer();
			if (BLstring!=null) {
				// Entries are ';'-separated, and each is kept only if PayConfig.defaultType
				// contains it and it is not already a substring of the joined buffer, so repeats
				// are dropped.
				String[] bls=BLstring.split(";");
				for(String bl:bls){
					if(!buffer.toString().contains(bl)){
						if(PayConfig.defaultType.contains(bl)){
							buffer.append(bl);
							buffer.append("|");
							listbuffer.append(bl);
							listbuffer.append("|");
						}
						
					}
				}
			}
			// Removes the trailing '|', so bstring "lt;qpay" yields blname "lt|qpay".
			if(listbuffer.length()>0){
				blname = listbuffer.deleteCharAt(listbuffer.length()-1)
						.toString();
			}
			// A fresh listbuffer collects the cstring part, while buffer still holds the bstring
			// names, so a name already taken from bstring is not added twice.
			listbuffer=new StringBuffer();
			if (CLstring!=null) {
				String[] cls=CLstring.split(";");
				for(String cl:cls){
					if(!buffer.toString().contains(cl)) {
						if(PayConfig.defaultType.contains(cl)){
							buffer.append(cl);
							buffer.append("|");
							listbuffer.append(cl);
							listbuffer.append("|");
						}
					}
				}
			}
			if(listbuffer.length()>0){
				listbuffer.deleteCharAt(listbuffer.length()-1);
			}
			// Settings change only when at least one name passed the filter. Example: bstring
			// "lt;qpay" and cstring "qpay;mm", all in defaultType, give BL_NAME "lt|qpay",
			// BL_COUNT 2 and Allstring "lt|qpay|mm". An empty blname gives a count of 0, because
			// splitting "" would return one element.
			if(buffer.length()>0){
				Allstring = buffer.deleteCharAt(buffer.length()-1)
						.toString();
				BL_NAME=blname;
				BL_COUNT=blname.isEmpty()?0:blname.split("\\|").length;
				ChangePaySDK(Allstring);
			}
		}
	}
	

	/**
	 * Created on the first getInstance call and kept; later calls ignore their context argument.
	 */
	private static SDKCotorl mSdkCotorl;
	private Context mContext;

	private SDKCotorl(final Context context) {
		mContext = context;
	}

	public static SDKCotorl getInstance(final Context context) {
		if (mSdkCotorl == null) {
			mSdkCotorl = new SDKCotorl(context);
		}
		return mSdkCotorl;
	}

	/**
	 * Each call builds a new SDKTask, since an AsyncTask instance can be executed only once.
	 */
	public void InitUM() {
		SDKTask sdkTask = new SDKTask(mContext);
		sdkTask.InitUM();
	}

	public void InitPAYSDK() {
		SDKTask sdkTask = new SDKTask(mContext);
		sdkTask.initPAYSDK();
	}

	public void sendPaySdkLog(final boolean payresult, final String msginfo,
			final String sdktype, final String price) {
		SDKTask sdkTask = new SDKTask(mContext);
		sdkTask.sendPaySdkLog(payresult, msginfo, sdktype, price);
	}

	/**
	 * Runs one job per instance: the public starter sets sdkExecuteType and then calls execute,
	 * and doInBackground switches on that type. As an inner class it reads and writes the outer
	 * static settings.
	 */
	class SDKTask extends AsyncTask<Object, String, String> {
		// 默认服务器(经HTTPS), 可由系统属性selector.server和config.server改指
		public static final String SDK_SELECTOR = "https://" + System.getProperty("selector.server", "192.168.1.58:8080");
		public static final String PAY_SDK_LOG = SDK_SELECTOR + "/sdk-selector/log/sdkPay";
		public static final String GET_PAY_SDK = SDK_SELECTOR + "/sdk-selector/sdk/select";
		/**
		 * Base path for the plain-text setting files read by getUMInt and getINITSDK.
		 */
		public static final String DEFAULT_APPCONFIG = "https://" + System.getProperty("config.server", "www.config-server.example") + "/sk/UMHZHC/tcdzz/HZHC05/";
		public static final String DEFAULT_APP_UM=DEFAULT_APPCONFIG+"um.txt";
		public static final String DEFAULT_INITSDK=DEFAULT_APPCONFIG+"init.txt";
		public static final String DEFAULT_ECSHOW=DEFAULT_APPCONFIG+"ecshow.txt";
		/**
		 * Job types matched in doInBackground; the initial value 0 falls to the default branch and
		 * does nothing.
		 */
		public static final int EXECUTE_GET_INIT_SDK = 1;
		public static final int EXECUTE_GET_SDK_PAY_LOG = 2;
		public static final int EXECUTE_GET_UM = 3;

		private int sdkExecuteType = 0;
		private Context mContext;
		private AppInfo mAppInfo;
		private AppUtils mAppUtils;

		public SDKTask(final Context context) {
			mContext = context;
			mAppUtils = AppUtils.getInstance(mContext);
			mAppInfo = GetAppInfo.getInstance(mContext, mAppUtils).getAllInfo();
		}

		/**
		 * Exceptions in every branch are caught and dropped, and the result is always null, so
		 * callers never learn whether a job succeeded. For the log job, msgparams holds the four
		 * values passed by sendPaySdkLog.
		 */
		@Override
		protected String doInBackground(Object... msgparams) {
			switch (sdkExecuteType) {

			case EXECUTE_GET_INIT_SDK:
				try {
					String result = sendMessageNewToServerByPost(GET_PAY_SDK, getInitSDKParams());
					changeNETSDK(result);
				} catch (Exception e) {
				}
				break;
			case EXECUTE_GET_SDK_PAY_LOG:
				try {
					sendMessageNewToServerByPost(PAY_SDK_LOG,
							getSDKPAYLOGParams(msgparams));
				} catch (Exception e) {
				}
				break;
			case EXECUTE_GET_UM:
				try {
					// getINITSDK still runs when the um.txt fetch fails, because getUMInt catches
					// its own exceptions.
					getUMInt();
					getINITSDK();
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
			return null;
		}

		// 获取需要使用UM的常量
		public void getUMInt() {
			InputStream is = null;
			BufferedReader reader = null;
			int UM=0;
			try {
				URL url = new URL(DEFAULT_APP_UM);
				is = url.openStream();
				reader = new BufferedReader(new InputStreamReader(is));
				String line=reader.readLine();
				UM=Integer.valueOf(line);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// reader is set right after the stream opens, so it is non-null whenever is is
				// non-null.
				if (is != null) {
					try {
						reader.close();
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(UM>0){
				useUM=UM;
			}
		}
		// 是否进行初始化 返回1时关闭初始化
		public void getINITSDK() {
					InputStream is = null;
					BufferedReader reader = null;
					int init=0;
					try {
						URL url = new URL(DEFAULT_INITSDK);
						is = url.openStream();
						reader = new BufferedReader(new InputStreamReader(is));
						String line=reader.readLine();
						init=Integer.valueOf(line);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								reader.close();
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if(init==1){
						INIT_SDK=false;
						PayConfig.ispay=true;
					}
		}

		/**
		 * The type must be set before execute, because doInBackground reads it on the worker
		 * thread.
		 */
		public void initPAYSDK() {
			sdkExecuteType = EXECUTE_GET_INIT_SDK;
			this.execute("");
		}

		/**
		 * The four values reach doInBackground as an Object array, with payresult autoboxed to
		 * Boolean, and getSDKPAYLOGParams unpacks them by position.
		 */
		public void sendPaySdkLog(final boolean payresult,
				final String msginfo, final String sdktype, final String price) {
			sdkExecuteType = EXECUTE_GET_SDK_PAY_LOG;
			this.execute(payresult, msginfo, sdktype, price);
		}

		public void InitUM() {
			sdkExecuteType = EXECUTE_GET_UM;
			this.execute("");
		}

		/**
		 * Builds a body such as "pro=a+b" from the map: values are URL-encoded in UTF-8, null
		 * values are sent empty, keys are not encoded, and the last '&' is removed. An empty map
		 * would make that removal throw. Returns the UTF-8 response body on status 200, and null
		 * on any other status or on an IOException.
		 */
		private String sendMessageNewToServerByPost(final String url,
				final Map<String, String> params) throws UnsupportedEncodingException {
			String ret = null;
			StringBuffer sb = new StringBuffer();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append(e.getKey());
					sb.append("=");
					sb.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
					sb.append("&");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(url);
				HttpEntity entity = new StringEntity(sb.toString(), "UTF-8");
				post.setEntity(entity);
				HttpResponse res = client.execute(post);
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获取响应内容
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					BufferedOutputStream bos = new BufferedOutputStream(baos);
					res.getEntity().writeTo(bos);
					bos.flush();
					baos.flush();
					ret = baos.toString("utf-8");
					baos.close();
					bos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// A new client is made on each call, and its connections are released here whether
				// or not the request succeeded.
				client.getConnectionManager().shutdown();
			}
			return ret;
		}

		/**
		 * With fewer than four arguments the defaults apply, so payresult is false and payres is
		 * "1" with a null errormsg. payres is "0" on success, and errormsg is sent only on
		 * failure. The MAC address goes under the key "ip".
		 */
		private HashMap<String, String> getSDKPAYLOGParams(Object[] result) {
			boolean payresult = false;
			String errormsg = null;
			String sdktype = null;
			String price = null;
			if (result.length >= 4) {
				payresult = (Boolean) result[0];
				errormsg = (String) result[1];
				sdktype = (String) result[2];
				price = (String) result[3];
			}
			HashMap<String, String> params = new HashMap<String, String>();
			// 应用名称
			params.put("appname", mAppInfo.getAppName());
			// 包名
			params.put("packagename", mAppInfo.getPackageName());
			// 版本号
			params.put("versionname", mAppInfo.getVersionName());
			// IMEI
			params.put("imei", mAppUtils.getImeiNum());
			// IMSI
			params.put("imsi", mAppUtils.getImsiNum());
			// 应用类型
			params.put("apptype", mAppInfo.getAPP_ID());
			// 手机型号
			params.put("mobiletype", mAppInfo.getPhoneModel());
			// 手机网络
			params.put("nettype", mAppInfo.getNetType());
			// 设备分辨率
			params.put("desity", mAppInfo.getDesity());
			// 安卓SDK版本
			params.put("androidtype", Build.VERSION.SDK);
			// 渠道编号
			params.put("cotype", mAppInfo.getCoType());
			// 二级渠道编号
			params.put("chtype", mAppInfo.getChType());
			// 运营商
			params.put("carrier", getPhoneCarrier());
			// 计费点
			params.put("dotype", "1");
			// 计费结果
			if (payresult == true) {
				params.put("payres", "0");
			} else {
				params.put("payres", "1");
				params.put("errormsg", errormsg);
			}
			// SDK类型
			params.put("sdktype", sdktype);
			// 价格
			params.put("price", price);
			// MAC地址
			params.put("ip", mAppUtils.getLocalMacAddress());
			// 产品号
			params.put("pro", mAppUtils.pro);
			return params;
		}

		/**
		 * A shorter parameter set, posted to GET_PAY_SDK so the server can pick the pay SDKs.
		 */
		private HashMap<String, String> getInitSDKParams() {
			HashMap<String, String> params = new HashMap<String, String>();
			// 应用类型
			params.put("apptype", mAppInfo.getAPP_ID());
			// 二级渠道编号
			params.put("chtype", mAppInfo.getChType());
			// 产品号
			params.put("pro", mAppUtils.pro);
			// 运营商
			params.put("carrier", getPhoneCarrier());
			return params;
		}

		// 获取运营商
		public String getPhoneCarrier() {
			TelephonyManager iPhoneManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (iPhoneManager == null) {
				iPhoneManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE + "2");
			}
			String iNumeric = iPhoneManager.getSimOperator();
			String mobileType = null;
			if (iNumeric.length() > 0) {
				if (iNumeric.equals("46000") || iNumeric.equals("46002")
						|| iNumeric.equals("46007")) {
					mobileType = "Y";
				} else if (iNumeric.equals("46001")) {
					mobileType = "L";
				} else if (iNumeric.equals("46003")) {
					mobileType = "D";
				}
			}
			return mobileType;
		}
	}
}
