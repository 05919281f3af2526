/*
 * Chains an album, or a camera, into the multi-image editor. `showComponent` opens the album. When
 * multiple editing is enabled, an error-free album result or a camera capture goes to
 * `openMultipleEditComponentWithResult`, which builds a `TuEditMultipleComponent` from it and
 * forwards that editor's finish to this component's `notifyResult`. Otherwise results and errors
 * go straight to `notifyResult`. The album, camera and editor sub-options all come from one lazily
 * created option object that is handed to each child component.
 */
package org.lasque.tusdk.geev2.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 富功能照片编辑组件
 * <p>
 * 默认集成 相册组件{@link TuAlbumMultipleComponent}, 相机组件{@link TuCameraFragment},
 * 图片编辑组件{@link TuEditMultipleComponent}
 * </p>
 *
 */
public class TuRichEditComponent extends TuSdkComponent
{
    /**
     * 富功能照片编辑组件
     *
     * @param activity
     *            Activity
     */
    public TuRichEditComponent(Activity activity)
    {
        super(activity);
    }

    /**
     * 富功能照片编辑组件
     *
     * @param fragment
     *            Fragment
     */
    public TuRichEditComponent(TuFragment fragment)
    {
        // Only the fragment's activity is used; unlike the multi-image component, the fragment
        // itself is not kept.
        this(fragment.getActivity());
    }

    /**
     * 创建照片编辑组件
     *
     * @param activity
     *            Activity
     * @param delegate
     *            组件消息委托
     * @return 照片编辑组件
     */
    public static TuRichEditComponent component(Activity activity, 
            TuSdkComponentDelegate delegate)
    {
        TuRichEditComponent component = new TuRichEditComponent(activity);
        component.setDelegate(delegate);
        return component;
    }

    /**
     * 创建照片编辑组件
     *
     * @param fragment
     *            Fragment
     * @param delegate
     *            组件消息委托
     * @return 照片编辑组件
     */
    public static TuRichEditComponent component(TuFragment fragment, 
            TuSdkComponentDelegate delegate)
    {
        TuRichEditComponent component = new TuRichEditComponent(fragment);
        component.setDelegate(delegate);
        return component;
    }

    /** 组件配置选项 */
    private TuRichEditComponentOption option;

    /**
     * 获取组件配置选项
     *
     * @return 组件配置选项
     */
    public TuRichEditComponentOption componentOption()
    {
        // The option is created lazily, so settings changed on it before `openAlbumComponent` or
        // `openCamera` are the ones the child components receive.
        if (option == null)
            option = new TuRichEditComponentOption();

        return option;
    }

    /**
     * Nothing is initialized here; the child components are built each time they are opened.
     */
    @Override
    protected void initComponent()
    {
    }
    // MARK: - 相册

    /**
     * 弹出相册组件
     */
    public void openAlbumComponent()
    {
        // 初始化最大选取的图片数量
        int maxSelection = Math.min(componentOption()
                .editMultipleComponentOption().getMaxEditImageCount(),
                componentOption().albumMultipleComponentOption()
                        .albumListOption().getMaxSelection());

        // 初始化相册组件
        TuAlbumMultipleComponent albumMultipleComponent = TuSdkGeeV2
                .albumMultipleCommponent(this.activity(), // 上下文对象
                        new TuSdkComponentDelegate()
                        {
                            // The album's result is routed to the editor or straight to this
                            // component's delegate, depending on the error and the multiple-edit
                            // flag.
                            @Override
                            public void onComponentFinished(TuSdkResult result,
                                    Error error, TuFragment lastFragment)
                            {
                                // 如果启用多图编辑
                                if (error == null && componentOption()
                                        .isEnableEditMultiple())
                                {
                                    // Only an error-free result reaches the editor; an error is
                                    // reported directly even when editing is enabled.
                                    openMultipleEditComponentWithResult(result,
                                            lastFragment);
                                }
                                else
                                {
                                    notifyResult(result, error, lastFragment);
                                }
                            }
                        },
                        maxSelection);

        // 设置相册组件参数
        albumMultipleComponent
                .setComponentOption(componentOption()
                        .albumMultipleComponentOption());
        // The limit is the smaller of the editor's maximum and the album's configured maximum: for
        // example, 9 and 6 give 6. It is written into the album's list option.
        albumMultipleComponent.componentOption().albumListOption()
                .setMaxSelection(maxSelection);
        // Without editing, the album's camera preview is turned off. The album then opens with
        // auto-dismiss off, so its screen stays open while the editor runs.
        if (!componentOption().isEnableEditMultiple())
            // 不启用编辑组件
            albumMultipleComponent.componentOption().cameraOption()
                    .setEnablePreview(false);
        // 显示相册组件
        albumMultipleComponent.setAutoDismissWhenCompleted(false).showComponent();
    }

    // MARK: - 相机

    /**
     * 弹出相机组件
     */
    public void openCamera()
    {
        // 如果不支持相机
        if (CameraHelper.showAlertIfNotSupportCamera(this.activity()))
            return;

        // The method has already returned at this point if the device has no supported camera and
        // an alert was shown.
        TuCameraFragment cameraFragment = componentOption().cameraOption()
                .fragment();

        // 如果不启用编辑组件
        if (!componentOption().isEnableEditMultiple())
            //不启用返回相机预览界面
            componentOption().cameraOption().setEnablePreview(false);

        // 设置委托
        cameraFragment.setDelegate(
                new TuCameraFragment.TuCameraFragmentDelegate()
                {

                    // 拍照完成
                    @Override
                    public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
                            TuSdkResult result)
                    {
                        if (componentOption().isEnableEditMultiple())
                        {
                            // The editor call returns false only for a null result, which is then
                            // reported with an error.
                            if (!openMultipleEditComponentWithResult(result,
                                    fragment))
                                notifyResult(result, new Error("相机拍照结果异常"),
                                        fragment);
                        }
                        else
                        {
                            notifyResult(result, null, fragment);
                        }
                    }

                    @Override
                    public void onComponentError(TuFragment fragment,
                            TuSdkResult result, Error error)
                    {
                        // Camera errors go straight to the delegate without opening the editor.
                        notifyResult(result, error, fragment);
                    }

					@Override
					public void onTuAlbumDemand(TuCameraFragment fragment) {
						// 相机切换到相册
						fragment.dismissActivity();
						// The camera screen is dismissed before the album opens, so the album's
						// flow replaces it.
						openAlbumComponent();
					}

					@Override
					public boolean onTuCameraFragmentCapturedAsync(
							TuCameraFragment fragment, TuSdkResult result)
					{
						// The async hook returns the multiple-edit flag.
						return componentOption().isEnableEditMultiple();
					}
                });

        // A helper component presents the camera full screen, rather than this component.
        TuSdkHelperComponent helperComponent = new TuSdkHelperComponent(
                this.activity());
        helperComponent.presentModalNavigationActivity(cameraFragment, 
                true);
    }

    // MARK: - 图片编辑

    /**
     * 弹出图片编辑组件
     *
     * @param sdkResult
     *            图片数据
     *
     * @return true / false
     */
	public boolean openMultipleEditComponentWithResult(TuSdkResult sdkResult)
	{
		// With a null fragment, the editor uses this component's activity and nothing is dismissed
		// when it finishes.
		return openMultipleEditComponentWithResult(sdkResult, null);
	}

    /**
     * 弹出图片编辑组件
     *
     * @param sdkResult
     *            图片数据
     * @param fragment
     *            Fragment
     *
     * @return true / false
     */
    public boolean openMultipleEditComponentWithResult(TuSdkResult sdkResult,
                                                       final TuFragment fragment)
    {
        if (sdkResult == null)
            return false;

        // The editor is built from the calling fragment's activity when one is given.
        TuEditMultipleComponent multipleComponent = TuSdkGeeV2
                .editMultipleCommponentWithResult(
                        sdkResult, // 需要编辑的图片
                        fragment == null? this.activity() : fragment.getActivity(),
                        new TuSdkComponentDelegate()
                        {
                            @Override
                            public void onComponentFinished(TuSdkResult result,
                                                            Error error, TuFragment lastFragment)
                            {
                                // The source screen, the album or the camera, stays open under the
                                // editor and is closed only when editing finishes. The editor's
                                // result and error are then forwarded unchanged.
                                if (fragment != null)
                                    fragment.dismissActivity();

                                notifyResult(result, error, lastFragment);
                            }
                        });

        // The editor shares this component's editor option object, so its settings, including the
        // maximum image count, come from here.
        multipleComponent.setComponentOption(componentOption().editMultipleComponentOption());

        // This component's auto-dismiss setting is passed on to the editor.
        multipleComponent.setAutoDismissWhenCompleted(isAutoDismissWhenCompleted())
                .showComponent(); // 显示编辑组件

        return true;
    }

    /**
     * 弹出组件
     *
     * @return 当前组件
     */
    @Override
    public TuSdkComponent showComponent()
    {
        // The component always starts at the album; the camera is reached only through
        // `openCamera`.
        openAlbumComponent();
        return this;
    }

    /**
     * 设置自动关闭moduleActivity标识
     * @param var 是否自动关闭
     * @return 当前组件
     */
    @Override
    public TuRichEditComponent setAutoDismissWhenCompleted(boolean var)
    {
        // This override only narrows the return type so that calls can be chained.
        super.setAutoDismissWhenCompleted(var);
        return this;
    }

    /**
     * 设置组件配置选项
     *
     * @param option 组件配置选项
     */
    public void setComponentOption(TuRichEditComponentOption option)
    {
        this.option = option;
    }
}
