/*
 * Shows LinkName entries as rows, each with a name and a checkbox, and keeps at most one item
 * selected. A tap on a row's frame or on its checkbox first clears isSelected on every item and
 * then sets the tapped item. notifyDataSetChanged then redraws every row, so each checkbox matches
 * its item's flag. The list is held by reference, so these flags are written into the caller's
 * LinkName objects.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pagovision.R;
import com.syvivia.utility.LinkName;

import java.util.ArrayList;

public class LinkNameAdapter extends BaseAdapter {
	private ArrayList<LinkName> ar;
	private LayoutInflater inflater = null;

	public static int pos;
	private boolean[] checkboxState;

	public LinkNameAdapter(Activity activity,  ArrayList<LinkName> ar1) {
		this.ar = ar1;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return ar.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public  class ViewHolder {
		TextView textView;
		CheckBox cb;
		FrameLayout fram_main_layout,fram_layout;
	}

	/**
	 * Uses the holder pattern: a new row is inflated only when no recycled view is given, and
	 * otherwise the holder is read from the view's tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder viewholder = new ViewHolder();

		if (convertView == null) {
			view = inflater.inflate(R.layout.rowlayout_linknamelist, null);

			viewholder.textView = (TextView) view
					.findViewById(R.id.tv_LinkName);
			viewholder.fram_layout=(FrameLayout) view.findViewById(R.id.fram_layout);
			viewholder.fram_main_layout=(FrameLayout) view.findViewById(R.id.fram_main_layout);
			viewholder.cb = (CheckBox) view
					.findViewById(R.id.chk);

			// store the holder with the view.
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
		}

		final LinkName link = (LinkName) ar
				.get(position);
		viewholder.textView.setText(link.getSignupLinkName());
		viewholder.fram_main_layout.setTag(link);
		viewholder.fram_layout.setTag(position);
		viewholder.cb.setTag(position);
		viewholder.cb.setClickable(true);
		// This replaces the position tag set just above, so the checkbox tag holds the LinkName
		// that the checkbox listener reads.
		viewholder.cb.setTag(link);

		viewholder.fram_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Relies on the row layout: the frame's parent is the main frame, and the frame's
				// first child is a LinearLayout whose first child is the checkbox.
				FrameLayout fram_layout= (FrameLayout) v;
				FrameLayout fram_main_layout=(FrameLayout) fram_layout.getParent();
				LinkName link = (LinkName) fram_main_layout.getTag();

				LinearLayout linear_lay_cheack=(LinearLayout) fram_layout.getChildAt(0);
				CheckBox	cb = (CheckBox) linear_lay_cheack.getChildAt(0);


				// The position is read from the tag, which is refreshed on each bind, so a
				// recycled row uses its current position.
				int position = Integer.parseInt(fram_layout.getTag().toString());
				for (int i=0; i<ar.size(); i++) {
					ar.get(i).isSelected = false;
				}
				Log.e("Send", "Test  > "+ar.get(position).isSelected+" >> "+link.getSignupLinkName());
				// Every flag was cleared just above, so this test is false here and the else
				// branch runs; a frame tap always selects its row.
				if(ar.get(position).isSelected==true){
					ar.get(position).isSelected = false;
					cb.setChecked(false);
				}
				else{

					ar.get(position).isSelected = true;
					cb.setChecked(true);
				}

				notifyDataSetChanged();
			}
		});

		viewholder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				LinkName lnk_name = (LinkName) cb.getTag();

				for (int i=0; i<ar.size(); i++) {
					ar.get(i).isSelected = false;
				}
				// The clicked item takes the checkbox's new state, so unchecking the selected item
				// leaves nothing selected.
				lnk_name.isSelected = cb.isChecked();
				for (int i=0; i<ar.size(); i++) {
					Log.e("Send", " Click >>  "+ar.get(i).SignupLinkName+" "+ar.get(i).isSelected);
				}

				notifyDataSetChanged();
			}
		});

		// Set on every bind so that a recycled row never keeps the check state of the item it
		// showed before.
		if(link.isSelected)
		{
			viewholder.cb.setChecked(true);
		}
		else
		{
			viewholder.cb.setChecked(false);
		}


		return view;
	}


}
