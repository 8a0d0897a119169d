/*
 * Drives the util module through UtilPage against a fresh TestServer for login, captcha checks,
 * the phone book and focus list, IM hand-off and phone calls. The server writes issued captchas to
 * an SMS outbox file, and sent() reads it back for PHONE to learn the code, key and try count.
 * typeCode stores a code in the user_info preferences, where the verify methods read it.
 * page.started() gives the intent of the screen a call opened. Each test gets its own server,
 * stopped in stop().
 */
package com.cyrotec.app.mass.weex.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and captchas, the address book, IM, calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilAccountTest {
    /**
     * The outbox is keyed by phone number, so sent() only sees captchas issued to this number.
     */
    private static final String PHONE = "13900000000";
    /**
     * JUnit creates a new instance per test, so every test starts its own server.
     */
    private final ApiServer server = TestServer.start();
    private final UtilPage page = new UtilPage();

    @After
    public void stop() {
        server.stop();
    }

    /** What the server's SMS outbox holds for PHONE. */
    private Map<?, ?> sent() {
        try {
            // sms_outbox.json maps each phone to its latest entry with code, captcha_key and
            // tries.
            byte[] outbox = Files.readAllBytes(new File(server.dataDir(), "sms_outbox.json").toPath());
            return (Map<?, ?>) ((Map<?, ?>) Http.parseJson(new String(outbox, StandardCharsets.UTF_8))).get(PHONE);
        } catch (IOException e) {
            // The I/O failure is made unchecked so sent() can be used inside Pages.await lambdas.
            throw new IllegalStateException(e);
        }
    }

    private void typeCode(Object code) {
        // commit writes synchronously, so the code is stored before the next verify call reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("sms_code", (String) code).commit();
    }

    private void click(String text) {
        // Finds a view in the latest dialog by its visible text and clicks it.
        Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void signsInThroughTheLoginFlows() {
        assertEquals(false, page.call("isLogin"));
        // When signed out, toLogin answers false and opens the /login screen.
        assertEquals(false, page.call("toLogin"));
        assertEquals("/login", page.started().getData().getPath());
        // The guide dialog's button opens login, but its "success" reply arrives only once the
        // sign-in below happens.
        Pages.Answers guide = page.ask("quickGuideLogin");
        click("一键登录");
        assertEquals("/login", page.started().getData().getPath());
        Pages.signIn(42, "13800000000", "tok");
        assertEquals("[success]", guide.values.toString());
        assertEquals(true, page.answer("isLogin"));
        Pages.Answers newUser = page.ask("newUserQuickGuideLogin");
        click("关闭");
        assertEquals("[close]", newUser.values.toString());

        // A valid phone gets "success" and a toast, and the dialog closes. The login screen is
        // opened with the captcha_key the server issued.
        assertEquals("success", page.answer("quickLogin", PHONE));
        assertEquals("登录验证码已发送~", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent().get("captcha_key"), page.started().getStringExtra("captcha_key"));
        // A malformed number like "123" is refused with "fail" and a failure toast.
        assertEquals("fail", page.answer("quickLogin", "123"));
        assertEquals("登录验证码发送失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiesCaptchas() {
        page.answer("quickLogin", PHONE);
        // A wrong code is typed first. That verify sends no reply, but the server counts one try.
        typeCode("000000x");
        Pages.Answers wrong = page.ask("verifyCaptcha", PHONE, "6222001");
        Pages.await(() -> ((Number) sent().get("tries")).intValue() == 1);
        typeCode(sent().get("code"));
        // With the issued code typed, verifyCaptcha replies with the second argument it was given.
        assertEquals("6222001", page.answer("verifyCaptcha", PHONE, "6222001"));
        assertTrue(wrong.values.isEmpty());

        page.answer("quickLogin", PHONE);
        typeCode(sent().get("code"));
        // Here the code is correct but the key is wrong, which again costs one try and gives no
        // reply. The issued key then gets {"status":0}.
        Pages.Answers wrongKey = page.ask("verifyCaptchaV2", PHONE, "other-key");
        Pages.await(() -> ((Number) sent().get("tries")).intValue() == 1);
        assertEquals("{\"status\":0}", page.answer("verifyCaptchaV2", PHONE, sent().get("captcha_key")));
        assertTrue(wrongKey.values.isEmpty());
    }

    @Test
    public void keepsTheAddressBook() {
        Pages.signIn(42, "13800000000", "tok");
        assertEquals("{\"is_focus\":false}", page.answer("checkInPhoneBook", 7L));
        // Adding peer 7 with a name and avatar marks it focused, and the later check agrees.
        assertEquals("{\"is_focus\":true}", page.answer("addInPhoneBook", 7L, "李四", "http://img/7.png"));
        assertEquals("{\"is_focus\":true}", page.answer("checkInPhoneBook", 7L));
        Pages.Answers focus = new Pages.Answers();
        // The callback sits between the id and the email. The Answers collects one reply from
        // addFocus and a second from removeFocus.
        page.call("addFocus", 8L, focus, "li@example.cn");
        Pages.await(() -> !focus.values.isEmpty());
        assertEquals("{\"is_focus\":true,\"email\":\"li@example.cn\"}", focus.last());
        assertEquals("{\"is_focus\":true,\"email\":\"li@example.cn\"}", page.answer("isFocus", 8L));
        page.call("removeFocus", 8L, focus, "li@example.cn");
        Pages.await(() -> focus.values.size() == 2);
        assertEquals("{\"is_focus\":false,\"email\":\"li@example.cn\"}", focus.last());
        // After removal, isFocus reports the email as empty rather than the one last used.
        assertEquals("{\"is_focus\":false,\"email\":\"\"}", page.answer("isFocus", 8L));
    }

    @Test
    public void handsMessagesToTheImPlugin() {
        page.call("doGoIM", 7L, "李四", "http://img/7.png");
        // Signed out, doGoIM opens nothing.
        assertNull(page.started());
        Pages.signIn(42, "13800000000", "tok");
        // With conversation d7 saved for peer 7, the chat intent carries dialog_id d7.
        Pages.saveConversion("d7", 7, 0);
        page.call("doGoIM", 7L, "李四", "http://img/7.png");
        Intent chat = page.started();
        assertEquals("/chat", chat.getData().getPath());
        assertEquals("d7", chat.getStringExtra("dialog_id"));
        // The message text, including "&", reaches the chat intent unchanged.
        page.call("sendMessage", "7", "李四", "http://img/7.png", "还有货吗 & 多少钱", 2, "{\"k\":1}", "detail", "55");
        assertEquals("还有货吗 & 多少钱", page.started().getStringExtra("message_content"));

        List<AssuredMsgMeta> posted = new ArrayList<>();
        // The subscriber is attached before the call so that the posted event is caught. The
        // contract id "3001" is sent as a string and arrives as the number 3001.
        RxEvents.getInstance().asObservable(AssuredMsgMeta.class, "com.cyrotec.app.sendmessage.contractid").subscribe(posted::add);
        page.call("sendAssuredPayWithDialogID", 7L, 50000L, "3001");
        assertEquals(3001, posted.get(0).contract_id);
        assertEquals(1255182L, page.answer("fetchCustomServicePeerUid"));
        // Unread counts of 1, 2 and 3 add up to 6.
        UnreadMessageManager.getInstance().setUnread(1, 2, 3);
        assertEquals(6, page.call("getUnreadMsgCntSync"));
    }

    private Intent awaitCall() {
        // A one-slot array lets the lambda keep the intent it saw while polling until a call has
        // started.
        Intent[] call = new Intent[1];
        Pages.await(() -> (call[0] = page.started()) != null);
        return call[0];
    }

    @Test
    public void callsThroughTheTransferService() {
        page.call("doCallPhone", "13800000000", "{}");
        Intent dial = awaitCall();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is URL-encoded with %2C, a comma, before the extension: 101 for this call,
        // 102 for the permission-checked call below.
        assertEquals("tel:4008005000%2C101", dial.getDataString());
        // The service call is repeated until the dial intent carries the service number.
        Pages.await(() -> {
            page.call("doCallSerive");
            return "tel:4006001234".equals(page.started().getDataString());
        });

        // With CALL_PHONE granted the module calls directly (ACTION_CALL) instead of opening the
        // dialer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("success", page.answer("call400WithPermissionCheck", "13700000000", 55L));
        Intent call = awaitCall();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008005000%2C102", call.getDataString());
        assertEquals("success", page.answer("callNotifyServer", "13700000000", 55L));
        // A value that is not a number fails to notify the server.
        assertEquals("failed", page.answer("callNotifyServer", "no number", 55L));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // With the permission denied, the module requests it. A denied result must reply "cancel".
        Pages.Answers denied = page.ask("call400WithPermissionCheck", "13700000000", 55L);
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[cancel]", denied.values.toString());
        // Clears the Activity flag that marks a permission request as pending, so a later request
        // on the same activity is made.
        ReflectionHelpers.setField(page.activity, "mHasCurrentPermissionsRequest", false);
    }
}
