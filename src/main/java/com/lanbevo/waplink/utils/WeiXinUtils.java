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
        api = WXAPIFactory.a(context, wxPayModel.appId);
        if(api.a()) {
            AppWapLinkContext.setAppId(wxPayModel.appId);
            api.a(wxPayModel.appId);
            PayReq req = new PayReq();
            req.c  = wxPayModel.appId;
            req.d  = wxPayModel.partnerId;
            req.e   = wxPayModel.prepayId;
            req.f    = wxPayModel.nonceStr;
            req.g  = wxPayModel.timeStamp;
            req.h = wxPayModel.packageValue;
            req.i      = wxPayModel.sign;
            req.j    = "app data";
            api.a(req);
        }
    }

}
