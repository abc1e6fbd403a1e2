/*
 * Ordered list of app items keyed by app id. addOrUpdate calls findByAppId and either inserts a
 * new item at the front or hands it to updateItem. updateItem copies every field onto the stored
 * object, so code already holding that object sees the new values.
 */
package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Application list
 */
public class AppList {

	private List items = new ArrayList();

	public int size() {
		return items.size();
	}

	public AppItem get(int index) {
		return (AppItem) items.get(index);
	}

	public AppItem findByAppId(String appId) {
		if (appId != null && items != null) {
			for (int i = 0; i < items.size(); i++) {
				AppItem temp = (AppItem) items.get(i);
				if (temp != null) {
					// Items with a null id never match, and the first equal id in list order wins.
					if (temp.appId != null
							&& temp.appId.equals(appId)) {
						return temp;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when item is null or no stored item shares its app id.
	 */
	public void updateItem(AppItem item) {
		if (item != null) {
			AppItem lastItem = findByAppId(item.appId);
			if (lastItem != null) {
				lastItem.appId = item.appId;
				lastItem.brief = item.brief;
				lastItem.isNew = item.isNew;
				lastItem.visible = item.visible;
				lastItem.sortOrder = item.sortOrder;
				lastItem.label = item.label;
				lastItem.description = item.description;
				lastItem.author = item.author;
				lastItem.packageName = item.packageName;
				lastItem.versionCode = item.versionCode;
				lastItem.iconUrl = item.iconUrl;
				lastItem.icon = item.icon;
				lastItem.downloadUrl = item.downloadUrl;
				lastItem.createTime = item.createTime;
				lastItem.downloadCount = item.downloadCount;
				lastItem.status = item.status;
				lastItem.language = item.language;
				lastItem.packageSize = item.packageSize;
				lastItem.versionName = item.versionName;
				lastItem.screenshotUrls = item.screenshotUrls;
			}
		}
	}

	public ArrayList getItems() {
		// Returns the backing list itself, so changes made through it alter this AppList.
		return (ArrayList) items;
	}

	/**
	 * First judge if has item with same app id, update the existing item,
	 * or add as the first item.
	 * 
	 * @param item
	 */
	public void addOrUpdate(AppItem item) {
		if (item != null) {
			AppItem lastItem = findByAppId(item.appId);
			if (lastItem == null) {
				// Index 0 puts the most recently added item first.
				items.add(0, item);
			} else {
				updateItem(item);
			}
		}
	}

}
