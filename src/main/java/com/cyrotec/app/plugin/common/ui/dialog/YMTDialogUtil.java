package com.cyrotec.app.plugin.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.trace.Trace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The layouts of the server-described popups, as plain dialogs: texts top to bottom (title,
 * subtitle, content), an optional image from a url, then the buttons. A button with no text is
 * left out; a tapped button closes the dialog and tells its listener.
 */
public class YMTDialogUtil {

    /** Title; first (positive) and second (negative) button. */
    public static void showDialog_200(Activity activity, String title, String firstText, DialogInterface.OnClickListener first,
                                      String secondText, DialogInterface.OnClickListener second) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(firstText, first).setNegativeButton(secondText, second).show();
    }

    /**
     * Title, subtitle; first (positive), second (negative) and, with showThird, third (neutral)
     * button. With showCancel the dialog can be cancelled (back key, outside), which tells cancel.
     */
    public static void showDialog_202(Activity activity, String title, String subTitle, String secondText,
                                      DialogInterface.OnClickListener second, String firstText, DialogInterface.OnClickListener first,
                                      boolean showCancel, DialogInterface.OnClickListener cancel, boolean showThird,
                                      String thirdText, DialogInterface.OnClickListener third) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(subTitle)
                .setPositiveButton(firstText, first).setNegativeButton(secondText, second).setCancelable(showCancel);
        if (showThird) {
            builder.setNeutralButton(thirdText, third);
        }
        if (showCancel) {
            builder.setOnCancelListener(dialog -> cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        }
        builder.show();
    }

    public static void showDialog_204(Activity activity, String title, String firstText, View.OnClickListener first) {
        show(activity, new String[]{title}, null, firstText, first);
    }

    public static void showDialog_205(Activity activity, String title, String subTitle, String firstText, View.OnClickListener first) {
        show(activity, new String[]{title, subTitle}, null, firstText, first);
    }

    public static void showDialog_206(Activity activity, String title, String subTitle, String secondText, View.OnClickListener second,
                                      String firstText, View.OnClickListener first) {
        show(activity, new String[]{title, subTitle}, null, secondText, second, firstText, first);
    }

    /** With showCancel a close button tells cancel. */
    public static void showDialog_207(Activity activity, String title, String subTitle, String firstText, View.OnClickListener first,
                                      boolean showCancel, View.OnClickListener cancel, String imageUrl) {
        show(activity, new String[]{title, subTitle}, imageUrl, firstText, first, showCancel ? "关闭" : "", cancel);
    }

    /** popupId names the popup; it is not shown. */
    public static void showDialog_210(Activity activity, String title, String secondText, View.OnClickListener second,
                                      String firstText, View.OnClickListener first, String imageUrl, String popupId) {
        show(activity, new String[]{title}, imageUrl, secondText, second, firstText, first);
    }

    /** popupId names the popup; it is not shown. */
    public static void showDialog_212(Activity activity, String title, String subTitle, String content, String secondText,
                                      View.OnClickListener second, String firstText, View.OnClickListener first,
                                      String imageUrl, String popupId) {
        show(activity, new String[]{title, subTitle, content}, imageUrl, secondText, second, firstText, first);
    }

    /** buttons: text, View.OnClickListener, text, listener, ... */
    private static void show(Activity activity, String[] texts, String imageUrl, Object... buttons) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < texts.length; i++) {
            if (!TextUtils.isEmpty(texts[i])) {
                TextView text = new TextView(activity);
                text.setText(texts[i]);
                text.setTextSize(i == 0 ? 18 : 15);
                text.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                layout.addView(text);
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            layout.addView(image);
            loadImage(image, imageUrl);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        for (int i = 0; i < buttons.length; i += 2) {
            View.OnClickListener listener = (View.OnClickListener) buttons[i + 1];
            if (!TextUtils.isEmpty((String) buttons[i])) {
                Button button = new Button(activity);
                button.setText((String) buttons[i]);
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    listener.onClick(v);
                });
                layout.addView(button);
            }
        }
        dialog.show();
    }

    private static void loadImage(ImageView image, String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Trace.warn("popup", "bad image url " + url);
            return;
        }
        OkHttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Trace.warn("popup", "image not loaded: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    byte[] bytes = answer.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    image.post(() -> image.setImageBitmap(bitmap));
                }
            }
        });
    }
}
