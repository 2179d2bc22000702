/*
 * Lists LinkName entries as rows with a radio button and keeps at most one of them selected
 * through each item's isSelected flag. getView binds a row and attaches a listener that updates
 * the flags and redraws the list.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.pagovision.R;
import com.syvivia.utility.LinkName;

import java.util.ArrayList;

public class RadioListAdapter extends BaseAdapter {

    private ArrayList<LinkName> ar;
    private LayoutInflater inflater = null;
    private RadioButton rb;
    private Activity activity;

    public RadioListAdapter(Activity activity, ArrayList<LinkName> array) {
        this.activity = activity;
        this.ar = array;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return ar.size();
    }

    /**
     * Returns the position itself rather than the LinkName, and getItemId is 0 for every row.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused as it is; a new one is inflated only when convertView is null.
        if (convertView == null)
            vi = inflater.inflate(R.layout.rb_nomemberid_list, null);
        TextView txttitle = (TextView) vi.findViewById(R.id.tv_MainText);
        LinkName p = ar.get(position);
        txttitle.setText(p.getSignupLinkName());

        vi.setTag(p);
        rb = (RadioButton) vi.findViewById(R.id.rb_Choice);
        // The position tag lets the listener find its item after the row is recycled.
        rb.setTag(position);
        rb.setClickable(true);
        rb.setChecked(p.isSelected);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer localInteger = Integer.parseInt(
                        buttonView.getTag().toString());


                ar.get(localInteger).isSelected =isChecked;
                Log.i("clickSelectedNot+posion", ar.get(localInteger).isSelected+" "+localInteger);

                // only one item may stay selected
                for(int i=0;i<ar.size();i++) {
                    if (i != localInteger&&isChecked) {
                        ar.get(i).isSelected = false;
                        Log.i("for loop", ar.get(i).isSelected+" "+i);
                    }
                }
                notifyDataSetChanged();
            }
        });


        return vi;
    }
}
