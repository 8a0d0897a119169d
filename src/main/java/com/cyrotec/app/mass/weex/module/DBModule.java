/*
 * Exposes category and location lookups to Weex JavaScript, each replying through a JSCallback.
 * The category methods run a CategoryFetchManager query on an AsyncTask worker thread and pass the
 * raw result, which may be null, to the callback from onPostExecute on the main thread. The
 * location methods take the current activity, show a progress dialog and call API.fetch with a
 * SupplyApi request. Both the success and failure handlers dismiss that dialog, then reply with
 * the data or with "fail". The module holds no fields, so calls share no state and may run in any
 * order.
 */
package com.cyrotec.app.mass.weex.module;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.manager.CategoryFetchManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;
import java.util.Map;

public class DBModule extends WXModule {
    @JSMethod
    public void queryAllFirstLevelCategories(JSCallback callback){
        // A null callback makes the call do nothing: no query runs and no task starts, and every
        // method here keeps this guard.
        if (callback != null){
            // The query runs in doInBackground, away from the main thread; onPostExecute then
            // delivers the result on the main thread, which is where the callback is invoked.
            new AsyncTask<Void, Void, List<?>>(){
                @Nullable
                @Override
                protected List<?> doInBackground(Void... voids) {
                    return CategoryFetchManager.queryAllFirstLevelCategories();
                }

                @Override
                protected void onPostExecute(List<?> products) {
                    super.onPostExecute(products);

                    // The list goes to JavaScript as returned, so an empty or null result reaches
                    // the page unchanged and no "fail" string is ever sent from this path.
                    callback.invoke(products);

                }
            }.execute();
        }
    }

    /**
     * The int id is handed on as a string key, and the reply is a map rather than a list.
     */
    @JSMethod
    public void queryThreeProductWithCategoryId(int  id, JSCallback callback){
        if (callback != null){
            new AsyncTask<Void, Void, Map<?, ?>>(){
                @Nullable
                @Override
                protected Map<?, ?> doInBackground(Void... voids) {
                    // Concatenating with an empty string turns the number into its decimal text,
                    // e.g. id 37 becomes "37".
                    return CategoryFetchManager.queryThreeProductWithSecondName(id+"");
                }

                @Override
                protected void onPostExecute(Map<?, ?> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }




    }
    /**
     * The int id is passed unchanged to queryFirstLevelCategoriesByClassId, and the list it
     * returns is forwarded as is.
     */
    @JSMethod
    public void queryAllFirstLevelCategoriesByUpid(int id, JSCallback callback){
        if (callback != null){
            new AsyncTask<Void, Void, List<?>>(){
                @Nullable
                @Override
                protected List<?> doInBackground(Void... voids) {
                    return CategoryFetchManager.queryFirstLevelCategoriesByClassId(id);
                }

                @Override
                protected void onPostExecute(List<?> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }

    }


    /**
     * The id goes to queryAllSecondLevelCategoriesByUpid, and the list it returns is forwarded as
     * is.
     */
    @JSMethod
    public void queryLevel2ProductsByCategoryId(int id, JSCallback callback){
        if (callback != null){
            new AsyncTask<Void, Void, List<?>>(){
                @Nullable
                @Override
                protected List<?> doInBackground(Void... voids) {
                    return CategoryFetchManager.queryAllSecondLevelCategoriesByUpid(id);
                }

                @Override
                protected void onPostExecute(List<?> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }
    }

    /**
     * The id is a long here, unlike the int ids of the other category methods, and is passed
     * unchanged to query4LevelProductsByUpid.
     */
    @JSMethod
    public void queryBreedsByPriductId(long id, JSCallback callback){
        if (callback != null){
            new AsyncTask<Void, Void, List<?>>(){
                @Nullable
                @Override
                protected List<?> doInBackground(Void... voids) {
                    return CategoryFetchManager.query4LevelProductsByUpid(id);
                }

                @Override
                protected void onPostExecute(List<?> products) {
                    super.onPostExecute(products);
                    callback.invoke(products);
                }
            }.execute();
        }
    }

    /**
     * Fetches the top-level location list by sending 0 as the parent id in a
     * LocationSublistRequest.
     */
    @JSMethod
    public void queryAllProvince(JSCallback callback){
        if(callback !=null){
            // The current activity must be a PageEventActivity for this cast to succeed; it serves
            // both as the dialog host and as the null check below.
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
            // With no current activity the caller gets "fail" at once, and no dialog or request is
            // made.
            if (activity ==null){
                callback.invoke("fail");
                return;
            }
            // hideImm is called only when the activity is a YmtPluginActivity; other
            // PageEventActivity types skip it.
            if (activity instanceof YmtPluginActivity){
                ((YmtPluginActivity)activity).hideImm();
            }
            // The dialog is shown before the fetch starts, and each response handler dismisses it
            // first so that it cannot stay on screen.
            DialogHelper.showProgressDialog(activity);
            API.fetch(new SupplyApi.LocationSublistRequest(0L), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationSublistResponse locationSublistResponse) {
                    DialogHelper.dismissProgressDialog();
                    // On an error status or null data the dialog is dismissed but the callback is
                    // never invoked, so JavaScript gets no reply at all in those cases.
                    if (!locationSublistResponse.isStatusError()) {
                        if (locationSublistResponse.data == null) {
                            return;
                        }
                        callback.invoke(locationSublistResponse.data);
                    }
                }


                @Override
                public void failedResponse(int code, String message, Header[] headers) {
                    // The base handler runs first; then the dialog is closed, the caller receives
                    // "fail" and a toast message is shown.
                    super.failedResponse(code, message, headers);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            }, YmtPluginApp.getInstance().getCurrentStagPage());
        }
    }

    /**
     * Uses the same flow as queryAllProvince, but sends the given province id as the parent id in
     * place of 0.
     */
    @JSMethod
    public void queryCitiesByProvinceId(int id, JSCallback callback){
        if(callback !=null){
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
            if (activity ==null){
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity){
                ((YmtPluginActivity)activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            // The third argument passes the current page taken from YmtPluginApp along with the
            // request, as in every fetch in this module.
            API.fetch(new SupplyApi.LocationSublistRequest(id), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationSublistResponse locationSublistResponse) {
                    DialogHelper.dismissProgressDialog();
                    // As with provinces, the callback is only invoked when the status is not an
                    // error and data is non-null.
                    if (!locationSublistResponse.isStatusError()) {
                        if (locationSublistResponse.data == null) {
                            return;
                        }
                        callback.invoke(locationSublistResponse.data);
                    }
                }

                @Override
                public void failedResponse(int code, String message, Header[] headers) {
                    super.failedResponse(code, message, headers);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            },YmtPluginApp.getInstance().getCurrentStagPage());
        }
    }

    /**
     * Follows the same flow again, with the city id as the parent, so a county list comes back
     * through the same response type.
     */
    @JSMethod
    public void queryCountiesByCityId(int id, JSCallback callback){
        if(callback !=null){
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
            if (activity ==null){
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity){
                ((YmtPluginActivity)activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            API.fetch(new SupplyApi.LocationSublistRequest(id), new APICallback<SupplyApi.LocationSublistResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationSublistResponse locationSublistResponse) {
                    DialogHelper.dismissProgressDialog();
                    if (!locationSublistResponse.isStatusError()) {
                        if (locationSublistResponse.data == null) {
                            return;
                        }
                        callback.invoke(locationSublistResponse.data);
                    }
                }

                @Override
                public void failedResponse(int code, String message, Header[] headers) {
                    super.failedResponse(code, message, headers);
                    // Because this handler also dismisses the dialog, the shared progress dialog
                    // is closed on both outcomes.
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            },YmtPluginApp.getInstance().getCurrentStagPage());
        }
    }

    /**
     * Sends a LocationDetailRequest rather than a sublist request and replies with only the
     * path_name string, not the whole data object.
     */
    @JSMethod
    public void queryLocationFullName(int id, JSCallback callback){
        if(callback !=null){
            PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
            if (activity ==null){
                callback.invoke("fail");
                return;
            }
            if (activity instanceof YmtPluginActivity){
                ((YmtPluginActivity)activity).hideImm();
            }
            DialogHelper.showProgressDialog(activity);
            API.fetch(new SupplyApi.LocationDetailRequest(id), new APICallback<SupplyApi.LocationDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationDetailResponse locationDetailResponse) {
                    DialogHelper.dismissProgressDialog();
                    // The error status is checked before any field is read, so data is never
                    // touched when the server reports an error.
                    if (locationDetailResponse.isStatusError()) {
                        return;
                    }
                    // As in the sublist methods, missing data or path_name ends without invoking
                    // the callback, as does an error status.
                    if (locationDetailResponse.data == null || locationDetailResponse.data.path_name== null) {
                        return;
                    }
                    // Only path_name crosses to JavaScript; any other fields of the detail data
                    // are dropped.
                    callback.invoke(locationDetailResponse.data.path_name);
                }

                @Override
                public void failedResponse(int code, String message, Header[] headers) {
                    // Failure handling matches the sublist methods: dismiss the dialog, reply
                    // "fail", then show the toast.
                    super.failedResponse(code, message, headers);
                    DialogHelper.dismissProgressDialog();
                    callback.invoke("fail");
                    ToastUtil.show("服务暂不用");
                }
            },YmtPluginApp.getInstance().getCurrentStagPage());
        }
    }
}
