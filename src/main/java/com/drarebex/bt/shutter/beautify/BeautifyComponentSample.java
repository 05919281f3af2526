/*
 * Sets up a sample that chains two image components. showSample opens the album picker, and its
 * delegate passes the picked result to openBeautify, which opens the multi-edit component on that
 * image. componentHelper is set in showSample and read in openBeautify, so showSample must run
 * before the editor can open. getWaterMarkOption builds a separate watermark configuration that
 * the chain itself does not use.
 */
package com.drarebex.bt.shutter.beautify;

import android.app.Activity;
import android.graphics.Bitmap;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.camera.SampleBase;
import com.drarebex.bt.shutter.camera.SampleGroup;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class BeautifyComponentSample extends SampleBase
{
	public BeautifyComponentSample()
	{
		super(SampleGroup.GroupType.SuiteSample, R.string.sample_EditMultipleComponent);
	}
	
	@Override
	public void showSample(Activity context) 
	{
		// A null activity ends the call before componentHelper is replaced, so an earlier helper,
		// if any, stays in place.
		if (context == null) return;
		componentHelper = new TuSdkHelperComponent(context);
		
		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
		{
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, final TuFragment lastFragment)
			{
				// The album's last fragment is passed on so the editor can be pushed from the same
				// screen rather than started from scratch.
				openBeautify(result, error, lastFragment);
			}
		};

		// 创建相册组件实例
		TuSdkGeeV1.albumCommponent(context, delegate).showComponent();
	}
	
	/**
	 * 启动图片编辑视图
	 */
	private void openBeautify(TuSdkResult result, Error error, final TuFragment lastFragment)
	{
		// A null result or any error stops the chain here, so the editor never opens without an
		// image.
		if (result == null || error != null) return;
		
		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
		{
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
			{
				// The editor's result is only logged; closing the editor is left to
				// setAutoDismissWhenCompleted(true) below.
				TLog.e("onEditMultipleComponentReaded: %s | %s", result, error);
			}
		};
		
		// 图片编辑全能组件，设置输入图片
		(lastFragment == null ? TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate)
				: TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate))
		.setImage(result.image).setImageSqlInfo(result.imageSqlInfo)
		.setTempFilePath(result.imageFile)
		.setAutoDismissWhenCompleted(true)
		.showComponent();
	}
	
	/**
	 * 获取水印配置
	 */
	public TuSdkWaterMarkOption getWaterMarkOption(Activity context) 
	{
		TuSdkWaterMarkOption option = new TuSdkWaterMarkOption();
		option.setMarkText("");
		option.setMarkTextColor("#FFFFFF");
		option.setMarkTextSize(24);
		option.setMarkTextShadowColor("#000000");
		
		// The logo bitmap is loaded from titleResId and drawn next to the text; the text sits to
		// its right and the whole mark is placed 6 units from the bottom-right corner.
		Bitmap logo = BitmapHelper.getRawBitmap(context, titleResId);
		option.setMarkImage(logo);
		option.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
		option.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
		option.setMarkMargin(6.0F);
		option.setMarkTextPadding(5);
		return option;
	}
}
