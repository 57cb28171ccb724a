// Stand-in for the carrier-billing SDK's LoginResult.
package com.ck.sdk;

public class LoginResult
{
}
