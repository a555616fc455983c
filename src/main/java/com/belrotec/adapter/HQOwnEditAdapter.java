/*
 * Backs a drag-to-reorder editor of watched tickers built on two lists, mAddedItems and
 * mNotAddedItems, joined in one position space. Positions below the added size map to added items,
 * the position equal to that size is a separator tag, and later positions map to not-added items
 * offset by size + 1. getView binds each ItemHQOwnEdit through getLDragItem, canDrag allows a drag
 * only when the touch lands on the row's move handle, and exchange swaps two entries within or
 * across the lists and then refreshes. getCount reports only the added count, so a ListView using
 * it shows neither the tag nor the not-added entries.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.R;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.item.ItemHQOwnEdit;

import java.util.List;

/** 
 * @Description: 自选编辑适配器
 */
public class HQOwnEditAdapter extends BaseAdapter {
	private List<JsonGetTickers.TickersData> mAddedItems;
	private List<JsonGetTickers.TickersData> mNotAddedItems;
	private Context mcontext;
	public static final int TYPE_TAG = 0;
	public static final int TYPE_ITEM = 1;

	public HQOwnEditAdapter(Context mcontext,
			List<JsonGetTickers.TickersData> mAddedItems,
			List<JsonGetTickers.TickersData> mNotAddedItems) {
		super();
		this.mcontext = mcontext;
		this.mAddedItems = mAddedItems;
		this.mNotAddedItems = mNotAddedItems;
	}

	@Override
	public int getCount() {
		return mAddedItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 3 added items, position 3 is the tag, while 0–2 and 4 onward are items.
		if (position == mAddedItems.size()) {
			return TYPE_TAG;
		}
		return TYPE_ITEM;
	}

	public boolean isTag(int position) {
		return getItemViewType(position) == TYPE_TAG;
	}

	@Override
	public Object getItem(int position) {
		// Indexes only the added list, so a position at or beyond its size throws.
		return mAddedItems.get(position);
	}

	/**
	 * 判断条目能否被拖动
	 * @return 只有触点落在item.findViewById(R.id.item_hqownedit_move)所占的区域才可以拖动
	 */
	public boolean canDrag(int position, View item, int touchX, int touchY) {
		if (getItemViewType(position) == TYPE_TAG) {
			return false;
		}
		if (item == null) {
			return false;
		}
		View v = item.findViewById(R.id.item_hqownedit_move);
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Turns the touch point into row-local coordinates by subtracting the row's offset, so it
		// can be checked against the handle's hit rectangle.
		float startX = touchX - getViewX(item);
		float startY = touchY - getViewY(item);
		Rect rect = new Rect();
		v.getHitRect(rect);
		if (!rect.contains((int) startX, (int) startY)) {
			return false;
		}
		return true;
	}
	public float getViewX(View view) {
		// getX already includes the translation; the fallback adds it to the left edge by hand.
		if (Build.VERSION.SDK_INT >= 11) {
			return view.getX();
		}
		return (float) view.getLeft() + view.getTranslationX();
	}
	public float getViewY(View view) {
		if (Build.VERSION.SDK_INT >= 11) {
			return view.getY();
		}
		return (float) view.getTop() + view.getTranslationY();
	}

	@Override
	public View getView(int position, View item, ViewGroup parent) {
		// Rows are created once and then reused; set receives the position along with the data,
		// and the data is null at the tag position.
		if (item == null) {
			item = new ItemHQOwnEdit(mcontext);
		}
		((ItemHQOwnEdit) item).set(getLDragItem(position), position);
		return item;
	}

	public boolean exchange(int startPosition, int endPosition) {
		int size = mAddedItems.size();
		// The tag position can never be swapped; this returns false and does not refresh.
		if (startPosition == size || endPosition == size) {
			return false;
		}
		boolean change = false;
		// Each branch swaps with set, so neither list changes size and the tag position stays
		// fixed.
		if (startPosition != endPosition) {
			if (startPosition < size) {
				JsonGetTickers.TickersData startItem = mAddedItems.get(startPosition);
				if (endPosition < size) {
					JsonGetTickers.TickersData endItem = mAddedItems.get(endPosition);
					mAddedItems.set(startPosition, endItem);
					mAddedItems.set(endPosition, startItem);
				} else {
					// The not-added index is position − added size − 1, which skips the tag: with
					// 3 added items, position 5 is not-added index 1.
					int index = endPosition - mAddedItems.size() - 1;
					JsonGetTickers.TickersData endItem = mNotAddedItems.get(index);
					mAddedItems.set(startPosition, endItem);
					mNotAddedItems.set(index, startItem);
				}
			} else {
				int startIndex = startPosition - mAddedItems.size() - 1;
				JsonGetTickers.TickersData startItem = mNotAddedItems.get(startIndex);
				if (endPosition < size) {
					JsonGetTickers.TickersData endItem = mAddedItems.get(endPosition);
					mAddedItems.set(endPosition, startItem);
					mNotAddedItems.set(startIndex, endItem);
				} else {
					int endIndex = endPosition - mAddedItems.size() - 1;
					JsonGetTickers.TickersData endItem = mNotAddedItems.get(endIndex);
					mNotAddedItems.set(startIndex, endItem);
					mNotAddedItems.set(endIndex, startItem);
				}
			}
			change = true;
		}
		// Only a real swap refreshes; equal positions return false.
		if (change) {
			notifyDataSetChanged();
		}
		return change;
	}
	/**
	 * Returns null at the tag position, so whatever receives the result has to handle null.
	 */
	private JsonGetTickers.TickersData getLDragItem(int position) {
		if (position == mAddedItems.size()) {
			return null;
		}
		if (position < mAddedItems.size()) {
			return mAddedItems.get(position);
		}
		return mNotAddedItems.get(position - mAddedItems.size() - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
