package com.lanbevo.waplink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.model.PGMethodModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtils {
    /**
     * 首页按钮
     */
    public static String goHomeAction = "go_home";

    /**
     * 本地assets 文件map，key:相对路径， value :完整路径
     */
    public HashMap assetFiles = new HashMap();

    /**
     * 资源host
     */
    public String resourceHost = "http://resources.app.example";

    /**
     * 用户代理后缀
     */
    public String userAgentSuffix = "  termtype/rubikui";

    public WebViewUtils(Context context) {
        // Replaces the initial empty map with the result of scanning the resource directory when
        // the object is built.
        assetFiles = AssetsUtils.scanFiles(new File(AppWapLinkConfig.resourcePath));
    }

    /**
     * 基本配置
     *
     * @param webView
     */
    public void configureWebView(WebView webView) {
        //设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes loads go to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //用户代理
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + userAgentSuffix);
        //设置支持放大缩小
        webView.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * 换装css
     *
     * @param context
     * @param response
     * @param url
     */
    public WebResourceResponse interceptRequest(Context context, WebResourceResponse response, String url) throws FileNotFoundException {

        if (url.startsWith("http://resources.app.example")) {
            //删除host前缀 保留相对路径
            final String relativeUrl = url.substring(resourceHost.length());
            File file = new File(AppWapLinkConfig.resourcePath + relativeUrl);
            // Only an existing file inside the resource directory is served. Otherwise the
            // passed-in response is returned as given.
            if (file.exists() && isWithinDirectory(new File(AppWapLinkConfig.resourcePath), file)) {
                //换个输入流
                FileInputStream bis = new FileInputStream(file);
                // Every served file is labelled text/css in UTF-8, whatever its extension, and the
                // WebView reads the opened stream.
                response = new WebResourceResponse("text/css", "UTF-8", bis);
            }
        }
        return response;
    }

    /**
     * Canonical paths resolve .. and symlinks before comparing. The trailing separator stops a
     * sibling from matching: with base /res, /res/a.css passes but /res2/a.css and /res/../x fail.
     * Any IOException counts as outside.
     */
    private static boolean isWithinDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rubik点击 必须使用 rubik-x:开头 否则无效
     *
     * @param webJSUtils
     * @param view
     * @param url
     * @param activity
     */
    public void handleUrl(WebJSUtils webJSUtils, WebView view, String url, Activity activity) {
        // After URL decoding, the URL minus its first 8 characters (the length of rubik-x:) must
        // be a JSON object.
        if (url.startsWith("rubik-x")) {
            //处理Rubik点击
            String rubik_method = url;
            try {
                //解码
                rubik_method = URLDecoder.decode(url, "UTF-8");
                //去除前缀
                rubik_method = rubik_method.substring(8);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // If decoding throws, the raw URL with its prefix goes to the JSON parser, which
                // then throws and is caught below.
                e.printStackTrace();
            }
            try {
                //转JSONObject
                JSONObject jsonObject = new JSONObject(rubik_method);
                PGMethodModel pgMethodModel = new PGMethodModel(jsonObject);
                //路由方法
                dispatchMethod(webJSUtils, pgMethodModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("intent://")) {
            try {
                Intent intent;
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivityIfNeeded(intent, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other links stay inside this WebView.
            view.loadUrl(url);
        }
    }

    /**
     * Matches methodName against fixed strings and calls the matching WebJSUtils action. An
     * unknown name does nothing, and the page gets no reply.
     */
    private void dispatchMethod(WebJSUtils webJSUtils, PGMethodModel pgMethodModel) {

        if ("PluginLoadingDialogShowArrayArgu".equals(pgMethodModel.methodName)) {
            //显示loading
            webJSUtils.showLoading(pgMethodModel.callbackName);
        } else if ("PluginLoadingDialogDismissArrayArgu".equals(pgMethodModel.methodName)) {
            //隐藏loading
            webJSUtils.hideLoading(pgMethodModel.callbackName);
        } else if ("PluginAlertDialogConfirmShowArrayArgu".equals(pgMethodModel.methodName)) {
            //显示确认对话框
            webJSUtils.showConfirmDialog(pgMethodModel.callbackName, pgMethodModel.arguments);
        } else if ("PluginAlertDialogSelectBoxShowArrayArgu".equals(pgMethodModel.methodName)) {
            //显示选择盒对话框
            webJSUtils.showSelectDialog(pgMethodModel.callbackName, pgMethodModel.arguments);
        } else if ("PluginQRCodeScanningArrayArgu".equals(pgMethodModel.methodName)) {
            //二维码识别
            webJSUtils.scanQRCode(pgMethodModel.callbackName);
        } else if ("PluginDateSelectorArrayArgu".equals(pgMethodModel.methodName)) {
            //显示日期选择器
            webJSUtils.showDatePicker(pgMethodModel.callbackName, pgMethodModel.arguments);
        } else if ("PluginTimeSelectorArrayArgu".equals(pgMethodModel.methodName)) {
            //显示时间选择器
            webJSUtils.showTimePicker(pgMethodModel.callbackName, pgMethodModel.arguments);
        } else if ("PluginGetUserOpenIDArrayArgu".equals(pgMethodModel.methodName)) {
            //获取openId
            webJSUtils.getUserOpenId(pgMethodModel.callbackName);
        } else if ("PluginWXPayArrayArgu".equals(pgMethodModel.methodName)) {
            //加载微信支付
            webJSUtils.payWithWeixin(pgMethodModel.callbackName, pgMethodModel.arguments);
        } else if ("PluginAccessCameraArgu".equals(pgMethodModel.methodName)) {
            //加载相机
            webJSUtils.takePhoto(pgMethodModel.callbackName);
        } else if ("PluginAccessGalleryArgu".equals(pgMethodModel.methodName)) {
            //加载相册
            webJSUtils.pickPhoto(pgMethodModel.callbackName);
        } else if ("PluginTitleBarArgu".equals(pgMethodModel.methodName)) {
            //加载自定义导航栏
            webJSUtils.setTitleBar(pgMethodModel.callbackName, pgMethodModel.arguments);
        }

    }


}
