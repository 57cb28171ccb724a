// Stand-in for the carrier-billing SDK's entry point: keeps the game's listener and answers init.
package com.ck.sdk;

import android.app.Activity;

public class CKSDK
{
	private static final CKSDK instance = new CKSDK();

	private ICKSDKListener listener;

	public static CKSDK getInstance()
	{
		return instance;
	}

	public void setSDKListener(ICKSDKListener listener)
	{
		this.listener = listener;
	}

	public ICKSDKListener getSDKListener()
	{
		return listener;
	}

	public void init(Activity activity)
	{
		listener.onInitResult(new InitResult());
	}
}
