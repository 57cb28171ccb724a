/*
 * Connects a Cocos2d-x Lua game to the CK payment SDK. pay() stores the Lua callback handle,
 * product code and random number in static fields, then starts a purchase on the UI thread once
 * onInitResult has set the init flag. The SDK reports back through the listener methods.
 * onPayResult, and onResult with code 11, build a JSON string from that shared static state, then
 * call and release the stored Lua function on the GL thread. The constructor reads the IMSI and
 * IMEI and derives two operator values; the first is sent with each payment result.
 */
package com.prinefen;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.plugin.CKPay;
import com.xbl.dragonFighter.Staract;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All state is static, so a new instance replaces the shared activity, while the cached
 * identifiers are re-read only if they are still blank.
 */
public class PayTools implements ICKSDKListener
{
	private final String TAG = "PayTools";
	
	public static Staract activity;
	
	private static String imei = null;
	
	private static String imsi = null;

	/**
	 * Stays -1 when no IMSI could be read; otherwise it is 0 to 3, as mapped by getOperatorByImsi.
	 */
	private static int operator = -1;
	
	private static int operator2 = -1;
	
	private static int testPay = 0;

	/**
	 * Set to 1 by onInitResult and reset to 0 by onResult code 2; pay refuses to start a purchase
	 * unless it is 1.
	 */
	private static int mInit = 0;
	
	/**
	 * Handle of the Lua function to call with the result. It is released after one result, so each
	 * pay call must supply a fresh handle.
	 */
	static int mLuaCallback = -1;
	
	static int mRandNum;
	
	/**
	 * 0 means success and 1 means failure; it is shared by the UI-thread and GL-thread runnables.
	 */
	static int result = 1;
	
	static String mCode;

	public PayTools(Staract activity)
	{
		PayTools.activity = activity;
		// The activity must be assigned first, because getImsi reads the telephony service through
		// it.
		operator = getOperatorByImsi(getImsi(PayTools.activity));
		operator2 = getCarriersByImsi(getImsi(PayTools.activity));
		getImei(PayTools.activity);
	}

	/**
	 * Reads the slot constants and the hidden per-slot subscriber method through reflection. It
	 * returns slot 1's IMSI if that is non-empty, otherwise slot 2's, otherwise null. Any
	 * reflection failure is swallowed and also yields null.
	 */
	private static String checkMtkDoubleSim(Context context)
	{
		String subscriberId = null;
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			Class phoneClass = Class.forName("com.android.internal.telephony.Phone");
			Field sim1Field = phoneClass.getField("GEMINI_SIM_1");
			sim1Field.setAccessible(true);
			int sim1 = (Integer) sim1Field.get(null);
			Field sim2Field = phoneClass.getField("GEMINI_SIM_2");
			sim2Field.setAccessible(true);
			int sim2 = (Integer) sim2Field.get(null);
			System.out.println("MTK:" + sim1 + "," + sim2);
			Method getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod(
					"getSubscriberIdGemini", int.class);
			String imsi1 = (String) getSubscriberIdGemini.invoke(telephonyManager, sim1);
			String imsi2 = (String) getSubscriberIdGemini.invoke(telephonyManager, sim2);
			System.out.println("MTK:" + imsi1 + "," + imsi2);
			if ((imsi1 == null) || ("".equals(imsi1)))
			{
				if ((imsi2 == null) || ("".equals(imsi2)))
					return subscriberId;
				subscriberId = imsi2;
			}
			else
			{
				subscriberId = imsi1;
			}
		} catch (Exception e) {
		}
		return subscriberId;
	}

	/**
	 * Uses the same slot-1-first rule, querying slots 0 and 1 through the multi-SIM manager found
	 * by reflection.
	 */
	private static String checkQualcommDoubleSim(Context context) {
		String subscriberId = null;
		try {
			Class managerClass = Class
					.forName("android.telephony.MSimTelephonyManager");
			Object manager = context.getSystemService("phone_msim");
			Method getSubscriberId = managerClass.getMethod("getSubscriberId", int.class);
			String imsi1 = (String) getSubscriberId.invoke(manager, 0);
			String imsi2 = (String) getSubscriberId.invoke(manager, 1);
			System.out.println("GT:" + imsi1 + "," + imsi2);
			if ((imsi1 == null) || ("".equals(imsi1)))
			{
				if ((imsi2 == null) || ("".equals(imsi2)))
					return subscriberId;
				subscriberId = imsi2;
			}
			else
			{
				subscriberId = imsi1;
			}
		} catch (Exception e) {
		}
		return subscriberId;
	}

	/**
	 * Asks PhoneFactory for the second slot's service name, then prefers the default service's
	 * IMSI over that slot's IMSI.
	 */
	private static String checkSpreadDoubleSim(Context context) {
		String subscriberId = null;
		try {
			Class phoneFactoryClass = Class
					.forName("com.android.internal.telephony.PhoneFactory");
			Method getServiceName = phoneFactoryClass.getMethod("getServiceName",
					String.class, int.class);
			String sim2ServiceName = (String) getServiceName
					.invoke(phoneFactoryClass, Context.TELEPHONY_SERVICE, 1);

			String imsi1 = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			String imsi2 = ((TelephonyManager) context .getSystemService(sim2ServiceName)) .getSubscriberId();
			if ((imsi1 != null) && (!"".equals(imsi1)))
			{
				subscriberId = imsi1;
			}
			else if ((imsi2 == null) || ("".equals(imsi2)))
			{
				subscriberId = null;
			}
			else
			{
				subscriberId = imsi2;
			}
			
		} catch (Exception e) {
		}
		return subscriberId;
	}

	/**
	 * Only null-ness is checked: any non-null IMSI gives 0, and null gives -1.
	 */
	private int getCarriersByImsi(String imsi) {
		int carriers = -1;
		if (imsi != null) {
			carriers = 0;
		}
		return carriers;
	}

	public static String getImei() {
		return imei == null ? "" : imei;
	}

	/**
	 * Queries the device only while the cache is null or blank. If the query returns null, the
	 * next call queries again.
	 */
	private static String getImei(Context context) {
		if (imei == null || imei.trim().length() <= 0) {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		}
		return imei;
	}

	public static String getImsi() {
		return imsi == null ? "" : imsi;
	}

	private static String getImsi(Context context) {
		if (imsi == null || imsi.trim().length() <= 0) {
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
		}
		return imsi;
	}

	public static int getOperator() {
		return operator;
	}

	public static int getOperator2() {
		return operator2;
	}

	/**
	 * Traced by prefix: "46001…" gives 2, "46003…" or "46005…" gives 3, "46000", "46002" or
	 * "46007" gives 1, any other non-null IMSI gives 0, and null gives -1.
	 */
	private int getOperatorByImsi(String imsi) {
		int operatorId = -1;
		if (imsi != null) {
			if ((!imsi.startsWith("46000"))
					&& (!imsi.startsWith("46002"))
					&& (!imsi.startsWith("46007"))) {
				if (imsi.startsWith("46001"))
					operatorId = 2;
				else if ((imsi.startsWith("46003"))
						|| (imsi.startsWith("46005")))
					operatorId = 3;
				else
					operatorId = 0;
			} else {
				operatorId = 1;
			}
		}
		return operatorId;
	}

	/**
	 * Every value is written as a quoted string and nothing is escaped. For example, result=0 and
	 * randNum=7 become {"result":"0","randNum":"7"}, in HashMap iteration order.
	 */
	public static String hashMapToJson(HashMap<String, Object> map) {
		String string = "{";
		for (Map.Entry<String, Object> e : map.entrySet()) {
			string += "\"" + e.getKey() + "\":";
			string += "\"" + (e.getValue() == null ? "" : e.getValue().toString()) + "\",";
		}
		// Cuts the trailing comma. The callers here always put five entries, so a comma is
		// present.
		string = string.substring(0, string.lastIndexOf(",")) + "}";
		return string;
	}

	public static void pay(final String code, final int buyNum,
			final int price, final String name, final String des,
			final int randNum, final int luaCallback) {
		// Stored statically because the SDK callbacks read these later. A second pay before a
		// result arrives overwrites them.
		mCode = code;
		mRandNum = randNum;
		mLuaCallback = luaCallback;
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        System.out.println("###SDKPay "+"开始支付:" + code); 
				// When init has not completed, only a toast is shown and no Lua callback is made
				// for this purchase.
				if (PayTools.mInit == 1) {
					PayParams payParams = new PayParams();
					payParams.setProductId("" + code);
					payParams.setBuyNum(buyNum); // 该商品购买的个数
					payParams.setPrice(price);
					payParams.setProductName(name);
					payParams.setProductDesc(des);
					CKPay.getInstance().pay(payParams);
				} else {
					Toast.makeText(PayTools.activity, "初始化失败，请稍后再试。", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Every argument is ignored; it only reports the operator value derived from the IMSI.
	 */
	public static int setOpConf(String notify, int tebeiid,int payid, int rmb,int mifee,int type){
		 return operator;
	}

	public void onAuthResult(boolean paramBoolean, int paramInt,
			String paramString1, String paramString2) {
	}

	/**
	 * Any init result sets the flag; its content is not inspected.
	 */
	public void onInitResult(InitResult initResult) {
		mInit = 1;
	}

	public void onLoginResult(LoginResult loginResult) {
	}

//登出
	public void onLogout() {
	}

	/**
	 * Success is judged only by whether payResult is non-null.
	 */
	public void onPayResult(final PayResult payResult) {
		result = 1;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (payResult != null) {
					result = 0;
					Toast.makeText(PayTools.activity,
							"购买物品成功，请查收！", Toast.LENGTH_LONG).show();
					System.out.println("###"+"支付成功!!!"); 
				}else{
					result = 1;
					Toast.makeText(PayTools.activity,
							"购买物品失败，请重新支付！", Toast.LENGTH_LONG).show();
					System.out.println("###"+"支付失败..."); 
				}
			}
		});
	    // Payload keys are result, operator, payType (the stored code), randNum and a constant
	    // simulation of 0.
	    activity.runOnGLThread(new Runnable() {	public void run() {
	        System.out.println("###"+"开始支付回调..."); 
	    	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", result);
			map.put("operator",PayTools.operator);
			map.put("payType",PayTools.mCode);
			map.put("randNum", PayTools.mRandNum);
			map.put("simulation",0);
			
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PayTools.mLuaCallback,PayTools.hashMapToJson(map));				// 调用lua函数
			// Released right after the call, so this handle cannot be invoked again.
			Cocos2dxLuaJavaBridge.releaseLuaFunction(PayTools.mLuaCallback);// 释放lua调用函数
			}
		});
	}

	/**
	 * Only code 11 reaches Lua, with result 1. Code 2 clears the init flag so later pay calls just
	 * show a toast. Code 5 and all other codes are only logged.
	 */
	public void onResult(int errorcode, String msg) {
		System.out.println("### "+"失败回调..."+errorcode); 
		switch (errorcode) {
		case 11:
			Log.e(this.TAG, "pay falied code  " + errorcode + "msg "+ msg);
			result = 1;
			// The toast is shown on whichever thread delivers this callback, not posted to the UI
			// thread as in onPayResult.
			Toast.makeText(PayTools.activity,"购买物品失败，请重新支付！", Toast.LENGTH_LONG).show();
		    activity.runOnGLThread(new Runnable() {	public void run() {
		        System.out.println("###"+"开始支付失败回调..."); 
		    	HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("operator",PayTools.operator);
				map.put("payType",PayTools.mCode);
				map.put("randNum", PayTools.mRandNum);
				map.put("simulation",0);
				
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PayTools.mLuaCallback,PayTools.hashMapToJson(map));				// 调用lua函数
				Cocos2dxLuaJavaBridge.releaseLuaFunction(PayTools.mLuaCallback);// 释放lua调用函数
				}
			});

			break;
		case 2:
			mInit = 0;
			Log.e(this.TAG, "SDK Init failed, msg : " + msg);
			break;
		case 5:
			Log.e(this.TAG, "login falied code  " + errorcode + "msg "+ msg);
			break;
		default:
			Log.e(this.TAG, "code  " + errorcode + "msg "+ msg);
			break;
		}
	}

	public void onSwitchAccount() {
	}

	public void onSwitchAccount(LoginResult loginResult) {
	}
	

}
