/*
 * Tests media-picker-module and popup-module on an instance built on a plugin activity. The module
 * shows a chooser, and the test clicks an option and checks the request code of the activity
 * started for result. It then hands a file Uri back through page.onActivityResult. The module
 * uploads the file to the server and answers urls as a JSON string; the avatar flow also stores
 * the url in UserInfoManager.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.Pages.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick photos or videos, upload them and answer their urls; change the profile photo. */
@RunWith(RobolectricTestRunner.class)
public class MediaModulesTest {
    private final ApiServer server = TestServer.start();
    /**
     * A real activity is needed for the chooser dialogs and for startActivityForResult, which its
     * shadow records.
     */
    private final Activity activity = Robolectric.buildActivity(YmtPluginActivity.class).setup().get();
    private final WXSDKInstance page = new WXSDKInstance(activity);

    @After
    public void stop() {
        server.stop();
    }

    /** A video's bytes: binary, with what a form decoder trips on. */
    private static final byte[] VIDEO = {0, '%', 'z', (byte) 0xff, '&', '=', '%', '2'};

    /**
     * Writes a 40 by 30 PNG, or the VIDEO bytes, into the cache directory and returns a file Uri
     * for it.
     */
    private Uri file(String name, boolean picture) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(VIDEO);
            }
        }
        return Uri.fromFile(file);
    }

    /** Taps the option, checks the request it starts, returns its result to the page. */
    private void choose(String option, int requestCode, Intent result) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The option is found by its text in the dialog's window and clicked. The module must then
        // start an activity for result with the expected code, and the result goes back with that
        // same code.
        Pages.find(chooser.getWindow().getDecorView(), option).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        page.onActivityResult(requestCode, Activity.RESULT_OK, result);
    }

    @Test
    public void uploadsPickedPhotosAndVideos() throws Exception {
        Pages.Answers answers = new Pages.Answers();
        call(page, "media-picker-module", "pick", 0, true, true, false, answers);
        choose("从相册选择照片", TakePhotoManager.PICK_MEDIA_PHOTO, new Intent().setData(file("a.png", true)));
        Pages.await(() -> !answers.values.isEmpty());
        // A picked photo answers a JSON array whose entry has file_type 0, url_type 1 and a
        // pre_url under the server's files/app/ path.
        JSONObject photo = new JSONArray((String) answers.last()).getJSONObject(0);
        assertEquals(0, photo.getInt("file_type"));
        assertEquals(1, photo.getInt("url_type"));
        assertTrue(photo.getString("pre_url").startsWith(server.url() + "files/app/"));

        call(page, "media-picker-module", "pick", 1, true, false, true, answers);
        choose("拍摄视频", TakePhotoManager.TAKE_MEDIA_VIDEO, new Intent().setData(file("v.mp4", false)));
        Pages.await(() -> answers.values.size() == 2);
        String videoUrl = new JSONArray((String) answers.last()).getJSONObject(0).getString("v_url");
        // The stored file's path is the v_url minus the server url. Comparing bytes exactly shows
        // the upload kept the binary content unchanged.
        File stored = new File(server.dataDir(), videoUrl.substring(server.url().length()));
        assertArrayEquals(VIDEO, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void changesTheProfilePhoto() throws Exception {
        Pages.Answers answers = new Pages.Answers();
        call(page, "popup-module", "choicePortrait", answers);
        // The second item of the list, position 1, starts the photo pick with PICK_PHOTO.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoManager.PICK_PHOTO, started.requestCode);
        page.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(file("me.png", true)));
        Pages.await(() -> !answers.values.isEmpty());
        // The answer is the uploaded avatar url under files/avatar/, and the same url becomes the
        // user's avatar url.
        assertTrue(((String) answers.last()).startsWith(server.url() + "files/avatar/"));
        assertEquals(answers.last(), UserInfoManager.getInstance().getAvatarUrl());
    }
}
