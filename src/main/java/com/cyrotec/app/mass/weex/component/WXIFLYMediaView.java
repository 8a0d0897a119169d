/*
 * Exposes a voice view (IFLYTekView) to Weex pages. JS attributes set its title, content, wave
 * colors and margins, and JS methods start listening, reading or hint audio. Every IFLYResult
 * callback from the view is forwarded to JS as a global "ify_result" event whose "voice_function"
 * entry names the callback. The view's visibility is the shared state: the guarded start methods
 * show it and refuse to start again while it is visible, and goneView hides it and fires a global
 * "view_dismiss" event. Error, end of speech, cancel, startGone and activity destroy all end in
 * goneView.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.view.IFLYTekView;

import java.util.HashMap;
import java.util.Map;

public class WXIFLYMediaView extends WXComponent<IFLYTekView> implements IFLYTekView.IFLYResult {

    /**
     * Host view, assigned in createHostView. It is null until Weex asks for the host view, so
     * every attribute setter and JS method checks it first and does nothing before then.
     */
    @Nullable
    private IFLYTekView view;

    @NonNull
    @Override
    protected IFLYTekView initComponentHostView(@NonNull Context context) {
        // Weex calls this to build the native view. It delegates to createHostView so that the
        // field, the listener registration and the initial GONE state are set up in one place, and
        // it returns the same instance that is stored in view.
        AppMethodBeat.i(8507);
        IFLYTekView createHostView = createHostView(context);
        AppMethodBeat.o(8507);
        return createHostView;
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResume() {
        AppMethodBeat.i(8466);
        super.onActivityResume();
        AppMethodBeat.o(8466);
    }

    public WXIFLYMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    protected IFLYTekView createHostView(@NonNull Context context) {
        // Registers this component as the view's IFLYResult listener so the callbacks below
        // receive its events. It starts GONE, which is what lets the first guarded start
        // (startOnlyListener, startAccrept, startTipAndListener, startReadAndListener) through.
        AppMethodBeat.i(8465);
        view = new IFLYTekView(context);
        view.setIflyResult(this);
        view.setVisibility(View.GONE);
        AppMethodBeat.o(8465);
        return view;
    }


    /**
     * 页面标题
     *
     * @param title
     */
    @WXComponentProp(name = "title")
    public void setTitle(String title) {
        AppMethodBeat.i(8467);
        // Like every setter here, it is a no-op until the host view exists, and an attribute
        // applied before then is not replayed later.
        if (view != null) {
            view.setPageTitleText(title);
        }
        AppMethodBeat.o(8467);
    }

    /**
     * 页面标题文字大小
     *
     * @param title_size
     */
    @WXComponentProp(name = "title_size")
    public void setTitleSize(int title_size) {
        AppMethodBeat.i(8468);
        if (view != null) {
            view.setPageTitleTextSize(title_size);
        }
        AppMethodBeat.o(8468);
    }

    /**
     * 页面标题文字颜色
     *
     * @param title_color
     */
    @WXComponentProp(name = "title_color_int")
    public void setTitleColor(int title_color) {
        AppMethodBeat.i(8469);
        // The int overload serves "title_color_int" and the String overload below serves
        // "title_color_string"; both reach setPageTitleTextColor, so a page can pass either form.
        if (view != null) {
            view.setPageTitleTextColor(title_color);
        }
        AppMethodBeat.o(8469);
    }

    /**
     * 页面标题文字颜色
     *
     * @param title_color
     */
    @WXComponentProp(name = "title_color_string")
    public void setTitleColor(String title_color) {
        AppMethodBeat.i(8470);
        if (view != null) {
            view.setPageTitleTextColor(title_color);
        }
        AppMethodBeat.o(8470);
    }

    /**
     * 页面内容
     *
     * @param content
     */
    @WXComponentProp(name = "content")
    public void setContentTitle(String content) {
        AppMethodBeat.i(8471);
        if (view != null) {
            view.setContentText(content);
        }
        AppMethodBeat.o(8471);
    }

    /**
     * 页面内容文字大小
     *
     * @param content_size
     */
    @WXComponentProp(name = "content_size")
    public void setContentSize(int content_size) {
        AppMethodBeat.i(8472);
        if (view != null) {
            view.setContentTextSize(content_size);
        }
        AppMethodBeat.o(8472);
    }

    /**
     * 页面内容文字颜色
     *
     * @param content_color
     */
    @WXComponentProp(name = "content_color_int")
    public void setContentColor(int content_color) {
        AppMethodBeat.i(8473);
        // Same pairing as the title colors: "content_color_int" comes here and
        // "content_color_string" goes to the String overload.
        if (view != null) {
            view.setContentTextColor(content_color);
        }
        AppMethodBeat.o(8473);
    }

    /**
     * 页面内容文字颜色
     *
     * @param content_color
     */
    @WXComponentProp(name = "content_color_string")
    public void setContentColor(String content_color) {
        AppMethodBeat.i(8474);
        if (view != null) {
            view.setContentTextColor(content_color);
        }
        AppMethodBeat.o(8474);
    }

    /**
     * 波浪颜色，多个颜色以 & 分隔
     *
     * @param wave_color
     */
    @WXComponentProp(name = "wave_colors")
    public void setWaveViewColor(String wave_color) {
        AppMethodBeat.i(8475);
        if (view != null) {
            // Splits on '&', so "#FF0000&#00FF00" gives two colors; "a&&b" gives "a", "", "b", and
            // a trailing '&' adds nothing because String.split drops trailing empty entries.
            String[] wave_color_array = wave_color.split("&");
            view.setWaveViewColors(wave_color_array);
        }
        AppMethodBeat.o(8475);
    }

    /**
     * 波浪 图距屏幕左距离
     *
     * @param margin
     */
    @WXComponentProp(name = "margin_left")
    public void setMarginLocationLeft(int margin) {
        AppMethodBeat.i(8476);
        if (view != null) {
            // The four margin attributes each go to their own view setter unchanged.
            view.setMarginLocationLeft(margin);
        }
        AppMethodBeat.o(8476);
    }

    /**
     * 波浪 图距屏幕右距离
     *
     * @param margin
     */
    @WXComponentProp(name = "margin_right")
    public void setMarginLocationRight(int margin) {
        AppMethodBeat.i(8477);
        if (view != null) {
            view.setMarginLocationRight(margin);
        }
        AppMethodBeat.o(8477);
    }

    /**
     * 波浪 图距屏幕head距离
     *
     * @param margin
     */
    @WXComponentProp(name = "margin_top")
    public void setMarginLocationTop(int margin) {
        AppMethodBeat.i(8478);
        if (view != null) {
            view.setMarginLocationTop(margin);
        }
        AppMethodBeat.o(8478);
    }

    /**
     * 波浪 图距屏幕底部距离
     *
     * @param margin
     */
    @WXComponentProp(name = "margin_bottom")
    public void setMarginLocationBottom(int margin) {
        AppMethodBeat.i(8479);
        if (view != null) {
            view.setMarginLocationBottom(margin);
        }
        AppMethodBeat.o(8479);
    }

    /**
     * 只启动听写
     */
    @JSMethod
    public void startOnlyListener() {
        AppMethodBeat.i(8480);
        if (view != null) {
            // Visibility doubles as a busy flag. A second start while the view is VISIBLE is
            // ignored. Every "view_dismiss" (startGone, error, end, cancel, destroy) sets it back
            // to GONE.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.setIs_continue_listener(false);
                view.startListener();
            }
        }
        AppMethodBeat.o(8480);
    }

    /**
     * 只启动语音播放
     */
    @JSMethod
    public void startReader() {
        AppMethodBeat.i(8481);
        if (view != null) {
            // Unlike the listener starts, this is not guarded by visibility and does not show the
            // view. The continue flag is cleared; startReadAndListener is the only method that
            // sets it to true.
            view.setIs_continue_listener(false);
            view.startReadVoice();
        }
        AppMethodBeat.o(8481);
    }


    /**
     * 播放提示音
     */
    @JSMethod
    public void startHintAudio() {
        AppMethodBeat.i(8482);
        if (view != null) {
            // Plays the hint without the visibility guard and without touching the continue flag,
            // so it runs whether the view is hidden or already busy.
            view.startHintAudio();
        }
        AppMethodBeat.o(8482);
    }

    /**
     * 修改语音标题
     */
    @JSMethod
    public void setVoiceTitle(String title) {
        AppMethodBeat.i(8483);
        if (view != null) {
            // JS-callable form of the "title" attribute, usable after the page has rendered; it
            // uses the same view setter.
            view.setPageTitleText(title);
        }
        AppMethodBeat.o(8483);
    }

    /**
     * 修改语音内容title
     */
    @JSMethod
    public void setVoiceContentTitle(String title) {
        AppMethodBeat.i(8484);
        if (view != null) {
            // JS-callable form of the "content" attribute, using the same view setter.
            view.setContentText(title);
        }
        AppMethodBeat.o(8484);
    }

    /**
     * 只启动语音合成功能
     */
    @JSMethod
    public void startReaderText(String content) {
        AppMethodBeat.i(8485);
        if (view != null) {
            // Same as startReader but with the given text; content is passed on unchecked, and
            // visibility is neither tested nor changed.
            view.setIs_continue_listener(false);
            view.startReadText(content);
        }
        AppMethodBeat.o(8485);
    }

    /**
     * 关闭View
     */
    @JSMethod
    public void startGone() {
        AppMethodBeat.i(8486);
        if (view != null) {
            // Stops both listening and reading before goneView, which hides the view again and
            // fires "view_dismiss". The event reaches JS even when nothing was running.
            view.setVisibility(View.GONE);
            view.stopListener();
            view.stopReader();
            goneView();
        }
        AppMethodBeat.o(8486);
    }

    /**
     * 更新语音数据
     *
     * @param pageTitle
     * @param pageContent
     * @param contentTitle
     * @param contentText
     */
    @JSMethod
    public void upVoiceMsg(String pageTitle, String pageContent, String contentTitle, String contentText) {
        AppMethodBeat.i(8487);
        if (view != null) {
            // Each null becomes an empty string, so the view always gets four non-null strings;
            // for example, upVoiceMsg("A", null, null, "B") passes ("A", "", "", "B").
            pageTitle = pageTitle == null ? "" : pageTitle;
            pageContent = pageContent == null ? "" : pageContent;
            contentTitle = contentTitle == null ? "" : contentTitle;
            contentText = contentText == null ? "" : contentText;
            view.upVoiceMsg(pageTitle, pageContent, contentTitle, contentText);
        }
        AppMethodBeat.o(8487);
    }

    /**
     * 启动接单功能
     *
     * @param content 参数为后台请求数据字段
     */
    @JSMethod
    public void startAccrept(String content) {
        AppMethodBeat.i(8488);
        if (view != null) {
            // Guarded like startOnlyListener, but the continue flag is left as the previous call
            // set it.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.startAccrept(content);
            }
        }
        AppMethodBeat.o(8488);
    }

    /**
     * 启动语音提示接单
     */
    @JSMethod
    public void startTipAndListener() {
        AppMethodBeat.i(8489);
        if (view != null) {
            // Shows the view and plays only the hint audio; the continue flag is left unchanged.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.startHintAudio();
            }
        }
        AppMethodBeat.o(8489);
    }

    /**
     * 启动语音播放并转应答状态
     */
    @JSMethod
    public void startReadAndListener() {
        AppMethodBeat.i(8490);
        if (view != null) {
            // Compared with startReader, this adds the busy guard and sets the continue flag to
            // true before reading. startOnlyListener, startReader and startReaderText set it back
            // to false.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.setIs_continue_listener(true);
                view.startReadVoice();
            }
        }
        AppMethodBeat.o(8490);
    }

    /**
     * 启动View
     */
    @JSMethod()
    public void startVisible() {
        AppMethodBeat.i(8491);
        if (view != null) {
            // Shows the view without starting anything. Because the guarded starts skip their work
            // while the view is VISIBLE, they do nothing after this call until something sets it
            // GONE again.
            view.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(8491);
    }

    /**
     * 关闭View发射
     */
    public void goneView() {
        AppMethodBeat.i(8492);
        // Public but not a JS method. In this class it is reached from startGone, onError,
        // onEndOfSpeech, onCancel and onActivityDestroy.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The event fires whether or not the view exists, and JS receives a map with
        // voice_function set to "view_dismiss".
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "view_dismiss");
        getInstance().fireGlobalEventCallback("view_dismiss", map);
        AppMethodBeat.o(8492);
    }

    //////////////////////////////////////IFLYResult
    @Override
    public void onBeginOfSpeech() {
        AppMethodBeat.i(8493);
        // Each callback builds a fresh map whose "voice_function" names the callback and sends it
        // on the shared "ify_result" channel, so JS must dispatch on that key.
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onBeginOfSpeech");
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8493);
    }

    @Override
    public void onError(String message, int code) {
        AppMethodBeat.i(8494);
        // The error map is fired before goneView, so JS sees the "ify_result" error before
        // "view_dismiss".
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onError");
        map.put("message", message);
        map.put("code", code);
        getInstance().fireGlobalEventCallback("ify_result", map);
        goneView();
        AppMethodBeat.o(8494);
    }

    @Override
    public void onEndOfSpeech(String result) {
        AppMethodBeat.i(8495);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onEndOfSpeech");
        // The text is under "result" here but under "voice_result" in onResult, so JS handlers
        // must read different keys for the two events.
        map.put("result", result);
        getInstance().fireGlobalEventCallback("ify_result", map);
        // End of speech always fires "view_dismiss" after the result event and hides the view.
        goneView();
        AppMethodBeat.o(8495);
    }


    @Override
    public void onResult(String result) {
        AppMethodBeat.i(8496);
        // Unlike onEndOfSpeech, this does not call goneView, so the view keeps its current
        // visibility after a result.
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onResult");
        map.put("voice_result", result);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8496);
    }

    @Override
    public void onVolumeChanged(int volume) {
        AppMethodBeat.i(8497);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onVolumeChanged");
        map.put("volume", volume);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8497);
    }

    @Override
    public void onSpeakBegin() {
        AppMethodBeat.i(8498);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onSpeakBegin");
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8498);
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        AppMethodBeat.i(8499);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onBufferProgress");
        // Uses the same snake_case position keys as onSpeakProgress, plus "info".
        map.put("percent", percent);
        map.put("begin_pos", beginPos);
        map.put("end_pos", endPos);
        map.put("info", info);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8499);
    }

    @Override
    public void onSpeakPaused() {
        AppMethodBeat.i(8500);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onSpeakPaused");
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8500);
    }

    @Override
    public void onSpeakResumed() {
        AppMethodBeat.i(8501);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onSpeakResumed");
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8501);
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        AppMethodBeat.i(8502);
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onSpeakProgress");
        map.put("percent", percent);
        map.put("begin_pos", beginPos);
        map.put("end_pos", endPos);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8502);
    }

    @Override
    public void onCompleted(String speechError) {
        AppMethodBeat.i(8503);
        // speechError is forwarded as given. Unlike onError, this does not hide the view or fire
        // "view_dismiss".
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onCompleted");
        map.put("speech_error", speechError);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8503);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        AppMethodBeat.i(8504);
        // Event type, both ints and the Bundle are put into the map unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onEvent");
        map.put("event_type", eventType);
        map.put("arg1", arg1);
        map.put("arg2", arg2);
        map.put("obj", obj);
        getInstance().fireGlobalEventCallback("ify_result", map);
        AppMethodBeat.o(8504);
    }

    @Override
    public void onCancel() {
        AppMethodBeat.i(8505);
        // Cancel ends like error and end of speech: the "ify_result" event first, then goneView.
        Map<String, Object> map = new HashMap<>();
        map.put("voice_function", "onCancel");
        getInstance().fireGlobalEventCallback("ify_result", map);
        goneView();
        AppMethodBeat.o(8505);
    }
//////////////////////////////////////

    @Override
    public void onActivityDestroy() {
        AppMethodBeat.i(8506);
        // The base teardown runs first; the view is then hidden and both listening and reading are
        // stopped, the same steps as startGone.
        super.onActivityDestroy();
        if (view != null) {
            view.setVisibility(View.GONE);
            view.stopListener();
            view.stopReader();
        }
        // This sits outside the null check, so "view_dismiss" fires even if the host view was
        // never created.
        goneView();
        AppMethodBeat.o(8506);
    }
}
