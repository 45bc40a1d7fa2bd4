// Stand-in for the WeChat SDK's response base class (the SDK is not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * The WeChat SDK's BaseResp also carries errStr, transaction and openId; this one does not.
 */
public class BaseResp {

	/** 0 paid, -1 failed, -2 cancelled by the user. */
	public int errCode;
}
