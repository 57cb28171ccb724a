// Stand-in for the carrier-billing SDK's payment plug-in: billing is not rebuilt, so every order is
// answered unpaid (onResult 11) unless a test's own call set it paid.
package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;

public class CKPay
{
	private static final CKPay instance = new CKPay();

	private boolean paid = false;

	public static CKPay getInstance()
	{
		return instance;
	}

	public void setPaid(boolean paid)
	{
		this.paid = paid;
	}

	public void pay(PayParams params)
	{
		if (paid)
			CKSDK.getInstance().getSDKListener().onPayResult(new PayResult());
		else
			CKSDK.getInstance().getSDKListener().onResult(11, "unpaid: " + params);
	}
}
