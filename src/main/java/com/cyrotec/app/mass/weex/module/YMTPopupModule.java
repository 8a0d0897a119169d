/*
 * Native popups, a portrait picker with upload, and a SKU dialog, all started from Weex JavaScript
 * through the @JSMethod methods. For popups, confirm parses JSON into a payload and hands it to
 * onPopup. onPopup waits until a usable Activity is in front, runs popUpCheck off the main thread
 * to apply the per-id limits kept in CommonPopUpLimitPrefrences, then calls showDialog on the main
 * thread, which picks a layout by show_type. For portraits, choicePortrait saves the JS callback
 * in a field and opens a picker; the photo result later arrives through onActivityResult, is
 * compressed and uploaded, and the resulting URL goes to the saved callback.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.CommonPopUpLimitPrefrences;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.SkuInfoEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.view.PhotoSelectView;
import com.cyrotec.app.plugin.common.view.SkuInfoDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * JS reaches this module only through confirm, choicePortrait and showSkuInfoView; photo results
 * come back through the onActivityResult override.
 */
public class YMTPopupModule extends WXModule {

    /**
     * Set by choicePortrait and never cleared here, so a later upload result reaches the same
     * callback again, and each new choicePortrait call replaces it.
     */
    JSCallback pistureCallback;

    /**
     * 解析弹框数据并弹框
     *
     * @param jsString
     */
    @JSMethod
    public void confirm(final String jsString, final JSCallback callback) {
        // Any parse exception, or one thrown while onPopup runs synchronously, is caught here,
        // logged and shown as a toast; the JS callback is not invoked in that case.
        try {
            CommonPopupEntity.PopPayloadEntity payload = JsonHelper.fromJson(jsString, CommonPopupEntity.PopPayloadEntity.class);
            // onPopup may delay or drop the popup, so confirm returns before any dialog appears.
            onPopup(payload, callback);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/YMTPopupModule");
            e.printStackTrace();
            ToastUtil.show("弹框格式解析错误");
        }

    }

    /**
     * 选取图片
     */
    @JSMethod
    public void choicePortrait(final JSCallback callback) {
        // Saved before the picker opens because the chosen photo arrives later through
        // onActivityResult, not as a return value of this call.
        pistureCallback = callback;
        // The picker is attached to whichever Activity BaseYMTApp reports as current at this
        // moment.
        PhotoSelectView photoSelectView = new PhotoSelectView(BaseYMTApp.getApp().getCurrentActivity());
        photoSelectView.show();
    }

    /**
     * Every text field falls back to "" when null. Each button's listener sends that button's
     * label to callback, so JS learns which button was pressed from its text. A null payload shows
     * nothing.
     */
    private void showDialog(CommonPopupEntity.PopPayloadEntity payload, final JSCallback callback) {
        if (payload != null) {
            try {
                //根据弹框输入展示视图
                switch (payload.show_type) {

                    //Type200 数据格式：
                    // title
                    // first_title
                    // second_title
                    case 200: {
                        // Type 200 uses DialogListener (DialogInterface clicks), while 204 and the
                        // later types use ViewListener (View clicks).
                        YMTDialogUtil.showDialog_200(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.first_title == null ? "" : payload.first_title,
                                new DialogListener(callback, payload.first_title == null ? "" : payload.first_title),
                                payload.second_title == null ? "" : payload.second_title,
                                new DialogListener(callback, payload.second_title == null ? "" : payload.second_title));
                        break;
                    }

                    //Type202
                    case 202: {
                        // Here second_title is passed before first_title. The cancel-check
                        // listener reports the fixed string "cancel_check" instead of a label. The
                        // boolean flag is false when content is null or the String "1" and true
                        // for any other string; content that is not a String throws
                        // ClassCastException, which the catch below handles.
                        YMTDialogUtil.showDialog_202(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.sub_title == null ? "" : payload.sub_title,
                                payload.second_title == null ? "" : payload.second_title,
                                new DialogListener(callback, payload.second_title == null ? "" : payload.second_title),
                                payload.first_title == null ? "" : payload.first_title,
                                new DialogListener(callback, payload.first_title == null ? "" : payload.first_title),
                                payload.show_cancel,
                                new DialogListener(callback, "cancel_check"),
                                payload.content == null || ((String) payload.content).equals("1") ? false : true,
                                payload.third_title == null ? "" : payload.third_title,
                                new DialogListener(callback, payload.third_title == null ? "" : payload.third_title));
                        break;
                    }

                    //Type204
                    case 204: {
                        YMTDialogUtil.showDialog_204(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                        break;
                    }

                    //Type205
                    case 205: {
                        YMTDialogUtil.showDialog_205(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.sub_title == null ? "" : payload.sub_title,
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                        break;
                    }
                    //Type206
                    default: {
                        // Both buttons report their own labels. If second_title is null, for
                        // example, its button still sends "" to JS.
                        YMTDialogUtil.showDialog_206(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.sub_title == null ? "" : payload.sub_title,
                                payload.second_title == null ? "" : payload.second_title,
                                new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                        break;
                    }

                    //弹框7
                    case 207: {
                        // content_url is passed unchanged and may be null. The cancel-check button
                        // again reports "cancel_check".
                        YMTDialogUtil.showDialog_207(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.sub_title == null ? "" : payload.sub_title,
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                                payload.show_cancel,
                                new ViewListener(callback, "cancel_check"),
                                payload.content_url);
                        break;
                    }

                    case 210: {
                        // Types 210 and 212 are the only layouts that also receive payload.id.
                        YMTDialogUtil.showDialog_210(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.second_title == null ? "" : payload.second_title,
                                new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                                payload.content_url, payload.id);
                        break;
                    }
                    case 212: {
                        // Unlike type 202, content is turned into text with toString, so a content
                        // value of any type is accepted here.
                        YMTDialogUtil.showDialog_212(BaseYMTApp.getApp().getCurrentActivity(),
                                payload.title == null ? "" : payload.title,
                                payload.sub_title == null ? "" : payload.sub_title,
                                payload.content == null ? "" : payload.content.toString(),
                                payload.second_title == null ? "" : payload.second_title,
                                new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                                payload.first_title == null ? "" : payload.first_title,
                                new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                                payload.content_url, payload.id);
                        break;
                    }
                }
            } catch (Exception e) {
                // A failure while building a dialog is logged and traced; no button listener
                // exists yet, so JS gets no reply.
                LocalLog.log(e, "com/ymt360/app/mass/weex/module/YMTPopupModule");
                e.printStackTrace();
                Trace.error("弹框异常", "com/ymt360/app/mass/weex/module/YMTPopupModule");
            }

        }

    }


    /**
     * Shares one JSCallback across all buttons of a dialog, and each instance holds the label it
     * reports.
     */
    private static class DialogListener implements DialogInterface.OnClickListener {
        private JSCallback callback;
        private String text;

        public DialogListener(JSCallback callback, String text) {
            this.callback = callback;
            this.text = text;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The analytics call runs before the JS reply. A null callback or null text means the
            // click is only tracked; showDialog always passes non-null text.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            if (callback != null && text != null)
                callback.invoke(text);
        }
    }

    /**
     * The View-click counterpart of DialogListener, used by most dialog types.
     */
    private static class ViewListener implements View.OnClickListener {
        private JSCallback callback;
        private String text;

        public ViewListener(JSCallback callback, String text) {
            this.callback = callback;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler, so the logging, tracking and JS reply
            // all run inside the instrumented click.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/weex/module/YMTPopupModule$ViewListener");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            if (callback != null && text != null)
                callback.invoke(text);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Can also be called directly with a payload that is already parsed, skipping confirm's JSON
     * step.
     */
    public void onPopup(final CommonPopupEntity.PopPayloadEntity payload, final JSCallback callback) {
        //判断当前是否有可弹框的Activity
        if (isCanShowDialog() == 0) {
            // While the launch Activity is in front (result 0), this call is reposted on the main
            // looper every 1000 ms with no retry limit. It stops when another Activity comes to
            // the front (1) or no usable Activity remains (-1, dropped silently).
            new Handler(Looper.getMainLooper()).postDelayed(() -> onPopup(payload, callback), 1000);
            return;
        } else if (isCanShowDialog() == -1) {
            return;
        }
        // The limit check runs on the computation scheduler. popUpCheck is synchronized on this
        // module, so two checks on the same instance cannot read the same counts before either one
        // records its popup.
        Observable.just(payload)
                .subscribeOn(Schedulers.computation())
                //对弹框的次数、时间、日限制、间隔时间的过滤
                .filter(popPayloadEntity -> {
                    // A null payload is filtered out, so nothing is shown and no error is
                    // reported.
                    if (popPayloadEntity != null) {
                        return popUpCheck(popPayloadEntity);
                    } else {
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(popPayloadEntity -> {
                    // observeOn moves this step to the main thread, which building dialog views
                    // needs.
                    showDialog(payload, callback);
                }, throwable -> {
                    // For release types under 2 the error is shown as a toast; otherwise only its
                    // stack trace is written to the xlog log.
                    if (BaseYMTApp.getApp().getReleaseType() < 2) {
                        ToastUtil.show("弹框数据格式错误，无法弹出");
                    } else {
                        com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * 判断当前Activity是否为临时Activity或是否为非法状态，是临时Activity的话进行延迟弹框
     *
     * @return 0 需要延时弹框，1 可以正常弹框，-1 不可弹框
     */
    public int isCanShowDialog() {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Returns -1 when there is no Activity, its window is inactive, or it is destroyed.
        // isDestroyed is only called above JELLY_BEAN because Activity.isDestroyed exists from API
        // 17.
        if (activity == null || !activity.getWindow().isActive() || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed())
                ) {
            return -1;
        } else if (activity.getClass() == BaseYMTApp.getApp().getLaunchActivity()) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * 对弹框的校验，包括总次数校验、日限制校验、月限制校验、间隔时间校验
     *
     * @param payload
     * @return true表示可以进行弹框，false不可弹框
     */

    private synchronized boolean popUpCheck(CommonPopupEntity.PopPayloadEntity payload) {
        // With no id, or with count, count_day, count_week, count_month and duration all ≤ 0, the
        // popup always shows and nothing is recorded.
        if (TextUtils.isEmpty(payload.id) || (payload.count <= 0 && payload.count_day <= 0 && payload.count_week <= 0 && payload.count_month <= 0 && payload.duration <= 0)) {
            return true;
        }

        int count, dayCount, weekCount, monthCount;
        long duration;
        // A limit of 0 or less becomes Integer.MAX_VALUE, meaning no limit. For example, count=3
        // with count_day=0 allows 3 popups in total and sets no daily cap.
        count = payload.count <= 0 ? Integer.MAX_VALUE : payload.count;
        dayCount = payload.count_day <= 0 ? Integer.MAX_VALUE : payload.count_day;
        weekCount = payload.count_week <= 0 ? Integer.MAX_VALUE : payload.count_week;
        monthCount = payload.count_month <= 0 ? Integer.MAX_VALUE : payload.count_month;

        if (payload != null) {
            // Counts and the last popup time are stored per payload.id, so payloads that share an
            // id share their limits.
            int times = CommonPopUpLimitPrefrences.getInstance().getCount(payload.id);
            int dayTimes = CommonPopUpLimitPrefrences.getInstance().getCountDay(payload.id);
            int weekTimes = CommonPopUpLimitPrefrences.getInstance().getCountWeek(payload.id);
            int monthTimes = CommonPopUpLimitPrefrences.getInstance().getCountMonth(payload.id);

            long lastTime = CommonPopUpLimitPrefrences.getInstance().getLastPopUpTime(payload.id);
            //间隔不足一天时按一个自然日计算
            duration = payload.duration;
            // Converts duration in ms to whole days by truncating division. For example, 3 days
            // plus 5 hours (277,200,000 ms) gives FRQT=3, and 2 hours gives FRQT=1.
            int FRQT = duration > 24 * 60 * 60 * 1000L ? ((int) (duration / (24 * 60 * 60 * 1000L))) : 1;

            // A popup passes only if it is under its total, daily, weekly and monthly limits and the
            // time gate opens. The gate opens when more than duration ms have passed since lastTime,
            // or when TimeUtil.checkNaturalDay accepts lastTime with FRQT.
            if ((times < count) && (dayTimes < dayCount) && (weekTimes < weekCount) && (monthTimes < monthCount) && (System.currentTimeMillis() - lastTime > duration || TimeUtil.checkNaturalDay(lastTime, FRQT))) {
                // Called only when every check passes, and before showDialog runs on the main
                // thread, so its effect on the stored limits applies even if the dialog later
                // fails to build.
                CommonPopUpLimitPrefrences.getInstance().doPopUp(payload.id);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Only the take-photo and pick-photo request codes are
        // handled; other codes reach only super.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == TakePhotoManager.TAKE_PHOTO
                || requestCode == TakePhotoManager.PICK_PHOTO)
            onTakePhotoResult(requestCode, resultCode, data);

    }

    private void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        // A null result means there is no usable compressed image. The user gets a toast and the
        // saved JS callback is not invoked.
        File compressFile = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, BaseYMTApp.getApp().getCurrentActivity());
        //上传服务器，并更新UI
        if (compressFile == null) {
            ToastUtil.show("图片压缩失败");
            return;
        }
        saveUpPic(compressFile);
    }


    private void saveUpPic(File compressFile) {
        // An empty file (length 0) is skipped silently, with no toast and no callback.
        if (compressFile == null || compressFile.length() <= 0)
            return;
        String picPath = compressFile.getAbsolutePath();

        PublishPictureUploadApi.PublishPictureUploadRequest req = new PublishPictureUploadApi.PublishPictureUploadRequest();
        req.picFilePath = picPath;
        req.bucket = "avatar";
        // The upload runs asynchronously; completedResponse receives the result, and the current
        // stag page is passed as the final argument.
        API.fetch(req, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                handleUploadResponse(request, response);
            }

            public void handleUploadResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                // A status error gives a toast. A success with an empty picture value does
                // nothing, so the saved callback never fires.
                if (!response.isStatusError()) {
                    String pic = response.getPicture();
                    if (!TextUtils.isEmpty(pic)) {
                        // A relative picture path gets a fixed host prefix to form a full URL,
                        // while a value already starting with "http" (this includes "https") is
                        // kept as it is.
                        if (!pic.startsWith("http")) {
                            pic = "http://img.example/" + pic;
                        }


                        // The avatar URL is stored in UserInfoManager before JS is told, so user
                        // info is updated even when no callback is saved.
                        UserInfoManager.getInstance().setAvatarUrl(pic);
                        if (pistureCallback != null)
                            pistureCallback.invoke(pic);
                    }
                } else {
                    ToastUtil.show("上传图片失败");
                }

            }
        }, YmtPluginApp.getInstance().getCurrentStagPage());
    }

    /**
     * 展示商品规格信息弹框
     *
     * @param jsonData js传递json 格式数据
     */
    @JSMethod
    public void showSkuInfoView(String jsonData, JSCallback callback) {
        SkuInfoEntity skuInfoEntity;
        try {
            // Parsing and dialog setup share one catch, so bad JSON and a failure to create the
            // dialog both produce the same toast.
            skuInfoEntity = JsonHelper.fromJson(jsonData, SkuInfoEntity.class);

            // The dialog reports the selected pay_type back to JS through this callback when the
            // user makes a choice.
            SkuInfoDialog skuInfoView = new SkuInfoDialog(BaseYMTApp.getApp().getCurrentActivity(), pay_type -> {
                callback.invoke(pay_type);
            });
            skuInfoView.initData(skuInfoEntity);
            skuInfoView.show();

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/YMTPopupModule");
            ToastUtil.show("网络数据异常，请稍后重试");
        }
    }

}
