/*
 * Runs the crop step of the image editor: the user picks a crop ratio from a row of buttons, turns
 * the picture left or mirrors it, then receives the result through a delegate. The views are
 * looked up by resource name on first use and cached in fields, and each getter sets its view up
 * only on that first lookup. loadView creates the image view and the crop region view, and
 * viewDidLoad then builds the ratio buttons. The ratio list comes from getRatioTypes. Every button
 * shares one click listener, which routes to dispatcherViewClick.
 */
package org.lasque.tusdk.geev2.impl.components.edit;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.RatioType;
import org.lasque.tusdk.core.view.TuSdkTouchImageViewInterface;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;
import org.lasque.tusdk.modules.components.edit.TuEditCuterFragmentBase;

/**
 * 裁剪功能视图控制器
 */
public class TuEditCuterFragment extends TuEditCuterFragmentBase
{
    /** 布局ID */
    public static int getLayoutId()
    {
        // The layout is found by name at run time, so a layout with this name must exist among the
        // app's resources.
        return TuSdkContext.getLayoutResId("tusdk_geev2_impl_component_edit_cuter_fragment");
    }

    /** 区域裁剪视图 */
    private TuMaskRegionView cutRegionView;
    /** 图片包装视图 */
    private RelativeLayout imageWrapView;
    /** 操作条布局 */
    private LinearLayout optionBar;
    /** 裁剪操作按钮 */
    private List<TuSdkTextButton> ratioButtons;
    /** 翻转按钮 */
    private TuSdkImageButton trunButton;
    /** 镜像按钮 */
    private TuSdkImageButton mirrorButton;
    /** 是否只返回裁剪参数信息 */
    private boolean onlyReturnCuter;
    /** 视图点击事件监听器 */
    private View.OnClickListener clickListener = new TuSdkViewHelper.OnSafeClickListener()
    {
        @Override
        public void onSafeClick(View v)
        {
            // Each view given clickListener ends up here: the ratio buttons, the flip button and
            // the mirror button.
            dispatcherViewClick(v);
        }
    };

    /**
     * 视图点击事件
     *
     * @param v 被点击的视图
     */
    protected void dispatcherViewClick(View v)
    {

        // Ratio buttons change the ratio; the flip button turns the picture left and the mirror
        // button mirrors it, each once no change is animating. Subclasses can override this to
        // handle other views.
        if (v instanceof TuSdkTextButton)
        {
            // The flip and mirror buttons are TuSdkImageButton, not TuSdkTextButton, so this type
            // test catches only ratio buttons and never swallows them.
            handleRatioButton((TuSdkTextButton) v);
        }
        else if ((v == trunButton || v == mirrorButton) && getImageView() != null
                && !((TuSdkTouchImageViewInterface) getImageView()).isInAnimation())
        {
            ((TuSdkTouchImageViewInterface) getImageView()).changeImageAnimation(v == trunButton
                    ? TuSdkTouchImageViewInterface.LsqImageChangeType.TypeImageChangeTurnLeft
                    : TuSdkTouchImageViewInterface.LsqImageChangeType.TypeImageChangeMirrorHorizontal);
        }
    }

    /**
     * 生成比例控件按钮
     *
     * @param type 比例类型
     * @return 比例按钮, 未知类型返回 null
     */
    protected TuSdkTextButton buildRatioActionButton(int type, int actionListSize)
    {

        String textKey, drawableKey;
        // Maps a ratio type value to its label and icon resource names. Only 1, 2, 4, 8 and 16 are
        // known; for example, 8 gives the 3:4 label and icon.
        switch (type)
        {
            case 1:
                textKey = "lsq_edit_cuter_ratio_orgin";
                drawableKey = "lsq_geev2_style_default_ratio_orgin";
                break;
            case 2:
                textKey = "lsq_edit_cuter_ratio_1_1";
                drawableKey = "lsq_geev2_style_default_ratio_1_1";
                break;
            case 8:
                textKey = "lsq_edit_cuter_ratio_3_4";
                drawableKey = "lsq_geev2_style_default_ratio_3_4";
                break;
            case 4:
                textKey = "lsq_edit_cuter_ratio_2_3";
                drawableKey = "lsq_geev2_style_default_ratio_2_3";
                break;
            case 16:
                textKey = "lsq_edit_cuter_ratio_9_16";
                drawableKey = "lsq_geev2_style_default_ratio_9_16";
                break;
            // Callers must handle null; getRatioButtons skips unknown types, so they never get a
            // button.
            default:
                return null;
        }

        // Every button is styled the same. The text is grey until selected, and the blue selected
        // colour matches the colour that handleRatioButton and getRatioButtons set by hand.
        TuSdkTextButton button = new TuSdkTextButton(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(TuSdkContext.getColor("lsq_text_bottombar_color"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setText(TuSdkContext.getString(textKey));
        button.setSelectedColor(TuSdkContext.getColor("lsq_color_blue"));
        button.setCompoundDrawablePadding(TuSdkContext.dip2px(8));
        // The icon sits above the text, 8dp apart.
        button.setCompoundDrawables(null, TuSdkContext.getDrawable(drawableKey), null, null);

        return button;
    }

    /**
     * 处理裁剪比例按钮
     *
     * @param button 被点击的比例按钮
     */
    protected void handleRatioButton(TuSdkTextButton button)
    {
        // index holds the ratio type value (for example 2 for 1:1) assigned in getRatioButtons,
        // not the button's position in the bar.
        int index = button.index;

        // Tapping the ratio already in use does nothing, so the region and image are not reshaped
        // again.
        if (getCurrentRatioType() == index) return;
        setCurrentRatioType(index);

        List<TuSdkTextButton> ratioButtons = getRatioButtons();
        if (ratioButtons == null) return;

        // Exactly the buttons whose type equals the tapped one turn blue and selected; all others
        // go back to the bar text colour.
        for (TuSdkTextButton b : ratioButtons)
        {
            b.setSelected(button.index == b.index);
            b.setTextColor(TuSdkContext.getColor(button.index == b.index ? "lsq_color_blue" : "lsq_text_bottombar_color"));
        }

        if (getCutRegionView() != null)
        {
            // The region view resizes its mask to the new ratio and returns the crop rectangle,
            // which the image view then uses to fit the picture. Example: if the current type is 1
            // and the 1:1 button (index 2) is tapped, the current type becomes 2 and both views
            // take the 1:1 ratio.
            Rect imageRect = getCutRegionView().changeRegionRatio(getCurrentRatio());
            if (getImageView() != null) ((TuSdkTouchImageViewInterface)getImageView()).changeRegionRatio(imageRect, getCurrentRatio());
        }
    }

    /**
     * 异步处理完成后通知处理结果
     *
     * @param result 图片处理结果
     */
    @Override
    protected boolean asyncNotifyProcessing(TuSdkResult result)
    {
        // With no delegate, this reports false to the base class; otherwise it passes on the
        // delegate's answer.
        if (delegate == null) return false;
        return delegate.onTuEditCuterFragmentEditedAsync(this, result);
    }

    /**
     * 处理完成后通知处理结果
     *
     * @param result
     *            图片处理结果
     */
    @Override
    protected void notifyProcessing(TuSdkResult result)
    {
        // When showResultPreview reports true, the result is shown as a preview and the delegate
        // is not called.
        if (showResultPreview(result)) return;
        if (delegate == null) return;
        delegate.onTuEditCuterFragmentEdited(this, result);
    }

    /** 区域裁剪视图 */
    @Override
    public TuMaskRegionView getCutRegionView()
    {
        // The view is looked up only once; on that first lookup it gets its style and the base
        // class's layout listener.
        if (cutRegionView == null)
        {
            cutRegionView = (TuMaskRegionView) getViewById("lsq_cutRegionView");
            if (cutRegionView != null)
            {
                // These are ARGB colours: a translucent black mask (alpha 0x33) outside the crop
                // area and an opaque white edge, 2dp wide.
                cutRegionView.setEdgeMaskColor(0x33000000);
                cutRegionView.setEdgeSideColor(0xFFFFFFFF);
                cutRegionView.setEdgeSideWidthDP(2);
                cutRegionView.addOnLayoutChangeListener(mRegionLayoutChangeListener);
            }
        }
        return cutRegionView;

    }

    /** 图片包装视图 */
    @Override
    public RelativeLayout getImageWrapView()
    {
        if (imageWrapView == null)
        {
            imageWrapView = (RelativeLayout) getViewById("lsq_imageWrapView");
            if (imageWrapView != null)
            {
                // Clicks are not consumed by the wrapper, and clipping is turned off so children
                // may draw past its bounds.
                imageWrapView.setClickable(false);
                imageWrapView.setClipChildren(false);
            }
        }
        return imageWrapView;
    }

    /** 镜像按钮 */
    public ImageView getMirrorButton()
    {
        if (mirrorButton == null)
        {
            mirrorButton = (TuSdkImageButton) getViewById("lsq_mirrorButton");
            // The listener is attached only when the view is found, so a layout without this id
            // leaves the getter returning null.
            if (mirrorButton != null) mirrorButton.setOnClickListener(clickListener);
        }
        return mirrorButton;
    }

    /** 操作条布局 */
    public LinearLayout getOptionBar()
    {
        if (optionBar == null)
        {
            optionBar = (LinearLayout) getViewById("lsq_optionBar");
            // With fewer than two ratio types there is nothing to choose between, so the bar is
            // hidden on its first lookup.
            if (optionBar != null && getRatioTypes().length < 2)
            {
                showView(optionBar, false);
            }
        }
        return optionBar;
    }

    /** 裁剪操作按钮 */
    public List<TuSdkTextButton> getRatioButtons()
    {
        // The buttons are built once, and only when the option bar exists; otherwise this returns
        // null and handleRatioButton stops early.
        if (ratioButtons == null && getOptionBar() != null)
        {
            LinearLayout actionBarLayout = getOptionBar();
            // Any children from the layout are cleared, so the bar holds only the generated
            // buttons and spacers.
            actionBarLayout.removeAllViews();
            ratioButtons = new ArrayList<TuSdkTextButton>(actionBarLayout.getChildCount());

            int[] ratioTypes = getRatioTypes();
            for (int i = 0; i < ratioTypes.length; i++)
            {
                int v = ratioTypes[i];
                TuSdkTextButton button = buildRatioActionButton(v, ratioTypes.length);
                if (button == null) continue;
                // The type value is stored on the button so that clicks can tell which ratio was
                // picked.
                button.index = v;
                button.setOnClickListener(clickListener);

                // A button starts selected when its type matches the current one. If no current
                // type is set (<= 0), this condition holds for each button, so each one starts
                // selected.
                if (getCurrentRatioType() <= 0 || v == getCurrentRatioType())
                {
                    button.setSelected(true);
                    button.setTextColor(TuSdkContext.getColor("lsq_color_blue"));
                }

                actionBarLayout.addView(button);

                // 按钮之间插入等权重的占位视图
                if (i < ratioTypes.length - 1)
                {
                    // A spacer of weight 1 follows each button except the last, so leftover space
                    // is shared evenly between buttons. A skipped unknown type adds no spacer
                    // either.
                    View view = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1;
                    view.setLayoutParams(params);
                    actionBarLayout.addView(view);
                }

                // Only built buttons are collected, so the list may be shorter than the type
                // array.
                ratioButtons.add(button);
            }
        }
        return ratioButtons;
    }

    /** 翻转按钮 */
    public ImageView getTrunButton()
    {
        if (trunButton == null)
        {
            trunButton = (TuSdkImageButton) getViewById("lsq_trunButton");
            if (trunButton != null) trunButton.setOnClickListener(clickListener);
        }
        return trunButton;
    }

    /** 返回上一步操作 */
    protected void handleBackButton()
    {
        // Goes back using the navigator bar's back action with no argument.
        this.navigatorBarBackAction(null);
    }

    /** 设置比例控件类型(如果不设置该属性将显示默认的裁剪比例) , 如果设置了比例控件列表 (ratioTypeList) , 该属性将无效 */
    private int ratioType;

    /** 比例控件类型 */
    public int getRatioType()
    {
        return ratioType;
    }

    /** 设置比例控件类型 */
    public void setRatioType(int ratioType)
    {
        this.ratioType = ratioType;
    }

    /** 比例控件类型列表 */
    private int[] ratioTypeList;

    /** 比例控件类型列表 */
    public final int[] getRatioTypeList()
    {
        return ratioTypeList;
    }

    /** 设置比例控件类型列表 */
    public final void setRatioTypeList(int[] ratioTypeList)
    {
        this.ratioTypeList = ratioTypeList;
    }

    /** 比例类型列表 */
    @Override
    public final int[] getRatioTypes()
    {
        int[] typeList = getRatioTypeList();
        int[] types;
        // A non-empty ratioTypeList takes precedence and ratioType is then ignored. Otherwise the
        // types come from the single ratioType value. If either path yields null or nothing, the
        // default types are used.
        if (typeList != null && typeList.length > 0) types = RatioType.validRatioTypes(typeList);
        else types = RatioType.getRatioTypesByValue(getRatioType());
        if (types == null || types.length <= 0) types = RatioType.defaultRatioTypes;
        return types;
    }


    /** 处理结果回调 */
    private TuEditCuterFragmentDelegate delegate;

    /** 处理结果回调 */
    public TuEditCuterFragmentDelegate getDelegate()
    {
        return delegate;
    }

    /** 处理结果回调 */
    public void setDelegate(TuEditCuterFragmentDelegate delegate)
    {
        this.delegate = delegate;
        // The delegate interface extends TuSdkComponentErrorListener, so the same object also
        // receives the component's errors.
        setErrorListener(delegate);
    }

    /**
     * 是否只返回裁剪参数信息, 设置true将不直接处理图片, 返回图片参数信息 (CuterResult)
     *
     * @return onlyReturnCuter
     */
    @Override
    public boolean isOnlyReturnCuter()
    {
        return onlyReturnCuter;
    }

    /**
     * 是否只返回裁剪参数信息, 设置true将不直接处理图片, 返回图片参数信息 (CuterResult)
     */
    public void setOnlyReturnCuter(boolean onlyReturnCuter)
    {
        this.onlyReturnCuter = onlyReturnCuter;
    }

    /**
     * 视图已经载入
     *
     * @param viewGroup 视图容器
     */
    @Override
    protected void loadView(ViewGroup viewGroup)
    {
        super.loadView(viewGroup);

        // Both views are created here so that they are ready before viewDidLoad builds the ratio
        // buttons, which resize the region view on a click.
        getImageView();
        getCutRegionView();
    }

    /**
     * 组件视图已经加载完成
     *
     * @param viewGroup 视图容器
     */
    @Override
    protected void viewDidLoad(ViewGroup viewGroup)
    {
        super.viewDidLoad(viewGroup);

        // The buttons are built after the base view setup, when the option bar can be found.
        getRatioButtons();
    }

    /** 忽略加载状态, 不显示加载视图 */
    @Override
    public void hubStatus(String status)
    {
    }

    /** 处理图片 */
    @Override
    public void processingImage()
    {

        // Processing goes through the same path as tapping the complete button.
        handleCompleteButton();
    }

    /**
     * 创建视图
     *
     * @param inflater LayoutInflater对象可以从外部的XML布局文件中精确地实例化视图
     * @param container 父视图容器
     * @param savedInstanceState Bundle对象用来存储Activity数据，数据范围只能在Activity的生命周期里
     * @return View 目标组件视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The default layout is set only when none has been set yet, so a layout id chosen before
        // the view is created is kept.
        if (getRootViewLayoutId() == 0) setRootViewLayoutId(getLayoutId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 裁剪功能委托
     */
    public interface TuEditCuterFragmentDelegate extends TuSdkComponentErrorListener
    {
        /**
         * 处理完成后通知处理结果
         *
         * @param view
         *            当前组件视图
         * @param result
         *            图片处理结果
         */
        public void onTuEditCuterFragmentEdited(TuEditCuterFragment view, TuSdkResult result);

        /**
         * 异步处理完成后通知处理结果
         *
         * @param view
         *            当前组件视图
         * @param result
         *            图片处理结果
         * @return 处理状态
         */
        public boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment view, TuSdkResult result);
    }
}
