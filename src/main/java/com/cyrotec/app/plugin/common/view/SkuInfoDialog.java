/*
 * Builds its content into one vertical layout each time initData runs: a bold title, the price, a
 * name-and-value line per spec, then a button per pay type. A button dismisses the dialog and
 * hands that entry's pay_type to the listener given at construction.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.SkuInfoEntity;

/** A product's specification sheet with one button per pay type; a tap answers that pay type. */
public class SkuInfoDialog extends Dialog {
    private final OnPayTypeSelectedListener listener;
    private final LinearLayout layout;

    public SkuInfoDialog(Activity activity, OnPayTypeSelectedListener listener) {
        super(activity);
        this.listener = listener;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        setContentView(layout);
    }

    public void initData(SkuInfoEntity sku) {
        // Clears the previous content, so initData can be called again with another product.
        layout.removeAllViews();
        addText(sku.title).setTypeface(Typeface.DEFAULT_BOLD);
        addText(sku.price);
        // A null specs or pay_types list just adds no rows.
        if (sku.specs != null) {
            for (SkuInfoEntity.Spec spec : sku.specs) {
                addText(spec.name + "：" + spec.value);
            }
        }
        if (sku.pay_types != null) {
            for (SkuInfoEntity.PayType payType : sku.pay_types) {
                Button button = new Button(getContext());
                button.setText(payType.name);
                button.setOnClickListener(v -> {
                    // The dialog is closed before the listener runs, so the listener can open
                    // other UI over the activity.
                    dismiss();
                    listener.onPayTypeSelected(payType.pay_type);
                });
                layout.addView(button);
            }
        }
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        layout.addView(view);
        return view;
    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int payType);
    }
}
