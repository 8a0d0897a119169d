/*
 * Exercises the three upload grids (top-line-media-view, upload-image-video-view and
 * upload-media-view) and FileUploadManager's Weex entry points against the test server. JUnit
 * makes a new instance of the class for each test, so every test gets its own server,
 * YmtPluginActivity and Weex instance from the field initializers, and the server is stopped after
 * it. pickPhotoAndUpload runs the shared flow: tap the add tile, choose the gallery item in the
 * dialog, hand back a PNG as the activity result, wait for upload_callback, then check the count,
 * the uploaded URL's bucket and the entity list read back with getUpLoadEntities. Restoring,
 * dragging and a failed upload are then checked on top of that flow.
 */
package com.cyrotec.app.mass.weex.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.json.JSONArray;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three upload grids pick, upload, report, restore and reorder. */
@RunWith(RobolectricTestRunner.class)
public class UploadGridsTest {
    /**
     * A photo and a video entry with server-style URLs; restoring them replaces the grid's
     * contents.
     */
    private static final String RESTORED = "[{\"file_type\":0,\"pre_url\":\"http://127.0.0.1/a.jpg\"},"
            + "{\"file_type\":1,\"pre_url\":\"http://127.0.0.1/b.jpg\",\"v_url\":\"http://127.0.0.1/b.mp4\"}]";
    private final ApiServer server = TestServer.start();
    /**
     * Started activities for results are read from this activity's shadow, which is how the
     * gallery request is seen.
     */
    private final Activity activity = Robolectric.buildActivity(YmtPluginActivity.class).setup().get();
    private final WXSDKInstance page = new WXSDKInstance(activity);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void topLineGridUploadsToItsBucketAndReportsHeight() throws Exception {
        // The bucket prop decides the path segment under files/ that the upload goes to.
        WXComponent grid = create("top-line-media-view", "bucket", "news", "column", 3, "hint", "加图");
        assertNotNull(DateComponentsTest.text(grid.getHostView(), "加图"));
        List<VideoPicUploadEntity> uploaded = pickPhotoAndUpload(grid, "news");
        // For one photo in a three-column grid, the latest datachange_callback reports height 266.
        assertEquals(266, event("datachange_callback").get("height"));
        assertEquals(1, uploaded.size());
    }

    @Test
    public void imageVideoGridTakesSetPropertyAndRestores() throws Exception {
        WXComponent grid = create("upload-image-video-view");
        // The arguments are positional; "最多两张" is shown as the hint, and "shop" is the bucket that
        // the upload below lands in.
        WXSDKEngine.callComponentMethod(grid, "setProperty", 2, "最多两张", 10, "home", 2, "shop");
        assertNotNull(DateComponentsTest.text(grid.getHostView(), "最多两张"));
        pickPhotoAndUpload(grid, "shop");
        WXSDKEngine.callComponentMethod(grid, "setVideoPicEntities", RESTORED);
        // Restoring after one upload leaves two entries, not three, so restore replaces what was
        // uploaded.
        assertEquals(2, new JSONArray(entities(grid)).length());
    }

    @Test
    public void mediaGridUploadsRestoresAndDragsIntoAnotherOrder() throws Exception {
        // current_page is sent back as current_id in upload_callback, so 7 is expected there.
        WXComponent grid = create("upload-media-view", "column", 2, "drag_enable", 1, "current_page", 7,
                "horizon_spacing", 800);
        pickPhotoAndUpload(grid, "app");
        assertEquals(7, event("upload_callback").get("current_id"));
        WXSDKEngine.callComponentMethod(grid, "setVideoPicEntities", RESTORED);
        // The looper is idled so the restored tiles are laid out before their positions are read.
        idle();
        GridView tiles = find(grid.getHostView(), GridView.class);
        View first = tiles.getChildAt(0);
        View second = tiles.getChildAt(1);
        // Points 5 px inside the top-left corners keep the press and the release within each tile.
        drag(tiles, first.getLeft() + 5, first.getTop() + 5, second.getLeft() + 5, second.getTop() + 5);
        assertNotNull(event("on_drag"));
        JSONArray order = new JSONArray(entities(grid));
        assertEquals("http://127.0.0.1/b.mp4", order.getJSONObject(0).getString("v_url"));
        // After the drag the two restored entries have swapped places, so the video now comes
        // first and the photo second.
        assertEquals("http://127.0.0.1/a.jpg", order.getJSONObject(1).getString("pre_url"));
    }

    @Test
    public void failedUploadIsIncompleteAndAFullGridHasNoAddTile() throws Exception {
        // An allowsize of 1 lets one tile fill the grid. Stopping the server before the pick makes
        // the upload fail.
        WXComponent grid = create("upload-media-view", "allowsize", 1);
        server.stop();
        GridView tiles = find(grid.getHostView(), GridView.class);
        tiles.getAdapter().getView(0, null, tiles).performClick();
        Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择照片").performClick();
        // The result is delivered with PICK_MEDIA_PHOTO directly instead of being read from the
        // started intent.
        page.onActivityResult(TakePhotoManager.PICK_MEDIA_PHOTO, Activity.RESULT_OK, new Intent().setData(photo()));
        Pages.await(() -> event("upload_callback") != null);
        assertEquals(false, event("upload_callback").get("is_complete"));
        // With nothing uploaded, getUpLoadEntities answers "{}".
        assertEquals("{}", entities(grid));
        // The failed tile takes the only place, so there is no add tile and the count is 1; that
        // tile shows "上传失败".
        assertEquals(1, tiles.getAdapter().getCount());
        assertNotNull(DateComponentsTest.text(tiles.getAdapter().getView(0, null, tiles), "上传失败"));
    }

    @Test
    public void weexUploadsTellPathAndUrl() throws Exception {
        List<String> told = new ArrayList<>();
        FileUploadManager uploads = new FileUploadManager();
        // The callback gets the local path and the uploaded URL, and each call adds one "path url"
        // line.
        uploads.setCallbackForWeex((path, url) -> told.add(path + " " + url));
        String given = new File(photo().getPath()).getPath();
        // Given a path, the file is uploaded at once to the default app bucket.
        uploads.uploadFileForWeex(given, 0, true, false, false);
        Pages.await(() -> told.size() == 1);
        assertTrue(told.get(0).startsWith(given + " " + server.url() + "files/app/"));
        // With a null path a chooser dialog opens; item 1 starts a PICK_PHOTO request, and its
        // result is passed back through onActivityReslutForWeex.
        uploads.uploadFileForWeex(null, 0, true, true, true);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoManager.PICK_PHOTO, started.requestCode);
        uploads.onActivityReslutForWeex(started.requestCode, Activity.RESULT_OK, new Intent().setData(photo()), null);
        Pages.await(() -> told.size() == 2);
        // The picked file's local path is not known to the test, so only the URL part is checked.
        assertTrue(told.get(1).contains(" " + server.url() + "files/app/"));
    }

    private WXComponent create(String tag, Object... props) {
        // A new container per call gives each component a fresh content view on the shared
        // activity.
        RenderContainer container = new RenderContainer(activity);
        page.setRenderContainer(container);
        activity.setContentView(container);
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return WXSDKEngine.createComponent(page, tag, map);
    }

    /** Taps the add tile, picks a photo in the gallery; checks both events and the answer. */
    @SuppressWarnings("unchecked")
    private List<VideoPicUploadEntity> pickPhotoAndUpload(WXComponent grid, String bucket) throws Exception {
        GridView tiles = find(grid.getHostView(), GridView.class);
        // Adapter position 0 is the add tile; the click is made on the view the adapter returns.
        tiles.getAdapter().getView(0, null, tiles).performClick();
        Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择照片").performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery is opened with PICK_MEDIA_PHOTO, which is the code the result is sent back
        // with.
        assertEquals(TakePhotoManager.PICK_MEDIA_PHOTO, started.requestCode);
        page.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(photo()));
        // The upload goes to the server on another thread, so the test waits for the callback
        // event.
        Pages.await(() -> event("upload_callback") != null);
        assertEquals(1, event("datachange_callback").get("count"));
        Map<String, Object> upload = event("upload_callback");
        assertEquals(true, upload.get("is_complete"));
        // media_list holds entity objects, while getUpLoadEntities returns JSON; the two must
        // agree on pre_url.
        List<VideoPicUploadEntity> list = (List<VideoPicUploadEntity>) upload.get("media_list");
        assertTrue(list.get(0).pre_url.startsWith(server.url() + "files/" + bucket + "/"));
        assertEquals(list.get(0).pre_url, new JSONArray(entities(grid)).getJSONObject(0).getString("pre_url"));
        return list;
    }

    /**
     * Pages.Answers collects what the component method answers, and last() gives its latest reply
     * as a JSON string.
     */
    private String entities(WXComponent grid) {
        Pages.Answers answers = new Pages.Answers();
        WXSDKEngine.callComponentMethod(grid, "getUpLoadEntities", answers);
        return (String) answers.last();
    }

    /**
     * Gives the parameters of the last event with this name, or null if none was fired.
     */
    private Map<String, Object> event(String name) {
        Map<String, Object> found = null;
        for (WXSDKInstance.FiredEvent event : page.getFiredEvents()) {
            if (event.name.equals(name)) {
                found = event.params;
            }
        }
        return found;
    }

    /**
     * Each call rewrites the same 40×30 PNG, a.png in the cache directory, and returns its file
     * Uri.
     */
    private Uri photo() throws Exception {
        File file = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Presses at (x, y) past the long-press time, moves to (toX, toY) and lets go. */
    private static void drag(View view, float x, float y, float toX, float toY) {
        // All three events use downTime 0; only the event times of 0, 1000 and 1100 ms differ.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same depth-first search as in MediaComponentsTest, but public, with the ViewGroup check
     * folded into the loop condition.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
