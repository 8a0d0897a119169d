// Stand-in for the Weex SDK (not served): base of a component's own content measurement.
package com.taobao.weex.layout;

import com.taobao.weex.ui.component.WXComponent;

/**
 * A measurement a component sets with setContentBoxMeasurement; no layout engine calls it here.
 */
public abstract class ContentBoxMeasurement {

    protected WXComponent mComponent;

    protected ContentBoxMeasurement(WXComponent component) {
        mComponent = component;
    }
}
