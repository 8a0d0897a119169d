/*
 * Hosts one WeexFragment in the activity's container and passes it the launch extras, visibility
 * changes, activity results and back presses. Page name, business and version come from the
 * fragment once it exists. Before that, page name and business come from the "page_name" intent
 * extra and WeexUpdater's config for it, and the version is 0. The activity is added to
 * ActivityUtil in onCreate and removed in onDestroy.
 */
package com.cyrotec.app.mass.weex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.matrix.AppActiveMatrixDelegate;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.WXBaseActivity;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.ActivityUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

@PageName("weex容器页|展示weex内容")
@PageID(value = "page_wx_content")
public class WXPageActivity extends WXBaseActivity  {
    WeexFragment weexFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityUtil = ActivityUtil.getInstance();
        activityUtil.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTheme(android.R.style.Theme_Material_Light);
        } else {
            setTheme(android.R.style.Theme_Holo_Light);
        }

        setContentView(R.layout.activity_wxpage);
        // A translucent window format is set after the content view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        weexFragment = new WeexFragment();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the intent has no extras, the fragment gets null arguments and no
            // isStandAlonePage flag at all.
            bundle.putBoolean("isStandAlonePage", true); // 增加设置是否是独立的weex页面
        }
        weexFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in fl_container before adding this one.
        transaction.replace(R.id.fl_container, weexFragment).commit();

        // Passing false means only fragments of this manager trigger the callback, not their child
        // fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                // The name always uses weexFragment's stat name, even when the fragment being
                // created is a different one.
                String name = "com.cyrotec..app.mass.weex.activityWXPageActivity - " + weexFragment.getStatPageName();
                AppActiveMatrixDelegate.INSTANCE.setCurrentFragmentName(name);
            }
        }, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for request code 1215 is swallowed: neither super nor the fragment
        // sees it, while any other code, or 1215 with RESULT_OK, reaches both.
        if (requestCode == 1215 && resultCode == Activity.RESULT_CANCELED) {
            // 请求码1215被取消时不做处理
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            weexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (weexFragment != null) {
            // The fragment's visible hint tracks the activity's resumed state, true here and false
            // in onPause.
            weexFragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weexFragment != null) {
            weexFragment.setUserVisibleHint(false);
        }
    }

    public String getStatPageName() {
        if (weexFragment == null) {
            // Before onCreate assigns the fragment, the name comes straight from the launch
            // intent.
            return getIntent().getStringExtra("page_name");
        }
        return weexFragment.getStatPageName();
    }

    protected String getPageType() {
        return "weex";
    }

    public String getBusiness() {
        if (weexFragment == null) {
            String pageName = getIntent().getStringExtra("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                // The business comes from the updater's config for the page name; an empty or
                // missing name, or no config, gives "".
                WeexConfigEntity configEntity = WeexUpdater.getInstance().getConfig(pageName);
                if (configEntity != null) {
                    return configEntity.business;
                }

            }
            return "";
        }
        return weexFragment.getBusiness();
    }

    public long getWeexVersion() {
        if (weexFragment != null) {
            return weexFragment.getVersion();
        }

        return 0;
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity's default back runs only when it returns
        // false.
        if (!weexFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private ActivityUtil activityUtil;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityUtil != null) {
            activityUtil.removeActivity(this);
        }

    }

    public String getWeexPageName() {
        return getIntent().getStringExtra("page_name");
    }
}
