package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A form for a new contact: name and phone number fields. {@link #getData()} gives what was
 * entered.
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
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(phone, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The entered values, trimmed, under "name" and "phone". */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        data.put("name", name.getText().toString().trim());
        data.put("phone", phone.getText().toString().trim());
        return data;
    }
}
