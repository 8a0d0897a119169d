package com.cyrotec.app.stat.pageevent;

import androidx.fragment.app.FragmentActivity;

/**
 * An activity whose page events are counted; merge_stag carries the page's merged stat tag.
 */
public class PageEventActivity extends FragmentActivity {
    public String merge_stag;
}
