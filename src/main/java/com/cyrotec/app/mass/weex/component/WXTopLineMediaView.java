/*
 * A Weex component that puts a native photo-and-video picker grid (TopLineMediaView) on a page and
 * links it to JavaScript props, methods and events. The host view is built once, with default
 * settings, in a shared Builder. Each prop setter then changes that Builder, re-runs initView on
 * the host and registers this component again as its data-change listener. The view reports back
 * through dataChange and onUpload, which fire the global events "datachange_callback" and
 * "upload_callback". Prop setters do nothing until the Builder exists, so they depend on
 * initHostView or setProperty having run first.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.TopLineMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both view callbacks so that grid changes and upload progress from the native view
 * turn into Weex global events.
 */
public class WXTopLineMediaView extends WXComponent<TopLineMediaView> implements TopLineMediaView.DataChangeListener, TopLineMediaView.UploadFileCallback {
	@Nullable
	TopLineMediaView view;
	@Nullable
	private Context context;
	@Nullable
	private TopLineMediaView.Builder bundle;
	/**
	 * Column count used only for the height in dataChange. Only setColumn writes it, so
	 * setProperty's grid_column leaves it at 0, and 0 means no height is sent.
	 */
	private int cum;//列数

	private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();


	public WXTopLineMediaView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
		super(instance, parent, type, basicComponentData);
	}

	@Override
	protected TopLineMediaView initComponentHostView(@NonNull Context context) {
		return initHostView(context);
	}

	public WXTopLineMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	/**
	 * Reuses an existing view, so the defaults are applied only once: 10 as max record time, limit
	 * size 1, video and pictures on, gallery allowed, no crop, bucket "app". Here only the upload
	 * callback is registered; the data-change listener is set later by setProperty and the prop
	 * setters.
	 */
	protected TopLineMediaView initHostView(@NonNull Context context) {
		this.context = context;
		if (view == null) {
			bundle = new TopLineMediaView.Builder();
			bundle.setMax_record_time(10);
			bundle.setLimit_size(1);
			bundle.setHas_video(true);
			bundle.setHas_pic(true);
			bundle.setNeedCrop(false);
			bundle.setAllow_gallery(true);//控制是否允许从相册选取照片
			bundle.setBucket("app");
			bundle.setAdd_pic_img_id(R.drawable.top_line_take_photo);
			view = new TopLineMediaView(context, bundle);
			view.setUploadFileCallback(this);
		}

		return view;
	}

	/**
	 * With uiThread = false, Weex calls this without first switching to the UI thread; the result
	 * goes straight to the host view.
	 */
	@JSMethod(uiThread = false)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getHostView().onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Sets six options in one call and creates the Builder if none exists yet, so unlike the prop
	 * setters it works before initHostView.
	 */
	@JSMethod
	public void setProperty(int allowSize, String hint, int max_record_time, String source, int grid_column, String bucket) {
		if (bundle == null)
			bundle = new TopLineMediaView.Builder();
		bundle.setLimit_size(allowSize);
		bundle.setHint(hint);
		bundle.setMax_record_time(max_record_time);
		bundle.setSource(source);
		bundle.setGrid_column(grid_column);
		bundle.setBucket(bucket);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	/**
	 * Sends "{}" when the view has no upload entities, otherwise the entities as JSON.
	 */
	@JSMethod
	public void getUpLoadEntities(JSCallback jsCallback){
		if (jsCallback != null) {
			jsCallback.invoke(view.getUpLoadEntities() == null ? "{}" : JsonHelper.toJson(view.getUpLoadEntities()));
		}
	}

	@JSMethod
	public void setVideoPicEntities(String videoPicEntities) {
		// A null or empty parse result is ignored, so the current list is never cleared through
		// this method.
		final List<VideoPicUploadEntity> list = JsonHelper.jsonToList(videoPicEntities, VideoPicUploadEntity[].class);
		if(list == null || list.size() <= 0)
			return;
		if (view != null) {
			view.setVideoPicEntities(list);
			view.refreshGv();
		} else {
			// the host view is not created yet, retry once a little later
			BaseYMTApp.getApp().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (view != null) {
						view.setVideoPicEntities(list);
						view.refreshGv();
					}
				}
			}, 500);
		}
	}

	@Override
	public void dataChange() {
		// The has_data check guards against a null list, but the lines after it call size()
		// directly.
		Map result = new HashMap();
		result.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
		result.put("count", view.getVideoPicEntities().size());
		result.put("media_list", view.getVideoPicEntities());
		int num = view.getVideoPicEntities().size();
		if (cum != 0) {
			// Converts a 750-unit design width with 24-unit gaps into a cell pitch. With 3
			// columns: (750-96)/3+24 = 242. The +1 on num reserves the add slot, so 4 items become
			// 5, ceil(5/3) gives 2 lines, and the height is 2*242+24 = 508.
			int wh = (750 - (cum + 1) * 24) / cum + 24;
			num += 1;
			int line = (int) Math.ceil((double) num / cum);
			//计算高
			int height = line * wh + 1 * 24;
			result.put("height", height);
		}
		getInstance().fireGlobalEventCallback("datachange_callback", result);
	}

	@Override
	public void onUpload(boolean is_complete, List<VideoPicUploadEntity> entities) {
		// Reports the completion flag, the count and the list exactly as the view passed them.
		Map result = new HashMap();
		result.put("is_complete", is_complete);
		result.put("count", entities.size());
		result.put("media_list", entities);
		getInstance().fireGlobalEventCallback("upload_callback", result);
	}

	/**
	 * This and each setter below return early while the Builder is null. Otherwise they change one
	 * option and rebuild the host view, so each prop change re-runs initView.
	 */
	@WXComponentProp(name = "allowsize")
	public void setAllowedSize(int allowsize) {
		if (bundle == null) {
			return;
		}
		bundle.setLimit_size(allowsize);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "hasvideo")
	public void setHasvideo(int hasVideo) {
		if (bundle == null) {
			return;
		}
		// Only the value 1 turns video on; any other number turns it off.
		bundle.setHas_video(hasVideo == 1);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "hint")
	public void setHint(String hint) {
		if (bundle == null) {
			return;
		}
		bundle.setHint(hint);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "pagefrom")
	public void setPageFrom(String pageFrom) {
		if (bundle == null) {
			return;
		}
		bundle.setSource(pageFrom);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "column")
	public void setColumn(int column) {
		if (bundle == null) {
			return;
		}
		// Keeps the column count for the height calculation in dataChange.
		cum = column;
		bundle.setGrid_column(column);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}


	@WXComponentProp(name = "recordtime")
	public void setRecordtime(int recordtime) {
		if (bundle == null) {
			return;
		}
		bundle.setMax_record_time(recordtime);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "bucket")
	public void setBucket(String bucket) {
		if (bundle == null) {
			return;
		}
		bundle.setBucket(bucket);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "hint_margin")
	public void setHintMargin(int hintMargin) {
		if (bundle == null) {
			return;
		}
		// Scales the margin from 750-unit design width to screen pixels. On a 1080-pixel screen,
		// 30 becomes 1080/750*30 = 43.2, which truncates to 43.
		bundle.setHint_margin((int) (DisplayUtil.getScreenWidth() / 750f * hintMargin));
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "need_crop")
	public void setCrop(int is_need_crop) {
		if (bundle == null) {
			return;
		}
		bundle.setNeedCrop(is_need_crop == 1);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "total_width")
	public void setWidth(int total_width) {
		if (bundle == null) {
			return;
		}
		// Maps the number to a dimen resource by name, so 200 looks up R.dimen.px_200. The call is
		// skipped for non-positive values, a missing context, or no matching resource (id 0).
		if (total_width <= 0 || context == null || getResource("px_" + total_width) == 0)
			return;
		int width = context.getResources().getDimensionPixelSize(getResource("px_" + total_width));
		if (width <= 0)
			return;

		bundle.setWidth(width);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "total_height")
	public void setHeight(int total_height) {
		if (bundle == null) {
			return;
		}
		// Same lookup as setWidth, but the resolved size goes to the Builder's height.
		if (total_height <= 0 || context == null || getResource("px_" + total_height) == 0)
			return;
		int height = context.getResources().getDimensionPixelSize(getResource("px_" + total_height));
		if (height <= 0)
			return;

		bundle.setHeight(height);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "empty_photo_count")
	public void setEmptyPhotoCount(int empty_photo_count) {
		if (bundle == null) {
			return;
		}

		bundle.setEmpty_photo_count(empty_photo_count);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "minrecordtime")
	public void setMinRecordTime(int minRecordTime) {
		if (bundle == null) {
			return;
		}
		// Non-positive times are ignored, as is any call before initHostView has stored a context.
		if (minRecordTime <= 0 || context == null)
			return;
		bundle.setMin_record_time(minRecordTime);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "maxrecordtime")
	public void setMaxRecordTime(int maxRecordTime) {
		if (bundle == null) {
			return;
		}
		bundle.setMax_record_time(maxRecordTime);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "select_index")
	public void setSelectIndex(int select_index) {
		if (bundle == null) {
			return;
		}
		bundle.setSelect_index(select_index);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	@WXComponentProp(name = "clip")
	public void setClip(boolean clip){
		if (bundle == null) {
			return;
		}
		bundle.setClip(clip);
		getHostView().initView(getContext(), bundle);
		getHostView().setDataChangeListener(this);
	}

	// looks up a dimen resource id by its field name, 0 if not found
	public int getResource(String str) {
		// The field is static, so the argument to getInt is ignored. An inaccessible field also
		// returns 0 after logging.
		int num = 0;
		try {
			Field field = R.dimen.class.getField(str);
			num = field.getInt(str);
			return num;
		} catch (NoSuchFieldException e) {
			LocalLog.log(e);
		} catch (IllegalAccessException e) {
			LocalLog.log(e);
		}
		return num;
	}

	@Override
	public void onActivityDestroy() {
		// Releases the receiver that the view registered before the component is torn down.
		if (view != null) {
			view.unRegisterReceiver();
		}
		super.onActivityDestroy();
	}

	@JSMethod
	public void addVideoImageList(String photoItems) {
        // Unlike setVideoPicEntities there is no delayed retry, so items passed before the view
        // exists are lost.
        if (view != null) {
            List<PhotoItem> photoItemList = JsonHelper.jsonToList(photoItems, PhotoItem[].class);
            view.addVideoImageList(photoItemList);
        }
	}


}
