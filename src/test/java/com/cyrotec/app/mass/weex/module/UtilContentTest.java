/*
 * Drives the util module's content methods through UtilPage against a fresh TestServer: ad fetches
 * and stat reports, local broadcasts, paged video lists with their caches, uploads, picks and
 * image saves, preferences, configs and logs. Server-side effects are read back from files in the
 * server's data dir, such as ad_stats.json, or from server.logs(). Robolectric shadows stand in
 * for gallery, camera and recorder results, toasts, storage state and the main looper, so timed
 * batches can be flushed on demand.
 */
package com.cyrotec.app.mass.weex.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.stat.AdvertTrackUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads and broadcasts, video lists, uploads and saved images, local state and logs. */
@RunWith(RobolectricTestRunner.class)
public class UtilContentTest {
    /**
     * A new server per test instance, stopped after each test.
     */
    private final ApiServer server = TestServer.start();
    private final UtilPage page = new UtilPage();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the server's ad_stats.json, which maps ad id to counters such as shows and clicks. A
     * missing file, id or counter all count as 0, so the polls below start from zero.
     */
    private long adCount(String id, String kind) {
        try {
            File file = new File(server.dataDir(), "ad_stats.json");
            Map<?, ?> stats = file.isFile() ? (Map<?, ?>) Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
            Object count = stats == null || stats.get(id) == null ? null : ((Map<?, ?>) stats.get(id)).get(kind);
            return count == null ? 0 : ((Number) count).longValue();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void fetchesAdsAndReportsImpressionsAndClicks() throws Exception {
        // Slot 3 offers ads 31 and 32, and its materials must not include 33.
        JSONObject ads = new JSONObject((String) page.answer("fetchAd", 3));
        assertEquals("[31,32]", ads.getJSONArray("show_ad_ids").toString());
        assertEquals("春季蔬菜专场", ads.getJSONObject("ad_materials").getJSONObject("31").getString("title"));
        assertTrue(!ads.getJSONObject("ad_materials").has("33"));

        // A realTime show is reported at once. After ad 31 has been shown, the next fetch offers
        // only 32.
        page.call("dataStatUploadWithType", "show", 31, "home", 2, "", "realTime", 1200L);
        Pages.await(() -> adCount("31", "shows") == 1);
        assertEquals("[32]", new JSONObject((String) page.answer("fetchAd", 3)).getJSONArray("show_ad_ids").toString());
        // Cached clicks wait in a batch, so nothing is counted until the main looper runs for
        // BATCH_DELAY_MS. After that both clicks arrive, giving 2.
        page.call("dataStatUploadWithType", "click", 32, "home", 1, "", "cached", 0L);
        page.call("dataStatUploadWithType", "click", 32, "home", 2, "", "cached", 0L);
        assertEquals(0, adCount("32", "clicks"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdvertTrackUtil.BATCH_DELAY_MS));
        Pages.await(() -> adCount("32", "clicks") == 2);
    }

    @Test
    public void broadcastsFavouritesAndPaymentResults() {
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("favor_supply_changed");
        filter.addAction("ymt_pay_result");
        // The receiver is registered before the calls. Both actions are in one filter, so heard
        // keeps the order the broadcasts were sent in.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        page.call("sendSupplyFavoriteBroadcast", true, 77L);
        page.call("sendFinishBroadcast", "支付成功", "success");
        Pages.await(() -> heard.size() == 2);
        assertEquals(77L, heard.get(0).getLongExtra("supply_id", 0));
        assertEquals("success", heard.get(1).getStringExtra("result"));
    }

    /** The ids (key) of the videos in a page's answer. */
    private static String ids(Object json, String key) throws Exception {
        // Accepts either a bare JSON array or an object holding "videos". It joins the chosen key
        // of each element with spaces, so three ids give "105 104 103".
        JSONArray videos = json.toString().startsWith("[") ? new JSONArray(json.toString()) : new JSONObject(json.toString()).getJSONArray("videos");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < videos.length(); i++) {
            ids.append(videos.getJSONObject(i).get(key)).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void pagesTheVideoListsAndKeepsThem() throws Exception {
        // Page 0 returns the newest three and has_more. Page 1 after cursor 103 returns 102 and
        // 101, and the cache holds both pages in order.
        Object first = page.answer("getMVPVideosList", 0, 0);
        assertEquals("105 104 103", ids(first, "video_id"));
        assertTrue(new JSONObject((String) first).getBoolean("has_more"));
        assertEquals("102 101", ids(page.answer("getMVPVideosList", 1, 103), "video_id"));
        assertEquals("105 104 103 102 101", ids(page.answer("getMVPVideosCatchList"), "video_id"));
        page.call("destoryListMVPVideos");
        // After the destroy call the cached list sends no reply at all, rather than an empty list.
        assertTrue(page.ask("getMVPVideosCatchList").values.isEmpty());

        assertEquals("203 202 201", ids(page.answer("getProductVideosList", 0, 203), "video_id"));
        assertEquals("203 202 201", ids(page.answer("getProductVideosCatchList"), "video_id"));
        page.call("destroyProductVideosList");
        assertTrue(page.ask("getProductVideosCatchList").values.isEmpty());

        Pages.signIn(42, "13800000000", "tok");
        // The user's own videos need a session and page by track_id. Cursor "t1" returns the last
        // one, "t0".
        assertEquals("t4 t2 t1", ids(page.answer("getMyVideosList", 0, ""), "track_id"));
        assertEquals("t0", ids(page.answer("getMyVideosList", 1, "t1"), "track_id"));
        assertEquals("t4 t2 t1 t0", ids(page.answer("getMyVideosCatchList"), "track_id"));
        page.call("destroyMyVideosList");
        assertTrue(page.ask("getMyVideosCatchList").values.isEmpty());
    }

    private File picture(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 20×10 PNG, enough for uploads and saves to treat the file as an image. The
            // parent folders are created first.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void uploadsPicksRecordsAndSavesImages() throws Exception {
        File local = picture(app.getCacheDir(), "local.png");
        // The upload reply echoes the local path and a URL under the server's files/app/.
        JSONObject uploaded = new JSONObject((String) page.answer("uploadFile", local.getPath(), 0, true, false, false));
        assertEquals(local.getPath(), uploaded.getString("path"));
        assertTrue(uploaded.getString("url").startsWith(server.url() + "files/app/"));

        Pages.Answers picked = page.ask("pickLocalImg", 1, false);
        ShadowActivity.IntentForResult gallery = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoManager.PICK_PHOTO, gallery.requestCode);
        // A gallery result of RESULT_OK with a file URI is uploaded, and the reply carries the
        // uploaded URL.
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(app.getCacheDir(), "g.png"))));
        Pages.await(() -> !picked.values.isEmpty());
        assertTrue(new JSONObject((String) picked.last()).getString("url").startsWith(server.url() + "files/app/"));
        picked.values.clear();
        page.call("pickLocalImg", 0, false, picked);
        // A cancelled pick replies "cancel".
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", picked.last());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.call("addFeigeVideo");
        // Even with the camera granted, the first attempt toasts the storage error. It works only
        // after external storage is marked mounted.
        Pages.await(() -> "sd卡不可用，请先清理sd卡".equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.call("addFeigeVideo");
        ShadowActivity.IntentForResult recorder = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(FileUploadManager.PICK_VIDEO, recorder.requestCode);
        assertEquals("/media_pick", recorder.intent.getData().getPath());
        page.call("startMediaPick");
        assertEquals("/media_pick", shadowOf(page.activity).getNextStartedActivityForResult().intent.getData().getPath());

        // The image is placed where the server serves files/pics/a.png.
        picture(new File(server.dataDir(), "files/pics"), "a.png");
        page.call("downloadImageUrl", server.url() + "files/pics/a.png");
        Pages.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至 "));
        // The toast names the album folder. Stripping its fixed text gives the path, which must
        // hold exactly the one saved file.
        File album = new File(ShadowToast.getTextOfLatestToast().replace("图片已保存至 ", "").replace(" 文件夹", ""));
        assertEquals(1, album.listFiles().length);
        page.call("downloadImageUrl", server.url() + "files/pics/none.png");
        // A file the server does not have ends in the save-failure toast.
        Pages.await(() -> "保存图片失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void writesLocalStateReadsConfigsAndLogs() throws Exception {
        page.call("setSearchPrefrences", "土豆");
        page.call("setSearchPrefrences", "白菜");
        // Repeating "土豆" does not store it twice but moves it to the end, leaving "白菜 土豆". The
        // stored history is a JSON array, so ids() can read it.
        page.call("setSearchPrefrences", "土豆");
        String history = app.getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences", Context.MODE_PRIVATE)
                .getString("key_search_history_newsearch_type_go_market_weex", "");
        assertEquals("白菜 土豆", ids(history, "searchString"));
        app.getSharedPreferences("com.cyrotec.app.prefs", Context.MODE_PRIVATE).edit().putInt("seller_publish_guide_new", 1).commit();
        page.call("write_seller_publish_guide_flag");
        // The flag is set to 1 first, so the reset to 0 is visible.
        assertEquals(0, app.getSharedPreferences("com.cyrotec.app.prefs", Context.MODE_PRIVATE).getInt("seller_publish_guide_new", 1));

        // Config-backed values load asynchronously, so each is polled until it appears.
        Pages.await(() -> "1".equals(page.answer("getVoiceSwitch")));
        Pages.await(() -> "认证商家".equals(page.answer("getDynamicTagStr", "seller_certified")));
        // An unknown tag key gives an empty string.
        assertEquals("", page.answer("getDynamicTagStr", "none"));
        Pages.await(() -> "产地批发商".equals(page.answer("getUserIdCategorySubTypeName", 101)));

        page.call("uploadLogID", "log-1", "/api/list", "timeout");
        // The match is for a literal backslash followed by n, as the log data appears in its
        // string form.
        Pages.await(() -> server.logs().stream().anyMatch(log -> String.valueOf(log.get("data")).contains("path: /api/list; \\nerror:timeout")));
        page.call("log", "from page");
        page.call("weexLocalLog", "page_tag", "local line");
        assertEquals("from page", ShadowLog.getLogsForTag("weex_log").get(0).msg);
        // log always writes under the tag weex_log, while weexLocalLog uses the tag it is given.
        assertEquals("local line", ShadowLog.getLogsForTag("page_tag").get(0).msg);
    }
}
