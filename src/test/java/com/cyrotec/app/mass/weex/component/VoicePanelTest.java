/*
 * Exercises the ifly-media-view voice panel with Robolectric's speech recognizer and
 * text-to-speech shadows. startOnlyListener shows the panel and starts dictation, and the
 * recognizer callbacks triggered on the shadow turn into ify_result events whose voice_function
 * names the stage. startReaderText speaks text once text-to-speech reports that init succeeded,
 * and its utterance callbacks add further stages. The panel dismisses on a result, an error,
 * startGone or the "×" button, firing view_dismiss, and it is hidden while closed. stages() reads
 * the stage sequence from the instance's shared event record, so later stages follow earlier ones
 * in the same list.
 */
package com.cyrotec.app.mass.weex.component;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The voice panel takes dictation, reads aloud and closes. */
@RunWith(RobolectricTestRunner.class)
public class VoicePanelTest {
    /**
     * The instance is built on the application context with no render container, and the panel is
     * never attached to a window.
     */
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void dictatesReadsAloudAndCloses() {
        Map<String, Object> props = new HashMap<>();
        props.put("title", "说出您要卖的货");
        props.put("content_color_string", "#ff0000");
        // Two wave colors joined by '&'.
        props.put("wave_colors", "#ff0000&#00ff00");
        WXComponent panel = WXSDKEngine.createComponent(page, "ifly-media-view", props);
        View view = panel.getHostView();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(view, DateComponentsTest.text(view, "说出您要卖的货").getParent());
        // The child at index 2 is a TextView, and its color comes from content_color_string:
        // #ff0000 gives opaque red 0xffff0000.
        assertEquals(0xffff0000, ((TextView) ((ViewGroup) view).getChildAt(2)).getCurrentTextColor());

        WXSDKEngine.callComponentMethod(panel, "startOnlyListener");
        assertEquals(View.VISIBLE, view.getVisibility());
        // Starting dictation creates the recognizer that the shadow hands back here.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnRmsChanged(5f);
        Bundle heard = new Bundle();
        // Recognition results are put under RESULTS_RECOGNITION as a string list, the form the
        // panel reads.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("白菜十吨")));
        recognizer.triggerOnResults(heard);
        // Ready, volume and results map to onBeginOfSpeech, onVolumeChanged and onResult, and a
        // result also adds onEndOfSpeech.
        assertEquals(Arrays.asList("onBeginOfSpeech", "onVolumeChanged", "onResult", "onEndOfSpeech"), stages());
        // A result closes the panel, so view_dismiss is the last event fired.
        assertEquals("view_dismiss", page.getFiredEvents().get(page.getFiredEvents().size() - 1).name);

        WXSDKEngine.callComponentMethod(panel, "startReaderText", "今天白菜三毛");
        ShadowTextToSpeech speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The text is spoken only after init reports SUCCESS.
        speaker.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("今天白菜三毛", speaker.getLastSpokenText());
        UtteranceProgressListener reading = speaker.getUtteranceProgressListener();
        reading.onStart("6");
        // A range start reports onSpeakProgress between begin and completed.
        reading.onRangeStart("6", 0, 3, 0);
        reading.onDone("6");
        // The reading stages are checked only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> stages = stages();
        // The four dictation stages stay at positions 0 to 3, so the reading stages fill 4 to 6.
        assertEquals(Arrays.asList("onSpeakBegin", "onSpeakProgress", "onCompleted"), stages.subList(4, 7));

        WXSDKEngine.callComponentMethod(panel, "startGone");
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("view_dismiss", page.getFiredEvents().get(page.getFiredEvents().size() - 1).name);
    }

    @Test
    public void dictationErrorAndTheCloseButtonDismiss() {
        WXComponent panel = WXSDKEngine.createComponent(page, "ifly-media-view", null);
        WXSDKEngine.callComponentMethod(panel, "startOnlyListener");
        // An error hides the panel, and the first fired event carries the recognizer's error code
        // under "code".
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(SpeechRecognizer.ERROR_NO_MATCH, page.getFiredEvents().get(0).params.get("code"));
        assertEquals(View.GONE, panel.getHostView().getVisibility());
        // The panel can be opened again after an error.
        WXSDKEngine.callComponentMethod(panel, "startOnlyListener");
        assertEquals(View.VISIBLE, panel.getHostView().getVisibility());
        DateComponentsTest.text(panel.getHostView(), "×").performClick();
        // The "×" button adds onCancel after the earlier onError.
        assertEquals(Arrays.asList("onError", "onCancel"), stages());
        // The close fires view_dismiss as the fourth event overall.
        assertEquals("view_dismiss", page.getFiredEvents().get(3).name);
    }

    /** The voice_function of every ify_result event. */
    private List<String> stages() {
        List<String> stages = new ArrayList<>();
        for (WXSDKInstance.FiredEvent event : page.getFiredEvents()) {
            if (event.name.equals("ify_result")) {
                stages.add((String) event.params.get("voice_function"));
            }
        }
        return stages;
    }
}
