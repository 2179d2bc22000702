/*
 * Feeds a ListView with reward-program rows and filters them by name. The constructor keeps the
 * caller's list as the displayed list and copies it into a snapshot. filter rebuilds the displayed
 * list from that snapshot, reports through the Emptyview callback whether anything matched, then
 * requests a redraw, after which getCount and getView read the rebuilt list. The callback must be
 * assigned before filter is first called.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.syvivia.utility.RewardProgram;
import com.syvivia.utility.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class RewardListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<RewardProgram> ar;
    /**
     * Full set of programs as passed in at construction; later changes to the caller's list are
     * not copied here, so an empty filter restores this snapshot.
     */
    private ArrayList<RewardProgram> temp_arraylist;
    private boolean[] checkboxState;
    Typeface _typeface;
    public Emptyview _interface;
    public RewardListAdapter(Activity a, ArrayList<RewardProgram> rp) {
        activity = a;
        ar = rp;
        _typeface=Utility.GetTextdetailFont(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        temp_arraylist= new ArrayList<>();
        temp_arraylist.addAll(ar);
    }
    @Override
    public int getCount() {
        return ar.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the index itself; the row's RewardProgram is reachable through the view tag set
        // in getView.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old values, so every field below is set on each call, including
        // the checked state.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.rowlayout_rewardlist, null);

        if(ar!=null){
        RewardProgram rp = ar.get(position);
        TextView tv_program_name = (TextView)vi.findViewById(R.id.tv_Rewardprogramname);
        TextView lbl = (TextView)vi.findViewById(R.id.txt_lbl);

            CircleImageView img = (CircleImageView)vi.findViewById(R.id.img_custom);


        tv_program_name.setText(rp.getRewardProgramName());
        vi.setTag(rp);

        CheckBox Checkbox = (CheckBox)vi.findViewById(R.id.chk);

        /*for when the view is list do this below code*/
        Checkbox.setClickable(false);
        // First character of the name, upper-cased, so "coffee club" gives "C"; the name must be
        // non-empty or substring throws.
        lbl.setText(rp.getRewardProgramName().substring(0,1).toUpperCase());
        lbl.setTypeface(_typeface);
        tv_program_name.setTypeface(_typeface);
        // The checkbox is not clickable, so its state only mirrors rp.isSelected().
        Checkbox.setChecked(rp.isSelected());
        // parseColor throws IllegalArgumentException unless getColor returns a form it accepts,
        // such as "#RRGGBB".
        ColorDrawable CD = new ColorDrawable(Color.parseColor(rp.getColor()));
        img.setImageDrawable(CD);
    }
        return vi;
    }

    // Filters the list by program name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's own list, since ar is the same reference passed to the constructor.
        ar.clear();
        if (charText.length() == 0) {
            ar.addAll(temp_arraylist);
        } else
        {
            for (RewardProgram wp : temp_arraylist)
            {
                // Both sides are lowercased in the default locale, so "COF" matches "Coffee Club".
                if (wp.getRewardProgramName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    ar.add(wp);
                }
            }
        }
        if(ar.size()==0)
            _interface.ShowView(true);
        else
            _interface.ShowView(false);

        notifyDataSetChanged();
    }
}
