/*
 * Base for list adapters that put one spacer row at FAKE_ITEM_POSITION, 0, above their real rows.
 * It declares two view types so the list recycles spacer views and real views separately, and it
 * builds the spacer as a plain colored View whose height is chosen by mFakeViewHeight.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.seltatec.stylebys.R;

public abstract class FakeAdapter extends BaseAdapter {
	
	private int mFakeItemBackgroundColor;
	
	/**
	 * getItemViewType returns entry 0 for the spacer and entry 1 for real rows, and the array
	 * length gives the type count.
	 */
	private static final int[] VIEW_TYPES = new int[] {0, 1};
	
	private static final int VIEW_TYPE_FAKE = VIEW_TYPES[0];
	private static final int VIEW_TYPE_REAL = VIEW_TYPES[1];
	
	/**
	 * Stays -1 with the one-argument constructor, which falls through to the top-bar height case.
	 */
	private int mFakeViewHeight = -1;
	
	protected int FAKE_ITEM_POSITION = 0;
	
	public FakeAdapter(int fakeItemBackgroundColor) {
		mFakeItemBackgroundColor = fakeItemBackgroundColor;
	}
	
	public FakeAdapter(int fakeItemBackgroundColor, int fakeViewHeight) {
		mFakeItemBackgroundColor = fakeItemBackgroundColor;
		mFakeViewHeight = fakeViewHeight;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES.length;
		
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == FAKE_ITEM_POSITION ? VIEW_TYPE_FAKE : VIEW_TYPE_REAL; 
	}

	protected View getFakeView(View convertView, Context context) {
		// A recycled spacer is returned untouched, so its size and color are set only when it is
		// created.
		return convertView == null ? createEmptyView(context) : convertView;
	}
	
	protected View createEmptyView(Context context) {
		View view = new View(context);
		// mFakeViewHeight 0: the fake item fills the parent; 1: it has no height;
		// otherwise it takes the height of the top bar
		
		if(mFakeViewHeight == 0){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);	
			view.setLayoutParams(lp);
			view.setBackgroundColor(mFakeItemBackgroundColor);
		}else if(mFakeViewHeight==1){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 0);	
			view.setLayoutParams(lp);
			view.setBackgroundColor(mFakeItemBackgroundColor);
		}
		else{	
			// Any other value, the default -1 included, takes R.dimen.top_bar_height in pixels,
			// not the value itself; a value of 48 still gives the top-bar dimension.
			int topBarHeight = context.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, topBarHeight);	
			view.setLayoutParams(lp);
			view.setBackgroundColor(mFakeItemBackgroundColor);
		}
		
		return view;
	}
}
