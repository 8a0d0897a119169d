/*
 * The only state is the videos list. It is changed only inside the subscriber, which runs on the
 * main thread because each answer is observed there before it is merged.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.rxbus.RxBus;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * A paged video feed kept in memory: a first page (type 0) starts the list over, other pages
 * add to it. Successful answers reach the listener on the main thread; failed ones are dropped.
 */
class VideoPages {
    private List<JsonObject> videos;

    <R extends YmtResponse> void request(int type, IAPIRequest<R> request, Func1<R, List<JsonObject>> page,
                                         RxBus.SingleRxListener<R> listener) {
        RxAPIFactory.getRxAPI(this).fetch(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp == null || resp.isStatusError()) {
                        return;
                    }
                    // The null check covers a non-zero type arriving first or after destroy, so
                    // addAll never meets a null list. For example, pages 0, 1 and 2 give one list
                    // of all three, and a later 0 empties it first.
                    if (type == 0 || videos == null) {
                        videos = new ArrayList<>();
                    }
                    // page is applied twice, once to test and once to add, so for the same answer
                    // it must give the same list both times.
                    if (page.call(resp) != null) {
                        videos.addAll(page.call(resp));
                    }
                    // The listener runs after the merge, so list() already holds this page when it
                    // is called.
                    listener.success(resp);
                });
    }

    /** The videos loaded so far, or null before the first page and after {@link #destroy}. */
    List<JsonObject> list() {
        return videos;
    }

    void destroy() {
        videos = null;
    }
}
