/*
 * Exposes a fixed array to a wheel as an item count and per-index text, each item rendered by
 * String.valueOf.
 */
package com.galrinor.fbb.view.wheelview.adapter;

import android.content.Context;

/** 滚轮的数组数据 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
