/*
 * Checks PayTools under Robolectric, and every test first calls StaractTest.launch to reset
 * PayTools' statics, fake a SIM and start the game. Answers come back as toasts and as JSON
 * strings passed to a retained Lua function, which lua records.
 */
package com.prinefen;

import static com.xbl.dragonFighter.StaractTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.plugin.CKPay;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayToolsTest
{
	private final List<String> lua = new ArrayList<String>();

	/**
	 * Each call of this id appends the JSON string that PayTools sends to lua.
	 */
	private final int luaCallback = Cocos2dxLuaJavaBridge.retainLuaFunction(lua::add);

	@Test
	public void carrierAndDeviceInfo() throws Exception
	{
		// Each IMSI prefix is paired with the operator code expected for it: for example, 46001
		// gives 2 and 46011 gives 0.
		String[] imsis = { "46000", "46002", "46007", "46001", "46003", "46005", "46011" };
		int[] operators = { 1, 1, 1, 2, 3, 3, 0 };
		for (int i = 0; i < imsis.length; i++)
		{
			launch(imsis[i] + "1234567890");
			assertEquals(imsis[i], operators[i], PayTools.getOperator());
			assertEquals(operators[i], PayTools.setOpConf("", 0, 0, 0, 0, 0));
			assertEquals(0, PayTools.getOperator2());
			assertEquals(imsis[i] + "1234567890", PayTools.getImsi());
			assertEquals("860000000000001", PayTools.getImei());
		}

		// Without a SIM, both codes are expected to be -1 and both ids empty strings rather than
		// null.
		launch(null);
		assertEquals(-1, PayTools.getOperator());
		assertEquals(-1, PayTools.getOperator2());
		assertEquals("", PayTools.getImsi());
		assertEquals("", PayTools.getImei());
	}

	@Test
	public void unpaidPurchaseFails() throws Exception
	{
		launch("460001234567890");
		// The CKPay stub answers unpaid unless told otherwise, so this order must fail with result
		// 1.
		PayTools.pay("007", 2, 600, "gems", "two gems", 99, luaCallback);

		assertEquals("购买物品失败，请重新支付！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lua.size());
		JSONObject json = new JSONObject(lua.get(0));
		assertEquals("1", json.getString("result"));
		assertEquals("1", json.getString("operator"));
		assertEquals("007", json.getString("payType"));
		assertEquals("99", json.getString("randNum"));
		assertEquals("0", json.getString("simulation"));
		// A second call must not reach the list, so PayTools is expected to release the function
		// after answering once.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, "released?");
		assertEquals(1, lua.size());
	}

	@Test
	public void paidPurchaseSucceeds() throws Exception
	{
		launch("460001234567890");
		CKPay.getInstance().setPaid(true);
		try
		{
			PayTools.pay("008", 1, 100, "coin", "a coin", 5, luaCallback);
		}
		finally
		{
			// CKPay is a process-wide singleton, so it is reset even if pay throws.
			CKPay.getInstance().setPaid(false);
		}

		assertEquals("购买物品成功，请查收！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", new JSONObject(lua.get(0)).getString("result"));
	}

	@Test
	public void sdkStatusCodes() throws Exception
	{
		launch("460001234567890");
		ICKSDKListener sdkListener = CKSDK.getInstance().getSDKListener();
		// Codes 5 and 7 are expected only to be logged, with one PayTools entry each.
		sdkListener.onResult(5, "login");
		sdkListener.onResult(7, "other");
		assertEquals(2, ShadowLog.getLogsForTag("PayTools").size());

		// After code 2, init counts as failed, so pay must show the init toast and send nothing to
		// Lua.
		sdkListener.onResult(2, "init");
		PayTools.pay("009", 1, 100, "coin", "a coin", 6, luaCallback);
		assertEquals("初始化失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertTrue(lua.isEmpty());

		// A null PayResult is still expected to be treated as a failed purchase.
		sdkListener.onPayResult(null);
		assertEquals("购买物品失败，请重新支付！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", new JSONObject(lua.get(0)).getString("result"));
	}
}
