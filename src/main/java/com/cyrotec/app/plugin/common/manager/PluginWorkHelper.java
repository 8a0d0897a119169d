/*
 * Opens screens from url strings and wraps the address-book api. buildIntent is the common step:
 * it gives a url without a scheme the main app's page prefix and copies the query parameters into
 * string extras. jump starts the intent from the front activity, or from the application context
 * when there is none. jumpForResult and the pickers go through startForResult, which needs a front
 * activity. The phone-book calls share phoneBook(), which adds the customer id and delivers either
 * a PhoneBookEntity or an error to the subscriber.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.PhoneBookApi;
import com.cyrotec.app.plugin.common.dao.ConversionOp;
import com.cyrotec.app.plugin.common.entity.PhoneBookEntity;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The router: a url becomes an ACTION_VIEW intent with the url's query as string extras, and
 * the screen registered for it opens. A url without a scheme is a page of the main app
 * (ymtpage://com.cyrotec.app.mass/...). Routes no screen here handles (other plug-ins') are
 * logged, not thrown. Also the address-book ("focus") calls, which answer on the main thread.
 */
public class PluginWorkHelper {
    private static final String TAG = "router";
    private static final String PAGE = "ymtpage://com.cyrotec.app.mass/";

    public static void jump(String url) {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Without a front activity the application context is used, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an activity.
        Context context = activity != null ? activity : BaseYMTApp.getContext();
        Intent intent = buildIntent(url);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + url);
        }
    }

    /** Opens url with the stat tag stag (when not empty). */
    public static void jump(String url, String stag) {
        // Example: "detail?id=3" with stag "home" becomes "detail?id=3&stag=home", and buildIntent
        // then adds the page prefix.
        jump(TextUtils.isEmpty(stag) ? url : Uri.parse(url).buildUpon().appendQueryParameter("stag", stag).toString());
    }

    /** Opens url from the activity in front, whose onActivityResult hears the answer. */
    public static void jumpForResult(String url, int requestCode) {
        startForResult(buildIntent(url), requestCode);
    }

    /** Opens the in-app web page screen on url with the title. */
    public static void jumpWebPage(String url, String title) {
        // url and title are encoded, so an & or ? inside them stays part of one extra instead of
        // starting new ones.
        jump(PAGE + "webview?url=" + Uri.encode(url) + "&title=" + Uri.encode(title));
    }

    /** Opens the media picker and recorder with the builder's settings (extra "config"). */
    public static void startMediaPick(UpLoadMediaView.Builder builder) {
        // The result comes back under PICK_VIDEO, the code FileUploadManager treats as a video.
        startForResult(buildIntent(PAGE + "media_pick").putExtra("config", builder), FileUploadManager.PICK_VIDEO);
    }

    /** Opens the region picker: markets and/or regions, down to counties when allLevels. */
    public static void goSelectLocation(boolean market, boolean region, boolean allLevels, int requestCode) {
        // allLevels true gives max level 3, counties; false stops at level 2, cities.
        // Ministry-level items are never offered here.
        goSelectLocation(market, region, allLevels ? 3 : 2, false, requestCode);
    }

    /** Opens the region picker down to maxLevel (1 province, 2 city, 3 county); canSelectBu offers ministry-level items. */
    public static void goSelectLocation(boolean market, boolean region, int maxLevel, boolean canSelectBu, int requestCode) {
        jumpForResult(PAGE + "select_location?market=" + market + "&region=" + region + "&max_level=" + maxLevel
                + "&can_select_bu=" + canSelectBu, requestCode);
    }

    /** Opens the screen where the code sent to phone is typed (type says what the code is for). */
    public static void inputSmsValidCode(int type, Activity activity, String phone, String captchaKey) {
        // Started from the given activity rather than the front one, and without waiting for a
        // result.
        activity.startActivity(buildIntent(PAGE + "input_sms_code?type=" + type + "&phone=" + Uri.encode(phone)
                + "&captcha_key=" + Uri.encode(captchaKey)));
    }

    /** Opens the chat with uid in the IM plug-in, with the dialog already held with them if any. */
    public static void goIM(long uid, String name, String avatar) {
        // The dialog id is looked up by uid and left out of the url when none is found.
        String dialogId = ConversionOp.getInstance().queryDialogIdByCustomerId(uid, 0);
        jump("ymtaction://com.cyrotec.app.mass.im/chat?peer_uid=" + uid + "&peer_name=" + Uri.encode(name)
                + "&peer_avatar=" + Uri.encode(avatar) + (dialogId == null ? "" : "&dialog_id=" + dialogId));
    }

    public static Subscription checkInPhoneBook(long uid, Subscriber<PhoneBookEntity> subscriber) {
        return phoneBook(new PhoneBookApi.PhoneBookRequest("check", uid, null, null), subscriber);
    }

    public static Subscription addInPhoneBook(long uid, String name, Subscriber<PhoneBookEntity> subscriber, String email) {
        return phoneBook(new PhoneBookApi.PhoneBookRequest("add", uid, name, email), subscriber);
    }

    public static Subscription removeInPhoneBook(long uid, Subscriber<PhoneBookEntity> subscriber, String email) {
        return phoneBook(new PhoneBookApi.PhoneBookRequest("remove", uid, null, email), subscriber);
    }

    private static Subscription phoneBook(PhoneBookApi.PhoneBookRequest request, Subscriber<PhoneBookEntity> subscriber) {
        // The signed-in user's customer id is set on every request.
        request.customer_id = UserInfoManager.getInstance().getCustomerId();
        // flatMap turns a null reply, a status error or a reply without data into an IOException.
        // The subscriber then gets onError for those and onNext only with real data; observeOn
        // delivers both on the main thread.
        return RxAPIFactory.getRxAPI(PluginWorkHelper.class).fetch(request)
                .flatMap(resp -> resp == null || resp.isStatusError() || resp.data == null
                        ? Observable.<PhoneBookEntity>error(new IOException(resp == null ? "no answer" : resp.msg))
                        : Observable.just(resp.data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static void startForResult(Intent intent, int requestCode) {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Without a front activity there is nothing to receive onActivityResult, so the request is
        // dropped with a log line.
        if (activity == null) {
            Log.w(TAG, "no activity to open " + intent.getData() + " for a result");
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + intent.getData());
        }
    }

    public static Intent buildIntent(String url) {
        Uri uri = Uri.parse(url.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*:.*") ? url : PAGE + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Only hierarchical uris have a readable query; an opaque one such as "tel:1" gets no
        // extras, since getQueryParameterNames throws on it.
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                // Values are decoded, and a key repeated in the query keeps only its first value.
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
        return intent;
    }
}
