// Stand-in for the carrier-billing SDK's listener: the callbacks the SDK stand-in calls.
package com.ck.sdk;

public interface ICKSDKListener
{
	void onInitResult(InitResult initResult);

	void onPayResult(PayResult payResult);

	void onResult(int errorcode, String msg);
}
