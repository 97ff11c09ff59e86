/*
 * Feeds a list of about-us records to a list view, with one FakeAdapter spacer row at position 0
 * ahead of them, so list position p shows record p-1. A real row either reuses a recycled view or
 * inflates list_item_about_us and keeps a ButterKnife holder in the view's tag, then shows the
 * record's name.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;

import java.util.List;

public class AboutUsAdapter extends FakeAdapter {
	private List<PojoAboutUs> mAboutUs;
	
	public AboutUsAdapter(List<PojoAboutUs> aboutUs, int topBarHeight, int fakeItemBackgroundColor, int fakeTopBarHeight) {
		
		super(fakeItemBackgroundColor, fakeTopBarHeight);
		mAboutUs = aboutUs;
	
	}
	//TODO: decide what to do and change values for fakeView
	
	public AboutUsAdapter(List<PojoAboutUs> aboutUs, int topBarHeight, int fakeItemBackgroundColor) {
		
		super(fakeItemBackgroundColor);
		mAboutUs = aboutUs;
	
	}
	@Override
	public int getCount() {	
		// One extra row for the spacer, so 3 records give 4 rows; a null list gives 0 rows and no
		// spacer either.
		return mAboutUs != null ? mAboutUs.size() + 1 : 0;
	}

	@Override
	public PojoAboutUs getItem(int position) {
		// Position 0 is the spacer, so position 1 reads record 0.
		return mAboutUs.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		if (position != FAKE_ITEM_POSITION) {
			// getItemViewType keeps spacer views out of this branch, so a recycled view here
			// already carries a ViewHolder tag.
			result = convertView != null ? convertView : inflateNewView(parent);
			ViewHolder holder = (ViewHolder) result.getTag();
			PojoAboutUs aboutUsRecord = getItem(position);
			holder.mTextAboutUsTitle.setText(aboutUsRecord.getName());
		} else {
			result = getFakeView(convertView, parent.getContext());
		}
		return result;
	}
	
	private View inflateNewView(ViewGroup parent) {
		View aboutUsListItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_about_us, parent, false);
		ViewHolder holder = new ViewHolder(aboutUsListItemView);
		// The tag lets getView reach the bound TextView when this row is recycled, without another
		// lookup.
		aboutUsListItemView.setTag(holder);
		return aboutUsListItemView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.textAboutUs)
		TextView mTextAboutUsTitle;
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	


}
