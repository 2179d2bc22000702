/*
 * Maps one jackpot-offer JSON object onto Java fields through Gson annotations. Each
 * @SerializedName gives the exact JSON key, and @Expose keeps the field included when Gson is
 * built to skip unannotated fields. Gson fills the fields by reflection, so the setters run only
 * when other code calls them. Keys absent from the JSON leave the strings null and the two
 * booleans false. Apart from those two flags, every value, including colors, the image and
 * flag-like text, is carried as a String with no parsing or checks.
 */
package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The default no-argument constructor is what Gson uses to create the instance before assigning
 * fields.
 */
public class JackportOffer {

        /**
         * The JSON key comes from this annotation, so renaming the Java field does not affect
         * mapping, but changing the annotation string breaks the match with incoming data.
         */
        @SerializedName("IsHeaderFooterJackpotOffer1")
        @Expose
        private boolean isHeaderFooterJackpotOffer1;
        /**
         * Each field name is its JSON key with the first letter lowered, which makes a field easy
         * to find from a key in the payload.
         */
        @SerializedName("HeaderTextTopGradiantColorJackpotOffer1")
        @Expose
        private String headerTextTopGradiantColorJackpotOffer1;
        @SerializedName("HeaderTextBottomGradiantJackpotOffer1")
        @Expose
        private String headerTextBottomGradiantJackpotOffer1;
        @SerializedName("HeaderTextJackpotOffer1")
        @Expose
        private String headerTextJackpotOffer1;
        @SerializedName("FooterTextJackpotOffer1")
        @Expose
        private String footerTextJackpotOffer1;
        /**
         * Primitive boolean, so it cannot hold null; a missing key and a false value look the same
         * to callers.
         */
        @SerializedName("IsUsePopupJackpotOffer1")
        @Expose
        private boolean isUsePopupJackpotOffer1;
        @SerializedName("WinnerTextJackpotOffer1")
        @Expose
        private String winnerTextJackpotOffer1;
        @SerializedName("RedeemButtonTextJackpotOffer1")
        @Expose
        private String redeemButtonTextJackpotOffer1;
        /**
         * The background colors travel as separate top and bottom strings; nothing here pairs them
         * or checks that both are present.
         */
        @SerializedName("BackGroundTopColorJackpotOffer1")
        @Expose
        private String backGroundTopColorJackpotOffer1;
        @SerializedName("BackGroundBottomColorJackpotOffer1")
        @Expose
        private String backGroundBottomColorJackpotOffer1;
        /**
         * Held as a plain string; this class does not load or verify any image.
         */
        @SerializedName("BackGroundImageJackpotOffer1")
        @Expose
        private String backGroundImageJackpotOffer1;
        @SerializedName("HeaderTextJackpotOfferColor1")
        @Expose
        private String headerTextJackpotOfferColor1;
        @SerializedName("FooterTextJackpotOfferColor1")
        @Expose
        private String footerTextJackpotOfferColor1;
        /**
         * Despite the flag-like name this is a String, not a boolean, so its getter returns text
         * rather than true or false and callers must interpret it themselves.
         */
        @SerializedName("IsUseMyOfferJackpot1")
        @Expose
        private String isUseMyOfferJackpot1;
        @SerializedName("RedeemTitleJackpot1")
        @Expose
        private String redeemTitleJackpot1;
        @SerializedName("RedeemMessageJackpot1")
        @Expose
        private String redeemMessageJackpot1;
        /**
         * Last mapped key; nothing here checks that the id is present, non-blank or unique.
         */
        @SerializedName("JackpotOfferOfferId")
        @Expose
        private String jackpotOfferOfferId;

        /**
         * Boolean getters use a get prefix instead of the JavaBeans is prefix for booleans.
         */
        public boolean getIsHeaderFooterJackpotOffer1() {
            return isHeaderFooterJackpotOffer1;
        }

        public void setIsHeaderFooterJackpotOffer1(boolean isHeaderFooterJackpotOffer1) {
            this.isHeaderFooterJackpotOffer1 = isHeaderFooterJackpotOffer1;
        }

        /**
         * Colors stay as text; the class imposes no format, so whatever string the JSON carries is
         * returned unchanged.
         */
        public String getHeaderTextTopGradiantColorJackpotOffer1() {
            return headerTextTopGradiantColorJackpotOffer1;
        }

        public void setHeaderTextTopGradiantColorJackpotOffer1(String headerTextTopGradiantColorJackpotOffer1) {
            this.headerTextTopGradiantColorJackpotOffer1 = headerTextTopGradiantColorJackpotOffer1;
        }

        public String getHeaderTextBottomGradiantJackpotOffer1() {
            return headerTextBottomGradiantJackpotOffer1;
        }

        public void setHeaderTextBottomGradiantJackpotOffer1(String headerTextBottomGradiantJackpotOffer1) {
            this.headerTextBottomGradiantJackpotOffer1 = headerTextBottomGradiantJackpotOffer1;
        }

        public String getHeaderTextJackpotOffer1() {
            return headerTextJackpotOffer1;
        }

        public void setHeaderTextJackpotOffer1(String headerTextJackpotOffer1) {
            this.headerTextJackpotOffer1 = headerTextJackpotOffer1;
        }

        public String getFooterTextJackpotOffer1() {
            return footerTextJackpotOffer1;
        }

        public void setFooterTextJackpotOffer1(String footerTextJackpotOffer1) {
            this.footerTextJackpotOffer1 = footerTextJackpotOffer1;
        }

        /**
         * Returns false whenever the popup key was missing from the parsed JSON.
         */
        public boolean getIsUsePopupJackpotOffer1() {
            return isUsePopupJackpotOffer1;
        }

        public void setIsUsePopupJackpotOffer1(boolean isUsePopupJackpotOffer1) {
            this.isUsePopupJackpotOffer1 = isUsePopupJackpotOffer1;
        }

        public String getWinnerTextJackpotOffer1() {
            return winnerTextJackpotOffer1;
        }

        public void setWinnerTextJackpotOffer1(String winnerTextJackpotOffer1) {
            this.winnerTextJackpotOffer1 = winnerTextJackpotOffer1;
        }

        /**
         * Returns null if the key was absent, so callers rendering the button text should expect
         * that.
         */
        public String getRedeemButtonTextJackpotOffer1() {
            return redeemButtonTextJackpotOffer1;
        }

        public void setRedeemButtonTextJackpotOffer1(String redeemButtonTextJackpotOffer1) {
            this.redeemButtonTextJackpotOffer1 = redeemButtonTextJackpotOffer1;
        }

        public String getBackGroundTopColorJackpotOffer1() {
            return backGroundTopColorJackpotOffer1;
        }

        public void setBackGroundTopColorJackpotOffer1(String backGroundTopColorJackpotOffer1) {
            this.backGroundTopColorJackpotOffer1 = backGroundTopColorJackpotOffer1;
        }

        public String getBackGroundBottomColorJackpotOffer1() {
            return backGroundBottomColorJackpotOffer1;
        }

        public void setBackGroundBottomColorJackpotOffer1(String backGroundBottomColorJackpotOffer1) {
            this.backGroundBottomColorJackpotOffer1 = backGroundBottomColorJackpotOffer1;
        }

        public String getBackGroundImageJackpotOffer1() {
            return backGroundImageJackpotOffer1;
        }

        public void setBackGroundImageJackpotOffer1(String backGroundImageJackpotOffer1) {
            this.backGroundImageJackpotOffer1 = backGroundImageJackpotOffer1;
        }

        public String getHeaderTextJackpotOfferColor1() {
            return headerTextJackpotOfferColor1;
        }

        public void setHeaderTextJackpotOfferColor1(String headerTextJackpotOfferColor1) {
            this.headerTextJackpotOfferColor1 = headerTextJackpotOfferColor1;
        }

        public String getFooterTextJackpotOfferColor1() {
            return footerTextJackpotOfferColor1;
        }

        public void setFooterTextJackpotOfferColor1(String footerTextJackpotOfferColor1) {
            this.footerTextJackpotOfferColor1 = footerTextJackpotOfferColor1;
        }

        /**
         * Returns the raw text; using it in a condition requires the caller to parse or compare it
         * first.
         */
        public String getIsUseMyOfferJackpot1() {
            return isUseMyOfferJackpot1;
        }

        public void setIsUseMyOfferJackpot1(String isUseMyOfferJackpot1) {
            this.isUseMyOfferJackpot1 = isUseMyOfferJackpot1;
        }

        public String getRedeemTitleJackpot1() {
            return redeemTitleJackpot1;
        }

        public void setRedeemTitleJackpot1(String redeemTitleJackpot1) {
            this.redeemTitleJackpot1 = redeemTitleJackpot1;
        }

        public String getRedeemMessageJackpot1() {
            return redeemMessageJackpot1;
        }

        public void setRedeemMessageJackpot1(String redeemMessageJackpot1) {
            this.redeemMessageJackpot1 = redeemMessageJackpot1;
        }

        /**
         * Returns null if the parsed JSON carried no offer id.
         */
        public String getJackpotOfferOfferId() {
            return jackpotOfferOfferId;
        }

        /**
         * Changing the id here does not alter the JSON it was parsed from; it only changes what
         * later serialization writes, since Gson reads the field directly.
         */
        public void setJackpotOfferOfferId(String jackpotOfferOfferId) {
            this.jackpotOfferOfferId = jackpotOfferOfferId;
        }

}
