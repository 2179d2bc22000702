/*
 * Shows, in a grid, the unlocked offers of a MainOfferModel passed as the "model_checkin" extra,
 * styled with colors taken from that model. onCreate measures the screen, then init decides
 * whether every offer is locked, LoadDynamicDesign applies colors and closes the screen when they
 * all are, and LoadData fills the adapter. onActivityResult passes result codes 1001 and 511 from
 * a child screen back to this screen's caller with its "msg" extra, and for code 111 it shows a
 * full-screen message dialog. Back is honoured only when the session flag is_user_exit is true.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivia.adapters.RedeemOfferAdapter;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;

import java.util.ArrayList;

import pelsarix.com.BaseActivity;

@SuppressLint("NewApi")
public class CheckInProcess extends BaseActivity implements View.OnClickListener{

	GridView offer_grid;
	TextView txt_top,txt_bottom;
	ArrayList<ReedemOfferModel> offerList;
	MainOfferModel _main_Model;
	Button btn_save_for_later;
	private boolean isAllLocked;
	/**
	 * These are filled by GetScreenSize before init and passed to the adapter.
	 */
	int width,height;
	/**
	 * This is the second result code forwarded unchanged to the caller in onActivityResult.
	 */
	int direct_result_code=511;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinprocess);
		GetScreenSize();
		_main_Model=(MainOfferModel) getIntent().getSerializableExtra("model_checkin");
		init();
	}
	private void init() {
		offer_grid=(GridView) findViewById(R.id.offer_grid);
		btn_save_for_later=(Button) findViewById(R.id.btn_save_for_later);
		txt_bottom=(TextView) findViewById(R.id.txt_bottom);
		txt_top=(TextView) findViewById(R.id.txt_top);
		
		btn_save_for_later.setOnClickListener(this);
		
		offerList=new ArrayList<ReedemOfferModel>();
		
		// An empty offer list skips the loop and leaves isAllLocked false. [locked, unlocked] sets
		// it true and then false, breaking out. [locked, locked] ends true.
		for (int i = 0; i < _main_Model.get_Offer_model().size(); i++){
			if(!_main_Model.get_Offer_model().get(i).isLocked()){
				isAllLocked=false;
				break;
			}
			else{
				isAllLocked=true;
			}
		}
		
		LoadDynamicDesign();
		LoadData();
	}
	private void GetScreenSize() 
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize reports the display size in pixels.
		display.getSize(size);
		width = size.x;
		height = size.y;
	}
	private void LoadDynamicDesign() 
	{
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse, so each
		// model color must be a form it accepts, such as #RRGGBB.
		txt_top.setTextColor(Color.parseColor(_main_Model.getCheckinPGOMessageTitleBodyTextColor()));
		txt_bottom.setText(_main_Model.getPgOfferBottomtext());
		txt_bottom.setTextColor(Color.parseColor(_main_Model.getCheckinPGOMessageFooterBodyTextColor()));
		btn_save_for_later.setTextColor(Color.parseColor(_main_Model.getCheckInSaveLaterFontColor()));
		SetButtonGradiant(btn_save_for_later, _main_Model.getCheckInSaveLaterTop(), _main_Model.getCheckInSaveLaterBottom());
			
			if(isAllLocked){
				// finish() only schedules closing, so LoadData still runs afterwards; with every
				// offer locked offerList stays empty and no adapter is set.
				finish();
			}
			else
			 {
				offer_grid.setVisibility(View.VISIBLE);
				txt_top.setText(_main_Model.getPgOfferToptext());
				btn_save_for_later.setVisibility(View.VISIBLE);
			 }
	}
private void LoadData() 
{
	// Offers keep their model order, and locked ones are skipped.
	for (int i = 0; i < _main_Model.get_Offer_model().size(); i++){
		if(!_main_Model.get_Offer_model().get(i).isLocked()){
			offerList.add(_main_Model.get_Offer_model().get(i));
		}
	}
	if(offerList.size()!=0)
	{
		boolean is_Odd=false;
		// Example: 5 unlocked offers give 5 % 2 == 1, so is_Odd is true; 4 offers give false.
		if(offerList.size()%2==1) //for odd count check
		{
			is_Odd=true;
		}
		RedeemOfferAdapter _Adapter=new RedeemOfferAdapter(CheckInProcess.this,offerList, SetRedeemGradiant(),_main_Model.getCheckinRedeemButtonTextColor(),_main_Model,width,is_Odd,_main_Model.getOfferTitleTextColor(),height,SetRedeemDisableGradiant());
		offer_grid.setAdapter(_Adapter);
	 }
}
	@SuppressLint("NewApi")
	private void SetButtonGradiant(Button _linear_view,String _topcolor,String _bottomcolor) {
			// The color strings are trimmed here before parsing, while SetRedeemGradiant parses
			// its values as given.
			int topcolor =Color.parseColor(_topcolor.trim());
			int bottomcolor =Color.parseColor(_bottomcolor.trim());
			
			GradientDrawable gd = new GradientDrawable(
			        GradientDrawable.Orientation.TOP_BOTTOM,
			        new int[] {topcolor,bottomcolor});
		    gd.setCornerRadius(15f);
		
		    _linear_view.setBackground(gd);
	}
	@SuppressLint("NewApi")
	private Drawable SetRedeemGradiant() {
			int topcolor =Color.parseColor(_main_Model.getCheckinRedeemButtonTopColor());
			int bottomcolor= Color.parseColor(_main_Model.getCheckinRedeemButtonBottomColor());
			
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			        new int[] {topcolor,bottomcolor});
		    gd.setCornerRadius(50f);
		    gd.setStroke(5, Color.WHITE);
		    return gd;
	}
	private Drawable SetRedeemDisableGradiant() {
		int topcolor =Color.GRAY;
		int bottomcolor= Color.GRAY;
		
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		        new int[] {topcolor,bottomcolor});
	    gd.setCornerRadius(50f);
	    gd.setStroke(5, Color.WHITE);
	    return gd;
}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
    	super.onActivityResult(requestCode, resultCode, data);
		// Any showing inherited dialog is closed first, whatever the result code.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();	
		}
		// 1001 is the code CheckInProcessDetail sets after a manual validation. The child's msg is
		// passed on and this screen closes.
		if(resultCode==1001)
    	{
    		Intent intent=new Intent();
    		intent.putExtra("msg", data.getStringExtra("msg"));
    		setResult(1001, intent);
    		finish();
    	}
		if(resultCode==direct_result_code)
		{
			Intent intent=new Intent();
    		intent.putExtra("msg", data.getStringExtra("msg"));
    		setResult(direct_result_code, intent);
    		finish();
		}
    	//check out message dialog
		if(resultCode==111 && data != null && data.getStringExtra("msg")!=null && !isFinishing()){
			String message = data.getStringExtra("msg");
			final Dialog dialog = new Dialog(CheckInProcess.this,android.R.style.Theme_Translucent);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.custom_alert);
	        
	        Window window = dialog.getWindow();
	        if (window != null){
	            window.setGravity(Gravity.CENTER);
	            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT);
	        }
	        
	        TextView txt_title= (TextView) dialog.findViewById(R.id.txt_title);
	        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
	        Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
	        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
	        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
	        
	        txt_title.setAllCaps(true);
	        // Example: "Thanks@&Points added" gives the title "Thanks" and the body "Points
	        // added"; the +2 skips both separator characters.
	        if(message.contains("@&")){
	        	txt_title.setText(message.substring(0, message.indexOf("@&")));
	        	txt_msg.setText(message.substring(message.indexOf("@&")+2));
	        }else{
	        	txt_msg.setText(message);
	        	// INVISIBLE hides the title but keeps its space in the layout.
	        	txt_title.setVisibility(View.INVISIBLE);
	        }
	        
	        // This exact phrase anywhere in the message hides the offers button.
	        if(message.contains("I'm sorry, we are unable to reward points")){
	        	btn_offers.setVisibility(View.GONE);
	        }
	        ivCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
	        btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Submit closes both the dialog and this screen, while the cancel icon only
					// closes the dialog.
					dialog.dismiss();
					finish();
				}
			});
	        
	        // The dialog cannot be closed by touch or by back, so only its two controls dismiss
	        // it.
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setCancelable(false);
	        if(!isFinishing()){
	        	dialog.show();
	        }
		}
    }
	@Override
	public void onClick(View v) {
		// Save for later closes the screen without setting a result.
		if(v==btn_save_for_later){
			finish();
		}
	}
	/**
	 * On back press of keypad
	 * */
	@Override
	public void onBackPressed() {
		// The session flag defaults to false, so back only plays the alert sound until
		// is_user_exit is stored as true.
		if(Global_Application.getSession().getBoolean("is_user_exit", false)){
			super.onBackPressed();	
		}
		else{
			playAlertSound();
		}
	}
}
