/*
 * Starts a WeChat payment from a WXPayModel through the WeChat SDK.
 */
package com.lanbevo.waplink.utils;

import android.content.Context;

import com.lanbevo.waplink.a.AppWapLinkContext;
import com.lanbevo.waplink.model.WXPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinUtils {

    private static IWXAPI api;

    public static void pay(Context context, WXPayModel wxPayModel){
        // A new API object is made for each payment under that payment's appId. If WeChat is not
        // installed, the method returns without sending.
        api = WXAPIFactory.createWXAPI(context, wxPayModel.appId);
        if(api.isWXAppInstalled()) {
            // The appId is stored in AppWapLinkContext before registering. Each request field is
            // copied from the model except extData, which is a fixed string.
            AppWapLinkContext.setAppId(wxPayModel.appId);
            api.registerApp(wxPayModel.appId);
            PayReq req = new PayReq();
            req.appId = wxPayModel.appId;
            req.partnerId = wxPayModel.partnerId;
            req.prepayId = wxPayModel.prepayId;
            req.nonceStr = wxPayModel.nonceStr;
            req.timeStamp = wxPayModel.timeStamp;
            req.packageValue = wxPayModel.packageValue;
            req.sign = wxPayModel.sign;
            req.extData = "app data";
            api.sendReq(req);
        }
    }

}
