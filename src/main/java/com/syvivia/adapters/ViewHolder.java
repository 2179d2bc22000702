/*
 * Groups three TextView references and one Button reference, visible within the adapters package.
 */
package com.syvivia.adapters;

import android.widget.Button;
import android.widget.TextView;

public class ViewHolder {
	TextView txt_title_offer,txt_offer_detail,txt_expire_date;
	Button btn_redeem;
}
