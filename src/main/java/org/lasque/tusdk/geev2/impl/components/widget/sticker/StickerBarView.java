/*
 * A horizontal sticker strip view. It finds its table view and wrapper in the inflated layout,
 * turns the table view's item clicks into delegate calls, and lets callers set cell size, cell
 * layout and padding or load a sticker group. Each setter needs the table view to be found, so
 * these calls only take effect once the layout's children exist, which loadView ensures.
 */
package org.lasque.tusdk.geev2.impl.components.widget.sticker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkLinearLayout;
import org.lasque.tusdk.core.view.recyclerview.TuSdkTableView;
import org.lasque.tusdk.modules.view.widget.sticker.StickerData;
import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;

/**
 * 贴纸图片列表视图
 */
public class StickerBarView extends TuSdkLinearLayout {

    /**
     * Found lazily by getTableView, which also attaches the click handler and a horizontal layout
     * manager the first time the lookup succeeds.
     */
    private StickerBarTableView tableView;
    private RelativeLayout listWrap;

    /**
     * 贴纸条目大小
     */
    private int gridWidth, gridHeight;

    /**
     * 贴纸条目布局ID
     */
    private int gridLayoutId;

    /**
     * 格子之间的间隔
     */
    private int gridPadding = -1;


    /**
     * May be null, in which case item clicks are dropped.
     */
    private StickerBarViewDelegate delegate;

    public StickerBarView(Context context) {
        super(context);
    }

    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 贴纸容器视图委托
     */
    public static interface StickerBarViewDelegate{

        /**
         * 选中贴纸
         *
         * @param sticker 贴纸数据
         */
        void onStickerBarViewSelected(StickerBarView view, StickerData sticker);

        /**
         * 选择贴纸入口条目
         */
        void onStickerBarViewChooseStickerItemSelected(StickerBarView view);
    }

    /**
     * 获取布局 ID
     */
    public static int getLayoutId() {
        return TuSdkContext.getLayoutResId("tusdk_geev2_impl_component_widget_sticker_bar_view");
    }

    public StickerBarViewDelegate getDelegate() {
        return delegate;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public int getGridLayoutId() {
        return gridLayoutId;
    }

    public int getGridPadding() {
        return gridPadding;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public RelativeLayout getListWrap() {
        // Cached only after a non-null lookup, so a failed lookup is retried on the next call.
        if (listWrap == null){

            listWrap = (RelativeLayout)getViewById("lsq_list_wrap");

        }
        return listWrap;
    }

    public StickerBarTableView getTableView() {
        // Setup runs inside this branch so the click handler and layout manager are attached once,
        // not on every getter call.
        if (tableView == null){

            tableView = (StickerBarTableView)getViewById("lsq_sticker_table_view");

            if (tableView != null) {
                tableView.setItemClickDelegate(itemClickDelegate);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tableView.setLayoutManager(layoutManager);
            }

        }
        return tableView;
    }

    @Override
    public void loadView() {
        super.loadView();

        // Resolving both children here means later setter calls find the table view instead of
        // returning early.
        this.getTableView();
        this.getListWrap();
    }

    private TuSdkTableView.TuSdkTableViewItemClickDelegate<StickerData, StickerListGrid> itemClickDelegate = new TuSdkTableView.TuSdkTableViewItemClickDelegate<StickerData, StickerListGrid>() {
        @Override
        public void onTableViewItemClick(StickerData itemData, StickerListGrid itemView, int position) {

            // Clicks arriving before a delegate is set are ignored, not queued.
            if (getDelegate() == null) return;

            // An item with null data is treated as the entry for choosing more stickers rather
            // than a sticker.
            if (itemData != null){
                getDelegate().onStickerBarViewSelected(StickerBarView.this, itemData);
            }else {
                getDelegate().onStickerBarViewChooseStickerItemSelected(StickerBarView.this);
            }
        }
    };

    public void setDelegate(StickerBarViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setGridHeight(int gridHeight) {
        // Invalid values and a missing table view both return before storing, so the previous
        // height is kept; for example setGridHeight(0) changes nothing.
        if (gridHeight <= 0) return;
        if (getTableView() == null) return;

        this.gridHeight = gridHeight;
        // The height goes on the wrapper around the list, not on individual cells.
        setHeight(getListWrap(), gridHeight);
    }

    public void setGridLayoutId(int gridLayoutId) {
        if (gridLayoutId == 0) return;
        if (getTableView() == null) return;

        this.gridLayoutId = gridLayoutId;
        getTableView().setCellLayoutId(gridLayoutId);
    }

    public void setGridPadding(int gridPadding) {
        // Zero is accepted here, unlike width and height, which must be positive; -1 is the unset
        // value.
        if (gridPadding < 0) return;
        if (getTableView() == null) return;

        this.gridPadding = gridPadding;
        getTableView().setCellPadding(gridPadding);
    }

    public void setGridWidth(int gridWidth) {
        if (gridWidth <= 0) return;
        if (getTableView() == null) return;

        this.gridWidth = gridWidth;
        getTableView().setCellWidth(gridWidth);
    }

    public void setStickerGroup(StickerGroup stickerGroup){
        if (stickerGroup == null) return;
        // The group's stickers replace the whole list, and scrolling to position 0 makes a newly
        // loaded group start at its first item.
        getTableView().setModeList(stickerGroup.stickers);
        getTableView().reloadData();
        getTableView().scrollToPosition(0);
    }

}
