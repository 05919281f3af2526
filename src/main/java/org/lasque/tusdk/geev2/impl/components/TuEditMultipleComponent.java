/*
 * Shows a multi-image editing screen built from a list of draft images, and opens a separate tool
 * screen for each edit action: edit, filter, sticker, skin, smudge or adjust. The drafts are set
 * through one of the factories or setters, and `showComponent` then builds the multi-image
 * fragment from the current options. Each tool fragment starts from the multi-image fragment's
 * last step and reports back through a delegate callback to `onActionEdited`, which closes the
 * tool screen and appends the edited file to the multi-image fragment's history. Extra images can
 * be added through an album component, limited to the remaining capacity. The final result of the
 * multi-image fragment goes out through `notifyResult`.
 */
package org.lasque.tusdk.geev2.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.geev2.impl.components.edit.TuEditFragment;
import org.lasque.tusdk.geev2.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.geev2.impl.components.filter.TuEditAdjustFragment;
import org.lasque.tusdk.geev2.impl.components.filter.TuEditFilterFragment;
import org.lasque.tusdk.geev2.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.geev2.impl.components.filter.TuEditWipeAndFilterFragment;
import org.lasque.tusdk.geev2.impl.components.smudge.TuEditSmudgeFragment;
import org.lasque.tusdk.geev2.impl.components.sticker.TuEditStickerFragment;
import org.lasque.tusdk.geev2.impl.components.sticker.TuStickerChooseFragment;
import org.lasque.tusdk.impl.TuAnimType;
import org.lasque.tusdk.impl.activity.TuFilterResultFragment;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.modules.components.TuEditMultipleComponentBase;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuDraftImageWrap;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;
import org.lasque.tusdk.modules.view.widget.sticker.StickerData;

/**
 * 多图编辑组件
 */
public class TuEditMultipleComponent extends TuEditMultipleComponentBase implements
        TuEditCuterFragment.TuEditCuterFragmentDelegate, TuEditFragment.TuGeeV2EditFragmentDelegate,
        TuEditMultipleFragment.TuEditMultipleFragmentDelegate,
        TuEditFilterFragment.TuEditFilterFragmentDelegate, TuEditWipeAndFilterFragment.TuEditWipeAndFilterFragmentDelegate,
        TuEditSmudgeFragment.TuEditSmudgeFragmentDelegate, TuEditStickerFragment.TuEditStickerFragmentDelegate,
        TuFilterResultFragment.TuFilterResultFragmentDelegate
{
    /** 如果由Fragment包含此组件，则保存此引用 */
    private TuFragment mHostFragment;

    /** 是否是全屏模式 */
    private boolean fullScreen;

    /**
     * 编辑图片组件
     *
     * @param activity
     *            Activity
     */
    public TuEditMultipleComponent(Activity activity)
    {
        super(activity);
    }

    /**
     * 编辑图片组件
     *
     * @param fragment
     *            Fragment
     */
    public TuEditMultipleComponent(TuFragment fragment)
    {
        // Only this constructor keeps a host fragment and reads its full-screen flag. Components
        // built from an Activity leave `fullScreen` false, so their tool screens are not presented
        // full screen.
        this(fragment.getActivity());
        mHostFragment = fragment;
        fullScreen = mHostFragment.isFullScreen();
    }

    /**
     * 根据草稿图片列表创建编辑图片组件
     *
     * @param activity Activity
     * @param draftImages 草稿图片列表
     * @param delegate 组件委托
     * @return 编辑组件
     */
    public static TuEditMultipleComponent componentWithDraftImageList(Activity activity,
            List<TuDraftImageWrap> draftImages,
            TuSdkComponentDelegate delegate) {
        // The delegate is set before the drafts, but neither setter reads the other, so the order
        // has no effect.
        TuEditMultipleComponent component =  new TuEditMultipleComponent(activity);
        component.setDelegate(delegate);
        component.setDraftImageList(draftImages);
        return component;
    }

    /**
     * 根据图片SQL信息创建编辑图片组件
     *
     * @param activity
     *      Activity
     * @param sqlInfo
     *      图片SQL信息
     * @param delegate
     *      组件委托
     * @return
     *      编辑组件
     */
    public static TuEditMultipleComponent componentWithImageSqlInfoList(Activity activity,
                                                                         List<ImageSqlInfo> sqlInfo,
                                                                         TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuEditMultipleComponent component =  new TuEditMultipleComponent(activity);
        component.setDelegate(delegate);
        component.setImageSqlInfoList(sqlInfo);
        return component;
    }

    /**
     * 根据已处理的图片资源创建编辑图片组件
     *
     * @param sdkResult  编辑组件返回的SDK结果
     * @param activity   Activity
     * @param delegate   组件委托
     * @return 编辑组件
     */
    public static TuEditMultipleComponent componentWithResult(TuSdkResult sdkResult,
                                                              Activity activity,
                                                              TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuEditMultipleComponent component =  new TuEditMultipleComponent(activity);
        // The result is converted to drafts through `resultToDraftImageList`, and that conversion
        // does not use the delegate.
        component.setResult(sdkResult);
        component.setDelegate(delegate);
        return component;
    }

    /** 组件配置选项 */
    private TuEditMultipleComponentOption multipleOption;

    /**
     * 获取组件配置选项
     *
     * @return 组件配置选项
     */
    public TuEditMultipleComponentOption componentOption()
    {
        // The option is created lazily, so callers that read it before `showComponent` get the
        // same instance and their changes take effect. `setComponentOption` can replace it.
        if (multipleOption == null)
            multipleOption = new TuEditMultipleComponentOption();

        return multipleOption;
    }

    /** 草稿图片列表 */
    private List<TuDraftImageWrap> draftImages;

    /**
     * Nothing is initialized here; all setup happens in `showComponent` and the action handlers.
     */
    @Override
    protected void initComponent()
    {
    }

    protected void handleAction(TuEditMultipleFragment editMultipleFragment, TuImageResultFragment fragment)
    {
        // Each tool screen is seeded with the path returned by `getLastSteps()`, so it edits the
        // multi-image fragment's latest step. It opens with fade animations and the `fullScreen`
        // flag taken from the host fragment.
        fragment.setTempFilePath(editMultipleFragment.getLastSteps());
        presentModalNavigationActivity(fragment, TuAnimType.fade, TuAnimType.fade, fullScreen);
    }

    public void handleEditButton(TuEditMultipleFragment editMultipleFragment)
    {
        TuEditFragment editFragment = componentOption().editOption().fragment();
        // With this component as delegate, the edit fragment's result comes back through
        // `onTuEditFragmentEdited` and then `onActionEdited`.
        editFragment.setDelegate(this);
        handleAction(editMultipleFragment,editFragment);
    }

    protected void handleFilterButton(TuEditMultipleFragment editFragment)
    {
        TuEditFilterFragment filterFragment = componentOption().editFilterOption().fragment();
        filterFragment.setDelegate(this);
        handleAction(editFragment, filterFragment);
    }

    protected void handleStickerButton(final TuEditMultipleFragment multipleFragment)
    {
        // Stickers take two screens: a chooser is shown first, and the sticker editor opens only
        // after a sticker is selected.
        TuStickerChooseFragment fragment = new TuStickerChooseFragment();
        fragment.setDelegate(new TuStickerChooseFragment.TuStickerChooseFragmentDelegate() {

            @Override
            public void onTuStickerChooseFragmentSelected(
                    TuStickerChooseFragment fragment, StickerData data) {
                // The chooser closes itself before the editor opens. The editor then receives the
                // chosen `StickerData` and the same last-step path as every other tool.
                fragment.dismissActivity();
                TuEditStickerFragment editSticker = componentOption().editStickerOption().fragment();
                editSticker.setChooseStickerData(data);
                editSticker.setDelegate(TuEditMultipleComponent.this);
                handleAction(multipleFragment, editSticker);
            }
        });
        presentModalNavigationActivity(fragment, TuAnimType.fade, TuAnimType.fade, fullScreen);
    }

    @Override
    protected void notifyResult(TuSdkResult result, Error error, TuFragment lastFragment) {
        // The host fragment is dismissed only when auto-dismiss is on and the component was built
        // from a fragment; the base class then delivers the result.
        if(isAutoDismissWhenCompleted() && mHostFragment != null){
            mHostFragment.dismissActivityWithAnim();
        }
        super.notifyResult(result,error,lastFragment);
    }

    @Override
    public void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result)
    {
        // Cuter, filter, edit, smudge, sticker, wipe-and-filter and filter-result callbacks all go
        // to the same `onActionEdited`, so they share its null checks and history handling.
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result)
    {
        Bitmap bmp = result.image;

        // Every async hook in this class returns false whatever the result holds.
        return false;
    }

    @Override
    public void onTuEditFilterFragmentEdited(TuEditFilterFragment fragment, TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditFilterFragmentEditedAsync(TuEditFilterFragment fragment,TuSdkResult result)
    {
        Bitmap bmp = result.image;
        return false;
    }

    @Override
    public void onTuEditFragmentEdited(TuEditFragment fragment, TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditFragmentEditedAsync(TuEditFragment fragment, TuSdkResult result)
    {
        Bitmap bmp = result.image;
        return false;
    }

    @Override
    public void onTuEditMultipleFragmentAction(TuEditMultipleFragment fragment,
                                               TuEditActionType actionType)
    {
        // A null action is ignored and nothing is presented.
        if (actionType == null)
            return;

        // `nextFragment` is typed as `TuImageResultFragment`, so the skin and smudge cases cast it
        // to reach their typed `setDelegate`.
        TuImageResultFragment nextFragment;
        switch (actionType)
        {
            case TypeEdit:
                handleEditButton(fragment);
                break;
            case TypeFilter:
                handleFilterButton(fragment);
                break;
            case TypeSticker:
                handleStickerButton(fragment);
                break;
            case TypeSkin:
                nextFragment = componentOption().editSkinOption()
                        .fragment();
                ((TuEditSkinFragment)nextFragment).setDelegate(this);
                handleAction(fragment, nextFragment);
                break;
            case TypeSmudge:
                nextFragment = componentOption().editSmudgeOption()
                        .fragment();
                ((TuEditSmudgeFragment)nextFragment).setDelegate(this);
                handleAction(fragment, nextFragment);
                break;
            // The adjust fragment is typed directly, so no cast is needed before setting its
            // delegate.
            case TypeAdjust:
                TuEditAdjustFragment adjustFragment = componentOption().editAdjustOption()
                        .fragment();
                adjustFragment.setDelegate(this);
                handleAction(fragment, adjustFragment);
                break;
            // Any other action type is ignored.
            default:
                break;
        }
    }

    /**
     * 通过相册组件继续添加图片到编辑组件
     */
    @Override
    public void onTuEditMultipleFragmentAppendImageAction(final TuEditMultipleFragment multipleFragment) {
        // When the album finishes, its progress hub is hidden at once, the result is converted to
        // draft wraps, and they are appended to the open multi-image fragment.
        TuAlbumMultipleComponent component = TuSdkGeeV2
                .albumMultipleCommponent(this.activity(),new TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result,
                                                    Error error, TuFragment lastFragment) {
                        lastFragment.hubDismissRightNow();

                        List<TuDraftImageWrap> imageWraps = resultToDraftImageList(result);
                        multipleFragment.appendDraftImages(imageWraps);
                    }
                });

        // The album limit is the remaining capacity: for example, a maximum of 9 with 4 drafts
        // open allows 5 more. The limit is written into this component's own album option object,
        // which is then handed to the album component.
        componentOption().albumMultipleComponentOption().albumListOption().
                setMaxSelection(componentOption().getMaxEditImageCount() - multipleFragment.getDraftImageList().size());
        component.setComponentOption(componentOption().albumMultipleComponentOption());
        // Auto-dismiss is on, so the album closes itself once its result has been delivered.
        component.setAutoDismissWhenCompleted(true)
                .showComponent(); // 显示相册组件
    }

    @Override
    public void onTuEditMultipleFragmentEdited(TuEditMultipleFragment fragment, TuSdkResult result)
    {
        // Only the multi-image fragment's completion ends the component; it is reported with no
        // error.
        notifyResult(result, null, fragment);
    }

    @Override
    public boolean onTuEditMultipleFragmentEditedAsync(TuEditMultipleFragment fragment,TuSdkResult result)
    {
        return false;
    }

    @Override
    public void onTuEditSmudgeFragmentEdited(TuEditSmudgeFragment fragment, TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditSmudgeFragmentEditedAsync(TuEditSmudgeFragment fragment, TuSdkResult result)
    {
        Bitmap bmp = result.image;

        return false;
    }

    @Override
    public void onTuEditStickerFragmentEdited(TuEditStickerFragment fragment,TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditStickerFragmentEditedAsync(TuEditStickerFragment fragment, TuSdkResult result)
    {
        Bitmap bmp = result.image;

        return false;
    }

    @Override
    public void onTuEditWipeAndFilterFragmentEdited(TuEditWipeAndFilterFragment fragment, TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuEditWipeAndFilterFragmentEditedAsync(TuEditWipeAndFilterFragment fragment, TuSdkResult result)
    {
        Bitmap bmp = result.image;

        return false;
    }

    /** 多图编辑组件 */
    private TuEditMultipleFragment multipleFragment;

    /**
     * Tool results are dropped until `showComponent` has created `multipleFragment`, and also when
     * the fragment or the result is null.
     */
    protected void onActionEdited(TuImageResultFragment fragment, final TuSdkResult result)
    {
        if (multipleFragment == null || fragment == null) return;
        if(result == null)return;
        // 获取到编辑的图片信息, 再显示到mutiFragment中去
        fragment.hubDismissRightNow();
        // 关闭当前编辑页面
        fragment.navigatorBarBackAction(null);

        // Only `result.imageFile` is passed on; no other field of the result is read here.
        multipleFragment.appendHistory(result.imageFile);
    }

    @Override
    public void onTuFilterResultFragmentEdited(TuFilterResultFragment fragment,TuSdkResult result)
    {
        onActionEdited(fragment, result);
    }

    @Override
    public boolean onTuFilterResultFragmentEditedAsync(TuFilterResultFragment fragment,TuSdkResult result)
    {
        Bitmap bmp = result.image;

        return false;
    }

    /**
     * 将TuSdkResult编辑结果转换成草稿图片列表
     *
     * @param result TuSdkResult编辑结果
     * @return 草稿图片列表
     */
    public List<TuDraftImageWrap> resultToDraftImageList(TuSdkResult result)
    {
        // The list is never null: a null result, or one with all four fields null, yields an empty
        // list.
        List<TuDraftImageWrap> imageWraps = new ArrayList<TuDraftImageWrap>();
        if(result == null)
            return imageWraps;
        TuDraftImageWrap imageWrap;
        // The fields are checked in priority order: images, imageSqlInfo, imageFile, then image,
        // and only the first non-null one is used. For example, a result with three images and an
        // imageFile gives three wraps, all built from the images.
        if (result.images != null)
        {
            for (ImageSqlInfo sqlInfo : result.images)
            {
                imageWrap = new TuDraftImageWrap();
                imageWrap.setImageSqlInfo(sqlInfo);
                imageWraps.add(imageWrap);
            }
        }
        else if (result.imageSqlInfo != null)
        {
            imageWrap = new TuDraftImageWrap();
            imageWrap.setImageSqlInfo(result.imageSqlInfo);
            imageWraps.add(imageWrap);
        }
        else if (result.imageFile != null)
        {
            // A file-only result becomes a new `ImageSqlInfo` whose only field set here is the
            // file's path.
            ImageSqlInfo sqlInfo = new ImageSqlInfo();
            sqlInfo.path = result.imageFile.getPath();
            imageWrap = new TuDraftImageWrap();
            imageWrap.setImageSqlInfo(sqlInfo);
            imageWraps.add(imageWrap);
        }
        else if (result.image != null)
        {
            // A bitmap-only result is wrapped as an image, not as SQL info.
            imageWrap = new TuDraftImageWrap();
            imageWrap.setImage(result.image);
            imageWraps.add(imageWrap);
        }
        return imageWraps;
    }

    /**
     * 设置组件配置选项
     *
     * @param option 组件配置选项
     */
    public void setComponentOption(TuEditMultipleComponentOption option)
    {
        // `showComponent` and the action handlers read the option when they run, so a replacement
        // takes effect from the next such call.
        this.multipleOption = option;
    }

    /**
     * 设置草稿图片列表
     *
     * @param draftImageWraps 草稿图片列表
     * @return
     *      编辑组件
     */
    public TuEditMultipleComponent setDraftImageList(List<TuDraftImageWrap> draftImageWraps) {
        // The caller's list reference is kept as is and handed to the fragment in `showComponent`.
        this.draftImages = draftImageWraps;
        return this;
    }

    /**
     * 设置图片 (该方法禁用)
     *
     * @param bitmap 图片
     * @return
     *      返回当前多图编辑组件
     */
    @Deprecated
    @Override
    public TuEditMultipleComponent setImage(Bitmap bitmap)
    {
        // The bitmap is ignored; only an error is logged, and `this` is returned so chained calls
        // still work.
        TLog.e("TuEditMultipleComponent setImage disable");
        return this;
    }

    /**
     * 设置图片SQL信息
     *
     * @param sqlInfo 图片SQL信息
     * @return
     *      返回当前多图编辑组件
     */
    @Override
    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo sqlInfo)
    {
        // Any previous drafts are replaced by a one-entry list; a null `sqlInfo` still produces
        // one wrap.
        this.draftImages = new ArrayList<>();
        TuDraftImageWrap draftImageWrap = new TuDraftImageWrap();
        draftImageWrap.setImageSqlInfo(sqlInfo);
        this.draftImages.add(draftImageWrap);
        return this;
    }

    /**
     * 设置图片SQL信息列表
     *
     * @param sqlInfoList
     *      图片SQL信息列表
     * @return
     *      返回当前多图编辑组件
     */
    public TuEditMultipleComponent setImageSqlInfoList(List<ImageSqlInfo> sqlInfoList) {
        // A null list leaves the previous drafts untouched, and an empty list clears them.
        if (sqlInfoList != null) {
            this.draftImages = new ArrayList<>();
            TuDraftImageWrap draftImageWrap;
            for (ImageSqlInfo sqlInfo : sqlInfoList) {
                draftImageWrap = new TuDraftImageWrap();
                draftImageWrap.setImageSqlInfo(sqlInfo);
                this.draftImages.add(draftImageWrap);
            }
        }
        return this;
    }

    /**
     * 设置组件返回的SDK结果
     *
     * @param result 组件返回的SDK结果
     * @return
     *      编辑组件
     */
    public TuEditMultipleComponent setResult(TuSdkResult result) {
        // The drafts are always replaced; a null result leaves an empty list.
        List<TuDraftImageWrap> imageWraps = resultToDraftImageList(result);
        setDraftImageList(imageWraps);
        return this;
    }

    /**
     * 打开图片编辑组件
     *
     * @return 图片编辑组件
     */
    @Override
    public TuEditMultipleComponent showComponent()
    {
        // When the save-file check shows an alert, nothing is presented and the component returns
        // unchanged.
        if (showAlertIfCannotSaveFile())
            return this;

        // A new multi-image fragment comes from the option on each call, and the ratio,
        // save-when-unchanged, append and maximum-count settings are copied from the options at
        // this point.
        multipleFragment = componentOption().editMultipleOption().fragment();
        multipleFragment.setRatioType(componentOption().editOption().editCuterOption().getRatioType());
        multipleFragment.setEnableSaveWhenNoChange(componentOption().isEnableAlwaysSaveEditResult());
        multipleFragment.setEnableAppendImage(componentOption().isEnableAppendImage());
        multipleFragment.setMaxEditImageCount(componentOption().getMaxEditImageCount());
        // If no setter was called, `draftImages` is still null and is passed on as null.
        multipleFragment.setDraftImageList(this.draftImages);
        multipleFragment.setDelegate(this);

        // A host fragment presents the editor with push and pop animations. Otherwise the
        // component presents it itself; both paths use full screen whatever `fullScreen` holds.
        if (mHostFragment != null)
        {
            mHostFragment.presentModalNavigationActivity(multipleFragment, TuAnimType.push, TuAnimType.pop, true);
        }
        else
        {
            presentModalNavigationActivity(multipleFragment, true);
        }
        return this;
    }

}
