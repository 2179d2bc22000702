/*
 * Fills a searchable list from the "_Filter" rows of the passed JSON, shown through
 * location_adapter, which also gets this activity as its Emptyview so ShowView can trade the list
 * for the nodata panel. Tapping a row leaves only that entry selected, stores its AddressID in
 * Global_Application and the session, and starts Radiolist with the JSON cut down to rows of that
 * AddressID. An offline banner is measured on the first pre-draw, when its animator is made, and a
 * delayed expand and collapse show it briefly.
 */
package com.app.pelsarix;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivia.adapters.location_adapter;
import com.syvivia.rrinterface.Emptyview;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;
import com.syvivia.utility.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Chooses the location when the reward program has more than one. Started by LoginActivity and
 * RewardProgramList with extras "RewardProgramType" and "json" (the
 * GetLocationByRewardProgramAndUserLogin MethodData). A tapped location goes on to Radiolist the
 * way those screens do when there is a single location.
 */
public class Address extends Activity implements View.OnClickListener, Emptyview {

	ListView lv;
	ArrayList<location> locationList;
	location_adapter adapter;
	ValueAnimator mAnimator;
	FrameLayout expandable, nodata;
	EditText edit_search;
	ImageView txt_clear;
	TextView textView1;
	String rewardProgramType, json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reward program list screen has the same views: a searchable list with an offline
		// banner.
		setContentView(R.layout.activity_reward_program_list);

		lv = (ListView) findViewById(R.id.lv_reward);
		expandable = (FrameLayout) findViewById(R.id.expandable);
		txt_clear = (ImageView) findViewById(R.id.txt_clear);
		textView1 = (TextView) findViewById(R.id.textView1);
		edit_search = (EditText) findViewById(R.id.edit_search);
		nodata = (FrameLayout) findViewById(R.id.nodata);

		textView1.setText("Select a Location");
		textView1.setTypeface(Utility.GetTextdetailFont(Address.this));

		rewardProgramType = getIntent().getStringExtra("RewardProgramType");
		json = getIntent().getStringExtra("json");

		// Each _Filter row becomes a list entry with a random badge colour from color_array.
		locationList = new ArrayList<location>();
		// A malformed reply, or a row missing any of the five keys, is only logged; rows added
		// before the failure stay, so the list can be partial or empty.
		try {
			JSONArray filter = new JSONObject(json).getJSONArray("_Filter");
			String[] colors = getResources().getStringArray(R.array.color_array);
			Random random = new Random();
			for (int i = 0; i < filter.length(); i++) {
				JSONObject row = filter.getJSONObject(i);
				locationList.add(new location(row.getString("AddressID"), row.getString("IsPrimaryLocation"),
						row.getString("LocationIndex"), row.getString("LocationName"), false,
						colors[random.nextInt(colors.length)], row.getString("IsValidateMobile")));
			}
		} catch (Exception e) {
			Log.e("Send", "Error >> " + e.toString());
		}
		adapter = new location_adapter(Address.this, locationList);
		adapter._interface = Address.this;
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked entry is taken from the tapped row's tag.
				location picked = (location) view.getTag();
				// Clearing every entry first leaves at most one selected, so the redraw highlights
				// a single row.
				for (int i = 0; i < locationList.size(); i++) {
					locationList.get(i).setSelected(false);
				}
				picked.setSelected(true);
				adapter.notifyDataSetChanged();

				// The same values LoginActivity and RewardProgramList set for a single location.
				Global_Application.address_ID = picked.getaddressID();
				Global_Application.getSession().setString("address_id", picked.getaddressID());
				Global_Application.LocationID = picked.getaddressID();

				// Radiolist reads the location's settings (IsValidateMobile) from _Filter: hand on the chosen row alone.
				String chosen = json;
				try {
					JSONObject reply = new JSONObject(json);
					JSONArray filter = reply.getJSONArray("_Filter"), row = new JSONArray();
					for (int i = 0; i < filter.length(); i++) {
						if (filter.getJSONObject(i).getString("AddressID").equals(picked.getaddressID())) row.put(filter.getJSONObject(i));
					}
					// put replaces the original _Filter in reply, and the reply's other keys pass
					// through unchanged.
					reply.put("_Filter", row);
					chosen = reply.toString();
				} catch (Exception e) {
					Log.e("Send", "Error >> " + e.toString());
				}

				Intent intent = new Intent(Address.this, Radiolist.class);
				intent.putExtra("RewardProgramType", rewardProgramType);
				intent.putExtra("json", chosen);
				startActivity(intent);
			}
		});

		// The offline banner: hidden and measured on the first frame, shown briefly when offline.
		expandable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener first makes this measurement run on the first frame only.
				expandable.getViewTreeObserver().removeOnPreDrawListener(this);
				expandable.setVisibility(View.GONE);
				// UNSPECIFIED specs let the banner report its full content height even while GONE,
				// and that height is the animator's end value.
				final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				expandable.measure(widthSpec, heightSpec);
				mAnimator = Utility.slideAnimator(0, expandable.getMeasuredHeight(), expandable);
				return true;
			}
		});
		// expand needs mAnimator, which exists only once the pre-draw listener has run; the banner
		// opens at 100 ms and closes at 3000 ms from whatever height it has then down to 0.
		if (!Utility.isConnectingToInternet(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.expand(mAnimator, expandable);
				}
			}, 100);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.collapse(expandable);
				}
			}, 3000);
		}

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit filters again with the text lower-cased in the default locale.
				adapter.filter(edit_search.getText().toString().toLowerCase(Locale.getDefault()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		txt_clear.setOnClickListener(this);
	}

	@Override
	public void ShowView(boolean status) {
		// true swaps the list for the nodata panel; false shows the list again.
		if (status) {
			nodata.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == txt_clear) {
			// Setting the text goes through the TextWatcher, so the adapter is filtered again with
			// an empty string.
			edit_search.setText("");
		}
	}
}
