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

public class PayTools implements ICKSDKListener
{
	private final String TAG = "PayTools";
	
	public static Staract activity;
	
	private static String imei = null;
	
	private static String imsi = null;

	private static int operator = -1;
	
	private static int operator2 = -1;
	
	private static int testPay = 0;

	private static int mInit = 0;
	
	static int mLuaCallback = -1;
	
	static int mRandNum;
	
	static int result = 1;
	
	static String mCode;

	public PayTools(Staract paramActivity)
	{
		PayTools.activity = paramActivity;
		operator = getOperatorByImsi(getImsi(PayTools.activity));
		operator2 = getCarriersByImsi(getImsi(PayTools.activity));
		getImei(PayTools.activity);
	}

	private static String checkMtkDoubleSim(Context paramContext)
	{
		String IMEI1 = null;
		try
		{
			TelephonyManager localTelephonyManager1 = (TelephonyManager)paramContext.getSystemService("phone");
			Class localClass = Class.forName("com.android.internal.telephony.Phone");
			Field localField1 = localClass.getField("GEMINI_SIM_1");
			localField1.setAccessible(true);
			int i = ((Integer)localField1.get(null)).intValue();
			Field localField2 = localClass.getField("GEMINI_SIM_2");
			localField2.setAccessible(true);
			int j = ((Integer)localField2.get(null)).intValue();
			System.out.println("MTK:" + i + "," + j);
			Method localMethod = TelephonyManager.class.getDeclaredMethod(
					"getSubscriberIdGemini", new Class[] { Integer.TYPE });
			String str1 = (String) localMethod.invoke(localTelephonyManager1,
					new Object[] { Integer.valueOf(i) });
			String str2 = (String) localMethod.invoke(localTelephonyManager1,
					new Object[] { Integer.valueOf(j) });
			System.out.println("MTK:" + str1 + "," + str2);
			if ((str1 == null) || ("".equals(str1)))
			{
				if ((str2 == null) || ("".equals(str2)))
					return IMEI1;
				IMEI1 = str2;
			}
			else
			{
				IMEI1 = str1;
			}
		} catch (Exception localException) {
		}
		return IMEI1;
	}

	private static String checkQualcommDoubleSim(Context paramContext) {
		String IMEI = null;
		try {
			Class localClass = Class
					.forName("android.telephony.MSimTelephonyManager");
			Object localObject = paramContext.getSystemService("phone_msim");
			Method localMethod = localClass.getMethod("getSubscriberId",
					new Class[] { Integer.TYPE });
			String str1 = (String) localMethod.invoke(localObject,
					new Object[] { Integer.valueOf(0) });
			String str2 = (String) localMethod.invoke(localObject,
					new Object[] { Integer.valueOf(1) });
			System.out.println("GT:" + str1 + "," + str2);
			if ((str1 == null) || ("".equals(str1)))
			{
				if ((str2 == null) || ("".equals(str2)))
					return IMEI;
				IMEI = str2;
			}
			else
			{
				IMEI = str1;
			}
		} catch (Exception localException) {
		}
		return IMEI;
	}

	private static String checkSpreadDoubleSim(Context paramContext) {
		String localObject10;
		String IMEI = null;
		try {
			Class localClass = Class
					.forName("com.android.internal.telephony.PhoneFactory");
			Method localObject1 = localClass.getMethod("getServiceName",
					new Class[] { String.class, Integer.TYPE });
			localObject10 = (String) localObject1
					.invoke(localClass, new Object[] { "phone",
							Integer.valueOf(1) });

			String str1 = ((TelephonyManager) paramContext
					.getSystemService("phone")).getSubscriberId();
			String str2 = ((TelephonyManager) paramContext .getSystemService((String)localObject10)) .getSubscriberId();
			if ((str1 != null) && (!"".equals(str1)))
			{
				IMEI = str1;
			}
			else if ((str2 == null) || ("".equals(str2)))
			{
				IMEI = null;
			}
			else
			{
				IMEI = str2;
			}
			
		} catch (Exception localException) {
		}
		return IMEI;
	}

	private int getCarriersByImsi(String paramString) {
		int i = -1;
		if (paramString != null) {
			i = 0;
		}
		return i;
	}

	public static String getImei() {
		return imei == null ? "" : imei;
	}

	private static String getImei(Context paramContext) {
		if (imei == null || imei.trim().length() <= 0) {
			imei = ((TelephonyManager) paramContext.getSystemService("phone"))
					.getDeviceId();
		}
		return imei;
	}

	public static String getImsi() {
		return imsi == null ? "" : imsi;
	}

	private static String getImsi(Context paramContext) {
		if (imsi == null || imsi.trim().length() <= 0) {
			imsi = ((TelephonyManager) paramContext.getSystemService("phone"))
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

	private int getOperatorByImsi(String paramString) {
		int i = -1;
		if (paramString != null) {
			if ((!paramString.startsWith("46000"))
					&& (!paramString.startsWith("46002"))
					&& (!paramString.startsWith("46007"))) {
				if (paramString.startsWith("46001"))
					i = 2;
				else if ((paramString.startsWith("46003"))
						|| (paramString.startsWith("46005")))
					i = 3;
				else
					i = 0;
			} else {
				i = 1;
			}
		}
		return i;
	}

	public static String hashMapToJson(HashMap<String, Object> map) {
		String string = "{";
		for (Map.Entry<String, Object> e : map.entrySet()) {
			string += "\"" + e.getKey() + "\":";
			string += "\"" + (e.getValue() == null ? "" : e.getValue().toString()) + "\",";
		}
		string = string.substring(0, string.lastIndexOf(",")) + "}";
		return string;
	}

	public static void pay(final String code, final int buyNum,
			final int price, final String name, final String des,
			final int randNum, final int luaCallback) {
		mCode = code;
		mRandNum = randNum;
		mLuaCallback = luaCallback;
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        System.out.println("###SDKPay "+"开始支付:" + code); 
				if (PayTools.mInit == 1) {
					PayParams localPayParams = new PayParams();
					localPayParams.setProductId("" + code);
					localPayParams.setBuyNum(buyNum); // 该商品购买的个数
					localPayParams.setPrice(price);
					localPayParams.setProductName(name);
					localPayParams.setProductDesc(des);
					CKPay.getInstance().pay(localPayParams);
				} else {
					Toast.makeText((Context) PayTools.activity, "初始化失败，请稍后再试。", 1).show();
				}
			}
		});
	}

	public static int setOpConf(String notify, int tebeiid,int payid, int rmb,int mifee,int type){
		 return operator;
	}

	public void onAuthResult(boolean paramBoolean, int paramInt,
			String paramString1, String paramString2) {
	}

	public void onInitResult(InitResult paramInitResult) {
		mInit = 1;
	}

	public void onLoginResult(LoginResult paramLoginResult) {
	}

//登出
	public void onLogout() {
	}

	public void onPayResult(final PayResult payResult) {
		result = 1;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (payResult != null) {
					result = 0;
					Toast.makeText((Context) PayTools.activity,
							"购买物品成功，请查收！", 1).show();
					System.out.println("###"+"支付成功!!!"); 
				}else{
					result = 1;
					Toast.makeText((Context) PayTools.activity,
							"购买物品失败，请重新支付！", 1).show();
					System.out.println("###"+"支付失败..."); 
				}
			}
		});
	    activity.runOnGLThread(new Runnable() {	public void run() {
	        System.out.println("###"+"开始支付回调..."); 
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
	}

	public void onResult(int errorcode, String msg) {
		System.out.println("### "+"失败回调..."+errorcode); 
		switch (errorcode) {
		case 11:
			Log.e(this.TAG, "pay falied code  " + errorcode + "msg "+ msg);
			result = 1;
			Toast.makeText((Context) PayTools.activity,"购买物品失败，请重新支付！", 1).show();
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

	public void onSwitchAccount(LoginResult paramLoginResult) {
	}
	

}
