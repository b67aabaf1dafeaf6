/*
 * Gives a wheel the item count and the text of each element of an array, treating a null array as
 * empty.
 */
package com.meldevel.widget;

/**
 * 滚轮控件的数组数据源
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * 下标越界时返回null
	 */
	public String getItem(int index) {
		if (items != null && index >= 0 && index < items.length) {
			// String.valueOf turns a null element into the text "null".
			return String.valueOf(items[index]);
		}
		return null;
	}
}
