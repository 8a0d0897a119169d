/*
 * A base activity that supplies a page's stat identity: a name from PageName or the class, an api
 * tag unique to each instance, and its merged stat tag. The activity itself serves as the current
 * stat page.
 */
package com.cyrotec.app.stat.pageevent;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.stat.annotation.PageName;

/**
 * An activity whose page events are counted; merge_stag carries the page's merged stat tag. Its
 * name is its {@link PageName}, or its class name without one.
 */
public class PageEventActivity extends FragmentActivity implements IStagPage {
    public String merge_stag;

    @Override
    public String getName() {
        // The lookup is on the runtime class. PageName has no @Inherited, so a subclass without
        // its own annotation gets its simple name.
        PageName pageName = getClass().getAnnotation(PageName.class);
        return pageName != null ? pageName.value() : getClass().getSimpleName();
    }

    /** Tags the api calls of this screen: its class and identity. */
    @Override
    public String getApiTag() {
        // Gives values such as "MainActivity@1b2c3d". Two open instances of one screen get
        // different tags.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String getCurrentAllStag() {
        // A null merge_stag is reported as an empty string, never null.
        return merge_stag == null ? "" : merge_stag;
    }

    @Override
    public IStagPage getCurrentStagPage() {
        // The activity is always its own current stat page.
        return this;
    }
}
