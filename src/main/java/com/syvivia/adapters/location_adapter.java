/*
 * Feeds a ListView with location rows, reusing the reward-list row layout, and filters them by
 * location name. The caller's list is the displayed list, and a snapshot copied at construction is
 * the source for filter. filter rebuilds the displayed list, tells the Emptyview callback whether
 * it is now empty, then requests a redraw. The callback must be set before filter runs.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.pagovision.R;
import com.syvivia.customcontrol.CircleImageView;
import com.syvivia.rrinterface.Emptyview;
import com.syvivia.utility.location;

import java.util.ArrayList;
import java.util.Locale;

public class location_adapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<location> ar;
    /**
     * Construction-time copy of all locations; filter always rebuilds from this, never from the
     * caller's current list.
     */
    private ArrayList<location> temp_arraylist;
    private boolean[] checkboxState;
    public Emptyview _interface;
    public location_adapter(Activity a, ArrayList<location> rp) {
        activity = a;
        ar = rp;
        temp_arraylist= new ArrayList<>();
        temp_arraylist.addAll(ar);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ar.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.rowlayout_rewardlist, null);

        if(ar!=null){
        TextView tv_program_name = (TextView)vi.findViewById(R.id.tv_Rewardprogramname);
        location rp = ar.get(position);
        TextView lbl = (TextView)vi.findViewById(R.id.txt_lbl);
        tv_program_name.setText(rp.getlocationname());
        vi.setTag(rp);
        CheckBox Checkbox = (CheckBox)vi.findViewById(R.id.chk);
        CircleImageView img = (CircleImageView)vi.findViewById(R.id.img_custom);

        /*for when the view is list do this below code*/
        Checkbox.setClickable(false);
        Checkbox.setChecked(rp.isSelected());
        // Label is the name's first character as typed, not upper-cased; an empty name makes
        // subSequence throw.
        lbl.setText(rp.getlocationname().subSequence(0,1));
            // The color string must be one parseColor accepts, or it throws
            // IllegalArgumentException.
            ColorDrawable CD = new ColorDrawable(Color.parseColor(rp.getColor()));
            img.setImageDrawable(CD);

    }
        return vi;
    }

    // Filters the list by location name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the caller's list in place, because ar shares its reference.
        ar.clear();
        if (charText.length() == 0) {
            ar.addAll(temp_arraylist);
        } else
        {
            for (location wp : temp_arraylist)
            {
                // Case-insensitive substring match in the default locale, so "park" matches "North
                // Parkway".
                if (wp.getlocationname().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    ar.add(wp);
                }
            }
        }
        // Shows the empty view when no location matched and hides it otherwise.
        if(ar.size()==0)
            _interface.ShowView(true);
        else
            _interface.ShowView(false);
        notifyDataSetChanged();
    }
}
