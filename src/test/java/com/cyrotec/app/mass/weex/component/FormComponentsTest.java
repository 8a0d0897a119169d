/*
 * Exercises the price input, the plain input and the rich-text component, each built inside a
 * fresh activity whose content view is a Weex render container. Components are made through the
 * create helper, which also keeps the latest one in last, and are driven through their host views,
 * through WXSDKEngine.callComponentMethod and through the main looper. The instance records every
 * event that is fired, and events() turns that record into one string so a whole sequence can be
 * compared at once. The tests idle the main looper after text or size changes and before reading
 * events or layout, so work posted to it has run first.
 */
package com.cyrotec.app.mass.weex.component;

import android.app.Activity;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannedString;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Price input, input focus and events, and rich-text measuring (the add-contact form: PageEventsTest). */
@RunWith(RobolectricTestRunner.class)
public class FormComponentsTest {
    private Activity activity;
    private WXSDKInstance instance;

    @Before
    public void setUp() {
        // Touch mode is set before the activity is built, so the focus and blur calls below run
        // with touch mode on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() takes the activity through create, start and resume, so it has a window that
        // host views can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RenderContainer container = new RenderContainer(activity);
        activity.setContentView(container);
        // A new instance per test keeps fired events from one test out of the next.
        instance = new WXSDKInstance(activity);
        instance.setRenderContainer(container);
    }

    @Test
    public void typingFiresFilteredInputAndLeavingAChangedFieldFiresChange() {
        EditText price = (EditText) create("price-input").getHostView();
        // The filter trims the text before listeners see it: "12.345" keeps two decimals and
        // becomes "12.34".
        price.setText("12.345");
        shadowOf(Looper.getMainLooper()).idle();
        // Only one input event is fired, and it carries the filtered value, not the typed one.
        assertEquals("[input {value=12.34}]", events());

        // The instance's event record keeps growing across components, so the price event above
        // stays first in the expected list below.
        WXComponent input = create("input");
        WXSDKEngine.callComponentMethod(input, "focus");
        WXSDKEngine.callComponentMethod(input, "blur");
        // A focus and blur with no edit in between fires nothing; change comes only after a blur
        // that follows edited text.
        WXSDKEngine.callComponentMethod(input, "focus");
        ((EditText) input.getHostView()).setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKEngine.callComponentMethod(input, "blur");
        // The typed text fires input at once, and the blur then adds change with the same value.
        assertEquals("[input {value=12.34}, input {value=abc}, change {value=abc}]", events());
    }

    @Test
    public void priceInputKeepsAPriceUnderTheMaximum() {
        // maxNumber caps the value: anything above 100.5 is replaced by 100.5.
        EditText field = (EditText) create("price-input", "maxNumber", 100.5).getHostView();
        // Each pair is typed text and kept text: letters are dropped, leading zeros are removed, a
        // leading dot gains a 0, a second dot is dropped, 250 is capped, the maximum itself stays
        // and empty stays empty.
        String[][] cases = {{"a1b2.345", "12.34"}, {"007", "7"}, {".5", "0.5"}, {"1.2.3", "1.23"},
                {"250", "100.5"}, {"100.5", "100.5"}, {"", ""}};
        for (String[] c : cases) {
            field.setText(c[0]);
            // The input doubles as the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], field.getText().toString());
        }
        // With decimals allowed, the key listener lets "1.5" through unchanged.
        assertEquals("1.5", typed(field, "1.5"));
        // The return value is not kept, so the new field is reached through last.
        create("price-input", "allowDecimal", false);
        // allowDecimal false drops the dot, so "1.5" typed becomes "15"; isInteger true below
        // gives the same result.
        assertEquals("15", typed((EditText) last.getHostView(), "1.5"));
        create("price-input", "isInteger", true);
        assertEquals("15", typed((EditText) last.getHostView(), "1.5"));
    }

    @Test
    public void inputFocusShowsAndBlurHidesTheKeyboard() {
        WXComponent input = create("input");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        WXSDKEngine.callComponentMethod(input, "focus");
        assertTrue(input.getHostView().hasFocus());
        // Focus is checked at once, but the soft keyboard only after the looper clock moves on by
        // 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        WXSDKEngine.callComponentMethod(input, "blur");
        assertFalse(input.getHostView().hasFocus());
        // Hiding the keyboard is checked after a 16 ms advance, less than showing was given.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void richTextRemeasuresOnNewValue() {
        WXComponent richText = create("rich-text", "value", "short");
        // This layout gives the component the 200 px width that is checked below.
        richText.updateDemission(0, 0, 0, 200, 0, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // The height after laying out the short value is the one-line baseline.
        int oneLine = richText.getHostView().getLayoutParams().height;
        richText.updateProperties(props("value", "a much longer text that wraps over several lines in 200 px"));
        // Right after the property update the height is still the old one; the new measure happens
        // on the main looper.
        assertEquals(oneLine, richText.getHostView().getLayoutParams().height);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, richText.getHostView().getLayoutParams().width);
        // Once the looper has run, the width stays 200 and the wrapped text is taller than one
        // line.
        assertTrue(richText.getHostView().getLayoutParams().height > oneLine);
    }

    /**
     * Set by create, so a test can reach a component whose return value it did not keep.
     */
    private WXComponent last;

    /**
     * Each entry reads "name params", and List.toString joins the entries as "[a, b]", which is
     * the form the assertions compare against.
     */
    private String events() {
        List<String> events = new ArrayList<>();
        for (WXSDKInstance.FiredEvent event : instance.getFiredEvents()) {
            events.add(event.name + " " + event.params);
        }
        return events.toString();
    }

    private WXComponent create(String tag, Object... props) {
        last = WXSDKEngine.createComponent(instance, tag, props(props));
        return last;
    }

    /**
     * Arguments are key-value pairs. An odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException; LinkedHashMap keeps the pairs in the order given.
     */
    private static Map<String, Object> props(Object... props) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return map;
    }

    /** What the field's key listener lets through of text typed on the keyboard. */
    private static String typed(EditText field, String text) {
        // Filtering into an empty destination at 0..0 is the same as typing into an empty field;
        // by the InputFilter contract, null means the text is accepted as it is.
        CharSequence kept = ((InputFilter) field.getKeyListener()).filter(text, 0, text.length(), new SpannedString(""), 0, 0);
        return kept == null ? text : kept.toString();
    }
}
