/*
 * Static helpers that let a test act as a Weex page would: call a module method by name, pass a
 * recording callback, and drive the main looper and background threads until a condition holds.
 * They also seed app state the same way the app stores it: the signed-in user in shared
 * preferences and a conversation row in the conversation database. The find helper and the Answers
 * recorder are what tests use to check the screen and the module answers afterwards.
 */
package com.cyrotec.app.mass.weex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.dao.ConversionOp;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a page does in tests: call modules by name, hear callbacks, wait for async work. */
public final class Pages {

    private Pages() {
    }

    public static Object call(WXSDKInstance instance, String module, String method, Object... args) {
        return WXSDKEngine.callModuleMethod(instance, module, method, args);
    }

    /** Calls a method whose last parameter is a callback; its first answer. */
    public static Object answer(WXSDKInstance instance, String module, String method, Object... args) {
        Answers answers = new Answers();
        // The callback is appended as one extra argument after the caller's own, so args must hold
        // everything except the callback.
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = answers;
        call(instance, module, method, all);
        // Returns only once at least one answer has arrived; a method that never calls back makes
        // await fail after its timeout.
        await(() -> !answers.values.isEmpty());
        return answers.values.get(0);
    }

    /** Lets the main looper and background threads run until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        // The main looper is idled once before the first check, so a condition met by work that is
        // already queued passes without any sleep.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // A timeout fails the test rather than returning, so callers never continue with
                // the condition still false.
                fail("timed out");
            }
            try {
                // Sleeping lets background threads progress between idles; 20 ms keeps the check
                // frequent without spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void signIn(long customerId, String phone, String token) {
        // commit writes synchronously, so code that reads these preferences right after sees the
        // user; for customerId 42 the ids become "u42" and "m42".
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putLong("customer_id", customerId).putString("phone", phone).putString("token", token)
                .putString("app_uid", "u" + customerId).putString("main_cid", "m" + customerId)
                .putString("user_name", "张三").putBoolean("sub_account", true).commit();
    }

    /** Records a chat conversation as the IM delivery would (the store makes its table first). */
    public static void saveConversion(String dialogId, long customerId, int type) {
        // Called only for its side effect: without it the INSERT below could run before the table
        // exists.
        ConversionOp.getInstance().queryConversionCount();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("conversation.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The positional INSERT relies on the table having exactly three columns in the order
        // dialog id, customer id, type.
        db.execSQL("INSERT INTO conversion VALUES (?, ?, ?)", new Object[]{dialogId, customerId, type});
        db.close();
    }

    /** The first TextView under root showing text, or null. */
    public static View find(View root, String text) {
        // A depth-first, pre-order search, so a match nearer the top or earlier among siblings
        // wins; contentEquals compares only the characters, whatever CharSequence the view holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every answer; keptAlive: which came through invokeAndKeepAlive. */
    public static class Answers implements JSCallback {
        /**
         * Copy-on-write lists because the callback may fire on another thread while the test
         * thread reads; keptAlive is appended before values, so once values has n entries
         * keptAlive has at least n, and for callbacks that arrive one after another entry i of
         * each describes the same answer.
         */
        public final List<Object> values = new CopyOnWriteArrayList<>();
        public final List<Boolean> keptAlive = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object data) {
            keptAlive.add(false);
            values.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add(true);
            values.add(data);
        }

        public Object last() {
            // Returns null when no answer has arrived yet, rather than throwing.
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }
}
