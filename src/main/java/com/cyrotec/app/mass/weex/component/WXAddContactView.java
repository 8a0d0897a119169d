/*
 * Wraps AddContactView as a Weex component: Weex calls initComponentHostView to build the native
 * view, and the JS-callable getData forwards to it. Until that view exists, getData does nothing.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.view.AddContactView;

public class WXAddContactView extends WXComponent<AddContactView> {

    @Nullable
    private Context context;

    /**
     * Null until initComponentHostView runs, which is why getData checks it first.
     */
    @Nullable
    private AddContactView view;

    public WXAddContactView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXAddContactView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);

    }

    /**
     * The returned view becomes this component's host view, and keeping it in the field lets later
     * JS calls reach it.
     */
    @Override
    protected AddContactView initComponentHostView(@NonNull Context context) {
        AppMethodBeat.i(8368);
        this.context = context;
        view = new AddContactView(context);
        AppMethodBeat.o(8368);
        return view;
    }

    @JSMethod
    public void getData(){
        AppMethodBeat.i(8369);
        if(view!=null){
            view.getData();
        }
        AppMethodBeat.o(8369);
    }
}
