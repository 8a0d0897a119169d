// Stand-in for the Weex SDK (not served): the EditText hosting input components.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

/**
 * Host view of input components.
 */
public class WXEditText extends EditText {

    public WXEditText(Context context) {
        super(context);
    }
}
