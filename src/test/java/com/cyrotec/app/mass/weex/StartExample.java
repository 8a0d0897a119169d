/*
 * Runs one page of the app under Robolectric, end to end, and reports what it shows. The App
 * subclass starts the API server before the app itself, then the test waits for the AsyncTask pool
 * to drain, opens the page activity, and lets it settle. Next it may call a module method or
 * create a component from system properties, and it settles again so the results render. It then
 * prints the view tree and the fired events, saves a screenshot, and tears down the activity and
 * the server in that order.
 */
package com.cyrotec.app.mass.weex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): the app starts with the server replacement in place (App), then
 * WXPageActivity opens for -Dpage_name (default "home"), optionally calls -Dmodule/-Dmethod with
 * -Dargs (a JSON array; the string "callback" is a callback that prints each answer) or creates
 * the component -Dcomponent with -Dprops (a JSON object) as the page's script would, then prints
 * what the screen holds and the events the page received and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartExample.App.class)
public class StartExample {

    /**
     * The app as the host starts it: the server replacement runs and the API domain setting points
     * at it before WeexApp.onCreate, so the loads the app starts reach it.
     */
    public static class App extends TestApp {
        /**
         * Static so the test method can reach the server, since Robolectric creates this
         * application instance itself.
         */
        public static ApiServer server;

        @Override
        public void onCreate() {
            // Starting the server also writes the API domain preference, which is why it must come
            // before super.onCreate.
            server = TestServer.start();
            super.onCreate();
        }

        /** Waits until the config loads the app started are done. */
        public static void awaitStarted() {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Idle means no worker is running and nothing is queued; the check only covers work
            // sent to this shared executor.
            Pages.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }

    @Test
    public void run() throws Exception {
        App.awaitStarted();
        ApiServer server = App.server;
        // The page name defaults to "home"; it reaches the activity as the "page_name" intent
        // extra.
        String pageName = System.getProperty("page_name", "home");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class);
        intent.putExtra("page_name", pageName);
        // setup drives the activity through create, start, resume and visible, so the page starts
        // loading here.
        ActivityController<WXPageActivity> controller = Robolectric.buildActivity(WXPageActivity.class, intent).setup();
        WXPageActivity activity = controller.get();
        WXSDKInstance instance = settle(activity);

        if (instance != null && System.getProperty("module") != null) {
            // Gson turns JSON numbers in args into Double and objects into maps, so
            // -Dargs='["callback", 1]' calls the method with a Printer and 1.0.
            Object[] args = com.cyrotec.app.util.JsonHelper.fromJson(System.getProperty("args", "[]"), Object[].class);
            for (int i = 0; i < args.length; i++) {
                // Only an argument that is exactly the string "callback" is replaced; any other
                // value is passed through unchanged.
                if ("callback".equals(args[i])) {
                    args[i] = new Printer(System.getProperty("module") + "." + System.getProperty("method"));
                }
            }
            // Any return value is printed as it is; answers that come later arrive through the
            // Printer while the loop below idles.
            Object result = WXSDKEngine.callModuleMethod(instance, System.getProperty("module"), System.getProperty("method"), args);
            System.out.println("call " + System.getProperty("module") + "." + System.getProperty("method") + " -> " + result);
            // A few seconds for the callback's answers.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (instance != null && System.getProperty("component") != null) {
            @SuppressWarnings("unchecked")
            java.util.Map<String, Object> props = com.cyrotec.app.util.JsonHelper.fromJson(System.getProperty("props", "{}"), java.util.Map.class);
            System.out.println("component " + WXSDKEngine.createComponent(instance, System.getProperty("component"), props));
        }
        // A second settle lets what the call or component triggered finish rendering before the
        // screen is read.
        settle(activity);

        System.out.println("== page " + pageName + " (server " + server.url() + ")");
        print(activity.getWindow().getDecorView(), "");
        if (instance != null) {
            for (WXSDKInstance.FiredEvent event : instance.getFiredEvents()) {
                System.out.println("event " + event.name + " " + event.params + (event.ref == null ? "" : " ref " + event.ref));
            }
        }
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height, which a decor view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
        // The activity is torn down before the server stops, so requests it makes while closing
        // can still be answered.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Lets the network, the io threads and the main looper run until the page settles (10 s at most). */
    private static WXSDKInstance settle(WXPageActivity activity) throws Exception {
        // Both lookups happen once, before waiting; a null progress view makes the loop below run
        // only once.
        WeexFragment fragment = (WeexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View progress = activity.findViewById(R.id.index_progressBar);
        long end = System.currentTimeMillis() + 10000;
        // A do-while gives at least one 50 ms sleep and one looper idle even when no progress bar
        // is showing.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (progress != null && progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        if (fragment == null) {
            // Returns null when no WeexFragment sits in the container, and the callers then skip
            // every step that needs an instance.
            return null;
        }
        // The instance is read from the fragment's private field by reflection, so renaming that
        // field breaks this lookup at run time.
        Field field = WeexFragment.class.getDeclaredField("weexInstance");
        field.setAccessible(true);
        return (WXSDKInstance) field.get(fragment);
    }

    /** A page's callback: prints each answer, as JSON as the bridge hands it on. */
    private static class Printer implements JSCallback {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            System.out.println("answer " + name + ": " + json(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("answer " + name + " (kept alive): " + json(data));
        }

        private static Object json(Object data) {
            // Strings are printed as they are and anything else goes through Gson, so a map answer
            // prints as a JSON object.
            return data instanceof String ? data : com.cyrotec.app.util.JsonHelper.toJson(data);
        }
    }

    /**
     * Prints one line per view, two more spaces per level of depth, depth first.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only the view's own visibility is checked, so INVISIBLE and GONE both print "(hidden)",
        // while a visible child of a hidden parent does not.
        String visible = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + text + visible);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
