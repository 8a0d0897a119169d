/*
 * A Weex div component that is also an IStagPage, so stag tracking can treat an embedded sub page
 * as a page of its own. JS props set its name and a showing flag; putMergeStag accumulates stag
 * fragments, and getMyStag merges them with the merge_stag of the front WXPageActivity. Every
 * result depends on which activity BaseYMTApp reports as current at call time.
 */
package com.cyrotec.app.mass.weex.component;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

public class SubPage extends WXDiv implements IStagPage {
    public SubPage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicData) {
        super(instance, parent, basicData);
        AppMethodBeat.i(8508);
        // The name defaults to Object.toString output, class name plus hash, until the subPageName
        // prop replaces it.
        name = toString();

        AppMethodBeat.o(8508);
    }

    @Override
    protected void onCreate() {
        AppMethodBeat.i(8509);
        super.onCreate();
        AppMethodBeat.o(8509);

    }

    @WXComponentProp(name = "isShow")
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    @WXComponentProp(name = "subPageName")
    public void setSubPageName(String name) {
        this.name = name;
    }

    private String name;
    /**
     * Becomes true on the first putMergeStag call and is not reset anywhere here.
     */
    private boolean has_api = false;
    private String merge_stag = "";
    private boolean isShowing = false;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getApiTag() {
        AppMethodBeat.i(8510);
        // The api tag is read from the front activity only when it is a WXPageActivity; any other
        // activity gives an empty string.
        if (BaseYMTApp.getApp().getCurrentActivity() instanceof WXPageActivity) {
            String apiTag = ((WXPageActivity) BaseYMTApp.getApp().getCurrentActivity()).getApiTag();
            AppMethodBeat.o(8510);
            return apiTag;
        } else {
            AppMethodBeat.o(8510);
            return "";
        }
    }

    @Override
    public String getCurrentAllStag() {
        AppMethodBeat.i(31548);
        String stag = getMyStag();
        AppMethodBeat.o(31548);
        return stag;
    }

    @Override
    public IStagPage getCurrentStagPage() {
        return this;
    }

    public String getMyStag() {
        AppMethodBeat.i(8512);
        // Once a stag has been put but the merged result is still empty, return empty rather than
        // fall back to the activity's stag alone.
        if (has_api&&TextUtils.isEmpty(merge_stag)){
            AppMethodBeat.o(8512);
            return "";
        }
        if (BaseYMTApp.getApp().getCurrentActivity() instanceof WXPageActivity) {
            // The instanceof test is against WXPageActivity while the cast is to
            // PageEventActivity, which holds merge_stag; the activity's stag is passed first and
            // this page's second.
            String s = StagManager.mergeStag(((PageEventActivity) BaseYMTApp.getApp().getCurrentActivity()).merge_stag,merge_stag);
            AppMethodBeat.o(8512);
            return s;
        }
        AppMethodBeat.o(8512);
        return "";

    }

    public void putMergeStag(String stag) {
        AppMethodBeat.i(8513);
        // Each call folds the new stag into the accumulated one, so repeated calls build up rather
        // than replace.
        merge_stag = StagManager.mergeStag(merge_stag,stag);
        has_api = true;
        AppMethodBeat.o(8513);
    }

}
