/*
 * Binds each offer of a MainOfferModel into a RecyclerView card and runs the actions on that card.
 * The constructor takes the offer list from the model once. onBindViewHolder then fills text,
 * image, colors and lock state by position, using the model's terms and colors for every card. The
 * view button opens OfferDetailActivity, and the redeem button opens a confirmation from
 * showDialog whose submit starts CheckInProcessDetail; both act only on unlocked offers. The
 * context must be an Activity, since both launches cast it to one and start for a result.
 */
package com.syvivia.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pelsarix.CheckInProcessDetail;
import com.app.pelsarix.OfferDetailActivity;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.GridViewHolder>{


    /**
     * The list returned by get_Offer_model, read by getItemCount and by position in each bind and
     * click.
     */
    private ArrayList<ReedemOfferModel> offerList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the settings shared by all cards: the points terms, the button colors and the primary
     * color. It is also passed whole to both launched activities.
     */
    private MainOfferModel mainOfferModel;



    public OfferAdapter(Context context, MainOfferModel mainOfferModel){
        this.context = context;
        this.mainOfferModel = mainOfferModel;
        offerList = mainOfferModel.get_Offer_model();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OfferAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View listHolder = inflater.inflate(R.layout.offer_grid_item, null);
        GridViewHolder gridViewHolder = new GridViewHolder(listHolder);





        return gridViewHolder;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {

        // Offer for this card; the redeem listener below captures it, and the view listener
        // captures the bound position.
        final ReedemOfferModel model = offerList.get(position);

        // Any exception during binding is printed and the rest of this card's binding is skipped.
        // An example is a border drawable that is not a GradientDrawable.
        try {

            // An empty title clears tvTitle.
            if (!TextUtils.isEmpty(model.getOffertitle())) {

                // When a points term is set, every case-sensitive "Points" in the title is
                // replaced by it, so "Earn 50 Points" with the term "Stars" shows "Earn 50 Stars".
                if (!TextUtils.isEmpty(mainOfferModel.getPointsTerm())) {

                    String title = model.getOffertitle().replace("Points", mainOfferModel.getPointsTerm());
                    holder.tvTitle.setText(title);
                }
                else {
                    holder.tvTitle.setText(model.getOffertitle());
                }
            }
            else {
                holder.tvTitle.setText("");
            }

            // The description uses the same term replacement and the same empty-clears rule as the
            // title.
            if (!TextUtils.isEmpty(model.getOfferDescription())) {

                if (!TextUtils.isEmpty(mainOfferModel.getPointsTerm())) {

                    String desc = model.getOfferDescription().replace("Points", mainOfferModel.getPointsTerm());
                    holder.tvDescription.setText(desc);
                }
                else {
                    holder.tvDescription.setText(model.getOfferDescription());
                }
            }
            else {
                holder.tvDescription.setText("");
            }


            // The expiry text is shown as given, with no reformatting.
            if (!TextUtils.isEmpty(model.getOfferExpireDate())) {
                holder.tvExpiration.setText(model.getOfferExpireDate());
            }
            else {
                holder.tvExpiration.setText("");
            }


            // A recycled holder may still have a load pending for an earlier offer; cancelling it
            // and clearing the drawable keeps that image from landing on this card.
            Picasso.with(context).cancelRequest(holder.ivOffer);
            holder.ivOffer.setImageDrawable(null);
            holder.pbImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(model.getOfferImage())) {

                // The spinner shows while Picasso loads rootUrl joined with the image path, and
                // both callbacks hide it, so a failed load leaves an empty image rather than a
                // spinning one.
                holder.pbImage.setVisibility(View.VISIBLE);

                Picasso.with(context).load(Global_Application.rootUrl + model.getOfferImage())
                        .into(holder.ivOffer, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.pbImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.pbImage.setVisibility(View.GONE);
                            }
                        });
            }
            else if (!TextUtils.isEmpty(model.getOfferBgColor())) {

                // Reached only when there is no image path; the background color then stands in
                // for the image.
                holder.pbImage.setVisibility(View.GONE);
                holder.ivOffer.setBackgroundColor(Utility.parseColor(model.getOfferBgColor()));
            }


            // Both gradient colors must be present, and with only one the buttons keep the
            // background they already had. The same top-to-bottom drawable is set on both buttons,
            // and only on API 16 and up, where View.setBackground exists.
            if (!TextUtils.isEmpty(mainOfferModel.getCheckinRedeemButtonTopColor()) && !TextUtils.isEmpty(mainOfferModel.getCheckinRedeemButtonBottomColor())) {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {Utility.parseColor(mainOfferModel.getCheckinRedeemButtonTopColor()),Utility.parseColor(mainOfferModel.getCheckinRedeemButtonBottomColor())});
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.btnReedem.setBackground(drawable);
                    holder.btnViewOffer.setBackground(drawable);

                }
            }

            // The text color of both buttons follows the shared button text color when one is set.
            if (!TextUtils.isEmpty(mainOfferModel.getCheckinRedeemButtonTextColor())) {
                holder.btnReedem.setTextColor(Utility.parseColor(mainOfferModel.getCheckinRedeemButtonTextColor()));
                holder.btnViewOffer.setTextColor(Utility.parseColor(mainOfferModel.getCheckinRedeemButtonTextColor()));
            }

            // The points label joins the value with the PTS term, so value "50" with the term
            // "Stars" gives "50 Stars"; with no term it falls back to "50 PTS".
            if (!TextUtils.isEmpty(model.getOfferPointValue())) {
                if (!TextUtils.isEmpty(mainOfferModel.getPTSTerm())) {
                    String pts = model.getOfferPointValue() + " " + mainOfferModel.getPTSTerm();
                    holder.tvPoints.setText(pts);
                }
                else {
                    String pts = model.getOfferPointValue() + " PTS";
                    holder.tvPoints.setText(pts);
                }
            }

            // The primary color paints the points label and also sets a 3-pixel stroke of the same
            // color on the border drawable loaded from resources.
            if (!TextUtils.isEmpty(mainOfferModel.getPrimaryColorPGOffer2())) {
                holder.tvPoints.setBackgroundColor(Utility.parseColor(mainOfferModel.getPrimaryColorPGOffer2()));

                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.border);
                drawable.setStroke(3, Utility.parseColor(mainOfferModel.getPrimaryColorPGOffer2())); // set stroke width and stroke color
            }

            if (!TextUtils.isEmpty(model.getOfferType())) {
                holder.tvRewardGoal.setText(model.getOfferType());
            }

            // Locked offers show the overlay with the remaining points; unlocked ones hide it,
            // which matters when a holder is recycled.
            if (offerList.get(position).isLocked()){
                holder.flLockedOffer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mainOfferModel.getPointsTerm())) {
                    // plural suffix when more than one point remains
                    int c = ' ';
                    try {
                        // With the term "Star", a remaining value of "5" gives "5 \nStars", and
                        // "1" gives "1 \nStar " with a trailing space. A value that does not parse
                        // as a long keeps the space.
                        c = Long.valueOf(offerList.get(position).getRemainingPointValue()) > 1 ? 's' : ' ';
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    holder.tvLocked.setText(offerList.get(position).getRemainingPointValue() + " \n" + mainOfferModel.getPointsTerm() + ((char)c));
                }
                else {
                    // Without a term the overlay shows the value over "PTS", with no plural rule.
                    holder.tvLocked.setText(offerList.get(position).getRemainingPointValue() + "\n PTS");
                }
            }else{
                holder.flLockedOffer.setVisibility(View.GONE);
            }



            // Opens the detail screen for unlocked offers only, passing the offer and the shared
            // model; request code 1001 tells this result apart from the redeem flow's 111.
            holder.btnViewOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!offerList.get(position).isLocked()) {
                        Intent i = new Intent(context, OfferDetailActivity.class);
                        i.putExtra("Offer", (Serializable) offerList.get(holder.getAdapterPosition()));
                        i.putExtra("mainOfferModel", mainOfferModel);
                        ((Activity) context).startActivityForResult(i, 1001);
                    }
                }
            });

            // INVISIBLE keeps the redeem button's space, so the card layout does not shift for
            // non-redeemable offers.
            if (model.isOfferRedeemable()){
                holder.btnReedem.setVisibility(View.VISIBLE);
            }
            else{
                holder.btnReedem.setVisibility(View.INVISIBLE);
            }


            // Redeem asks for confirmation first, and locked offers ignore the tap.
            holder.btnReedem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!offerList.get(position).isLocked()) {
                        showDialog(model);
                    }
                }
            });


        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    /**
     * Shows a full-screen, translucent, untitled confirmation that back presses and outside
     * touches cannot close; only the cancel icon, the offers button or submit dismiss it. Submit
     * dismisses first, then starts CheckInProcessDetail with the shared model, the offer ID and
     * the offer title under request code 111.
     */
    public void showDialog(final ReedemOfferModel model){

        final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_alert_redeem);
        Window window = dialog.getWindow();
        if(window!=null) {
            window.setGravity(Gravity.CENTER);
            // The window is stretched to match its parent in both directions, so the translucent
            // dialog fills the screen.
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
                _intent.putExtra("_main_Model",mainOfferModel);
                _intent.putExtra("offer_id",model.getOfferID());
                _intent.putExtra("offer_name",model.getOffertitle());
                Log.e("Send","onClick startActivityForResult call");
                ((Activity) context).startActivityForResult(_intent, 111);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }


    /**
     * Width in pixels of the default display, as reported by Display.getSize.
     */
    public int getScreenWidth(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Holds the card's views, found once at creation so that each bind reuses them. The two
     * buttons are held as TextView, so only TextView methods are called on them.
     */
    class GridViewHolder extends RecyclerView.ViewHolder{


        private ImageView ivOffer;
        private TextView tvPoints, tvTitle, tvDescription, tvExpiration, tvRewardGoal,btnReedem,btnViewOffer;
        private ScrollView scrollView;
        private  FrameLayout flMain,flLockedOffer;
        private ProgressBar pbImage;
        private TextView tvLocked;
        private LinearLayout llLocked;
        private TextView tvRemainingPoints;

        public GridViewHolder(View itemView) {
            super(itemView);

            ivOffer = (ImageView) itemView.findViewById(R.id.ivOffer);
            pbImage = (ProgressBar) itemView.findViewById(R.id.pb_image);
            scrollView = (ScrollView) itemView.findViewById(R.id.sv);
            tvPoints = (TextView) itemView.findViewById(R.id.tvPoints);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvRewardGoal = (TextView) itemView.findViewById(R.id.tvRewardGoal);
            tvExpiration = (TextView) itemView.findViewById(R.id.tvExpiration);
            btnReedem = (TextView) itemView.findViewById(R.id.btnRedeem);
            btnViewOffer = (TextView) itemView.findViewById(R.id.btnViewOffer);
            flLockedOffer = (FrameLayout) itemView.findViewById(R.id.fl_locked_offer);
            tvRemainingPoints = (TextView) itemView.findViewById(R.id.tv_remian_points);
            flMain = (FrameLayout) itemView.findViewById(R.id.flMain);


            tvLocked = (TextView) itemView.findViewById(R.id.btnLocked);
            llLocked = (LinearLayout) itemView.findViewById(R.id.llLocked);


        }
    }

}
