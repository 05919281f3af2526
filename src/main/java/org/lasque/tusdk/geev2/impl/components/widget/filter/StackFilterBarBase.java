/*
 * Abstract filter bar that shows filters in one of two layouts. With no filter names set it shows
 * a group table built from the local filter package: an optional history entry, an optional normal
 * (no filter) entry, one entry per group, and an optional online entry. With filter names set it
 * shows a flat list of just those filters. Selection callbacks ask the delegate first, and the
 * delegate's answer can stop further handling; the last filter and the recent-filter history are
 * kept in the shared cache under keys built from the current action. One filter task, created in
 * initView, renders thumbnails for both tables. The tables receive it only through setAction, so
 * setAction, and setActivity if the online screen is used, should come before loadFilters.
 */
package org.lasque.tusdk.geev2.impl.components.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.activity.TuSdkFragment;
import org.lasque.tusdk.core.network.TuSdkDownloadItem;
import org.lasque.tusdk.core.seles.tusdk.FilterGroup;
import org.lasque.tusdk.core.seles.tusdk.FilterLocalPackage;
import org.lasque.tusdk.core.seles.tusdk.FilterOption;
import org.lasque.tusdk.core.task.FilterTaskInterface;
import org.lasque.tusdk.core.task.FiltersTempTask;
import org.lasque.tusdk.core.type.DownloadTaskStatus;
import org.lasque.tusdk.core.utils.ReflectUtils;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.view.TuSdkRelativeLayout;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.filter.TuFilterOnlineFragmentInterface;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterBarInterface;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterGroupViewBase;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewInterface;

/**
 * 滤镜视图基类
 */
public abstract class StackFilterBarBase extends TuSdkRelativeLayout
        implements FilterLocalPackage.FilterLocalPackageDelegate,
        StackFilterGroupView.StackFilterGroupViewDelegate,
        TuFilterOnlineFragmentInterface.TuFilterOnlineFragmentDelegate, GroupFilterBarInterface
{
    /**
     * Decides the shared-cache keys and, for ActionCamera, hides filters and groups marked
     * disableRuntime.
     */
    private GroupFilterItemViewInterface.GroupFilterAction action;

    private GroupFilterBarInterface.GroupFilterBarDelegate delegate;

    /**
     * Option waiting to be selected; showGroupFilters uses it once to choose the filter inside the
     * opened group and then clears it.
     */
    private FilterOption filterOption;
    /**
     * When non-empty, loadFilters builds the flat list from these names, and package status
     * changes are ignored.
     */
    private List<String> filterNames;
    /**
     * Recent filter codes, newest first, no duplicates, at most historyLimit long; loaded lazily
     * by loadHistory.
     */
    private List<String> historyCodes;
    private boolean saveLastFilter;
    /**
     * Only loadFilters(FilterOption) sets this, so later plain loadFilters calls still prefer the
     * option given then.
     */
    private boolean hasInitialFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableNormalFilter = true;
    private boolean enableFilterConfig;
    private int historyLimit = 20;
    private boolean enableHistory;
    private boolean enableOnlineFilter;
    /**
     * Set by loadFilters; onFilterItemSeleced uses it to pick the table to scroll.
     */
    private boolean showingGroups;
    private boolean filtersLoaded;

    /**
     * Shared by both tables; it receives filter codes to render, and detaching resets its queues.
     */
    private FilterTaskInterface filterTask;
    /**
     * Created by setActivity and cleared on detach; showOnlineFragment needs it to present the
     * online screen.
     */
    private TuSdkHelperComponent helperComponent;
    private Class<?> onlineFragmentClazz;

    public StackFilterBarBase(Context context)
    {
        super(context);
    }

    public StackFilterBarBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StackFilterBarBase(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the list position of the group whose id matches, or -1 for a null list or no match.
     * The index grows for every item, including those without a group, so it is a true table
     * position: for [history, normal, group id 5] and id 5 the result is 2.
     */
    private static int indexOfGroup(List<GroupFilterItem> modeList, long groupId)
    {
        if (modeList == null) return -1;
        int index = -1;
        for (GroupFilterItem item : modeList)
        {
            index++;
            if (item.filterGroup == null) continue;
            if (item.filterGroup.groupId == groupId) return index;
        }
        return -1;
    }

    @Override
    protected void initView()
    {
        super.initView();
        this.filterTask = new FiltersTempTask();
    }

    /**
     * The table getters may return null, and most callers here check before use.
     */
    public abstract <T extends StackFilterListTableView> T getStackFilterListTableView();

    public abstract <T extends StackFilterGroupTableView> T getStackFilterGroupTableView();

    public GroupFilterItemViewInterface.GroupFilterAction getAction()
    {
        return action;
    }

    @Override
    public void setAction(GroupFilterItemViewInterface.GroupFilterAction action)
    {
        // Each table gets the action and the shared filter task; a table that is null is skipped.
        this.action = action;
        if (this.getStackFilterGroupTableView() != null)
        {
            this.getStackFilterGroupTableView().setAction(action);
            this.getStackFilterGroupTableView().setFilterTask(this.filterTask);
        }
        if (this.getStackFilterListTableView() != null)
        {
            this.getStackFilterListTableView().setFilterTask(this.filterTask);
            this.getStackFilterListTableView().setAction(action);
        }
    }

    @Override
    public void setActivity(Activity activity)
    {
        // A null activity is ignored, which leaves any earlier helper in place.
        if (activity == null) return;
        this.helperComponent = new TuSdkHelperComponent(activity);
    }

    public GroupFilterBarInterface.GroupFilterBarDelegate getDelegate()
    {
        return delegate;
    }

    @Override
    public void setDelegate(GroupFilterBarInterface.GroupFilterBarDelegate delegate)
    {
        this.delegate = delegate;
    }

    public boolean isEnableNormalFilter()
    {
        return enableNormalFilter;
    }

    @Override
    public void setEnableNormalFilter(boolean enableNormalFilter)
    {
        this.enableNormalFilter = enableNormalFilter;
    }

    public boolean isAutoSelectGroupDefaultFilter()
    {
        return autoSelectGroupDefaultFilter;
    }

    @Override
    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter)
    {
        this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
    }

    /**
     * 是否启用滤镜配置
     * 默认：不启用
     *
     * @return the enableFilterConfig
     */
    public boolean isEnableFilterConfig()
    {
        return enableFilterConfig;
    }

    /**
     * 设置是否启用滤镜配置
     *
     * @param enableFilterConfig 是否启用滤镜配置
     */
    @Override
    public void setEnableFilterConfig(boolean enableFilterConfig)
    {
        // The selection icon on both tables follows this flag.
        this.enableFilterConfig = enableFilterConfig;
        if (this.getStackFilterGroupTableView() != null)
            this.getStackFilterGroupTableView().setDisplaySelectionIcon(enableFilterConfig);
        if (this.getStackFilterListTableView() != null)
            this.getStackFilterListTableView().setDisplaySelectionIcon(enableFilterConfig);
    }

    /**
     * @return the enableHistory
     */
    public boolean isEnableHistory()
    {
        return enableHistory;
    }

    /**
     * 设置是否启用历史滤镜
     *
     * @param enableHistory 是否启用历史滤镜
     */
    @Override
    public void setEnableHistory(boolean enableHistory)
    {
        // When false, loadHistory returns null and buildFilterItems adds no history entry.
        this.enableHistory = enableHistory;
    }

    public final boolean isEnableOnlineFilter()
    {
        return enableOnlineFilter;
    }

    /**
     * 是否显示在线滤镜分组
     * 仅限于分组滤镜
     *
     * @param enableOnlineFilter 是否显示在线滤镜分组
     */
    @Override
    public final void setEnableOnlineFilter(boolean enableOnlineFilter)
    {
        this.enableOnlineFilter = enableOnlineFilter;
        if (this.getStackFilterGroupTableView() == null) return;

        // Passing null unhooks this bar from group-view callbacks such as remove and long press.
        this.getStackFilterGroupTableView().setGroupDelegate(enableOnlineFilter ? this : null);
    }

    @Override
    public void loadFilters(FilterOption filterOption)
    {
        this.filterOption = filterOption;
        // A null option clears the flag, so the saved last filter is used instead.
        this.hasInitialFilter = filterOption != null;
        this.loadFilters();
    }

    @Override
    public void loadFilters()
    {
        // Loads the history list into the field; the return value is not needed here.
        this.loadHistory();

        // 如果过滤器分组为空显示分组
        showingGroups = this.filterNames == null || this.filterNames.isEmpty();
        // The list table is hidden and the group table is filled.
        if (showingGroups)
        {
            StackFilterGroupTableView groupTableView = this.getStackFilterGroupTableView();
            if (groupTableView != null)
            {
                if (this.getStackFilterListTableView() != null)
                    this.showView(this.getStackFilterListTableView(), false);
                // Defaults to 0; the loop below changes it.
                final int[] selectedIndex = new int[1];
                List<GroupFilterItem> items = buildFilterItems();

                int index = -1;

                // The option passed to loadFilters wins, then the saved last filter if saving is
                // on, otherwise no group is preselected.
                FilterOption option = hasInitialFilter ? this.filterOption : saveLastFilter ? loadLastFilter() : null;
                // The normal entry sets the selection, then a later group whose id equals
                // option.groupId overrides it. Example: [history 0, normal 1, group A 2, group B
                // 3] with an option in B selects 3; with no match it selects 1.
                for (GroupFilterItem model : items)
                {
                    index++;
                    if (model.type == GroupFilterItem.GroupFilterItemType.TypeFilter)
                    {
                        selectedIndex[0] = index;
                        continue;
                    }

                    if (option == null) continue;
                    if (model.filterGroup == null) continue;
                    if (model.type != GroupFilterItem.GroupFilterItemType.TypeGroup) continue;
                    if (model.filterGroup.groupId == option.groupId)
                    {
                        selectedIndex[0] = index;
                        // Kept so that opening this group later selects the same filter inside it.
                        this.filterOption = option;

                        // The delegate hears about the restored filter only when saving is on;
                        // cacheLastFilter does nothing otherwise.
                        if (saveLastFilter) notifyDelegate(option);
                        this.cacheLastFilter(option);
                    }
                }
                groupTableView.setModeList(items);
                groupTableView.setSelectedPosition(selectedIndex[0]);
                // Targets two positions before the selection; for a selection of 0 or 1 the value
                // is negative.
                groupTableView.scrollToPosition(selectedIndex[0] - 2);
            }

            // Only group mode listens for package downloads and removals; onDetachedFromWindow
            // unregisters.
            FilterLocalPackage.shared().appenDelegate(this);
        }
        else
        {
            // Flat-list mode: the group table is hidden.
            this.showViewIn(this.getStackFilterGroupTableView(), false);
            if (this.getStackFilterListTableView() != null)
            {
                List<FilterOption> options = FilterLocalPackage.shared().getFilters(filterNames);
                // If no named filter is found, the list table is left unshown and no items are
                // set.
                if (options != null && !options.isEmpty())
                {
                    this.showViewIn(this.getStackFilterListTableView(), true);

                    List<GroupFilterItem> items = new ArrayList<>();
                    // Starts at 0, so with no match the first item is selected, which is the
                    // normal entry when it is enabled.
                    int position = items.size();

                    // Unlike group mode, loadLastFilter is called here even with saving off; it
                    // then returns the package's option for a null code.
                    FilterOption option = this.hasInitialFilter ? this.filterOption : this.loadLastFilter();

                    if (this.isEnableNormalFilter())
                    {
                        GroupFilterItem model = GroupFilterItem.create(GroupFilterItem.GroupFilterItemType.TypeFilter);
                        items.add(model);
                    }

                    for (FilterOption filter : options)
                    {
                        if (filter.disableRuntime && this.getAction() == GroupFilterItemViewInterface.GroupFilterAction.ActionCamera) continue;
                        // position is read before the add, so it equals the new item's index.
                        // Example: normal entry on, filters [a, b, c], last filter b gives
                        // position 2.
                        if (option != null && filter.id == option.id)
                        {
                            position = items.size();
                            if (saveLastFilter) notifyDelegate(filter);
                            this.cacheLastFilter(filter);
                        }
                        GroupFilterItem model = GroupFilterItem.createWithFilter(filter);
                        items.add(model);
                    }
                    // Starts the shared task so that list thumbnails render.
                    this.filterTask.start();
                    this.getStackFilterListTableView().setModeList(items);
                    this.getStackFilterListTableView().setSelectedPosition(position);
                    this.getStackFilterListTableView().scrollToPosition(position - 2);
                }
            }
        }

        // Set even when no table exists or the list was empty.
        filtersLoaded = true;
    }

    /**
     * Wraps the option in an item with no view; a null option sends nothing.
     */
    protected void notifyDelegate(FilterOption filterOption)
    {
        if (filterOption == null) return;
        GroupFilterItem item = GroupFilterItem.createWithFilter(filterOption);
        this.notifyDelegate(item, null);
    }

    /**
     * Returns the delegate's verdict, or true with no delegate, so callers go on with their
     * default handling.
     */
    protected boolean notifyDelegate(GroupFilterItem item, GroupFilterItemViewBase itemView)
    {
        if (delegate == null) return true;
        return delegate.onGroupFilterSelected(this, itemView, item);
    }

    /**
     * 构建滤镜选择项
     *
     * @return 滤镜选择项列表
     */
    private List<GroupFilterItem> buildFilterItems()
    {
        // Item order is history, normal, groups, online; table positions depend on this order.
        List<GroupFilterItem> items = new ArrayList<GroupFilterItem>();

        if (this.isEnableHistory())
        {
            GroupFilterItem model = GroupFilterItem.create(GroupFilterItem.GroupFilterItemType.TypeHistory);
            items.add(model);
        }

        if (this.isEnableNormalFilter())
        {
            GroupFilterItem model = GroupFilterItem.create(GroupFilterItem.GroupFilterItemType.TypeFilter);
            items.add(model);
        }

        List<FilterGroup> groups = FilterLocalPackage.shared().getGroups();
        if (groups != null)
        {
            for (FilterGroup group : groups)
            {
                if (group.disableRuntime && this.getAction() == GroupFilterItemViewInterface.GroupFilterAction.ActionCamera) continue;
                GroupFilterItem model = GroupFilterItem.createWithGroup(group);
                items.add(model);

                // 初始化加载默认滤镜
                filterTask.appendFilterCode(FilterLocalPackage.shared().getGroupDefaultFilterCode(group));
            }
        }
        // Started once, after every group's code has been queued.
        this.filterTask.start();

        if (this.isEnableOnlineFilter())
        {
            GroupFilterItem model = GroupFilterItem.create(GroupFilterItem.GroupFilterItemType.TypeOnline);
            items.add(model);
        }
        return items;
    }

    public boolean isSaveLastFilter()
    {
        return saveLastFilter;
    }

    /**
     * 是否保存最后的滤镜选项
     * 仅在首次加载滤镜时默认选中
     * 设置为保存后将影响 loadFilters(FilterOption filterOption)
     *
     * @param saveLastFilter 是否保存最后的滤镜选项
     */
    @Override
    public void setSaveLastFilter(boolean saveLastFilter)
    {
        // Affects restoring at load, delegate notifications on restore, and whether
        // cacheLastFilter writes anything.
        this.saveLastFilter = saveLastFilter;
    }

    /**
     * 缓存最后选中的滤镜
     *
     * @param option 当前滤镜
     */
    private void cacheLastFilter(FilterOption option)
    {
        String code = null;
        // A null option stores a null code for this action's key.
        if (option != null) code = option.code;

        // The code is read first, but nothing is written unless saving is on.
        if (!saveLastFilter) return;
        // The key includes the action, so each action keeps its own last filter.
        String key = String.format("lsq_lastfilter_%s", this.action);
        TuSdkContext.sharedPreferences().saveSharedCache(key, code);
    }

    /**
     * 加载最后一次选中的滤镜
     *
     * @return 最后一次选中的滤镜
     */
    private FilterOption loadLastFilter()
    {
        // With saving off, the package's option for a null code is returned and the cache is not
        // read.
        if (!saveLastFilter) return FilterLocalPackage.shared().option(null);
        String key = String.format("lsq_lastfilter_%s", this.action);
        String code = TuSdkContext.sharedPreferences().loadSharedCache(key);
        return FilterLocalPackage.shared().option(code);
    }

    /**
     * 加载历史滤镜编码
     *
     * @return 历史滤镜编码列表
     */
    @SuppressWarnings("unchecked")
    private List<String> loadHistory()
    {
        // Disabled history gives null. Otherwise the cached list is reused after the first load,
        // and a new empty list replaces a missing stored one.
        if (!enableHistory) return null;
        if (historyCodes != null) return historyCodes;
        String key = String.format("lsq_filter_history_%s", this.action);
        historyCodes = (List<String>) TuSdkContext.sharedPreferences().loadSharedCacheObject(key);
        if (historyCodes == null) historyCodes = new ArrayList<String>(historyLimit);
        return historyCodes;
    }

    /**
     * 设置分组移除状态
     *
     * @param isInActingType 是否处于移除状态
     */
    private void setGroupRemoveState(boolean isInActingType)
    {
        // Flags every group-table item and reloads the table to redraw it; nothing happens without
        // a table or list.
        StackFilterGroupTableView targetView = this.getStackFilterGroupTableView();
        if (targetView == null) return;
        if (targetView.getModeList() == null) return;
        for (GroupFilterItem item : targetView.getModeList())
        {
            item.isInActingType = isInActingType;
        }
        targetView.reloadData();
    }

    /**
     * 退出分组移除状态
     */
    @Override
    public void exitRemoveState()
    {
        this.setGroupRemoveState(false);
    }


    /**
     * 显示分组下的滤镜列表
     *
     * @param item     分组选择项
     * @param position 分组在表格中的位置
     */
    private void showGroupFilters(GroupFilterItem item, int position)
    {
        // 当前item已经选中,不再处理
        if (position == this.getStackFilterGroupTableView().getSelectedPosition()) return;

        // History shows the stored codes in order with no default; a group shows its filters with
        // the group's default filter preselected.
        List<FilterOption> options = null;
        long selectId = -1;
        if (item.type == GroupFilterItem.GroupFilterItemType.TypeHistory)
        {
            options = FilterLocalPackage.shared().getFilters(this.loadHistory());
        }
        else if (item.type == GroupFilterItem.GroupFilterItemType.TypeGroup)
        {
            options = FilterLocalPackage.shared().getGroupFilters(item.filterGroup);
            selectId = item.filterGroup.defaultFilterId;
        }

        // Item types other than history and group have no filters, so nothing opens.
        if (options == null) return;
        FilterOption option = null;
        List<GroupFilterItem> filters = new ArrayList<GroupFilterItem>();

        // A pending option from loading or an earlier pick beats the group default, and it is used
        // only once.
        if (this.filterOption != null)
        {
            selectId = this.filterOption.id; // 获取当前已经加载的滤镜，进行选中操作、
            this.filterOption = null; // reset
        }

        for (FilterOption filter : options)
        {
            // Kept filters are queued for thumbnails; selectId matches at most one of them by id.
            if (filter.disableRuntime && this.getAction() == GroupFilterItemViewInterface.GroupFilterAction.ActionCamera) continue;
            if (filter.id == selectId) option = filter;
            filters.add(GroupFilterItem.createWithFilter(filter));

            // 初始化加载默认滤镜
            filterTask.appendFilterCode(filter.code);
        }
        this.filterTask.start();

        if (option != null)
        {
            /*
             * 开起 保存上一次的滤镜选中状态 或者选项自动选中设置
             * 则触发onGroupFilterSelected滤镜选择事件
             */
            if (saveLastFilter || autoSelectGroupDefaultFilter) notifyDelegate(option);
            this.cacheLastFilter(option);
        }

        // Expands the filter items next to the group at this position.
        this.getStackFilterGroupTableView().smoothShowFilterItems(position, filters);
    }

    /**
     * 加载完成
     */
    public boolean isLoadFilters()
    {
        // True once loadFilters has run at least once.
        return filtersLoaded;
    }

    /*********************************************************************************************
     * 事件绑定
     ********************************************************************************************/

    /**
     * TuFilterOnlineFragment Selected
     *
     * @param fragment 在线滤镜界面
     * @param groupId  选中的滤镜分组ID
     */
    @Override
    public void onTuFilterOnlineFragmentSelected(TuFilterOnlineFragmentInterface fragment, final long groupId)
    {
        // The online screen is closed first; only TuSdkFragment instances can be dismissed here.
        if (fragment != null && fragment instanceof TuSdkFragment)
        {
            ((TuSdkFragment) fragment).dismissActivityWithAnim();
        }

        // Delayed 10 ms before the group table is read and updated.
        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Ignores non-positive ids, a missing table or list, and groups not present, for
                // example ones skipped under ActionCamera; otherwise the group opens as if tapped.
                if (groupId <= 0) return;
                if (StackFilterBarBase.this.getStackFilterGroupTableView() == null) return;
                List<GroupFilterItem> modeList = StackFilterBarBase.this.getStackFilterGroupTableView().getModeList();
                if (modeList == null || modeList.isEmpty()) return;
                int position = indexOfGroup(modeList, groupId);
                if (position == -1) return;

                showGroupFilters(modeList.get(position), position);
            }
        }, 10);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Drops the helper, stops package callbacks and clears the task's queues; loadFilters
        // registers for callbacks again.
        super.onDetachedFromWindow();
        this.helperComponent = null;
        FilterLocalPackage.shared().removeDelegate(this);
        this.filterTask.resetQueues();
    }

    /**
     * 显示在线滤镜界面
     */
    private void showOnlineFragment()
    {
        // Needs both setActivity and setOnlineFragmentClazz; otherwise it logs a warning and
        // returns.
        if (helperComponent == null || onlineFragmentClazz == null)
        {
            TLog.w("You need set OnlineFragmentClazz: %s", this.getClass());
            return;
        }

        // The class must both implement TuFilterOnlineFragmentInterface and extend the support
        // Fragment, because it is cast to each below.
        if (!TuFilterOnlineFragmentInterface.class.isAssignableFrom(onlineFragmentClazz) || !Fragment.class.isAssignableFrom(onlineFragmentClazz))
        {
            TLog.w("You set OnlineFragmentClazz(%s) is not allow TuFilterOnlineFragmentInterface(%s) or Fragment(%s) in %s", onlineFragmentClazz, TuFilterOnlineFragmentInterface.class.isAssignableFrom(onlineFragmentClazz), Fragment.class.isAssignableFrom(onlineFragmentClazz), this.getClass());
            return;
        }

        // Built by reflection; a null instance aborts. Setting this bar as delegate makes a chosen
        // group come back through onTuFilterOnlineFragmentSelected.
        TuFilterOnlineFragmentInterface fragin = (TuFilterOnlineFragmentInterface) ReflectUtils.classInstance(onlineFragmentClazz);
        if (fragin == null) return;
        fragin.setAction(this.getAction());
        fragin.setDelegate(this);
        helperComponent.presentModalNavigationActivity((Fragment) fragin);
    }

    /**
     * GroupItemSeleced
     *
     * @param item     选择项
     * @param itemView 选择项视图
     * @param position 选择项在表格中的位置
     */
    @Override
    public void onGroupItemSeleced(GroupFilterItem item, GroupFilterItemViewBase itemView, int position)
    {
        // While groups are in remove mode, a tap only leaves that mode and selects nothing.
        if (item.isInActingType)
        {
            this.exitRemoveState();
            return;
        }

        // The delegate is asked first; its answer gates the type-specific handling below, but not
        // the normal-entry reset.
        boolean enableConfig = this.notifyDelegate(item, itemView);

        if (item.type == GroupFilterItem.GroupFilterItemType.TypeFilter)
        {
            // The normal entry becomes selected, and any pending or saved filter is cleared.
            if (!itemView.isSelected())
            {
                this.getStackFilterGroupTableView().changeSelectedPosition(position);
            }
            this.filterOption = null;
            this.cacheLastFilter(null);
        }

        if (!enableConfig) return;

        switch (item.type)
        {
            case TypeHolder:
            case TypeFilter:
                break;
            case TypeGroup:
            case TypeHistory:
                // Tapping the group that is already open collapses its filters instead of
                // reopening them.
                final StackFilterGroupView groupView = (StackFilterGroupView) itemView;
                if (this.getStackFilterGroupTableView().getSelectedPosition() == position)
                {
                    this.getStackFilterGroupTableView().smoothHidenFilterItems();
                    return;
                }
                if (groupView != null)
                {
                    int screenWidth = TuSdkContext.getScreenSize().width;
                    int groupWidth = groupView.getWidth();
                }

                // Loads and expands this group's filters, which may also notify the delegate.
                showGroupFilters(item, position);

                break;
            case TypeOnline:
                // Opens the online group screen.
                showOnlineFragment();
                break;
        }
    }

    /**
     * 删除分组滤镜
     *
     * @param groupView 分组滤镜组 选择项视图
     */
    @Override
    public void onGroupFilterGroupViewRemove(GroupFilterGroupViewBase groupView)
    {
        // Needs a view whose model has a group.
        if ((groupView == null) || (groupView.getModel() == null) || ((GroupFilterItem) groupView.getModel()).filterGroup == null)
            return;

        // Only asks the package to delete the download; this class rebuilds the table in
        // onFilterPackageStatusChanged when a removed status arrives.
        FilterLocalPackage.shared().removeDownloadWithIdt(((GroupFilterItem) groupView.getModel()).filterGroup.groupId);
    }

    /**
     * 长按进入滤镜组移除状态
     *
     * @param groupView 分组滤镜组 选择项视图
     */
    @Override
    public void onGroupFilterGroupViewLongClick(GroupFilterGroupViewBase groupView)
    {
        // Open filter items are collapsed before every group enters remove mode.
        this.getStackFilterGroupTableView().hidenFilterItems();
        this.setGroupRemoveState(true);
    }

    /**
     * 滤镜选择项被选中
     *
     * @param item     选择项
     * @param itemView 选择项视图
     */
    @Override
    public void onFilterItemSeleced(GroupFilterItem item, GroupFilterItemViewBase itemView)
    {
        // A false answer from the delegate stops scrolling, caching and history.
        if (!this.notifyDelegate(item, itemView)) return;
        // An item that is not yet selected is centered in whichever table is showing.
        if (!itemView.isSelected())
        {
            if (showingGroups)
                this.getStackFilterGroupTableView().smoothScrollByCenter(itemView);
            else
                this.getStackFilterListTableView().smoothScrollByCenter(itemView);
        }
        // Saves the choice only when last-filter saving is on; a null option stores a null code.
        this.cacheLastFilter(item.filterOption);

        String filterCode = null;
        if (item.filterOption != null) filterCode = item.filterOption.code;

        // Blank codes, such as the normal entry's, and disabled history skip the history update.
        if (StringHelper.isBlank(filterCode)) return;
        if (!enableHistory) return;

        if (this.historyCodes == null) this.historyCodes = new ArrayList<String>(this.historyLimit);

        // Moves the code to the front without duplicating it: [a, b, c] after picking b becomes
        // [b, a, c].
        this.historyCodes.remove(filterCode);
        this.historyCodes.add(0, filterCode);


        // Trims to the limit by copying the first historyLimit codes: a 21st code is dropped when
        // the limit is 20.
        if (this.historyCodes.size() > this.historyLimit)
        {
            this.historyCodes = new ArrayList<String>(this.historyCodes.subList(0, this.historyLimit));
        }
        // Saved under the per-action key that loadHistory reads.
        String key = String.format("lsq_filter_history_%s", this.action);
        TuSdkContext.sharedPreferences().saveSharedCacheObject(key, this.historyCodes);
    }

    /**
     * 滤镜包状态已改变
     *
     * @param flp        滤镜本地包对象
     * @param downItem   下载项
     * @param taskStatus 正在进行的任务状态
     */
    @Override
    public void onFilterPackageStatusChanged(FilterLocalPackage flp, TuSdkDownloadItem downItem, DownloadTaskStatus taskStatus)
    {
        // Ignores incomplete events, and skips flat-list mode.
        if (downItem == null || taskStatus == null) return;
        // 配置了可用滤镜分组时不处理
        if (this.filterNames != null && !this.filterNames.isEmpty()) return;
        StackFilterGroupTableView targetView = null;

        // 下载完成
        if (taskStatus == DownloadTaskStatus.StatusDowned)
        {
            // After a download the item list is rebuilt; the table is swapped and an insert is
            // reported only if the new group made it into the list.
            targetView = this.getStackFilterGroupTableView();
            if (targetView == null) return;
            List<GroupFilterItem> list = buildFilterItems();
            int position = indexOfGroup(list, downItem.id);
            if (position >= 0)
            {
                targetView.setModeList(list);
                targetView.getAdapter().notifyItemInserted(position);
            }
            else
            {
                // Reached when the group is absent from the rebuilt list, for example when it is
                // runtime-disabled under ActionCamera.
                TLog.w("This filter group [ %s ] could not be used in Camere component", FilterLocalPackage.shared().getGroupNameKey(downItem.id));
            }
            return;
        }

        // 删除完成
        if (taskStatus == DownloadTaskStatus.StatusRemoved)
        {
            // After a removal the list is rebuilt with every item in remove mode, so the bar stays
            // in that mode.
            targetView = this.getStackFilterGroupTableView();
            if (targetView == null) return;

            List<GroupFilterItem> list = buildFilterItems();
            for (GroupFilterItem item : list)
            {
                item.isInActingType = true;
            }

            // Read from the old list before it is replaced, so it is the removed group's old
            // position.
            int position = indexOfGroup(targetView.getModeList(), downItem.id);
            int selectPostion = targetView.getSelectedPosition();

            targetView.setModeList(list);
            targetView.getAdapter().notifyItemRemoved(position);
            // With no selection, or with the removed group selected, selection falls back to the
            // normal entry, the option and cache are cleared, and the delegate is told the normal
            // entry was picked.
            if (selectPostion == -1 || selectPostion == position)
            {
                int index = -1;
                if (list != null)
                {
                    for (GroupFilterItem item : list)
                    {
                        index++;
                        if (item.type == GroupFilterItem.GroupFilterItemType.TypeFilter) break;
                    }
                    // With the normal item disabled no item matches, and nothing is selected.
                    if (index >= 0 && list.get(index).type != GroupFilterItem.GroupFilterItemType.TypeFilter) index = -1;
                }
                selectPostion = index;
                this.filterOption = null;
                this.notifyDelegate(GroupFilterItem.create(GroupFilterItem.GroupFilterItemType.TypeFilter), null);
                this.cacheLastFilter(null);
            }
            else if (selectPostion > position)
            {
                // Items after the removed group move up one: selection 4 with group 2 removed
                // becomes 3.
                selectPostion--;
            }
            // A position of -1 leaves the selection untouched.
            if (selectPostion >= 0) targetView.setSelectedPosition(selectPostion, false);
            return;
        }
    }

    /*********************************************************************************************
     * 设置预览图片
     ********************************************************************************************/

    /**
     * 是否开起滤镜预览渲染
     *
     * @return renderFilterThumb
     */
    @Override
    public boolean isRenderFilterThumb()
    {
        // Thumbnail rendering is governed by the shared filter task.
        return this.filterTask.isRenderFilterThumb();
    }

    /**
     * 设置是否开起滤镜预览渲染
     *
     * @param renderFilterThumb 是否开起滤镜预览渲染
     */
    @Override
    public void setRenderFilterThumb(boolean renderFilterThumb)
    {
        this.filterTask.setRenderFilterThumb(renderFilterThumb);
    }

    /**
     * 设置预览图片Image
     *
     * @param image 预览图片Image
     */
    @Override
    public void setThumbImage(Bitmap image)
    {
        // Bitmap the shared task renders filter thumbnails from.
        this.filterTask.setInputImage(image);
    }

    /**
     * @param onlineFragmentClazz the onlineFragmentClazz to set
     */
    @Override
    public void setOnlineFragmentClazz(Class<?> onlineFragmentClazz)
    {
        // Read by showOnlineFragment, which checks its type there.
        this.onlineFragmentClazz = onlineFragmentClazz;
    }

    /**
     * @return the onlineFragmentClazz
     */
    public Class<?> getOnlineFragmentClazz()
    {
        return onlineFragmentClazz;
    }

    /**
     * 设置可用滤镜分组
     *
     * @param filterNames 滤镜列表, 如果为空将显示在线分组
     */
    @Override
    public void setFilterGroup(List<String> filterNames)
    {
        // The task gets the same names; the layout changes only on the next loadFilters call.
        this.filterNames = filterNames;
        this.filterTask.setFilerNames(filterNames);
    }
}
