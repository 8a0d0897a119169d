/*
 * Subscribes a WeexFragment to four tagged event streams on the RxEvents bus and routes each event
 * to the matching fragment handler. bind creates one subscription per tag and collects them in a
 * single UnBinder, which it returns so the caller can cancel all four together. Each subscriber
 * reaches the fragment only through a shared WeakReference. Its dispatch method reads that
 * reference again and skips the call once the fragment is gone.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class WeexFragment$$EventBinder implements IEventBinder<WeexFragment> {

    /**
     * This is the untyped entry point from IEventBinder. It casts the target and delegates to
     * bind, so a target that is not a WeexFragment throws ClassCastException.
     */
    @Override
    public UnBinder binding(Object target) {
        AppMethodBeat.i(8989);
        UnBinder binding=bind((WeexFragment) target);
        AppMethodBeat.o(8989);
        return binding;
    }

    public UnBinder bind(final WeexFragment target) {
        AppMethodBeat.i(8988);
        UnBinder unbinder = new UnBinder();
        // All four subscribers share this one weak reference, so the live subscriptions alone do
        // not keep the fragment reachable.
        final WeakReference<WeexFragment > reference = new WeakReference<WeexFragment>(target);
        // Payment and native-result events use the immediate scheduler, so their handlers run on
        // whichever thread posted the event.
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex")
        .observeOn(Schedulers.immediate())
        .subscribe(new Action1<Map>(){
			@Override
			public void call(Map e) {
                AppMethodBeat.i(8992);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$1","rx");
				dispatch(e);
                AppMethodBeat.o(8992);
			}
			
			public void dispatch(Map param) {
                AppMethodBeat.i(8991);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$1","rx");
                // The reference is null once the fragment has been garbage-collected. The event is
                // then dropped, but the subscription stays in the UnBinder until unbind is called.
                if (reference.get() != null) {
                    reference.get().onPaySuccessNotify(param);
                }
                AppMethodBeat.o(8991);
			}
		}));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "native_to_weex_result")
        .observeOn(Schedulers.immediate())
        .subscribe(new Action1<Map>(){
			@Override
			public void call(Map e) {
                AppMethodBeat.i(9008);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$2","rx");
				dispatch(e);
                AppMethodBeat.o(9008);
			}
			
			public void dispatch(Map param) {
                AppMethodBeat.i(9007);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$2","rx");
                if (reference.get() != null) {
                    reference.get().onNativeResult(param);
                }
                AppMethodBeat.o(9007);
			}
		}));
        // Config-update events and generic weex events are observed on the Android main thread.
        // This matches thread = 1 on the corresponding @Receive handlers in WeexFragment.
        unbinder.add(RxEvents.getInstance().asObservable(ArrayList.class, "weex_config_updated")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList>(){
			@Override
			public void call(ArrayList e) {
                AppMethodBeat.i(9067);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$3","rx");
				dispatch(e);
                AppMethodBeat.o(9067);
			}
			
			public void dispatch(ArrayList param) {
                AppMethodBeat.i(9066);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$3","rx");
                if (reference.get() != null) {
                    reference.get().onConfigUpdated(param);
                }
                AppMethodBeat.o(9066);
			}
		}));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "weex_rx_event")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Map>(){
			@Override
			public void call(Map e) {
                AppMethodBeat.i(9012);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$4","rx");
				dispatch(e);
                AppMethodBeat.o(9012);
			}
			
			public void dispatch(Map param) {
                AppMethodBeat.i(9011);
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$$EventBinder$4","rx");
                if (reference.get() != null) {
                    reference.get().onRxEvent(param);
                }
                AppMethodBeat.o(9011);
			}
		}));
        AppMethodBeat.o(8988);
        return unbinder;
    }

}
