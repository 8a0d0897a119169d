/*
 * Lets Weex JavaScript open a picture or video chooser, then turns the chosen media into uploaded
 * remote URLs and passes them back as JSON. pick shows the dialog and stores the JS callback. The
 * result later comes in through onActivityResult, which processes it on an IO thread, shows a
 * toast on the main thread if nothing came out, and uploads each item synchronously on an IO
 * thread. The dialog and callback fields are the shared state: pick must run before the result
 * arrives, and the callback is used once and then cleared.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.UploadVideoEntityV5;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.UploadVideoManagerV5;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaPickerModule extends WXModule {
    /**
     * Non-null only while a chooser dialog is open; the dismiss listener resets it.
     */
    @Nullable
    ChooseTakePictureMethodDialogNewStyle choiceDialog;
    /**
     * Set by pick and invoked once from the upload subscriber, then set to null.
     */
    @Nullable
    private JSCallback callback;

    @JSMethod
    public void pick(int pickerType, boolean choiceCamera, boolean choiceLocal, boolean isSingleChoice, JSCallback callback) {
        // While a dialog is already showing, a second pick is ignored entirely and its callback is
        // never stored or invoked.
        if (choiceDialog == null) {
            this.callback = callback;
            choiceDialog = new ChooseTakePictureMethodDialogNewStyle(BaseYMTApp.getApp().getCurrentActivity(),
                    android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, pickerType, choiceCamera, choiceLocal, isSingleChoice);
            choiceDialog.setMultiSelect(true);
            choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference on dismiss is what lets the next pick open a new
                    // dialog.
                    choiceDialog = null;
                }
            });
            choiceDialog.show(pickerType);
        }
    }

    @Override
    public void onActivityResult(final int requestcode, final int resultcode, final Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // A cancelled result skips all processing, so the stored callback is not invoked; the next
        // pick replaces it.
        if (resultcode != Activity.RESULT_CANCELED) {
            TakePhotoManager.getInstance().handlerTakePhoto(requestcode, data, BaseYMTApp.getApp().getCurrentActivity(), new Object());
            // The empty string only starts the chain; the real work happens in the map stages on
            // the IO scheduler.
            Observable.just("").subscribeOn(Schedulers.io())
                    .map(new Func1<String, List<VideoPicPreviewEntity>>() {
                        @Override
                        public List<VideoPicPreviewEntity> call(String s) {
                            // Converting the activity result into preview entities runs off the
                            // main thread.
                            return TakePhotoManager.getInstance().handlerTakePhoto(requestcode, data, BaseYMTApp.getApp().getCurrentActivity(), null);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<List<VideoPicPreviewEntity>, List<VideoPicPreviewEntity>>() {
                        @Override
                        public List<VideoPicPreviewEntity> call(List<VideoPicPreviewEntity> videoPicPreviewEntities) {
                            // This stage runs on the main thread so the toast can be shown; a null
                            // list is replaced by an empty one, so the subscriber still runs and
                            // the callback receives an empty result.
                            if (videoPicPreviewEntities == null || videoPicPreviewEntities.size() == 0) {
                                ToastUtil.show("图片压缩失败");
                            }
                            return videoPicPreviewEntities == null ? new ArrayList<VideoPicPreviewEntity>() : videoPicPreviewEntities;
                        }
                    }).observeOn(Schedulers.io())
                    .subscribe(new Action1<List<VideoPicPreviewEntity>>() {
                        @Override
                        public void call(final List<VideoPicPreviewEntity> videoPicPreviewEntities) {
                            List<VideoPicPreviewEntity> returnVideoPicPreviewEntities = new ArrayList<>();
                            for (VideoPicPreviewEntity e : videoPicPreviewEntities) {
                                // A file type of 0 is uploaded as a plain picture; any other value
                                // goes through the video upload path.
                                if (e.getFile_type() == 0) {//普通图片
                                    PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
                                    request.picFilePath = e.getPre_url();
                                    request.bucket = "app";
                                    // This is a blocking network call, which is why the subscriber
                                    // runs on the IO scheduler; the current activity must
                                    // implement IStagPage for the cast.
                                    PublishPictureUploadApi.PublishPictureUploadResponse response = API.fetchSync(request, (IStagPage) BaseYMTApp.getApp().getCurrentActivity());
                                    // A failed picture upload is dropped without notice, so the
                                    // returned list can be shorter than the selection.
                                    if (response != null && !response.isStatusError()) {
                                        VideoPicPreviewEntity pre = new VideoPicPreviewEntity();
                                        pre.setFile_type(e.getFile_type());
                                        pre.setPre_url(response.getPicture());
                                        pre.setUrl_type(e.getUrl_type());
                                        pre.setV_url("");
                                        returnVideoPicPreviewEntities.add(pre);
                                    }
                                } else {
                                    VideoPicPreviewEntity pre = new VideoPicPreviewEntity();
                                    String url = UploadVideoManagerV5.getInstance().uploadVideoFileSynchronized(new UploadVideoEntityV5(e.getPre_url(), 0, 4));
                                    if (!TextUtils.isEmpty(url)) {
                                        // The upload result holds the video path and the cover
                                        // image path joined by "&&". For example, "v.mp4&&c.jpg"
                                        // gives v_url "v.mp4" and pre_url "c.jpg". With no
                                        // separator, or one at index 0, the whole string is the
                                        // video path and pre_url is null.
                                        String remotePath = url.indexOf("&&") > 0 ? url.substring(0, url.indexOf("&&")) : url;
                                        String remotePiCPath = url.indexOf("&&") > 0 ? url.substring(url.indexOf("&&") + 2) : null;
                                        pre.setFile_type(e.getFile_type());
                                        pre.setPre_url(remotePiCPath);
                                        pre.setUrl_type(e.getUrl_type());
                                        pre.setV_url(remotePath);
                                        returnVideoPicPreviewEntities.add(pre);
                                    }
                                }
                            }
                            // The callback is cleared even when it was already null, so each pick
                            // leads to at most one reply.
                            if (callback != null)
                                callback.invoke(JsonHelper.toJson(returnVideoPicPreviewEntities));//回调
                            callback = null;
                        }
                    });
        }
    }
}
