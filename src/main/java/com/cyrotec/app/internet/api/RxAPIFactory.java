/*
 * Wraps the blocking API.fetchSync in an observable. Nothing is sent until subscription, and every
 * subscriber triggers its own call.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Api calls as observables: each subscription calls once on the io scheduler and emits the parsed
 * answer, or null when the call failed.
 */
public class RxAPIFactory {

    /** The calls made for owner, tagged with the page in front. */
    public static RxApi getRxAPI(Object owner) {
        return new RxApi();
    }

    public static class RxApi {

        public <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request) {
            // The stag page is read when the call runs, not when fetch is called; values arrive on
            // an io thread unless the subscriber adds observeOn.
            return Observable.fromCallable(() -> API.fetchSync(request, YmtPluginApp.getInstance().getCurrentStagPage()))
                    .subscribeOn(Schedulers.io());
        }
    }
}
