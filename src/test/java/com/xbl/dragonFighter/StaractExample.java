package com.xbl.dragonFighter;

import com.prinefen.PayTools;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The start: the host's part (a SIM, the launcher), then the Lua scripts' part.
// Run with: mvn -q test -Dtest=StaractExample
@RunWith(RobolectricTestRunner.class)
public class StaractExample
{
	@Test
	public void start() throws Exception
	{
		StaractTest.launch("460001234567890");

		// These are the values the Lua scripts read before buying.
		System.out.println("getOperator: " + PayTools.getOperator());
		System.out.println("getOperator2: " + PayTools.getOperator2());
		System.out.println("getImsi: " + PayTools.getImsi());
		System.out.println("getImei: " + PayTools.getImei());
		// Any answer PayTools sends back is printed as it arrives.
		int luaCallback = Cocos2dxLuaJavaBridge.retainLuaFunction(json -> System.out.println("Lua got: " + json));
		// CKPay answers unpaid here, so this purchase fails and Lua gets result "1".
		PayTools.pay("001", 1, 200, "金币", "一袋金币", 42, luaCallback);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
