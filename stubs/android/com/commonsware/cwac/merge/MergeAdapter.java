/*
 * Stand-in for the CWAC MergeAdapter (not served by any registry): one ListAdapter showing, in
 * the order they were added, single views and the rows of other adapters.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/** A single view, shown as one row that can't be clicked. */
	private static class ViewAdapter extends BaseAdapter {

		private final View view;

		ViewAdapter(View view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}

	public void addView(View view) {
		addAdapter(new ViewAdapter(view));
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	/** The adapter that shows the row at position, or null past the end. */
	public ListAdapter getAdapter(int position) {
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				return piece;
			}
			position -= piece.getCount();
		}
		return null;
	}

	/** The position of the row within the adapter that shows it. */
	private int positionInPiece(int position) {
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				return position;
			}
			position -= piece.getCount();
		}
		return -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getAdapter(position).getItem(positionInPiece(position));
	}

	/**
	 * Gives back the merged position as the id. The CWAC MergeAdapter asks the piece that shows
	 * the row for its own getItemId.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				int type = piece.getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= piece.getCount();
			offset += piece.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getAdapter(position).isEnabled(positionInPiece(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAdapter(position).getView(positionInPiece(position), convertView, parent);
	}
}
