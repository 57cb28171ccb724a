// Stand-in for the carrier-billing SDK's PayResult.
package com.ck.sdk;

public class PayResult
{
}
