/*
 * After the cocos2d-x activity is created, a PayTools built on it becomes the SDK's listener, and
 * then the SDK is initialized.
 */
package com.xbl.dragonFighter;

import android.os.Bundle;

import com.ck.sdk.CKSDK;
import com.prinefen.PayTools;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Staract extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PayTools payTools = new PayTools(this);
		CKSDK.getInstance().setSDKListener(payTools);
		CKSDK.getInstance().init(this);
	}
}
