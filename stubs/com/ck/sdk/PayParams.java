// Stand-in for the carrier-billing SDK's order: what PayTools hands to CKPay.
package com.ck.sdk;

public class PayParams
{
	private String productId;

	private int buyNum;

	private int price;

	private String productName;

	private String productDesc;

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public void setBuyNum(int buyNum)
	{
		this.buyNum = buyNum;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setProductDesc(String productDesc)
	{
		this.productDesc = productDesc;
	}

	@Override
	public String toString()
	{
		return productId + " x" + buyNum + " " + price + " " + productName + " (" + productDesc + ")";
	}
}
