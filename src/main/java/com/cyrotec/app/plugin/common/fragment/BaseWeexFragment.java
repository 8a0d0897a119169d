/*
 * Fragment base that remembers its host activity and takes a statistics page name from its
 * arguments.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that show a Weex page. It keeps the activity it was attached to, so late
 * callbacks can still reach it, and names the page for statistics.
 */
public class BaseWeexFragment extends Fragment {
    /**
     * Set in onAttach only when the context is an Activity, and never cleared, so it still answers
     * after getActivity() has turned null on detach.
     */
    private Activity attachActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attachActivity = (Activity) context;
        }
    }

    public Activity getAttachActivity() {
        // Falls back to getActivity() when the attach context was not an Activity.
        return attachActivity != null ? attachActivity : getActivity();
    }

    /** The page's stat name: its "page_name" argument, else its page tag. */
    public String getStatPageName() {
        Bundle bundle = getArguments();
        String pageName = bundle == null ? null : bundle.getString("page_name");
        return TextUtils.isEmpty(pageName) ? getPageTag() : pageName;
    }

    /**
     * Subclasses override this to give a fixed tag. The default is the subclass's simple name,
     * used when no page_name argument is set.
     */
    protected String getPageTag() {
        return getClass().getSimpleName();
    }
}
