/*
 * Builds its views in code and creates the recognizer and speech engine lazily on first use,
 * reusing each afterwards. The first startReadText creates the engine and parks the text in
 * pendingText until setup succeeds; later calls speak at once. When an utterance finishes, onDone
 * reports completion and, if is_continue_listener is set, starts dictation, which is how
 * startAccrept chains reading and listening. Speech-engine callbacks are moved to the main thread
 * through onMain, while recognizer callbacks are used as they arrive.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;

/**
 * The voice panel: a title, a content line, waves that follow the voice's volume and a close
 * button. It takes dictation with Android's {@link SpeechRecognizer} and reads text aloud with
 * {@link TextToSpeech}, telling each stage to its {@link IFLYResult}. With is_continue_listener,
 * reading aloud is followed by dictation (to take an answer). Closing cancels both and reports
 * onCancel.
 */
public class IFLYTekView extends LinearLayout {
    private final TextView title;
    private final TextView content;
    private final WaveView wave;
    /**
     * Must be set before dictation or reading starts, because the recognizer callbacks and the
     * engine's setup callback call it directly.
     */
    private IFLYResult iflyResult;
    private boolean is_continue_listener;
    /**
     * Set by upVoiceMsg and read by startReadVoice. While it is null, the content line is read
     * instead.
     */
    private String voiceText;
    private SpeechRecognizer recognizer;
    private TextToSpeech speaker;
    /**
     * Text waiting for the engine to finish starting. speak and stopReader clear it, so a stop
     * during start-up means nothing is read.
     */
    private String pendingText;

    /** Every stage of dictation and reading aloud. */
    public interface IFLYResult {
        void onBeginOfSpeech();

        void onError(String message, int code);

        void onEndOfSpeech(String result);

        void onResult(String result);

        void onVolumeChanged(int volume);

        void onSpeakBegin();

        void onBufferProgress(int percent, int beginPos, int endPos, String info);

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onCompleted(String speechError);

        void onEvent(int eventType, int arg1, int arg2, Bundle obj);

        void onCancel();
    }

    public IFLYTekView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setOnClickListener(v -> {
            // Closing cancels dictation and stops reading, then reports onCancel. The recognizer
            // and engine are kept for reuse.
            stopListener();
            stopReader();
            if (iflyResult != null) {
                iflyResult.onCancel();
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        addView(close, closeParams);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(title);
        content = new TextView(context);
        addView(content);
        wave = new WaveView(context);
        // The wave is 60 dp high and gets LinearLayout params, which the margin setters below cast
        // to.
        addView(wave, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
    }

    public void setIflyResult(IFLYResult iflyResult) {
        this.iflyResult = iflyResult;
    }

    public void setPageTitleText(String text) {
        title.setText(text);
    }

    public void setPageTitleTextSize(int size) {
        title.setTextSize(size);
    }

    public void setPageTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setPageTitleTextColor(String color) {
        title.setTextColor(Color.parseColor(color));
    }

    public void setContentText(String text) {
        content.setText(text);
    }

    public void setContentTextSize(int size) {
        content.setTextSize(size);
    }

    public void setContentTextColor(int color) {
        content.setTextColor(color);
    }

    public void setContentTextColor(String color) {
        content.setTextColor(Color.parseColor(color));
    }

    /** Colours of the wave bars, e.g. "#ff0000". */
    public void setWaveViewColors(String[] colors) {
        // Bars take the colours in turn, so two colours alternate bar by bar. The array needs at
        // least one entry for onDraw's modulo.
        wave.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            wave.colors[i] = Color.parseColor(colors[i]);
        }
        wave.invalidate();
    }

    public void setMarginLocationLeft(int margin) {
        ((LayoutParams) wave.getLayoutParams()).leftMargin = margin;
        wave.requestLayout();
    }

    public void setMarginLocationRight(int margin) {
        ((LayoutParams) wave.getLayoutParams()).rightMargin = margin;
        wave.requestLayout();
    }

    public void setMarginLocationTop(int margin) {
        ((LayoutParams) wave.getLayoutParams()).topMargin = margin;
        wave.requestLayout();
    }

    public void setMarginLocationBottom(int margin) {
        ((LayoutParams) wave.getLayoutParams()).bottomMargin = margin;
        wave.requestLayout();
    }

    /** Whether reading aloud goes on to dictation. */
    public void setIs_continue_listener(boolean is_continue_listener) {
        this.is_continue_listener = is_continue_listener;
    }

    /** The page's texts: title, the text read aloud, content line and its detail. */
    public void upVoiceMsg(String pageTitle, String pageContent, String contentTitle, String contentText) {
        title.setText(pageTitle);
        voiceText = pageContent;
        // An empty detail shows the content title alone; otherwise title and detail go on two
        // lines.
        content.setText(contentText.isEmpty() ? contentTitle : contentTitle + "\n" + contentText);
    }

    /** Starts dictation in the device's language, with partial results. */
    public void startListener() {
        if (recognizer == null) {
            // Created on the first call and reused, so later calls start listening again with the
            // same listener.
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(new Dictation());
        }
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
    }

    public void stopListener() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /** Reads the page's voice text (upVoiceMsg) aloud, else the content line. */
    public void startReadVoice() {
        startReadText(voiceText != null ? voiceText : content.getText().toString());
    }

    /** Plays the short prompt tone. */
    public void startHintAudio() {
        // Each call makes a new ToneGenerator at volume 80 of 100 and plays the prompt tone for
        // 300 ms.
        new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_PROMPT, 300);
    }

    /** Reads text aloud once the speech engine is ready. */
    public void startReadText(String text) {
        if (speaker == null) {
            pendingText = text;
            // The engine starts asynchronously, so the callback reads pendingText rather than
            // text; a stopReader during start-up leaves nothing to speak.
            speaker = new TextToSpeech(getContext(), status -> {
                if (status != TextToSpeech.SUCCESS) {
                    // A failed start is reported through onCompleted, with the status in the
                    // message.
                    iflyResult.onCompleted("speech engine unavailable: " + status);
                } else if (pendingText != null) {
                    speak(pendingText);
                }
            });
            speaker.setOnUtteranceProgressListener(new Reading());
        } else {
            speak(text);
        }
    }

    private void speak(String text) {
        pendingText = null;
        // QUEUE_FLUSH drops anything still being read. The utterance id is the text's length,
        // which Reading parses back to turn character offsets into a percentage.
        speaker.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.length()));
    }

    public void stopReader() {
        pendingText = null;
        if (speaker != null) {
            speaker.stop();
        }
    }

    /** Starts taking an order: reads its content aloud, then takes the answer. */
    public void startAccrept(String content) {
        // The flag stays set, so every later reading also ends in dictation until
        // setIs_continue_listener(false).
        is_continue_listener = true;
        startReadText(content);
    }

    /** Calls on the main thread (engines may answer on their own threads). */
    private void onMain(Runnable runnable) {
        // The call is skipped if no result listener is set by the time it runs.
        BaseYMTApp.getApp().getHandler().post(() -> {
            if (iflyResult != null) {
                runnable.run();
            }
        });
    }

    private class Dictation implements RecognitionListener {
        /** The recognizer listens: dictation has begun. */
        @Override
        public void onReadyForSpeech(Bundle params) {
            // Reported from onReadyForSpeech, so the beginning fires once listening starts, before
            // any voice is heard.
            iflyResult.onBeginOfSpeech();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // The rms level is cut to an int, tripled and clamped to 0-30. For example, 4.6 gives
            // 12, negatives give 0, and 10 or more gives 30.
            int volume = Math.max(0, Math.min(30, (int) rmsdB * 3));
            wave.volume = volume;
            wave.invalidate();
            iflyResult.onVolumeChanged(volume);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            iflyResult.onError("speech recognition error " + error, error);
        }

        @Override
        public void onResults(Bundle results) {
            // A final result goes to onResult and then onEndOfSpeech. Partial results use onResult
            // alone, so onResult can fire several times per session.
            String text = text(results);
            iflyResult.onResult(text);
            iflyResult.onEndOfSpeech(text);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            iflyResult.onResult(text(partialResults));
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            iflyResult.onEvent(eventType, 0, 0, params);
        }

        private String text(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first, top-ranked hypothesis is used; with no results the text is empty.
            return texts == null || texts.isEmpty() ? "" : texts.get(0);
        }
    }

    private class Reading extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            onMain(() -> iflyResult.onSpeakBegin());
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            // The id set in speak is the text length. For a 40-character text, a range ending at
            // 10 gives 25 percent; an empty text reports 100.
            int length = Integer.parseInt(utteranceId);
            onMain(() -> iflyResult.onSpeakProgress(length == 0 ? 100 : end * 100 / length, start, end));
        }

        @Override
        public void onDone(String utteranceId) {
            onMain(() -> {
                iflyResult.onCompleted(null);
                // Dictation starts only after this reading's completion has been reported.
                if (is_continue_listener) {
                    startListener();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            // The one-argument form is routed to the coded one with the generic ERROR code.
            onError(utteranceId, TextToSpeech.ERROR);
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            onMain(() -> iflyResult.onCompleted("speech error " + errorCode));
        }
    }

    /** Bars whose height follows the volume, in the wave colours. */
    private static class WaveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Starts as a single colour, so every bar matches until setWaveViewColors.
         */
        int[] colors = {Color.parseColor("#00ac8b")};
        int volume;

        WaveView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int bars = 15;
            // Fifteen bars alternate with fifteen gaps, so each slot is a thirtieth of the width.
            // Each bar runs from half a slot into its pair of slots to one and a half.
            float width = getWidth() / (bars * 2f);
            for (int i = 0; i < bars; i++) {
                // Volume 0-30 maps to a scale of 1/31 to 1, times a fixed sine profile across the
                // bars. At volume 30, bar index 1 (sin 1.4, about 0.99) nearly fills the height.
                // Every bar keeps at least 2 px on each side of the middle.
                float level = (1 + volume) / 31f * (float) Math.abs(Math.sin((i + 1) * 0.7));
                float half = Math.max(2, getHeight() / 2f * level);
                paint.setColor(colors[i % colors.length]);
                canvas.drawRect(width * (2 * i + 0.5f), getHeight() / 2f - half, width * (2 * i + 1.5f), getHeight() / 2f + half, paint);
            }
        }
    }
}
