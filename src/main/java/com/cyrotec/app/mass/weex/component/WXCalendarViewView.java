/*
 * Wraps CalendarView as a Weex component and relays its callbacks to JS. Weex builds the host view
 * through initComponentHostView, which registers this component as the calendar's callback. show
 * and hide are JS methods forwarded to the view. Picking a single date fires a "pick_date" event
 * with year, month and day, while range picks are ignored.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WXCalendarViewView extends WXComponent<CalendarView> implements CalendarView.CalendarCallback {

    @Nullable
    private Context mContext;

    @Nullable
    private CalendarView view;

    public WXCalendarViewView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXCalendarViewView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);

    }

    @Override
    protected CalendarView initComponentHostView(@NonNull Context context) {
        AppMethodBeat.i(8311);
        mContext =context;
        view = new CalendarView(context);
        // This registration is what routes the calendar's clicks into OnItemClickSingle and
        // OnItemClickZone below.
        view.setCalendarCallback(this);
        AppMethodBeat.o(8311);
        return view;
    }

    @JSMethod
    public void show(){
        AppMethodBeat.i(8312);
        if(view!=null){
            view.show();
        }
        AppMethodBeat.o(8312);
    }

    @JSMethod
    public void hide(){
        AppMethodBeat.i(8313);
        if(view!=null){
            view.hide();
        }
        AppMethodBeat.o(8313);
    }

    @Override
    public void OnItemClickZone(Date date1, Date date2) {

    }

    @Override
    public void OnItemClickSingle(Date date1) {
        AppMethodBeat.i(8314);
        // A null date fires no event.
        if(date1==null){
            AppMethodBeat.o(8314);
            return;
        }

        // Calendar.getInstance uses the default time zone and locale, so the fields below follow
        // the device settings.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date1);

        Map<String, Object> map=new HashMap<>();
        map.put("date_year",calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based: a date in January sends date_month 0 and one in March
        // sends 2, while date_day is the usual day of the month.
        map.put("date_month",calendar.get(Calendar.MONTH));
        map.put("date_day",calendar.get(Calendar.DAY_OF_MONTH));
        fireEvent("pick_date",map);
        AppMethodBeat.o(8314);
    }
}
