// Stand-in for the carrier-billing SDK's InitResult.
package com.ck.sdk;

public class InitResult
{
}
