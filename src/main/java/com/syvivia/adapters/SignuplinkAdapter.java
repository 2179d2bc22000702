/*
 * Supplies rows for a list of sign-up links, each showing the getRemoveNavBar text and a checkbox
 * that mirrors the item's selected flag.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.pagovision.R;
import com.syvivia.utility.Signuplink;

import java.util.ArrayList;

public class SignuplinkAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<Signuplink> ar;
    private boolean[] checkboxState;

    public SignuplinkAdapter(Activity a, ArrayList<Signuplink> rp) {
        activity = a;
        // The caller's list is shown directly, so changes to it appear once the adapter is
        // notified, with no copy to keep in step.
        ar = rp;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ar.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the Signuplink; the item itself is stored as the row's view tag.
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
            vi = inflater.inflate(R.layout.rowlayout_signuplist, null);

        if(ar!=null){
        Signuplink rp = ar.get(position);
        TextView tv_program_name = (TextView)vi.findViewById(R.id.tv_Signuplink);
        tv_program_name.setText(rp.getRemoveNavBar());
        vi.setTag(rp);
        CheckBox Checkbox = (CheckBox)vi.findViewById(R.id.chk);

        /*for when the view is list do this below code*/
        Checkbox.setClickable(false);
        // Set on every bind because recycled rows would otherwise keep the previous item's state;
        // the checkbox was made non-clickable just above, so only isSelected() drives it.
        Checkbox.setChecked(rp.isSelected());
    }
        return vi;
    }
}
