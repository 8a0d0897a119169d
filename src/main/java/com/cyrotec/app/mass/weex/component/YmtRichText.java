/*
 * Weex text component measured by TextContentBoxMeasurement. Whenever its value property changes,
 * it asks that measurement to redo layout, so the component's size follows the new text.
 */
package com.cyrotec.app.mass.weex.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.weex.component.measurefunc.TextContentBoxMeasurement;

public class YmtRichText extends WXText {

    public YmtRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        AppMethodBeat.i(8331);
        setContentBoxMeasurement(new TextContentBoxMeasurement(this));
        AppMethodBeat.o(8331);
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        AppMethodBeat.i(8332);
        // The relayout is queued on the Weex bridge thread instead of running inline, while the
        // property itself is still applied by the superclass below. The instanceof check skips the
        // relayout if the measurement object is of any other type.
        if ("value".equals(key)) {
            WXBridgeManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(8444);
                    if (contentBoxMeasurement instanceof TextContentBoxMeasurement) {
                        ((TextContentBoxMeasurement) contentBoxMeasurement).forceRelayout();
                    }
                    AppMethodBeat.o(8444);
                }
            });

        }


        boolean setProperty = super.setProperty(key, param);
        AppMethodBeat.o(8332);
        return setProperty;
    }

}
