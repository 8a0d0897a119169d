/*
 * Wraps a DatePickerView as a Weex component. createHostView builds the view with a Builder preset
 * to year-month-day and registers this component as the view's date listener. Each attribute
 * setter writes one option into that shared Builder and then re-applies the whole Builder through
 * initWXComponent, so options accumulate in whatever order Weex delivers them. The three
 * JS-callable methods pass their strings straight to the view instead. Scroll, confirm and cancel
 * callbacks from the view come back here and are turned into Weex events, and the layout of their
 * date_str depends on the Builder's picker type.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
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
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.ui.time.DatePickerView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WXPickerView extends WXComponent<DatePickerView> implements DatePickerView.OnDateSelectedListener {

    @Nullable
    private Context mContext;
    /**
     * Holds every picker option and is created together with the host view. All attribute setters
     * return early while it is null.
     */
    @Nullable
    private DatePickerView.Builder bundle;
    /**
     * The same instance that initComponentHostView returns to Weex. Setters and JS methods act on
     * it only once it has been created.
     */
    @Nullable
    private DatePickerView view;

    @Override
    protected DatePickerView initComponentHostView(@NonNull Context context) {
        // The Matrix i and o calls bracket the method for tracing. Every exit path in this class
        // calls o with the same id as its i, so the pair stays balanced.
        AppMethodBeat.i(8274);
        DatePickerView view =  createHostView(context);
        AppMethodBeat.o(8274);
        return view;
    }

    public WXPickerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPickerView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    protected DatePickerView createHostView(@NonNull Context context) {
        AppMethodBeat.i(8255);
        mContext = context;
        // Each host view gets a fresh Builder preset to ymd, so confirmed dates carry year, month
        // and day until picker_type changes the type.
        bundle = new DatePickerView.Builder();
        // 日期选择器
        bundle.setPicker_type("ymd");
        view = new DatePickerView(context);
        view.setTextSize(18, true);//初始化字体
        // Registers this component so that the view's selection, confirm and cancel callbacks
        // reach the handlers below and become Weex events.
        view.setOnDateSelectedListener(this);
        AppMethodBeat.o(8255);
        return view;
    }

    /**
     * 控件宽度
     *
     * @param width
     */
    @WXComponentProp(name = "picker_width")
    public void setWidth(int width) {
        AppMethodBeat.i(8256);
        // An attribute that arrives before the host view exists is dropped, not queued. The same
        // guard is repeated in every attribute setter below.
        if (bundle == null || view == null) {
            AppMethodBeat.o(8256);
            return;
        }
        bundle.setPicker_width(width);
        // The whole Builder is passed, not just the width, so options set earlier stay part of
        // what the view is initialised with.
        view.initWXComponent(bundle);
        AppMethodBeat.o(8256);
    }

    /**
     * 控件高度
     *
     * @param height
     */
    @WXComponentProp(name = "picker_height")
    public void setHeight(int height) {
        AppMethodBeat.i(8257);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8257);
            return;
        }
        bundle.setPicker_height(height);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8257);
    }

    /**
     * 设置控件类型
     * ymd 年月日
     * ym 年月
     *
     * @param type
     */
    @WXComponentProp(name = "picker_type")
    public void setPicker(String type) {
        AppMethodBeat.i(8258);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8258);
            return;
        }
        // This value also decides the shape of date_str in onDateSelected and onConfirm. Only ymd
        // and ym produce a date string; any other type sends an empty map.
        bundle.setPicker_type(type);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8258);
    }

    /**
     * 设置默认选中日期 选中条目
     *
     * @param day
     */
    @WXComponentProp(name = "date_str")
    public void setSelectDay(String day) {
        AppMethodBeat.i(8259);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8259);
            return;
        }
        bundle.setDate_str(day);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8259);
    }

    /**
     * 设置字符串日期
     * @param date yyyy-MM-dd
     */
    @JSMethod
    public void parseYMD(String date) {
        AppMethodBeat.i(8260);
        // Goes straight to the view without writing to the Builder, so this string is not part of
        // what later attribute setters re-apply. A null string is ignored.
        if (view != null && date != null) {
            view.parseYMD(date);
        }
        AppMethodBeat.o(8260);
    }

    /**
     * 设置选择器中的选择项
     * 单位 SP
     *
     * @param wv_size_sp
     */
    @WXComponentProp(name = "wv_size_sp")
    public void setWVSizeSp(int wv_size_sp) {
        AppMethodBeat.i(8261);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8261);
            return;
        }
        bundle.setWv_size_sp(wv_size_sp);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8261);
    }

    /**
     * 设置最小范围时间
     *
     * @param min_scroll_date
     */
    @WXComponentProp(name = "min_scroll_date")
    public void setStartData(String min_scroll_date) {
        AppMethodBeat.i(8262);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8262);
            return;
        }
        bundle.setMin_scroll_date(min_scroll_date);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8262);
    }
/**
 * 限制时间 提示内容
 */
    @WXComponentProp(name = "min_scroll_date_toast_str")
    public void setStartDateToast(String min_scroll_date_toast_str) {
        AppMethodBeat.i(8263);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8263);
            return;
        }
        bundle.setMin_scroll_date_toast_str(min_scroll_date_toast_str);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8263);
    }

    /**
     * 设置选择器中的选择项
     * 单位 px
     * @param wv_size_px
     */
    @WXComponentProp(name = "wv_size_px")
    public void setWVSizePx(int wv_size_px) {
        AppMethodBeat.i(8264);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8264);
            return;
        }
        bundle.setWv_size_px(wv_size_px);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8264);
    }

    /**
     * 最大时间 限制
     *
     * @param max_date
     */
    @WXComponentProp(name = "max_date")
    public void setMaxDate(String max_date) {
        AppMethodBeat.i(8265);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8265);
            return;
        }
        bundle.setMax_date(max_date);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8265);
    }
    /**
     * 结束时间
     * @param endDate yyyy-MM-dd
     */
    @JSMethod
    public void setEndDate(String endDate) {
        AppMethodBeat.i(8266);
        if (view != null && endDate != null) {
            // Like parseYMD, this bypasses the Builder and ignores a null string.
            view.setEndDate(endDate);
        }
        AppMethodBeat.o(8266);
    }


    /**
     * 最小时间 限制
     *
     * @param min_date
     */
    @WXComponentProp(name = "min_date")
    public void setMinDate(String min_date) {
        AppMethodBeat.i(8267);
        if (bundle == null || view == null) {
            AppMethodBeat.o(8267);
            return;
        }
        bundle.setMin_date(min_date);
        view.initWXComponent(bundle);
        AppMethodBeat.o(8267);
    }

    /**
     * 设置显示区域支持从当前时间之后
     * @param allow true / false
     */
    @JSMethod
    public void setShowAfter(String allow){
        AppMethodBeat.i(8268);
       // The flag arrives as a string rather than a boolean and is passed to the view without
       // parsing. Only null is filtered out here.
       if(view!=null&& allow!=null){
           view.setShowAfter(allow);
       }
        AppMethodBeat.o(8268);
    }

    /**
     * Looks up a dimension resource id by field name through reflection on R.dimen. An unknown
     * name is logged and yields 0, which Android uses for "no resource".
     */
    public int getResource(String name) {
        AppMethodBeat.i(8269);
        int resouce = 0;
        try {
            resouce = R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e);
        } catch (IllegalAccessException e) {
            LocalLog.log(e);
            AppMethodBeat.o(8269);
            return resouce;
        }
        AppMethodBeat.o(8269);
        return resouce;
    }

    @Override
    public void onDateSelected(DatePickerView view, int year, int month, int date, @Nullable Date fullDate) {
        AppMethodBeat.i(8270);
        Map<String, Object> data = new HashMap<>();
        if (bundle != null && bundle.getPicker_type() != null) {
            if (bundle.getPicker_type().equals("ymd")) {
                data.put("date_str", year + "-" + month + "-" + date);
            } else if (bundle.getPicker_type().equals("ym")) {
                data.put("date_str", year + "-" + month);
            }
        }
        fireEvent("pick_date_change", data);
        AppMethodBeat.o(8270);
    }

    @Override
    public void onCancel() {
        AppMethodBeat.i(8271);
        // cancel_pick is sent with a null payload, so listeners get no date data.
        fireEvent("cancel_pick",null);
        AppMethodBeat.o(8271);
    }
    @Override
    public void onConfirm(DatePickerView datePickerView, int year, int month, int date, @Nullable Date fullDate) {
        AppMethodBeat.i(8272);
        Map<String, Object> data = new HashMap<>();
        if (bundle != null && bundle.getPicker_type() != null) {
            if (bundle.getPicker_type().equals("ymd")) {
                data.put("date_str", year + "-" + format(month)+ "-" + format(date));
            } else if (bundle.getPicker_type().equals("ym")) {
                data.put("date_str", year + "-" + format(month));
            }
        }
        fireEvent("pick_date",data);
        AppMethodBeat.o(8272);
    }
    /**
     * Left-pads values below 10 with a single zero, so 7 gives "07" while 12 stays "12".
     */
    public String format(int value){
        AppMethodBeat.i(8273);
        String ret = "";
        if(value<10){
            ret = "0"+value;
            AppMethodBeat.o(8273);
            return ret;
        }else {
            ret = String.valueOf(value);
            AppMethodBeat.o(8273);
            return ret;
        }
    }
}
