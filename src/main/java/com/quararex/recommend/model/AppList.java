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

	public AppItem findByPackage(String packageName) {
		if (packageName != null && items != null) {
			for (int i = 0; i < items.size(); i++) {
				AppItem temp = (AppItem) items.get(i);
				if (temp != null) {
					if (temp.packageName != null
							&& temp.packageName.equals(packageName)) {
						return temp;
					}
				}
			}
		}
		return null;
	}

	public void updateItem(AppItem item) {
		if (item != null) {
			AppItem lastItem = findByPackage(item.packageName);
			if (lastItem != null) {
				lastItem.packageName = item.packageName;
				lastItem.enabled = item.enabled;
				lastItem.selected = item.selected;
				lastItem.visible = item.visible;
				lastItem.sortOrder = item.sortOrder;
				lastItem.label = item.label;
				lastItem.versionName = item.versionName;
				lastItem.description = item.description;
				lastItem.storageKey = item.storageKey;
				lastItem.storageKeyId = item.storageKeyId;
				lastItem.category = item.category;
				lastItem.icon = item.icon;
				lastItem.downloadUrl = item.downloadUrl;
				lastItem.timestamp = item.timestamp;
				lastItem.state = item.state;
				lastItem.priority = item.priority;
				lastItem.tags = item.tags;
				lastItem.screenshotUrl = item.screenshotUrl;
				lastItem.iconUrl = item.iconUrl;
				lastItem.developer = item.developer;
			}
		}
	}

	public ArrayList getItems() {
		return (ArrayList) items;
	}

	/**
	 * First judge if has item with same package name, update the existing item,
	 * or add as the first item.
	 * 
	 * @param item
	 */
	public void addOrUpdate(AppItem item) {
		if (item != null) {
			AppItem lastItem = findByPackage(item.packageName);
			if (lastItem == null) {
				items.add(0, item);
			} else {
				updateItem(item);
			}
		}
	}

}
