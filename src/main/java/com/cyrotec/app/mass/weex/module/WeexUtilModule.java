/*
 * Exposes native app services to Weex pages as one module: each @JSMethod is a bridge entry that
 * navigates, asks for permissions, reads location, uploads media, checks login, calls the server
 * or sends broadcasts, and answers through a JSCallback. Calls that open another page store their
 * callback in a field and pass a request code. onActivityResult later matches that request code,
 * and the result code, to choose which stored callback gets the result, so the callback fields and
 * request codes must stay paired. The upload flows share uploadImageCallback, the lazily built
 * FileUploadManager, the uploadFromThisClass flag and one local broadcast receiver. The Rx
 * subscriptions and the receiver are released in onActivityDestroy.
 */
package com.cyrotec.app.mass.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.entity.WeexException;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.api.MyVideoListAPI;
import com.cyrotec.app.plugin.common.api.ProductVideoListAPI;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.api.UserVideoListAPI;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.AddressLatLng;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.entity.NoticeEntity;
import com.cyrotec.app.plugin.common.entity.PhoneBookEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.LocationUtils;
import com.cyrotec.app.plugin.common.util.MyPublishVideoInfoUtil;
import com.cyrotec.app.plugin.common.util.ProductVideoInfoUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.UserInfoUtil;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;
import com.cyrotec.app.plugin.common.view.LoginGuideNewUserDialog;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.rxbus.RxBus;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Each callback field holds at most one pending callback. A newer call of the same kind replaces
 * the stored one, so only the latest caller hears the next result.
 */
@NBSInstrumented
public class WeexUtilModule extends WXModule {
    /**
     * Request codes passed to jumpForResult or goSelectLocation. onActivityResult compares the
     * incoming requestCode against them to route the result, so each must differ from the others
     * and from the TakePhotoManager and FileUploadManager codes used in its switch.
     */
    private static final int REQUESTCODE_MARKET = 1;
    private static final int REQUESTCODE_LOCATION = 2;
    private static final int REQUESTCODE_CHOOSE_MAP = 3;
    private static final int REQUESTCODE_SCAN_CODE = 7709;
    private static final int REQUESTCODE_CHECK_PSW = 7708;
    /**
     * Shared by chooseMarket, chooseLocation and chooseCityLocation. Whichever of them ran last
     * owns the next REQUESTCODE_MARKET or REQUESTCODE_LOCATION result.
     */
    @Nullable
    JSCallback chooseMarketCallBack;
    /**
     * Set by chooseMapLocation. It is answered once with latitude, longitude, address and detail
     * when the map page returns RESULT_OK.
     */
    @Nullable
    JSCallback chooseMapCallBack;
    /**
     * Fed from three sources: the FileUploadManager callback (path and url as JSON), the
     * video-recorder broadcast (its extras as JSON), and a one-shot "cancel" when a result comes
     * back as RESULT_CANCELED. It is set by uploadFile, uploadImage and pickLocalImg.
     */
    @Nullable
    JSCallback uploadImageCallback;
    /**
     * Invoked with invokeAndKeepAlive, so the same page callback can receive the scanned text
     * every time a REQUESTCODE_SCAN_CODE result arrives.
     */
    @Nullable
    JSCallback codeScanCallBack;
    /**
     * Set by checkPassWord. It receives the hashed CAPTCHA_KEY when the password page returns
     * RESULT_OK under REQUESTCODE_CHECK_PSW.
     */
    @Nullable
    private JSCallback checkPasswordCallback;
    /**
     * Generic callback from the three-argument openUrlForResult. It is not tied to the request
     * code it was stored with: any result reaching the switch's default branch is sent to it as a
     * JSON map of extras, or as "cancel".
     */
    @Nullable
    JSCallback onActivityResultCallback;
    /**
     * Created lazily by checkFileUploadManager, so the Weex result callback is installed on it
     * exactly once.
     */
    @Nullable
    FileUploadManager fileUploadManager;
    /**
     * Each field holds only the most recent subscription of its call. onActivityDestroy
     * unsubscribes whatever is stored, while a subscription replaced by a later call is no longer
     * reachable from this module.
     */
    @Nullable
    Subscription addPhoneBookSubscription, CheckPhoneBookSubscription;
    /**
     * In order, these belong to isFocus, addFocus and removeFocus.
     */
    @Nullable
    Subscription subscription, subscription1, subscription2;
    CompositeSubscription mSubscription = new CompositeSubscription();
    Map<String, Subscription> mRegister = new HashMap<>();


    /**
     * Stat tag in JSON form. handleMerchantJump merges it into the stag extra of pages opened from
     * a push, or uses it alone when the target carries no stag.
     */
    private static final String PUSH_STAG = "{\"st_channel\":\"商家推送列表\"}";

    /**
     * Registered by the first uploadFile call and unregistered in onActivityDestroy. The null
     * check in uploadFile keeps repeated calls from registering it twice.
     */
    @Nullable
    private BroadcastReceiver br;

    @JSMethod
    public void openUrl(String url) {
        // Hands the URL to the plugin router unchanged; nothing is reported back to the page.
        PluginWorkHelper.jump(url);
    }


    /**
     * 商机open SDK weex 页面拉广告
     *
     * @param position 广告位
     * @param callback 回调
     */
    @JSMethod
    public void fetchAd(int position, JSCallback callback) {
        // Raw map from ad id (as a string) to material. It replaces the response's ad_materials,
        // so the page receives materials only for the ids listed in show_ad_ids.
        final HashMap adMaterialMap = new HashMap();
        // Sends the request, drops null or error responses, drops non-positive positions, then
        // handles the rest on the main thread. In every dropped case the callback is never
        // invoked.
        RxAPIFactory.getRxAPI(this)
                .fetch(new MainPageApi.AdvertFetchRequest(position))
                .filter(resp -> {
                    return resp != null && !resp.isStatusError();
                })
                .filter(resp -> {
                    // This filter ignores the response and depends only on position, so fetchAd(0,
                    // cb) still sends the request but never calls cb.
                    return position > 0;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    AdvertEntity data = resp.data;
                    if (data != null) {
                        AdvertDataManager.updateLocalData(position, data.avai_ads, data.ad_materials);
                    }
                    AdvertDataManager.clearAdData();
                    AdMateriel adMateriel;
                    // Example: show_ad_ids [5, 7] produces keys "5" and "7", each mapped to
                    // whatever getLocalAdDataById returns for this position and id, which may be
                    // null.
                    if (data != null && data.show_ad_ids != null) {
                        for (Integer id : data.show_ad_ids) {
                            adMateriel = AdvertDataManager.getLocalAdDataById(position, id);
                            adMaterialMap.put(String.valueOf(id), adMateriel);
                        }
                    }
                    // The modified data is serialized with Gson through the instrumented toJson
                    // wrapper and sent once. A response without data produces no callback.
                    if (resp.data != null) {
                        resp.data.ad_materials = adMaterialMap;
                        callback.invoke(NBSGsonInstrumentation.toJson(new Gson(),resp.data));
                    }
                });
    }


    /**
     * Android手机设置状态栏
     *
     * @param textColor 文字颜色
     * @param bgColor   背景颜色  透明值为 transparent
     * @param alpha     背景透明度，0~100
     */
    @JSMethod
    public void setStatusBarColor(String textColor, String bgColor, int alpha) {
        Log.d("setStatusBarColor", "状态栏文字颜色：" + textColor + "，状态栏背景颜色：" + bgColor + "，状态栏背景透明度：" + alpha);
        // Maps the 0 to 100 percentage onto a 0 to 255 alpha. Values above 100 become 255, zero or
        // below become 0, and anything else is scaled with integer math, so 50 gives 50 * 255 /
        // 100 = 127.
        int alphaParam = 0;
        if (alpha > 100) {
            alphaParam = 255;
        } else if (alpha <= 0) {
            alphaParam = 0;
        } else {
            alphaParam = alpha * 255 / 100;
        }
        if (null != bgColor) {
            // The literal "transparent" skips Color.parseColor and sets the transparent color
            // resource with alpha 0, so the alpha argument affects only the other colors. Any
            // other value must be accepted by Color.parseColor, such as "#RRGGBB", or it throws
            // IllegalArgumentException.
            if (bgColor.equals("transparent")) {
                StatusBarUtil.setColor(BaseYMTApp.getApp().getCurrentActivity(), BaseYMTApp.getApp().getCurrentActivity().getResources().getColor(R.color.transparent), 0);
            } else {
                StatusBarUtil.addSatusBarAndSetColor(BaseYMTApp.getApp().getCurrentActivity(), Color.parseColor(bgColor), alphaParam);
            }

            // Applied whenever a background color is given, independently of the textColor
            // handling below.
            StatusBarUtil.setAndroidNativeLightStatusBar(BaseYMTApp.getApp().getCurrentActivity(), true);
        }
        if (null != textColor) {
            // Only the exact string "black" selects dark text. Every other non-null value,
            // including "#000000", passes false.
            if (textColor.equals("black")) {
                StatusbarColorUtils.setStatusBarTextColor(BaseYMTApp.getApp().getCurrentActivity(), true);
            } else {
                StatusbarColorUtils.setStatusBarTextColor(BaseYMTApp.getApp().getCurrentActivity(), false);
            }
        }
    }

    /**
     * @param actionType 动作类型 enum
     * @param adID       广告ID
     * @param location   曝光点位置名称
     * @param count      次数
     * @param reserved   保留
     * @param mode       曝光上传模式
     * @param duration   广告位移动时长
     */
    @JSMethod
    public void dataStatUploadWithType(String actionType, int adID, String location, int count, String reserved, String mode, long duration) {
        LogUtil.info("dataStatUploadWithType", "duration:" + duration);
        // Branches are tested in order and the first match wins. "realTime" mode uses the
        // real-time tracker and any other mode uses the cached one. A "show" with count above 1
        // sends type 1; failing that, a count of 1 or 2 sends type 2 whatever the action. Example:
        // "show" with count 1 fails the first test and sends type 2, while a non-show with count 3
        // matches nothing and sends no event.
        if ("realTime".equals(mode) && "show".equals(actionType) && count > 1) {
            AdvertTrackUtil.getInstance().trackRealTime(adID, 1, location, duration);
        } else if ("realTime".equals(mode) && count > 0 && count < 3) {
            AdvertTrackUtil.getInstance().trackRealTime(adID, 2, location, duration);
        } else if (!"realTime".equals(mode) && "show".equals(actionType) && count > 1) {
            AdvertTrackUtil.getInstance().trackCached(adID, 1, location, duration);
        } else if (!"realTime".equals(mode) && count > 0 && count < 3) {
            AdvertTrackUtil.getInstance().trackCached(adID, 2, location, duration);
        }
    }


    @JSMethod
    public void getPermissionLocation(final JSCallback callback) {
        // If permission is granted, it delegates to getActLocation, which answers through the
        // kept-alive callback. If it is denied, the page receives "deny".
        LocationUtils.requestLocationPermission(new YmtPluginApp.PermissionGrantCallback() {
            @Override
            public void onGranted() {
                getActLocation(callback);
            }

            @Override
            public void onDenied() {
                callback.invokeAndKeepAlive("deny");
            }
        });
    }


    @JSMethod
    public void getLocation(final JSCallback callback) {
        // Works in two stages: LocationUtils.getLocation must succeed before LocationProvider
        // resolves the address. Every failure path, including an exception when starting the
        // request, answers with the fixed unknown-address text.
        LocationUtils.getLocation(new LocationUtils.LocationListener() {
            @Override
            public void onSucess() {
                try {
                    new LocationProvider().requestLocation(YmtPluginApp.getContext(), new LocationProvider.ILocationCallback() {
                        @Override
                        public void onSuccess(LocationEntity locationEntity) {
                            if (callback != null) {
                                // Prefers the most specific non-empty part: county, then city,
                                // then province. For example, an empty county with a city set
                                // returns the city name.
                                if (!TextUtils.isEmpty(locationEntity.getCounty())) {
                                    callback.invokeAndKeepAlive(locationEntity.getCounty());
                                } else if (!TextUtils.isEmpty(locationEntity.getCity())) {
                                    callback.invokeAndKeepAlive(locationEntity.getCity());
                                } else if (!TextUtils.isEmpty(locationEntity.getProvince())) {
                                    callback.invokeAndKeepAlive(locationEntity.getProvince());
                                } else {
                                    callback.invokeAndKeepAlive("未知地址");
                                }

                            }
                        }

                        @Override
                        public void onFailed() {
                            callback.invokeAndKeepAlive("未知地址");
                        }
                    });
                } catch (Exception e) {
                    LocalLog.log(e);
                    callback.invokeAndKeepAlive("未知地址");
                }

            }

            @Override
            public void onFailed() {
                callback.invokeAndKeepAlive("未知地址");
            }
        });
    }


    /**
     * 拍摄视频
     */
    @JSMethod
    public void addFeigeVideo() {
        // A denial does nothing. If permission is granted and the SD card is usable, the picker
        // opens video-only, limited to one clip recorded for 1 to 30 seconds. Nothing is reported
        // back to JS from this method.
        PermissionPluglnUtil.getInstance().setTitle("没有相机权限可没法拍视频，请您一定不要拒绝哦～").setContent("请在“权限”设置中开启相机权限，您才可以拍视频。").setPermissions(new String[]{Manifest.permission.CAMERA})
                .request(new YMTPermissionHelper.PermissionCheckCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNeverAsk) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (BitmapUtil.isSDCardCanUse()) {
                            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                                    .setTitle("选取/拍摄")
                                    .setHas_pic(false)
                                    .setHas_video(true)
                                    .setLimit_size(1)
                                    .setLeft_size(9)
                                    .setMin_record_time(1)
                                    .setMax_record_time(30)
                                    .setEn_support_loc(false));
                        } else {
                            ToastUtil.show("sd卡不可用，请先清理sd卡");
                        }
                    }
                });
    }


    /**
     * 跳转地址，带返回回调结果
     *
     * @param url
     * @param requestCode
     */
    @JSMethod
    public void openUrlForResult(String url, int requestCode) {
        // Starts the page for a result but stores no callback. The result reaches onActivityResult
        // and is passed on only through whatever onActivityResultCallback is currently stored.
        PluginWorkHelper.jumpForResult(url, requestCode);
    }

    /**
     * 跳转到选址
     *
     * @param callback
     */
    @JSMethod
    public void chooseMapLocation(JSCallback callback) {
        // The callback is stored right after the jump starts. The answer comes back through
        // onActivityResult under REQUESTCODE_CHOOSE_MAP with RESULT_OK; a cancel leaves this
        // callback uninvoked.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/location_share", REQUESTCODE_CHOOSE_MAP);
        this.chooseMapCallBack = callback;
    }

    /**
     * 跳转地址，带返回回调结果
     *
     * @param url
     * @param requestCode
     */
    @JSMethod
    public void openUrlForResult(String url, int requestCode, JSCallback callback) {
        // Any requestCode can be used. Codes that onActivityResult also handles elsewhere (market,
        // location, map, scan, password, photo and video picks) get that handling as well, and the
        // photo and video codes never reach this callback.
        PluginWorkHelper.jumpForResult(url, requestCode);
        this.onActivityResultCallback = callback;
    }


    /**
     * Builds the shared manager once. The installed lambda reads uploadImageCallback when a result
     * is delivered, so results go to the most recently stored page callback and are dropped when
     * none is set. Each result is sent as JSON with path and url keys and kept alive for further
     * uploads.
     */
    final void checkFileUploadManager() {
        if (fileUploadManager == null) {
            fileUploadManager = new FileUploadManager();
            fileUploadManager.setCallbackForWeex((path, url) -> {
                if (uploadImageCallback != null) {
                    Map map = new HashMap();
                    map.put("path", path);
                    map.put("url", url);
                    uploadImageCallback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            });
        }
    }

    @JSMethod
    public void uploadFile(String path, int type, boolean hasPic, boolean hasVideo, boolean isRecorded, JSCallback callback) {
        // Setting the flag first tells onActivityResult to route the next photo or video pick
        // result to fileUploadManager. The flag is cleared once that result or a cancel arrives.
        uploadFromThisClass = true;
        checkFileUploadManager();
        if (fileUploadManager != null) {
            fileUploadManager.uploadFileForWeex(path, type, hasPic, hasVideo, isRecorded);
        }
        this.uploadImageCallback = callback;

        // The receiver is created and registered only once per module. Later calls reuse it and
        // only replace uploadImageCallback.
        if (br == null) {
            br = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    String action = intent.getAction();
                    switch (action) {
                        // On a finished recording, every intent extra is copied into the map and
                        // sent as JSON. With no extras, an empty map is serialized and sent.
                        case "INTENT_VIDEO_RECORDER_DONE":
                            Map map = new HashMap();
                            if (intent.getExtras() != null) {
                                for (String key : intent.getExtras().keySet()) {
                                    map.put(key, intent.getExtras().get(key));
                                }
                            }
                            if (uploadImageCallback != null) {
                                uploadImageCallback.invokeAndKeepAlive(JsonHelper.toJson(map));
                            }
                            break;
                        // Listed in the filter but produces no callback or toast.
                        case "INTENT_REMOVED_RECORDED":
                            break;
                        // A recorder initialization failure only shows a toast; the JS callback is
                        // not told.
                        case "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED":
                            ToastUtil.show("上传失败，请重新尝试");
                            break;
                    }
                }
            };
            // The filter actions must match the switch cases above. An action added to only one of
            // the two is either never received or silently ignored.
            IntentFilter intentFilter = new IntentFilter("INTENT_VIDEO_RECORDER_DONE");
            intentFilter.addAction("INTENT_REMOVED_RECORDED");
            intentFilter.addAction("INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED");
            LocalBroadcastManager.getInstance(YmtPluginApp.getContext()).registerReceiver(br, intentFilter);
        }

    }


    @Override
    public void onActivityDestroy() {
        // Releases what this module registered: the local receiver, if uploadFile ever created
        // one, and the five stored subscriptions, skipping null ones.
        super.onActivityDestroy();
        if (br != null) {
            LocalBroadcastManager.getInstance(YmtPluginApp.getContext()).unregisterReceiver(br);
        }
        for (Subscription s : new Subscription[]{addPhoneBookSubscription, CheckPhoneBookSubscription, subscription, subscription1, subscription2}) {
            if (s != null) {
                s.unsubscribe();
            }
        }
    }


    /**
     * True between an upload or pick started here and the matching activity result. It decides
     * whether TAKE_PHOTO, PICK_PHOTO and PICK_VIDEO results are forwarded to fileUploadManager.
     */
    boolean uploadFromThisClass = false;


    /**
     * 查询该人是否在通讯录中了
     *
     * @param uid
     * @param callback
     */
    @JSMethod
    public void checkInPhoneBook(long uid, JSCallback callback) {
        // A zero uid returns at once with no callback, so the page gets no answer in that case.
        if (uid == 0) {
            return;
        }
        // Errors are swallowed by the empty onError, so a failed lookup leaves the callback
        // silent. Success sends {"is_focus": ...} and keeps the callback alive.
        CheckPhoneBookSubscription = PluginWorkHelper.checkInPhoneBook(uid, new Subscriber<PhoneBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PhoneBookEntity phoneBookEntity) {
                if (callback != null) {
                    Map map = new HashMap();
                    map.put("is_focus", phoneBookEntity.isIs_focus());
                    callback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            }


            @Override
            public void onStart() {
            }
        });
    }


    /**
     * 添加到通讯录
     *
     * @param uid
     * @param callback
     */
    @JSMethod
    public void addInPhoneBook(long uid, String uidName, String peer_avatar, JSCallback callback) {
        // Same pattern as checkInPhoneBook but with no uid guard. peer_avatar is passed as the
        // last argument, after the subscriber, and only is_focus is reported back.
        addPhoneBookSubscription = PluginWorkHelper.addInPhoneBook(uid, uidName, new Subscriber<PhoneBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PhoneBookEntity phoneBookEntity) {
                if (callback != null) {
                    Map map = new HashMap();
                    map.put("is_focus", phoneBookEntity.isIs_focus());
                    callback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            }

        }, peer_avatar);
    }


    @JSMethod
    public void uploadImage(String importance, JSCallback callback) {
        uploadFromThisClass = true;
        checkFileUploadManager();
        if (fileUploadManager != null) {
            // Passes importance in the path position, with fixed type 1, hasPic false, hasVideo
            // true and isRecorded true.
            fileUploadManager.uploadFileForWeex(importance, 1, false, true, true);

        }
        this.uploadImageCallback = callback;
        // Empties the SavedPicPath singleton list after the upload starts and the callback is
        // stored; the same list is also cleared by pickLocalImg.
        SavedPicPath.getInstance().removeList();
    }

    /**
     * 后台增加多选本地图片要传的字段
     *
     * @param isOpenCamera 是否开启相机功能
     * @param isCrop       是否开启裁剪功能
     * @param callback
     */
    @JSMethod
    public void pickLocalImg(int isOpenCamera, boolean isCrop, JSCallback callback) {
        uploadFromThisClass = true;
        // The picker's result arrives later in onActivityResult under a TakePhotoManager request
        // code. The flag set above makes that branch hand it to fileUploadManager, whose callback
        // then reports to uploadImageCallback.
        TakePhotoManager.getInstance().phoneAlumMultiSelect(BaseYMTApp.getApp().getCurrentActivity(), isOpenCamera, isCrop);
        this.uploadImageCallback = callback;
        SavedPicPath.getInstance().removeList();
    }

    /**
     * 登录 同步调用
     */
    @JSMethod(uiThread = false)
    public boolean toLogin() {
        // uiThread = false runs this on the Weex JS thread and returns the boolean directly to the
        // page. checkLogin receives an empty first argument and the current activity.
        return PhoneNumberManager.getInstance().checkLogin("", BaseYMTApp.getApp().getCurrentActivity());
    }

    /**
     * 登录 异步调用
     */
    @JSMethod
    public void toLogin(JSCallback callback) {
        if (callback != null) {
            // Asynchronous variant: the same check, with the result delivered once through the
            // callback.
            callback.invoke(PhoneNumberManager.getInstance().checkLogin("", BaseYMTApp.getApp().getCurrentActivity()));
        }
    }

    /**
     * 是否登录 同步调用
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public boolean isLogin() {
        return PhoneNumberManager.getInstance().isLogin();
    }

    /**
     * 是否登录 异步调用
     *
     * @param callback
     */
    @JSMethod
    public void isLogin(JSCallback callback) {
        if (callback != null) {
            callback.invoke(PhoneNumberManager.getInstance().isLogin());
        }
    }

    /**
     * 输出log日志
     *
     * @param message
     */
    @JSMethod
    public void log(String message) {
        LogUtil.debug("weex_log", message);
    }

    @JSMethod
    public void chooseMarket(JSCallback callback) {
        this.chooseMarketCallBack = callback;
        // Market selection. The result comes back with resultCode 1 and is answered as
        // {market_name, market_id}.
        PluginWorkHelper.goSelectLocation(true, false, true, REQUESTCODE_MARKET);
    }

    @JSMethod
    public void chooseLocation(JSCallback callback) {
        this.chooseMarketCallBack = callback;
        // Shares chooseMarketCallBack with chooseMarket but uses REQUESTCODE_LOCATION, so the
        // answer is {location_name, location_id} instead.
        PluginWorkHelper.goSelectLocation(false, true, true, REQUESTCODE_LOCATION);
    }

    /**
     * 选择城市
     *
     * @param canSelectBu 是否可选择部帮
     * @param callback
     */
    @JSMethod
    public void chooseCityLocation(boolean canSelectBu, JSCallback callback) {
        this.chooseMarketCallBack = callback;
        // Uses the goSelectLocation overload with an extra argument 2 and canSelectBu. The result
        // arrives under REQUESTCODE_LOCATION and is answered like chooseLocation.
        PluginWorkHelper.goSelectLocation(false, true, 2, canSelectBu, REQUESTCODE_LOCATION);
    }

    @JSMethod
    public void scanCode(String typeName, String action, JSCallback callback) {
        this.codeScanCallBack = callback;
        // action and typeName are inserted into the page URL without encoding. The scanned text is
        // answered under REQUESTCODE_SCAN_CODE and the callback is kept alive for later scans.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/qrcode_scan?format=" + action + "&title=" + typeName, REQUESTCODE_SCAN_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Market and location pages report success with resultCode 1, which equals
        // Activity.RESULT_FIRST_USER rather than RESULT_OK. That is why these two branches test 1
        // while the others test RESULT_OK.
        if (resultCode == 1 && requestCode == REQUESTCODE_MARKET) {
            String market_fullname = data.getStringExtra("result_extra_location_fullname");
            LocationEntity location = data.getParcelableExtra("result_extra_location");
            if (null != chooseMarketCallBack) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("market_name", market_fullname);
                    // A JSONException only skips the remaining puts; the partly filled object is
                    // still sent.
                    jsonObject.put("market_id", location.getMarketId());
                } catch (JSONException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                chooseMarketCallBack.invoke(jsonObject.toString());
            }
        } else if (resultCode == 1 && requestCode == REQUESTCODE_LOCATION) {
            String market_fullname = data.getStringExtra("result_extra_location_fullname");
            LocationEntity location = data.getParcelableExtra("result_extra_location");
            if (null != chooseMarketCallBack) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("location_name", market_fullname);
                    // Takes the most specific non-zero id: county, else city, else province. For
                    // example, county 0 and city 5 gives 5; if all three are 0, the province id 0
                    // is sent.
                    jsonObject.put("location_id", location.getCounty_id() == 0 ? location.getCity_id() == 0 ? location.getProvince_id() : location.getCity_id() : location.getCounty_id());
                } catch (JSONException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                chooseMarketCallBack.invoke(jsonObject.toString());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHOOSE_MAP) {
            // Without extras nothing is sent. If extras exist but a coordinate is missing, that
            // coordinate defaults to 0.
            if (data != null && data.getExtras() != null) {
                JSONObject jsonObject = new JSONObject();
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String address = data.getStringExtra("address");
                String detail = data.getStringExtra("detail");
                try {
                    jsonObject.put("latitude", latitude);
                    jsonObject.put("longitude", longitude);
                    jsonObject.put("address", address);
                    jsonObject.put("detail", detail);
                } catch (JSONException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                if (null != chooseMapCallBack) {
                    chooseMapCallBack.invoke(jsonObject.toString());
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_SCAN_CODE) {
            // A RESULT_OK without data is ignored. The result_str extra may still be null and is
            // passed on as it is.
            if (data == null) return;
            String result = data.getStringExtra("result_str");
            if (null != codeScanCallBack) {
                codeScanCallBack.invokeAndKeepAlive(result);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHECK_PSW) {
            if (data == null) return;
            String key = data.getStringExtra("CAPTCHA_KEY");
            if (null != checkPasswordCallback) {
                // The CAPTCHA_KEY extra goes through StringUtil.hashPsw before it reaches JS, and
                // the callback stays alive for repeated checks.
                checkPasswordCallback.invokeAndKeepAlive(StringUtil.hashPsw(key));
            }
        }

        // This switch runs after the if-chain for every request code. A RESULT_OK already answered
        // above can therefore also reach onActivityResultCallback through the default branch when
        // that field is set.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // 选图、拍照、媒体选取的返回交给上传管理器处理
                case TakePhotoManager.TAKE_PHOTO:
                case TakePhotoManager.PICK_PHOTO:
                case FileUploadManager.PICK_VIDEO:
                    // Only picks started from this module are forwarded. The flag is cleared after
                    // forwarding, so a later pick not started here is not routed to the manager.
                    if (uploadFromThisClass) {
                        checkFileUploadManager();
                        if (fileUploadManager != null) {
                            fileUploadManager.onActivityReslutForWeex(requestCode, resultCode, data, null);
                        }
                        uploadFromThisClass = false;
                    }
                    break;
                default:
                    // All extras are copied into a map and sent once as JSON. A result with no
                    // data or no extras sends "cancel" instead.
                    if (onActivityResultCallback != null) {
                        Map map = new HashMap();
                        if (data != null && data.getExtras() != null) {
                            Set<String> keySet = data.getExtras().keySet();
                            for (String key : keySet) {
                                map.put(key, data.getExtras().get(key));
                            }
                            onActivityResultCallback.invoke(JsonHelper.toJson(map));
                        } else if (onActivityResultCallback != null) {
                            onActivityResultCallback.invoke("cancel");
                        }
                    }
                    break;
            }
        } else {
            // RESULT_CANCELED clears the upload flag and sends "cancel" once to both the generic
            // and the upload callbacks. The market, map, scan and password callbacks hear nothing.
            uploadFromThisClass = false;
            if (onActivityResultCallback != null) {
                onActivityResultCallback.invoke("cancel");
            }
            if (uploadImageCallback != null) {
                uploadImageCallback.invoke("cancel");
            }
        }

    }


    /**
     * 上传错误提醒（js的错误和上传上来
     */
    @JSMethod
    public void uploadLogID(String logId, String path, String reqError) {
        // Delegates to the static uploadException, which can also be called without a module
        // instance.
        uploadException(logId, path, reqError);
    }

    public static void uploadException(String logId, String path, String reqError) {
        // Page name, Weex version and business start empty and are filled only when the current
        // activity is a WXPageActivity. Because version and business are built with +=, a null
        // getter result appears as the text "null".
        String pageName = "";
        String weexVersion = "";
        String notchBusiness = "";
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity instanceof WXPageActivity) {
            pageName = ((WXPageActivity) activity).getStatPageName();
            weexVersion += ((WXPageActivity) activity).getWeexVersion();
            notchBusiness += ((WXPageActivity) activity).getBusiness();
        }

        // The same failure is reported twice: to WeexStatUtil as a page exception and to
        // CrashReport as a caught WeexException that also carries logId.
        WeexStatUtil.getInstance().reportPageException(pageName, weexVersion, notchBusiness, "path: " + path + "; \nerror:" + reqError);
        CrashReport.postCatchedException(new WeexException("logid: " + logId + "; \npagename: " + pageName + "@" + weexVersion + "; \npath: " + path + "; \nerror:" + reqError));
    }

    @JSMethod
    public void quickGuideLogin(JSCallback callback) {
        LoginGuideDialog loginGuideDialog = new LoginGuideDialog(BaseYMTApp.getApp().getCurrentActivity());
        // No close listener is set here, so the page is told only about a successful login, once,
        // with "success".
        loginGuideDialog.setOnLoginListener(() -> {
            if (callback != null) {
                callback.invoke("success");
            }
        });
        loginGuideDialog.show();
    }

    @JSMethod
    public void newUserQuickGuideLogin(JSCallback callback) {
        LoginGuideNewUserDialog loginGuideDialog = new LoginGuideNewUserDialog(BaseYMTApp.getApp().getCurrentActivity());
        // Both listeners share one callback invoked with invoke, which releases it after the first
        // call. Whichever of "success" or "close" fires first is what the page receives.
        loginGuideDialog.setOnLoginListener(() -> {
            if (callback != null) {
                callback.invoke("success");
            }
        });

        loginGuideDialog.setOnCloseListener(() -> {
            if (callback != null) {
                callback.invoke("close");
            }
        });
        loginGuideDialog.show();
    }

    /**
     * 快速登录
     *
     * @param phone
     */
    @JSMethod
    public void quickLogin(String phone, JSCallback callback) {
        PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
        // A null current activity answers "fail" without sending any request.
        if (activity == null) {
            callback.invoke("fail");
            return;
        }
        if (activity instanceof YmtPluginActivity) {
            ((YmtPluginActivity) activity).hideImm();
        }

        // The progress dialog covers the captcha request and is dismissed first thing in the
        // response handler, on both outcomes.
        DialogHelper.showProgressDialog(activity);

        API.fetch(new SmsVerifyApi.GetSmsCaptchaRequest(phone), new APICallback<SmsVerifyApi.GetSmsCaptchaResponse>() {
            @Override
            public void handleResponse(SmsVerifyApi.GetSmsCaptchaResponse response) {
                DialogHelper.dismiss(activity);
                // On success this opens the SMS code input with the returned captcha key and
                // answers "success"; an exception in that step is logged and the callback stays
                // silent. A status error answers "fail".
                if (!response.isStatusError()) {
                    ToastUtil.show("登录验证码已发送~");
                    try {
                        StatServiceUtil.trackEvent("call_center", "source", "weex_quick_login");
                        PluginWorkHelper.inputSmsValidCode(4, activity, phone, response.getCaptcha_key());

                        callback.invoke("success");

                    } catch (Exception e) {
                        LocalLog.log(e);
                    }
                } else {
                    ToastUtil.show("登录验证码发送失败");
                    callback.invoke("fail");
                }
            }
        }, YmtPluginApp.getInstance().getCurrentStagPage());
    }


    /**
     * 跳转到聊天页面 uid及name
     *
     * @param uid
     * @param uidName
     * @param peer_avatar
     */
    @JSMethod
    public void doGoIM(long uid, String uidName, String peer_avatar) {
        // Does nothing for a logged-out user; there is no login prompt and no callback.
        if (!PhoneNumberManager.getInstance().isLogin())
            return;
        PluginWorkHelper.goIM(uid, uidName, peer_avatar);
    }

    /**
     * 呼叫电话
     *
     * @param number
     */
    @JSMethod
    public void doCallPhone(String number, String stag) {
        try {
            // number is both passed as text and parsed with Long.parseLong. A value with
            // non-digits, such as "12-34", throws NumberFormatException before the call is made;
            // the catch logs it and no call is placed.
            CallTransferManager.getInstance().call400(BaseYMTApp.getApp().getCurrentActivity(), stag, number, Long.parseLong(number));
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }


    /**
     * 查询账户密码
     */
    @JSMethod
    public void checkPassWord(JSCallback callback) {
        this.checkPasswordCallback = callback;
        // The password page's result arrives under REQUESTCODE_CHECK_PSW and is answered in
        // onActivityResult.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/input_password", REQUESTCODE_CHECK_PSW);
    }


    /**
     * 呼叫客服电话
     */
    @JSMethod
    public void doCallSerive() {
        try {
            // Dials the service number taken from client config. Any Throwable is logged, and the
            // page is not told.
            CallUtil.call(BaseYMTApp.getApp().getCurrentActivity(), ClientConfigManager.getBidAdServicePhone());
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getBDLocation(final JSCallback callback) {
        // Needs fine location permission; a denial and a location failure both leave the callback
        // silent. On success it answers only when county, city and province are all non-empty,
        // joined province first: "A", "B" and "C" give "ABC".
        PermissionPluglnUtil.getInstance().setTitle("授权青禾App位置权限，助您获得当地商机。").setContent("请在“权限”设置中开启定位权限，助您获得当地商机。")
                .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).request(new YMTPermissionHelper.PermissionCheckCallback() {
            @Override
            public void onPermissionDenied(boolean isNeverAsk) {
            }

            @Override
            public void onPermissionGranted() {

                new LocationProvider().requestLocation(YmtPluginApp.getContext(), new LocationProvider.ILocationCallback() {
                    @Override
                    public void onSuccess(LocationEntity locationEntity) {
                        if (callback != null && locationEntity != null) {
                            if (!TextUtils.isEmpty(locationEntity.getCounty()) && !TextUtils.isEmpty(locationEntity.getCity()) && !TextUtils.isEmpty(locationEntity.getProvince())) {
                                callback.invokeAndKeepAlive(locationEntity.getProvince() + locationEntity.getCity() + locationEntity.getCounty());
                            }
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        });
    }

    @JSMethod
    public void getPermissions(String title, String content, String permissions, JSCallback callback) {
        // permissions is a comma-separated list split without trimming, so "a, b" yields "a" and "
        // b". A grant answers "success" and a denial answers "fail", both kept alive.
        String[] permissionArray = permissions.split(",");
        PermissionPluglnUtil.getInstance().setTitle(title).setContent(content).setPermissions(permissionArray)
                .request(new YMTPermissionHelper.PermissionCheckCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNeverAsk) {
                        if (callback != null) {
                            callback.invokeAndKeepAlive("fail");
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (callback != null) {
                            callback.invokeAndKeepAlive("success");
                        }
                    }
                });
    }

    @JSMethod
    public void hasPermissions(String permissions, JSCallback callback) {
        // Splits permissions the same way as getPermissions, then answers once with the boolean
        // from YMTPermissionHelper.hasPermissions.
        String[] permissionArray = permissions.split(",");
        if (YMTPermissionHelper.getInstance().hasPermissions(permissionArray)) {
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    /**
     * Resolves the address with the same county, city, province fallback as getLocation but
     * without the LocationUtils stage. Answers are kept alive, except when starting the request
     * throws; then the callback is invoked once and released.
     */
    final void getActLocation(final JSCallback callback) {
        try {
            new LocationProvider().requestLocation(YmtPluginApp.getContext(), new LocationProvider.ILocationCallback() {
                @Override
                public void onSuccess(LocationEntity locationEntity) {
                    if (!TextUtils.isEmpty(locationEntity.getCounty())) {
                        callback.invokeAndKeepAlive(locationEntity.getCounty());
                    } else if (!TextUtils.isEmpty(locationEntity.getCity())) {
                        callback.invokeAndKeepAlive(locationEntity.getCity());
                    } else if (!TextUtils.isEmpty(locationEntity.getProvince())) {
                        callback.invokeAndKeepAlive(locationEntity.getProvince());
                    } else {
                        callback.invokeAndKeepAlive("未知地址");
                    }
                }

                @Override
                public void onFailed() {
                    callback.invokeAndKeepAlive("未知地址");
                }
            });
        } catch (Exception e) {
            LocalLog.log(e);
            callback.invoke("未知地址");
        }
    }

    /**
     * 查询该人是否在通讯录中了
     *
     * @param uid
     * @param callback
     */
    @JSMethod
    public void isFocus(long uid, JSCallback callback) {
        // Same lookup as checkInPhoneBook but without the zero-uid guard, and the answer also
        // carries the email field.
        subscription = PluginWorkHelper.checkInPhoneBook(uid, new Subscriber<PhoneBookEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PhoneBookEntity phoneBookEntity) {
                if (callback != null) {
                    Map map = new HashMap();
                    map.put("is_focus", phoneBookEntity.isIs_focus());
                    map.put("email", phoneBookEntity.getEmail());
                    callback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 添加到通讯录
     *
     * @param uid
     * @param callback
     */
    @JSMethod
    public void addFocus(long uid, JSCallback callback, String email) {
        // Adds with an empty name and turns a null or empty email into "". The subscription is
        // stored in subscription1 so onActivityDestroy can release it.
        subscription1 = PluginWorkHelper.addInPhoneBook(uid, "", new Subscriber<PhoneBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PhoneBookEntity phoneBookEntity) {
                if (callback != null) {
                    Map map = new HashMap();
                    map.put("is_focus", phoneBookEntity.isIs_focus());
                    map.put("email", phoneBookEntity.getEmail());
                    callback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            }

        }, TextUtils.isEmpty(email) ? "" : email);
    }

    /**
     * 从通讯录中移除
     *
     * @param uid
     * @param callback
     */
    @JSMethod
    public void removeFocus(long uid, JSCallback callback, String email) {
        // Same answer shape as addFocus, stored in subscription2. An error leaves the callback
        // silent.
        subscription2 = PluginWorkHelper.removeInPhoneBook(uid, new Subscriber<PhoneBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PhoneBookEntity phoneBookEntity) {
                if (callback != null) {
                    Map map = new HashMap();
                    map.put("is_focus", phoneBookEntity.isIs_focus());
                    map.put("email", phoneBookEntity.getEmail());
                    callback.invokeAndKeepAlive(JsonHelper.toJson(map));
                }
            }

        }, TextUtils.isEmpty(email) ? "" : email);
    }


    /**
     * 获取个人类动态标签
     */
    @JSMethod
    public void getDynamicTagStr(String tagType, JSCallback callback) {
        // An empty or null tagType sends no answer at all. Otherwise the page gets the tag's full
        // name, or "" when the tag or its name is missing.
        if (!TextUtils.isEmpty(tagType)) {
            YmtTagEntity userTag = YmtTagsConfigManager.getInstance().getDynamicTagByType(tagType);
            if (callback != null && userTag != null && !TextUtils.isEmpty(userTag.name_full)) {
                callback.invoke(userTag.name_full);
            } else if (callback != null) {
                callback.invoke("");
            }
        }
    }

    /**
     * 进入图片/视频 查看页面
     * GO photoAlbum page with images and videos
     *
     * @param pages       images and videos
     * @param content     content text
     * @param currentPage current play video page
     * @param fromPage    stat from page
     */
    @JSMethod
    public void goToCheckImageVideo(ArrayList<VideoPicUploadEntity> pages, String content, int currentPage, String fromPage) {
        // pages is turned into JSON and, like content, encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset. currentPage and fromPage are
        // appended as they are.
        PluginWorkHelper.jump("common_library/" + "photo_album?pages=" + URLEncoder.encode(JsonHelper.toJson(pages)) + "&content=" + URLEncoder.encode(content) + "&isAutoPlay=true" + "&currentPage=" + currentPage + "&from_page=" + fromPage);
    }


    /**
     * 获取定位信息
     *
     * @param locationCb
     */
    @JSMethod
    public void fetchLocationInfo(JSCallback locationCb) {
        // If permission is granted, the current coordinates come back through getPictureLocation.
        // A denial sends nothing.
        PermissionPluglnUtil.getInstance().setTitle("授权青禾App位置权限，助您获得当地商机。").setContent("请在“权限”设置中开启定位权限，助您获得当地商机。").setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .request(new YMTPermissionHelper.PermissionCheckCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNeverAsk) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        getPictureLocation(locationCb);
                    }
                });

    }

    /**
     * Answers with an AddressLatLng holding latitude and longitude, kept alive. A failed location
     * request sends nothing.
     */
    final void getPictureLocation(final JSCallback callback) {
        new LocationProvider().requestLocation(YmtPluginApp.getContext(), new LocationProvider.ILocationCallback() {
            @Override
            public void onSuccess(LocationEntity locationEntity) {
                if (callback != null) {
                    AddressLatLng latLng = new AddressLatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
                    callback.invokeAndKeepAlive(latLng);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @JSMethod
    public void getBDLocationInfo(final JSCallback locationCb) {
        // Same permission prompt as fetchLocationInfo. If permission is granted,
        // getBDLocationInfoHelp answers with the coordinates.
        PermissionPluglnUtil.getInstance().setTitle("授权青禾App位置权限，助您获得当地商机。")
                .setContent("请在“权限”设置中开启定位权限，助您获得当地商机。")
                .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).request(new YMTPermissionHelper.PermissionCheckCallback() {
            @Override
            public void onPermissionDenied(boolean isNeverAsk) {
            }

            @Override
            public void onPermissionGranted() {
                getBDLocationInfoHelp(locationCb);
            }
        });
    }

    final void getBDLocationInfoHelp(final JSCallback locationCb) {
        // The provider is held in a final local so its own callback can destroy it once either
        // success or failure arrives. A failure sends nothing to JS.
        final LocationProvider locationProvider = new LocationProvider();
        locationProvider.requestLocation(YmtPluginApp.getContext(), new LocationProvider.ILocationCallback() {
            @Override
            public void onSuccess(LocationEntity locationEntity) {
                if (locationCb != null) {
                    AddressLatLng latLng = new AddressLatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
                    locationCb.invokeAndKeepAlive(latLng);
                }
                locationProvider.destroy();
            }

            @Override
            public void onFailed() {
                locationProvider.destroy();
            }
        });
    }


    /**
     * 跳转到货源详情页
     * 本地调用
     *
     * @param productId
     */
    @JSMethod
    public void supplyBrowse(String productId) {
        // productId is appended to the URL unencoded as supply_id.
        StringBuilder sb = new StringBuilder("ymtaction://com.cyrotec.app.mass.supply/");
        sb.append("supplyBrowse?");
        sb.append("supply_id=").append(productId);
        PluginWorkHelper.jump(sb.toString());
    }


    /**
     * 进行400电话呼叫
     *
     * @param phoneNum
     */
    @JSMethod
    public void call400WithPermissionCheck(final String phoneNum, final long productId, final JSCallback status) {
        // Uses the fixed source "supply_detail" and an empty extra argument. status is invoked
        // once with STATUS_SUCCESS, STATUS_FAILED or STATUS_CANCEL, so only the first outcome
        // reaches the page.
        CallTransferManager.getInstance().call400WithPermissionCheck(
                BaseYMTApp.getApp().getCurrentActivity(),
                "supply_detail",
                phoneNum,
                productId,
                "",
                new CallTransferManager.StatusCallBack() {
                    @Override
                    public void onSuccess() {
                        if (status != null) {
                            status.invoke(CallTransferManager.STATUS_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (status != null) {
                            status.invoke(CallTransferManager.STATUS_FAILED);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (status != null) {
                            status.invoke(CallTransferManager.STATUS_CANCEL);
                        }
                    }
                });
    }

    /**
     * 通知服务端进行400电话呼叫
     *
     * @param phoneNum
     */
    @JSMethod
    public void callNotifyServer(final String phoneNum, final long supplyId, final JSCallback callback) {
        // Same arguments as call400WithPermissionCheck but through notifyServer, with a kept-alive
        // callback so several status reports can reach the page.
        CallTransferManager.getInstance().notifyServer(
                BaseYMTApp.getApp().getCurrentActivity(),
                "supply_detail",
                phoneNum,
                supplyId,
                "",
                new CallTransferManager.StatusCallBack() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.invokeAndKeepAlive(CallTransferManager.STATUS_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (callback != null) {
                            callback.invokeAndKeepAlive(CallTransferManager.STATUS_FAILED);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.invokeAndKeepAlive(CallTransferManager.STATUS_CANCEL);
                        }
                    }
                });
    }


    @JSMethod
    public void sendSupplyFavoriteBroadcast(boolean isAdd, long currentProductId) {
        Intent intent = new YMTIntent("favor_supply_changed");
        intent.putExtra("supply_id", currentProductId);
        intent.putExtra("is_added", isAdd);
        // Local broadcast: only receivers registered with LocalBroadcastManager in this process
        // get supply_id and is_added.
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
    }

    /**
     * 获取客服的uid
     *
     * @return
     */
    @JSMethod
    public void fetchCustomServicePeerUid(JSCallback callback) {
        // Chooses between two fixed peer uids by the app's debug flag and answers once.
        long peerUid = BaseYMTApp.getApp().isDebug() ? 515663L : 1255182L;
        if (callback != null) {
            callback.invoke(peerUid);
        }
    }


    /**
     * Intent的setResult
     *
     * @param resultKey
     * @param resultMap
     */
    @JSMethod
    public void setResult(String resultKey, Map<String, Object> resultMap) {
        // Copies each map value into an Intent extra according to its boxed type, so {"count": 3}
        // with an Integer value becomes an int extra count = 3. Values of other types, such as
        // nested maps or lists, are skipped here and reach the receiver only inside the whole map
        // stored under original_weex_result.
        Intent intent = new Intent();
        if (resultMap != null) {
            for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (int) entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    intent.putExtra(entry.getKey(), (float) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    intent.putExtra(entry.getKey(), (long) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    intent.putExtra(entry.getKey(), (double) entry.getValue());
                } else if (entry.getValue() instanceof Short) {
                    intent.putExtra(entry.getKey(), (short) entry.getValue());
                } else if (entry.getValue() instanceof Character) {
                    intent.putExtra(entry.getKey(), (char) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (boolean) entry.getValue());
                }
            }
            // Both keys are added only when resultMap is non-null; a null map still sets RESULT_OK
            // with an empty Intent.
            intent.putExtra("weex_result_key", resultKey);
            intent.putExtra("original_weex_result", (Serializable) resultMap);
        }
        if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            // The result is set on whatever activity is current when this runs.
            BaseYMTApp.getApp().getCurrentActivity().setResult(Activity.RESULT_OK, intent);
        }
    }


    /**
     * 设置本地搜索记录
     *
     * @param searchString
     */
    @JSMethod
    public void setSearchPrefrences(String searchString) {
        final List<SearchEntity> historyList = new ArrayList<>();
        // Keeps at most the first 10 stored entries. If searchString matches one, that entry's
        // timestamp is refreshed and the list is written back with nothing added. Otherwise the
        // new entry goes to the front, so ten stored entries become eleven.
        boolean isRepeat = false;
        RxPrefrences sharedPreferences = RxPrefrences.create("com.cyrotec.app.mass.search.SearchPrefrences");
        // History is read through the platform SharedPreferences file of this name and written
        // through RxPrefrences created with the same name and key. A null list from fromJsonArray
        // skips straight to adding the new entry.
        SharedPreferences appGoMarketSharedPrefrance = YmtPluginApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences", Context.MODE_PRIVATE);
        List<SearchEntity> list = JsonHelper.fromJsonArray(appGoMarketSharedPrefrance.getString("key_search_history_newsearch_type_go_market_weex", ""), SearchEntity[].class);
        if (list != null) {
            for (int i = 0; i < 10 && i < list.size(); i++) {
                if (list.get(i).searchString.equals(searchString)) {
                    isRepeat = true;
                    list.get(i).timestemp = System.currentTimeMillis();
                }
                historyList.add(list.get(i));
            }

            if (isRepeat) {
                sharedPreferences.put("key_search_history_newsearch_type_go_market_weex", JsonHelper.toJson(historyList));
                return;
            }
        }
        try {
            SearchEntity searchEntity = new SearchEntity();
            searchEntity.searchString = searchString;
            searchEntity.timestemp = System.currentTimeMillis();
            historyList.add(0, searchEntity);
            sharedPreferences.put("key_search_history_newsearch_type_go_market_weex", JsonHelper.toJson(historyList));
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }


    /**
     * 获取是否开启语音识别功能
     *
     * @param callback
     */
    @JSMethod
    public void getVoiceSwitch(JSCallback callback) {
        final String SWICH_ON = "1";
        final String SWICH_NO = "0";
        // Answers the switch as the text "1" or "0", not as a boolean.
        callback.invoke(ClientConfigManager.getVoiceSwitch() ? SWICH_ON : SWICH_NO);
    }


    /**
     * 获取未读消息数
     */
    @JSMethod(uiThread = false)
    public int getUnreadMsgCntSync() {
        // Runs on the JS thread and returns the count directly instead of through a callback.
        return UnreadMessageManager.getInstance().getAllUnread();
    }

    /**
     * 支付结果发射
     *
     * @param msg
     * @param result
     */
    @JSMethod(uiThread = false)
    public void sendFinishBroadcast(String msg, String result) {
        // Sends the payment outcome as a local "ymt_pay_result" broadcast with msg and result
        // extras. Although this runs off the UI thread, LocalBroadcastManager delivers to
        // receivers on the main thread.
        Intent intent = new YMTIntent("ymt_pay_result");
        intent.putExtra("msg", msg);
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
    }

    /**
     * 获取用户mvp视频列表
     *
     * @param callback
     */
    @JSMethod
    public void getMVPVideosList(int type, int videoId, JSCallback callback) {
        // Each successful response is sent as JSON through a kept-alive callback. No failure
        // answer is sent from here.
        UserInfoUtil.getInstance().requestUserVideos(type, videoId, new RxBus.SingleRxListener<UserVideoListAPI.UserVideoListResponse>() {
            @Override
            public void success(UserVideoListAPI.UserVideoListResponse userVideoListResponse) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(JsonHelper.toJson(userVideoListResponse));
                }
            }
        });
    }

    /**
     * 获取用户货源视频列表
     *
     * @param callback
     */
    @JSMethod
    public void getProductVideosList(int type, int videoId, JSCallback callback) {
        // Same pattern as getMVPVideosList, for product videos held by ProductVideoInfoUtil.
        ProductVideoInfoUtil.getInstance().requestVideos(type, videoId, new RxBus.SingleRxListener<ProductVideoListAPI.ProductVideoListResponse>() {
            @Override
            public void success(ProductVideoListAPI.ProductVideoListResponse productVideoListResponse) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(JsonHelper.toJson(productVideoListResponse));
                }
            }
        });
    }

    /**
     * 获取缓存的列表
     *
     * @param callback
     */
    @JSMethod
    public void getProductVideosCatchList(JSCallback callback) {
        // Answers once with the cached list as JSON. With no cached list the callback is never
        // invoked.
        if (callback != null) {
            if (ProductVideoInfoUtil.getInstance().getProductVideoList() != null) {
                callback.invoke(JsonHelper.toJson(ProductVideoInfoUtil.getInstance().getProductVideoList()));
            }
        }
    }

    /**
     * 销毁单例
     */
    @JSMethod
    public void destroyProductVideosList() {
        // Clears the list held by the ProductVideoInfoUtil singleton, which affects every user of
        // that singleton, not just this page.
        ProductVideoInfoUtil.getInstance().destroyList();
    }

    /**
     * 获取我发布的视频列表
     *
     * @param callback
     */
    @JSMethod
    public void getMyVideosList(int type, String trackId, JSCallback callback) {
        // Same pattern as getMVPVideosList, keyed by type and trackId instead of a video id.
        MyPublishVideoInfoUtil.getInstance().requestVideos(type, trackId, new RxBus.SingleRxListener<MyVideoListAPI.MyVideoListResponse>() {
            @Override
            public void success(MyVideoListAPI.MyVideoListResponse response) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(JsonHelper.toJson(response));
                }
            }
        });
    }

    /**
     * 获取缓存的列表
     *
     * @param callback
     */
    @JSMethod
    public void getMyVideosCatchList(JSCallback callback) {
        if (callback != null) {
            // Same as getProductVideosCatchList, for MyPublishVideoInfoUtil's list.
            if (MyPublishVideoInfoUtil.getInstance().getMyVideoList() != null) {
                callback.invoke(JsonHelper.toJson(MyPublishVideoInfoUtil.getInstance().getMyVideoList()));
            }
        }
    }

    /**
     * 销毁单例
     */
    @JSMethod
    public void destroyMyVideosList() {
        // Clears MyPublishVideoInfoUtil's singleton list.
        MyPublishVideoInfoUtil.getInstance().destroyList();
    }


    /**
     * 获取缓存的列表
     *
     * @param callback
     */
    @JSMethod
    public void getMVPVideosCatchList(JSCallback callback) {
        if (callback != null) {
            // Same as the other cache readers: with no cached MVP list there is no answer.
            if (UserInfoUtil.getInstance().getMvpVideoList() != null) {
                callback.invoke(JsonHelper.toJson(UserInfoUtil.getInstance().getMvpVideoList()));
            }
        }
    }

    /**
     * 销毁单例
     */
    @JSMethod
    public void destoryListMVPVideos() {
        // Clears UserInfoUtil's MVP video list.
        UserInfoUtil.getInstance().destoryList();
    }


    @JSMethod
    public void startMediaPick() {
        // Opens the picker for a single video: gallery allowed, pictures off, 7 to 30 second
        // recordings, background music and gif options on, and Integer.MAX_VALUE as the byte cap.
        // The chosen clip is directed to publish_treasure?source=video_mvp rather than back to JS.
        PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                .setSource("video_mvp")
                .setAllow_gallery(true)
                .setHas_pic(false)
                .setHas_video(true)
                .setMax_file_byte(Integer.MAX_VALUE)
                .setMin_record_time(7)
                .setMax_record_time(30)
                .setTarget_url("publish_treasure?source=video_mvp")
                .setLimit_size(1)
                .setAdd_bgm(true)
                .setAdd_gif(true)
                .setLeft_size(1));
    }


    /**
     * weex图片点击长按保存
     *
     * @param url
     */
    @JSMethod
    public void downloadImageUrl(String url) {
        // The cache lookup and the album save run on the io scheduler, and the toasts on the main
        // thread. A FileNotFoundException is rethrown as a RuntimeException so it reaches the
        // error handler, which shows the same failure toast as a null result.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(target -> ImageLoadManager.getCache(YmtPluginApp.getContext(), target))
                .map(srcFile -> {
                    try {
                        return BitmapUtil.saveImageToAlbum(YmtPluginApp.getContext(), srcFile);
                    } catch (FileNotFoundException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dstFile -> {
                    if (dstFile != null) {
                        ToastUtil.show("图片已保存至 " + dstFile.getParent() + " 文件夹");
                    } else {
                        ToastUtil.show("保存图片失败");
                    }
                }, error -> {
                    ToastUtil.show("保存图片失败");
                });
    }


    /**
     * 发送担保交易消息
     *
     * @param peerUid    对方uid
     * @param amout      金额
     * @param account_no 合同id
     */
    @JSMethod
    public void sendAssuredPayWithDialogID(long peerUid, long amout, String account_no) {
        AssuredMsgMeta msgMeta = new AssuredMsgMeta();
        msgMeta.amt = amout;
        // account_no must be a decimal long; otherwise Long.parseLong throws NumberFormatException
        // and no event is posted. The meta is posted on RxEvents under the contract-id key.
        msgMeta.contract_id = Long.parseLong(account_no);
        msgMeta.peer_uid = peerUid;
        RxEvents.getInstance().post("com.cyrotec.app.sendmessage.contractid", msgMeta);
    }

    /**
     * 发送消息
     *
     * @param customer_id     客户id
     * @param peer_name       客户昵称
     * @param message_content 发送信息内容
     * @param message_type    发送信息类型 纯文字为2
     * @param meta            消息富文本
     */
    @JSMethod
    public void sendMessage(String customer_id, String peer_name, String peer_avatar, String message_content, int message_type, String meta, String service_cource, String object_id) {
        // An empty customer_id does nothing. Content, meta, name and avatar are UTF-8 URL-encoded,
        // while customer_id, message_type, service_cource and object_id are inserted unencoded.
        if (!TextUtils.isEmpty(customer_id)) {
            try {
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + customer_id
                        + "&message_content=" + URLEncoder.encode(message_content, "utf-8")
                        + "&message_type=" + message_type
                        + "&meta=" + URLEncoder.encode(meta, "utf-8")
                        + "&peer_name=" + URLEncoder.encode(peer_name, "utf-8")
                        + "&peer_avatar=" + URLEncoder.encode(peer_avatar, "utf-8")
                        + "&service_cource=" + service_cource
                        + "&object_id=" + object_id);
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

    }

    @JSMethod
    public void write_seller_publish_guide_flag() {
        RxPrefrences myPrefrences = RxPrefrences.create("com.cyrotec.app.prefs");
        // Writes 0 under seller_publish_guide_new in the shared app prefs; nothing is read here.
        myPrefrences.put("seller_publish_guide_new", 0);
    }

    /**
     * 校验验证码
     */
    @JSMethod
    public void verifyCaptcha(String tel, String oldAccountNo, JSCallback callback) {
        // Sends tel with the logged-in phone number, CodeManager's code, oldAccountNo and the
        // constant 100. Only a non-error response answers, once, with bank_account_no.
        SmsVerifyApi.SmsVerifyRequest request = new SmsVerifyApi.SmsVerifyRequest(tel, PhoneNumberManager.getInstance().getPhoneNumber(), CodeManager.getCode(), oldAccountNo, 100);
        APIFactory.getApiInstance(this).fetch(request, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void handleResponse(SmsVerifyApi.SmsVerifyResponse response) {
                if (!response.isStatusError() && callback != null) {
                    callback.invoke(response.bank_account_no);
                }
            }
        });
    }


    /**
     * Android原生打印log
     */
    @JSMethod
    public void weexLocalLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 将二级身份分类的字符串 ID 转化成字符串名称
     *
     * @categoryId 分类编码
     */
    @JSMethod
    public void getUserIdCategorySubTypeName(int categoryId, JSCallback callback) {
        // Answers once with whatever name the manager maps categoryId to.
        callback.invoke(UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(categoryId));
    }

    /**
     * 校验验证码_v2
     */
    @JSMethod
    public void verifyCaptchaV2(String tel, String key, JSCallback callback) {
        // Same flow as verifyCaptcha, using the shop request with key, and answers with the whole
        // response as JSON.
        SmsVerifyApi.ShopSmsVerifyRequest request = new SmsVerifyApi.ShopSmsVerifyRequest(tel, PhoneNumberManager.getInstance().getPhoneNumber(), CodeManager.getCode(), key, 100);
        APIFactory.getApiInstance(this).fetch(request, new APICallback<SmsVerifyApi.ShopSmsVerifyResponse>() {
            @Override
            public void handleResponse(SmsVerifyApi.ShopSmsVerifyResponse response) {
                if (!response.isStatusError() && callback != null) {
                    callback.invoke(JsonHelper.toJson(response));
                }
            }
        });
    }

    /**
     * 商家接单推送跳转
     */
    @JSMethod
    public void handleMerchantJump(String noticeEntityStr) {
        try {
            // The notice is parsed and the click event is recorded before branching, so the event
            // is tracked even when action_id matches no branch.
            NoticeEntity noticeEntity = JsonHelper.fromJson(noticeEntityStr, NoticeEntity.class);
            StatServiceUtil.trackEvent("push_sjbd_click", "function", "weex_check");
            if (noticeEntity != null) {
                // action_id chooses the target. Values other than 10, 11, 12, -1 and -2 pass every
                // test and do nothing.
                if (11 == noticeEntity.action_id && noticeEntity.payload != null && noticeEntity.payload.arg1 != null) {
                    // 网页
                    PluginWorkHelper.jumpWebPage(noticeEntity.payload.arg1, "消息中心");
                } else if (10 == noticeEntity.action_id && noticeEntity.payload != null) {
                    // 提示语
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/text_message" + "?content=" + noticeEntity.payload.content);
                } else if (12 == noticeEntity.action_id && noticeEntity.payload != null && noticeEntity.payload.arg1 != null) {
                    // 页面跳转
                    if (!TextUtils.isEmpty(noticeEntity.payload.arg1) && noticeEntity.payload.arg1.startsWith("ymtpage")) {
                        // 带 ymtpage 协议头
                        Intent intent = YmtRouter.buildIntent(noticeEntity.payload.arg1);
                        // A ymtpage URL is routed directly so its stag can carry PUSH_STAG and
                        // ist_replace can be set to "1". If buildIntent returns null, execution
                        // falls through to the plain jump below.
                        if (intent != null) {
                            String stStr = intent.getStringExtra("stag");
                            if (!TextUtils.isEmpty(stStr)) {
                                // An existing stag is merged with PUSH_STAG by StagManager;
                                // without one, PUSH_STAG is used alone.
                                stStr = StagManager.mergeStag(stStr, PUSH_STAG);
                                intent.putExtra("stag", stStr);
                            } else {
                                intent.putExtra("stag", PUSH_STAG);
                            }
                            intent.putExtra("ist_replace", "1");
                            // Without a current activity the intent is dropped, but the method
                            // still returns and skips the fallback jump.
                            if (BaseYMTApp.getApp().getCurrentActivity() != null)
                                BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
                            return;
                        }
                    }
                    // 默认未拼接 ymtpage 协议头的地址
                    PluginWorkHelper.jump(noticeEntity.payload.arg1);
                } else if (noticeEntity.action_id == -1) {
                    // 跳转每日推荐
                    StatServiceUtil.trackEventDetail("message_page_click_item", "type", "daily_recommend", "", "");
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/daily_recommend_users", "");
                    // The daily-recommend red dot is cleared after the jump is started.
                    AppPreferences.getInstance().setShowDailyRecommendRed(false);
                } else if (noticeEntity.action_id == -2) {
                    // 跳转营销推广信息
                    StatServiceUtil.trackEventDetail("message_page_click_item", "type", "push_marketing", "", "");
                    // Resets the marketing red-dot counter to 0 before opening the Weex list page.
                    AppPreferences.getInstance().getSharedPreferences().edit().putInt("push_maketing_red", 0).apply();
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex" + "?page_name=push_marketing_list");
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed noticeEntityStr, is logged, traced
            // with the raw string and shown to the user as a toast; nothing reaches the JS side.
            LocalLog.log(e);
            e.fillInStackTrace();
            Trace.d("handleMerchantJump", noticeEntityStr);
            ToastUtil.show("该消息存在异常，请联系客服");
        }
    }
}
