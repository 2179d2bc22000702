/*
 * Backs a grid of redeemable offers: getView builds each cell from a ReedemOfferModel, sizes it
 * for the screen and styles its redeem button from the drawables and colors given to the
 * constructor. A touch on an enabled redeem button reaches onTouch, which reads the model tagged
 * on the button and opens the confirmation from showDialog. The redeemDialog field keeps a second
 * touch from stacking another dialog. Confirming starts CheckInProcessDetail for a result with the
 * shared model and the offer's ID and title.
 */
package com.syvivia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pelsarix.CheckInProcessDetail;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;

import java.util.ArrayList;

public class RedeemOfferAdapter extends BaseAdapter implements View.OnTouchListener {

    public String TAG = RedeemOfferAdapter.class.getSimpleName();

    ArrayList<ReedemOfferModel> Array_model;
    LayoutInflater vi;
    Activity context;
    Drawable _drawable,_dDrawableDisable;
    String _txt_color,_title_txt_color;
    MainOfferModel _main_Model;
    private int width,height;
    boolean is_Odd;
    public boolean is600dp=false;
    private Dialog redeemDialog;


    public RedeemOfferAdapter(Activity c, ArrayList<ReedemOfferModel> _Model, Drawable _drawable,
                              String txt_clr, MainOfferModel _main_Model,int _width,boolean _is_odd,String _title_txt,int _screen_height,Drawable _rd) {
        context = c;
        Array_model = _Model;
        this._txt_color=txt_clr;
        this._drawable=_drawable;
        this._main_Model=_main_Model;
        this.width=_width;
        this._title_txt_color=_title_txt;
        this._dDrawableDisable=_rd;
        // Stored as 70 percent of the screen height, truncated, so 2000 gives 1400. Large-screen
        // cells use half of the width and half of this height, so a width of 1080 gives a 540 by
        // 700 cell.
        this.height = (int) (_screen_height*0.7);
        vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // is600dp comes from a boolean resource; if the resource is missing, the exception is
        // printed and the flag stays false, so phone sizing is used.
        try{
            is600dp=c.getResources().getBoolean(R.bool.is_600dp);
        }catch (Resources.NotFoundException ex){
            ex.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is filled only for a newly inflated view and stored as its tag; a recycled view
        // returns its stored holder instead.
        ViewHolder _view_holder = new ViewHolder();
        if (convertView == null) {
            convertView = vi.inflate(R.layout.custom_checkinprocess_item, parent, false);
            _view_holder.txt_title_offer = (TextView) convertView.findViewById(R.id.txt_title_offer);
            _view_holder.txt_offer_detail = (TextView) convertView.findViewById(R.id.txt_offer_detail);
            _view_holder.txt_expire_date = (TextView) convertView.findViewById(R.id.txt_expire_date);
            _view_holder.btn_redeem = (Button) convertView.findViewById(R.id.btn_redeem);
            _view_holder.linear_main=(LinearLayout)convertView.findViewById(R.id.linear_main_);
            _view_holder.linear_main_my=(LinearLayout)convertView.findViewById(R.id.linear_main_my);
            _view_holder.btn_linear=(LinearLayout)convertView.findViewById(R.id.btn_linear);
            convertView.setTag(_view_holder);

            // Large-screen cells start at half size; for rows other than the last, the reset below
            // sets the same params again.
            if(is600dp) {
                _view_holder.linear_main.setLayoutParams(new AbsListView.LayoutParams(
                        width / 2,
                        height / 2));
            }

        } else {
            _view_holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Any exception while binding, such as an unparseable color in Color.parseColor, is
            // printed, and the row stays as bound so far.
            final ReedemOfferModel _model = Array_model.get(position);
            if(_model!=null){
                // The model is tagged on the button because onTouch has only the view to find
                // which offer was touched.
                _view_holder.btn_redeem.setTag(_model);
                if(_view_holder.btn_linear!=null){
                    _view_holder.btn_linear.setTag(_model);
                }

            }
            // With an odd count the last cell sits alone on its row, so it spans the full width
            // and centers an inner layout of half width; with 5 offers, position 4 takes this
            // path.
            if(position==(Array_model.size()-1)){
                //it means this is Last Item
                if(Array_model.size()%2==1){
                    Log.d(TAG, "we are chaning layout params for :" + position+":Total:"+Array_model.size()+":From:"+_main_Model.get_Offer_model().size());
                    _view_holder.linear_main.setLayoutParams(new AbsListView.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
                    if(_view_holder.linear_main_my!=null)
                            _view_holder.linear_main_my.setLayoutParams(new LinearLayout.LayoutParams(width/2,LinearLayout.LayoutParams.WRAP_CONTENT));
                    if(_view_holder.linear_main!=null)
                        _view_holder.linear_main.setGravity(Gravity.CENTER);
                    if(_view_holder.linear_main_my!=null)
                        _view_holder.linear_main_my.setGravity(Gravity.CENTER);
                }
            }else{
                // Other rows are reset to the half-size cell on large screens, else MATCH_PARENT,
                // because a recycled view may still carry the last-item params.
                if(_view_holder.linear_main!=null)
                    _view_holder.linear_main.setLayoutParams(is600dp
                            ? new AbsListView.LayoutParams(width / 2, height / 2)
                            : new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                if(_view_holder.linear_main_my!=null)
                    _view_holder.linear_main_my.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // A getIsExpire of 1 disables the button with the disabled drawable. Any other value
            // enables it with the normal drawable and attaches onTouch. In both cases the text
            // color comes from the shared model.
            if(_model!=null){
                if(_model.getIsExpire()==1){
                    _view_holder.btn_redeem.setEnabled(false);
                    _view_holder.btn_redeem.setBackground(_dDrawableDisable);
                    _view_holder.btn_redeem.setTextColor(Color.parseColor(_main_Model.getCheckinRedeemButtonTextColor()));
                }else{
                    _view_holder.btn_redeem.setEnabled(true);
                    _view_holder.btn_redeem.setBackground(_drawable);
                    _view_holder.btn_redeem.setTextColor(Color.parseColor(_main_Model.getCheckinRedeemButtonTextColor()));
                    _view_holder.btn_redeem.setOnTouchListener(this);
                }

                // INVISIBLE keeps the button's space, so the cell layout keeps the same shape.
                if (_model.isOfferRedeemable()){
                    _view_holder.btn_redeem.setVisibility(View.VISIBLE);
                }
                else{
                    _view_holder.btn_redeem.setVisibility(View.INVISIBLE);
                }

                _view_holder.txt_title_offer.setText(_model.getOffertitle());
                _view_holder.txt_title_offer.setTextColor(Color.parseColor(_title_txt_color));
                _view_holder.txt_offer_detail.setText(_model.getOfferDescription());
                // A null or empty expiry shows the no-expiry string. Otherwise every "T" is
                // replaced by a space, so a date and time joined by T read with a space between
                // them.
                if(_model.getOfferExpireDate()!=null&&!_model.getOfferExpireDate().equals("")) {
                    _view_holder.txt_expire_date.setText(_model.getOfferExpireDate().replace("T", " "));
                }else {
                    _view_holder.txt_expire_date.setText(context.getString(R.string.txt_no_expire_date));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return Array_model.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, while getItemId is 0 for every row.
        return Array_model.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Plain holder; getView null-checks linear_main_my and btn_linear, so the layout may omit
     * them.
     */
    public class ViewHolder{
        TextView txt_title_offer,txt_offer_detail,txt_expire_date;
        Button btn_redeem;
        LinearLayout linear_main,linear_main_my,btn_linear;
    }

    /**
     * ACTION_UP must land inside the view's bounds, so a finger dragged off the button before
     * release opens nothing. Returning false lets the button still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on an ACTION_UP inside the button while no redeem dialog is showing.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() < v.getWidth()
                && event.getY() >= 0 && event.getY() < v.getHeight()
                && (redeemDialog == null || !redeemDialog.isShowing())) {
            ReedemOfferModel model=(ReedemOfferModel) v.getTag();
            showDialog(model);
        }
        return false;
    }
    /**
     * Records the dialog in redeemDialog before showing it, so onTouch can skip taps while it is
     * open. The dialog is full screen, translucent and untitled, and only the cancel icon, the
     * offers button or submit close it. Submit dismisses it and starts CheckInProcessDetail under
     * request code 111 with the shared model, the offer ID and the offer title.
     */
    public void showDialog(final ReedemOfferModel model){

        final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent);
        redeemDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_alert_redeem);
        Window window = dialog.getWindow();
        if(window!=null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        TextView txt_title = dialog.findViewById(R.id.txt_title);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        Button btn_offers = dialog.findViewById(R.id.btn_offers);
       TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);

        txt_title.setText("Redeem Offer");
        txt_msg.setText("Pressing \u201CRedeem\u201D activates the coupon and it will not be available for second use. Please ensure you are at your retailer's checkout station.");
        btn_offers.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent _intent = new Intent(context, CheckInProcessDetail.class);
                _intent.putExtra("_main_Model",_main_Model);
                _intent.putExtra("offer_id",model.getOfferID());
                _intent.putExtra("offer_name",model.getOffertitle());
                Log.e("Send","onClick startActivityForResult call");
                context.startActivityForResult(_intent, 111);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
