/*
 * Keeps a saved, comma-separated list of up to ten sticker group IDs, newest first, in shared
 * preferences, and turns it back into sticker groups for a "latest" category. The lazily created
 * singleton registers itself as a listener on StickerLocalPackage when constructed. A finished
 * download puts the item ID at the front of the list, and a removal deletes it; either one then
 * notifies the optional delegate. Reading looks up each stored ID among the groups
 * StickerLocalPackage currently holds. shared() must be called before any read or write, because
 * it is what sets the static preferences.
 */
package org.lasque.tusdk.geev2.impl.components.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.network.TuSdkDownloadItem;
import org.lasque.tusdk.core.type.DownloadTaskStatus;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.modules.view.widget.sticker.StickerCategory;
import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;
import org.lasque.tusdk.modules.view.widget.sticker.StickerLocalPackage;

/**
 * 最近使用贴纸列表
 */
public class StickerRecentlyLocalPackage implements StickerLocalPackage.StickerPackageDelegate 
{
	private static StickerRecentlyLocalPackage instance;
	private StickerRecentlyLocalPackageDelegate delegate;
	/**
	 * 最近使用贴纸本地包ID
	 */
	public final static long RECENT_STICKER_CATID = -1l;
	
	private static SharedPreferences preferences;
	
	/**
	 * 贴纸包装程类代理
	 */
	public interface StickerRecentlyLocalPackageDelegate {
		/**
		 * 最近使用贴纸状态改变事件
		 * @param recentlyPackage 最近使用贴纸包装程类实例
		 */
		void onStickerRecentlyPackageStatusChanged(StickerRecentlyLocalPackage recentlyPackage);
	}
	
	private StickerRecentlyLocalPackage()
	{
		init();
	}
	
	/**
	 * 单例构造最近使用贴纸实例方法
	 * @return 贴纸实例
	 */
	public static StickerRecentlyLocalPackage shared()
	{
		if (instance == null) {
			instance = new StickerRecentlyLocalPackage();
			
			// The preferences are opened only on first creation, after the constructor has already
			// registered this object as a listener.
			preferences = TuSdkContext.context().getSharedPreferences("tusdk_shared_preferences_rectent_sticker", Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * 获取最近使用贴纸组
	 * @return 最近使用贴纸组列表
	 */
	public List<StickerGroup> getStickerGroups()
	{
		List<StickerGroup> groups = new ArrayList<StickerGroup>();
		
		String newStickerIds = preferences.getString("tusdk_rectent_sticker", null);
		
		// A missing or empty record gives an empty list rather than a parse of nothing.
		if (StringHelper.isEmpty(newStickerIds)) return groups;
		
		String[] tokens = newStickerIds.split(",");
		StickerGroup resultGrup = null;
		for (int i = 0; i < tokens.length; i++) {
			// Stored order is kept, so the newest group comes first, and IDs with no matching
			// group are skipped.
			resultGrup = findStickerGroup(Long.parseLong(tokens[i]));
			if (resultGrup != null) groups.add(resultGrup);
		}
		
		return groups;
	}
	
	@Override
	public void onStickerPackageStatusChanged(StickerLocalPackage sticketLocalPackage,
			TuSdkDownloadItem item, DownloadTaskStatus executable) {
		// Only the downloaded and removed statuses change the record; any other status and a null
		// item are ignored.
		if (item == null) return;
		
		if (executable == DownloadTaskStatus.StatusDowned) {
			appendRecentStickerGroupId(item.id);
			
			if (this.delegate != null ) delegate.onStickerRecentlyPackageStatusChanged(this);
		}else if(executable == DownloadTaskStatus.StatusRemoved){
			removeStickerGroupId(item.id);
			
			if (this.delegate != null ) delegate.onStickerRecentlyPackageStatusChanged(this); 
		}
	}
	
	/**
	 * 初始化最近使用贴纸资源
	 */
	public void init()
	{
		StickerLocalPackage.shared().appenDelegate(this);
	}
	
	/**
	 * 构建最近使用贴纸类
	 * @return 最近使用贴纸分类
	 */
	public StickerCategory mergeCategoryies()
	{
		final StickerCategory category = new StickerCategory();
		category.id = RECENT_STICKER_CATID;
		category.datas = new ArrayList<StickerGroup>();
		category.name = TuSdkContext.getString("lsq_sticker_latest");
		
		// This replaces the empty list set above with the groups resolved from the stored IDs.
		category.datas = getStickerGroups();
		
		return category;
	}
	
	/**
	 * 根据ID查找对应使用场景的贴纸组
	 * @param groupId 贴纸组ID
	 * @return 找到的贴纸组，未找到时为 null
	 */
	private static StickerGroup findStickerGroup(long groupId)
	{
		for (StickerCategory categoryItem : StickerLocalPackage.shared().getCategories()) {
			for (StickerGroup groupItem : categoryItem.datas) {
				// Categories and groups are searched in order, and the first group with the ID is
				// returned.
				if (groupItem.groupId == groupId) {
					return groupItem;
				}
			}
		}
		return null;
	}
	
	/**
	 * 追加最近使用贴纸ID
	 * @param groupId 贴纸组ID
	 */
	public void appendRecentStickerGroupId(long groupId)
	{
		//取出使用记录
		String newStickerIds = preferences.getString("tusdk_rectent_sticker", ""); 
		
		long itemValue = groupId;
		// An ID already in the record returns early without being moved to the front, so appending
		// 3 to "5,3" leaves "5,3".
		if (Arrays.asList(newStickerIds.split(",")).contains(String.valueOf(itemValue))) {
			return;
		}
		
		//追加使用过的贴纸ID
		if (StringHelper.isEmpty(newStickerIds)) {
			newStickerIds = itemValue + "";
		} else {
			// The new ID is added at the front: appending 7 to "5,3" gives "7,5,3".
			newStickerIds = itemValue + "," + newStickerIds;
		}
		
		String[] tokens = newStickerIds.split(",");
		
		// Past ten entries, only the first ten are kept, so the oldest ID (the last one) is
		// dropped.
		if (tokens.length > 10) {
			tokens = Arrays.copyOf(tokens, 10);
			
			StringBuilder rebuilder = new StringBuilder();
			
			for (String token : tokens) {
				rebuilder.append(token);
				rebuilder.append(",");
			}
			
			// Removes the trailing comma added after the last token.
			rebuilder.deleteCharAt(rebuilder.length() - 1);
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tusdk_rectent_sticker", rebuilder.toString());
			editor.commit();
		}else{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tusdk_rectent_sticker", newStickerIds);
			editor.commit();
		}
		
	}
	
	/**
	 * 移除最近使用记录
	 * @param groupId 贴纸组ID
	 */
	public void removeStickerGroupId(long groupId)
	{
		String newStickerIds = preferences.getString("tusdk_rectent_sticker",""); 
		String[] tokens = newStickerIds.split(",");
		
		if (tokens.length <= 0 ) return;
		
		StringBuilder buffer = new StringBuilder();
		long itemValue = groupId;
		
		for (String token : tokens) {
			// Only exact token matches are left out, so removing 5 from "7,5,3" gives "7,3", and
			// removing the only ID stores an empty string.
			if (!String.valueOf(itemValue).equals(token)){
				buffer.append(token);
				buffer.append(",");
			}
		}
		
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tusdk_rectent_sticker", buffer.toString());
		editor.commit();
	}
	
	/**
	 * 解绑定持久化代理
	 */
	public void removeStickerPackageDelegate()
	{
		// After this, download and removal events no longer update the record.
		StickerLocalPackage.shared().removeDelegate(this);
	}
	
	/**
	 * 设置 回调代理
	 * @param delegate 回调代理
	 */
	public void setDelegate(StickerRecentlyLocalPackageDelegate delegate) {
		// Only one delegate is held, and passing null turns notifications off.
		this.delegate = delegate;
	}
}
