/*
 * Carries out the native actions a page in a WebView asks for, and sends the results back into
 * that page as JavaScript calls. Each public action takes the page's callback name. Dialogs and
 * pickers answer at once through callJs. Scanning, sign-in, camera and gallery start another
 * activity and answer later in intentListener, which the constructor registers with the hosting
 * activity. A photo goes from camera or gallery into a crop written to tempPhotoUri, and is then
 * uploaded under the callback saved in uploadCallbackName. A payment saves its callback in a field
 * so that sendCodeResult can answer once the payment result arrives.
 */
package com.lanbevo.waplink.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.android.camera.Crop;
import com.bumptech.glide.Glide;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;
import com.lanbevo.waplink.activity.BarCodeActivity;
import com.lanbevo.waplink.activity.BaseWapActivity;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.adapter.ListItemFunctionsAdapter;
import com.lanbevo.waplink.model.ListItemTitleBarFunction;
import com.lanbevo.waplink.model.PluginTitleBarModel;
import com.lanbevo.waplink.model.WXPayModel;
import com.lanbevo.waplink.task.FileUpdateTask;
import com.lanbevo.waplink.widget.DialogHelper;
import com.ui.rubik.app.AppUIContexts;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView中封装的js方法
 */
public class WebJSUtils {

    /**
     * One fixed file target is shared by the camera output and both crop steps, so every cropped
     * image ends up at this one path.
     */
    Uri tempPhotoUri;
    Context context;

    /**
     * The handler is created while the object is built, so it posts to the Looper of the
     * constructing thread. callJs and callJsNoArgs go through it, so page callbacks run on that
     * thread whatever thread asks for them.
     */
    private Handler handler = new Handler();
    WebView webView;
    /**
     * Holds the callback of the last camera or gallery request, and is read when the crop result
     * arrives to name the upload's callback. A newer request replaces it.
     */
    String uploadCallbackName;
    /**
     * Directory path ending in a separator, where the cropped bitmap is saved before upload.
     */
    final static String cacheDirPath = AppWapLinkConfig.cachePath + File.separator;

    public WebJSUtils(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        tempPhotoUri = Uri.parse("file:///sdcard/temp.jpg");
        // The dialog is built up front so that showLoading usually finds it ready.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(context);
        }
        // The result listener is registered only with a BaseWapActivity host. The methods that
        // start activities also cast the context to that type, so they need such a host.
        if (context instanceof BaseWapActivity) {
            ((BaseWapActivity)context).setIntentInterface(intentListener);
        }
    }

    private Dialog loadingDialog;

    /**
     * callbackName matches the dispatch signature, but the page gets no reply. The dialog is
     * rebuilt if it is missing.
     */
    public void showLoading(String callbackName) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * Dismisses only while the dialog is showing, so a repeated hide call does nothing.
     */
    public void hideLoading(String callbackName) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     *
     * 显示确认对话框
     * @param methodArguments { "title" : "提示", "content" : "内容", "button" : "按钮名称" }
     */
    public void showConfirmDialog(String callbackName, JSONObject methodArguments) {
        // optString gives an empty string for a missing key, so absent fields reach the dialog as
        // empty text.
        String title = methodArguments.optString("title");
        String content = methodArguments.optString("content");
        String buttonName = methodArguments.optString("button");
        DialogHelper.createConfirmDialog(context,
                title, content,
                new DefaultDialogListener(callbackName), buttonName)
                .show();
    }

    /**
     * Turns a dialog button press into the page's callback. Any press sends R "200" plus
     * alert_status, which is true for the negative button and false for the positive button or any
     * other button.
     */
    class DefaultDialogListener implements DialogInterface.OnClickListener {

        String callbackName;

        public DefaultDialogListener(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean alertStatus = false;
            if (which == Dialog.BUTTON_POSITIVE) {
                alertStatus = false;
            }else if (which == Dialog.BUTTON_NEGATIVE) { // 取消
                alertStatus = true;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("R", "200");
                result.put("alert_status", alertStatus); // alertStatus: false 确定  true 取消
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs(callbackName, result);
        }
    }

    /**
     * 显示选择对话框
     * @param methodArguments { "title" : "提示", "content" : "内容", "left_button" : "左边按钮名称", "right_button" : "右边按钮名称"}
     */
    public void showSelectDialog(String callbackName, JSONObject methodArguments) {
        String title = methodArguments.optString("title");
        String content = methodArguments.optString("content");
        String leftButtonName = methodArguments.optString("left_button");
        String rightButtonName = methodArguments.optString("right_button");
        // The same listener type serves both buttons, so the page tells them apart only by
        // alert_status.
        DialogHelper.createSelectDialog(context,
                title, content, new DefaultDialogListener(callbackName),
                new DefaultDialogListener(callbackName),
                leftButtonName, rightButtonName)
                .show();
    }

    /**
     * 二维码识别
     */
    public void scanQRCode(String callbackName) {
        // Request code 1000 ties the scanner's result to the barcode branch of intentListener. The
        // callback name travels with the request and comes back with the result.
        Intent intent = new Intent();
        intent.setClass(context, BarCodeActivity.class);
        ((BaseWapActivity) context).startActivityForResultWithTag(intent, 1000, callbackName);
    }

    /**
     * 调用相机拍照
     */
    public void takePhoto(String callbackName) {
        // The camera writes the full image to tempPhotoUri. Request 1002 then leads to cropping in
        // intentListener.
        uploadCallbackName = callbackName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        ((BaseWapActivity) context).startActivityForResultWithTag(intent, 1002, callbackName);
    }

    /**
     * 访问相册
     */
    public void pickPhoto(String callbackName){
        uploadCallbackName = callbackName;
        // ACTION_PICK is replaced by ACTION_GET_CONTENT on the next line, so the chooser offers
        // any app that returns an image. Request 1003 leads to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((BaseWapActivity) context).startActivityForResultWithTag(Intent.createChooser(intent, context.getString(R.string.pick_photo)), 1003, callbackName);
    }

    /**
     * 日期选择器
     * @param methodArguments { "date" : 日期 }
     */
    public void showDatePicker(final String callbackName, JSONObject methodArguments) {
        // The picker opens at today unless the page passes a non-blank date, which
        // DateUtils.parseDate turns into the start value.
        Calendar calendar = Calendar.getInstance();

        String currentDate = methodArguments.optString("date");

        if(currentDate != null && currentDate.trim().length() > 0){
            calendar.setTime(DateUtils.parseDate(currentDate));
        }


        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                // DatePicker months are zero-based like Calendar.MONTH, so the values go in
                // unchanged. For example, picking 5 March sets month 2.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Only the date fields are overwritten, so the time of day stays as it was in the
                // start value.
                String dateString = DateUtils.formatDate(calendar.getTime());

                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                    result.put("date", dateString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs(callbackName, result);
            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 时间选择器
     * @param methodArguments { "time" : 时间 }
     */
    public void showTimePicker(final String callbackName, JSONObject methodArguments) {
        Calendar calendar = Calendar.getInstance();

        String currentTime = methodArguments.optString("time");

        if(currentTime != null && currentTime.trim().length() > 0){
            calendar.setTime(DateUtils.parseTime(currentTime));
        }

        final TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The calendar is reset to now and given the chosen hour and minute, but the reply
                // is built from the raw picker values alone.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Example: hour 9 and minute 5 become "09:05", while 14 and 30 become "14:30".
                String dateString = padTwoDigits(hourOfDay) + ":" + padTwoDigits(minute);

                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                    result.put("time", dateString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs(callbackName, result);
            }
        };

        // The final true selects 24-hour mode, which matches the zero-padded hour:minute reply.
        TimePickerDialog dialog = new TimePickerDialog(context, callback, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // Touching outside closes the dialog without any callback to the page.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 获取openId
     */
    public void getUserOpenId(String callbackName) {

        // When the context is ready or no sign-in activity is configured, the stored openId is
        // returned at once, and if it is null the page gets no reply. Otherwise the configured
        // activity runs under request 1001 and intentListener answers, or navigates back on
        // cancel.
        if (AppWapLinkContext.isReady() || AppWapLinkContext.getActivityClass() == null) {
            if (AppWapLinkContext.getOpenId() != null) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("R", "200");
                    jsonObj.put("user_openid", AppWapLinkContext.getOpenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs(callbackName, jsonObj);
            }
        } else {
            Intent intent = new Intent(context, AppWapLinkContext.getActivityClass());
            ((BaseWapActivity) context).startActivityForResultWithTag(intent, 1001, callbackName);
        }
    }

    /**
     * Callback of the latest payment request, read by sendCodeResult. Each new payment overwrites
     * it.
     */
    private String callbackName;

    /**
     * 加载微信支付
     */
    public void payWithWeixin(String callbackName, JSONObject methodArguments) {
        WXPayModel wxPayModel = new WXPayModel(methodArguments);
        // The payment request goes out before the callback is stored. The answer comes later
        // through sendCodeResult.
        WeiXinUtils.pay(context, wxPayModel);
        this.callbackName = callbackName;
    }

    /**
     * 加载自定义导航栏
     */
    public void setTitleBar(String callbackName, JSONObject methodArguments) {
        // All four views are looked up in the host activity, and the host must be a
        // WapLinkMainActivity for the updateNavigation call.
        final PluginTitleBarModel model = new PluginTitleBarModel(methodArguments);
        ImageButton leftButton = (ImageButton) ((Activity) context).findViewById(R.id.ibtn_left_small);
        ImageButton rightButton = (ImageButton) ((Activity) context).findViewById(R.id.ibtn_right_small);
        Button headerRight = (Button) ((Activity) context).findViewById(R.id.btn_header_right);
        final ListView listView = (ListView) ((Activity) context).findViewById(R.id.lv_functions);
        ((WapLinkMainActivity) context).updateNavigation();
        // With one function, the right button runs that function's callback directly. With
        // several, it toggles a list of them. With none, the right side is left as it was.
        if (model.functions.size() == 1) {
            // rightType "1" shows rightContent as button text, and "2" loads it as an image
            // through Glide with a placeholder. Any other value changes no right-side view.
            if ("1".equals(model.rightType)) {
                ViewUtils.setGone(headerRight, false);
                ViewUtils.setGone(rightButton, true);
                headerRight.setText(model.rightContent);
                headerRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callJsNoArgs(((ListItemTitleBarFunction) model.functions.get(0)).callback);
                    }
                });
            } else if ("2".equals(model.rightType)) {
                ViewUtils.setGone(headerRight, true);
                ViewUtils.setGone(rightButton, false);
                Glide.with(AppUIContexts.getContext())
                        .load(model.rightContent)
                        .placeholder(R.drawable.ico_waplink_function)
                        .into(rightButton);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callJsNoArgs(((ListItemTitleBarFunction) model.functions.get(0)).callback);
                    }
                });
            }


        } else if (model.functions.size() > 1) {

            if ("1".equals(model.rightType)) {
                ViewUtils.setGone(headerRight, false);
                ViewUtils.setGone(rightButton, true);
                headerRight.setText(model.rightContent);
                headerRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the list by passing true (hide) when it is visible and false when
                        // it is not.
                        ViewUtils.setHidden(listView, listView.getVisibility() == View.VISIBLE);
                    }
                });
            } else if ("2".equals(model.rightType)) {
                ViewUtils.setGone(headerRight, true);
                ViewUtils.setGone(rightButton, false);
                Glide.with(AppUIContexts.getContext())
                        .load(model.rightContent)
                        .placeholder(R.drawable.ico_waplink_function)
                        .into(rightButton);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.setHidden(listView, listView.getVisibility() == View.VISIBLE);
                    }
                });
            }

            // The list rows come from the same function models. Tapping a row calls its callback
            // with no arguments and hides the list.
            ListItemFunctionsAdapter adapter = new ListItemFunctionsAdapter(context, model.functions);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListItemTitleBarFunction value = (ListItemTitleBarFunction) listView.getItemAtPosition(position);
                    callJsNoArgs(value.callback);
                    ViewUtils.setHidden(listView, true);
                }
            });
        }

        // leftType "1" shows a back icon and "2" a home icon, and each also sets the static
        // WapLinkMainActivity.onHomePage flag. "0" hides the button, and any other value leaves
        // both the button and the flag unchanged.
        if ("1".equals(model.leftType)) {
            WapLinkMainActivity.onHomePage = false;
            ViewUtils.setGone(leftButton, false);
            leftButton.setImageResource(R.drawable.bg_back_unselect);
        } else if ("2".equals(model.leftType)) {
            WapLinkMainActivity.onHomePage = true;
            ViewUtils.setGone(leftButton, false);
            leftButton.setImageResource(R.drawable.bg_home_unselect);
        } else if ("0".equals(model.leftType)) {
            ViewUtils.setGone(leftButton, true);
        }

    }

    /**
     * 发送支付结果码
     */
    public void sendCodeResult(int code) {
        // Sends the payment code to the callback saved by payWithWeixin. Before any payment that
        // field is null, and callJs drops the call.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("R", "200");
            jsonObj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(callbackName, jsonObj);
    }

    /**
     * 回调getJson方法
     */
    public void sendJsonResult(JSONObject result) {
        // Goes to the fixed page function getJson, not to a callback named by the page.
        callJs("getJson", result);
    }

    /**
     * js回调截获的方法
     */
    public void callJs(final String callbackName, final JSONObject json) {
        // Builds a javascript: URL whose argument is the JSON text: name cb with {"R":"200"} loads
        // javascript:cb({"R":"200"}). Blank names and null or empty objects are dropped silently,
        // and the load is posted through handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callbackName != null && callbackName.trim().length() > 0) {
                    if (json != null && json.length() > 0) {
                        webView.loadUrl("javascript:" + callbackName + "(" + json + ")");
                    }
                }
            }
        });
    }

    /**
     * js回调截获的方法
     */
    public void callJsNoArgs(final String callbackName) {
        // Works like callJs but calls the function with no arguments, which is what the title bar
        // buttons need.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callbackName != null && callbackName.trim().length() > 0) {
                    webView.loadUrl("javascript:" + callbackName + "()");
                }
            }
        });
    }

    /**
     * 回调
     */
    BaseWapActivity.IntentInterface intentListener = new BaseWapActivity.IntentInterface() {
        // Receives each activity result the host forwards, with its request code and the callback
        // name saved when the request started. JSON errors from the puts are caught once at the
        // end.
        @Override
        public void onResult(int requestCode, int resultCode, Intent intent, String callbackName) {
            try {
                JSONObject jsonObj = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 1000: // 二维码识别
                            Bundle bundle = intent.getExtras();
                            String code = bundle.getString("barcode");
                            // R goes out as the number 200 here, while the other replies send the
                            // string "200".
                            jsonObj.put("R", 200);
                            jsonObj.put("code", code);
                            callJs(callbackName, jsonObj);
                            break;
                        case 1001: // 获取openId
                            try {
                                jsonObj.put("R", "200");
                                // The openId is read from AppWapLinkContext, not from the returned
                                // intent.
                                jsonObj.put("user_openid", AppWapLinkContext.getOpenId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callJs(callbackName, jsonObj);
                            break;
                        case Crop.REQUEST_CROP: // 裁剪完成后上传
                            // Final step of both photo flows: the cropped file at tempPhotoUri is
                            // decoded into photo, saved as a bitmap file in cacheDirPath and
                            // uploaded by FileUpdateTask under uploadCallbackName, while progress
                            // shows.
                            if (tempPhotoUri != null) {
                                photo = BitmapFactory.decodeFile(tempPhotoUri.getPath());
                                ViewUtils.showProgress((BaseWapActivity) context);
                                new FileUpdateTask((BaseWapActivity) context, (BaseWapActivity) context).setParams(BitmapUtils.saveBitmap(photo, cacheDirPath),
                                        uploadCallbackName).start();
                            }
                            break;
                        case 1002: // 拍照
                            // The camera image is cropped in place, writing back over tempPhotoUri
                            // with a limit of 200 by 200. Its result returns as Crop.REQUEST_CROP.
                            new Crop(tempPhotoUri)
                                    .output(tempPhotoUri)
                                    .withMaxSize(200, 200)
                                    .start((BaseWapActivity) context);
                            break;
                        case 1003: // 相册
                            //获取图片
                            Uri uri = intent.getData();
                            // The gallery URI is turned into a file path, and the crop reads that
                            // file and writes into tempPhotoUri.
                            String picPath = PickUtils.getPath(context, uri);
                            //crop
                            new Crop(Uri.fromFile(new File(picPath)))
                                    .output(tempPhotoUri)
                                    .withMaxSize(200, 200)
                                    .start((BaseWapActivity) context);
                            break;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Only a cancelled sign-in gets a reaction, where the main activity goes back
                    // or finishes. Other cancellations send nothing to the page.
                    switch (requestCode) {
                        case 1001:
                            ((WapLinkMainActivity) context).goBackOrFinish();
                            break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Left-pads to two digits, so 7 gives "07" and 12 stays "12". Longer or negative numbers pass
     * through unchanged.
     */
    private String padTwoDigits(int i) {
        String digits = i + "";
        if (digits.length() == 1) {
            digits = "0" + digits;
        }
        return digits;
    }

    /**
     * Holds the last image decoded after cropping, replaced on each upload.
     */
    public Bitmap photo;
}
