/*
 * Builds its two fields in code, stacked vertically at full width. It reads them back only when
 * getData is called, and that call also broadcasts them.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * A form for a new contact: name and phone number fields. {@link #getData()} hands what was
 * entered on to the page.
 */
public class AddContactView extends LinearLayout {
    private final EditText name;
    private final EditText phone;

    public AddContactView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        name = new EditText(context);
        name.setHint("姓名");
        name.setSingleLine();
        phone = new EditText(context);
        phone.setHint("手机号");
        // Only the phone keypad is requested; nothing checks the characters, so any text comes
        // back as typed, trimmed.
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(phone, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The entered values, trimmed, under "name" and "phone"; they are posted on the app's bus as a
     * "weex_rx_event" tagged "add_contact", which the showing page fires as that global event.
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        // The tag shares the map with the field values, so it is part of every posted payload.
        data.put("tag", "add_contact");
        data.put("name", name.getText().toString().trim());
        data.put("phone", phone.getText().toString().trim());
        // The same map is posted and returned, so any change a caller makes to the result is seen
        // by whatever kept the posted object.
        RxEvents.getInstance().post("weex_rx_event", data);
        return data;
    }
}
