/*
 * Holds one redeemable offer as a Java-serializable bean that is filled and read only through its
 * getters and setters. Every value is text except the expiry flag and the redeemable,
 * tablet-display and lock flags, so point values must be parsed before any arithmetic. The
 * expiry-date setter is the only one that changes its input before storing it.
 */
package com.syvivia.model;

import java.io.Serializable;

public class ReedemOfferModel implements Serializable {
    /**
     * Dates, point value and colour are kept as raw strings; nothing in this class parses or
     * checks their format.
     */
    private String OfferID,Offertitle,OfferSendID,OfferSendDate,OfferExpireDate,OfferType,OfferName,OfferDescription,OfferPointValue,OfferBgColor;
    /**
     * An int rather than a boolean, reached through getIsExpire and setIsExpire, whose names
     * differ from the field.
     */
    private int IsExpired;
    private boolean IsOfferRedeemable;
    /**
     * Read and written through isShownInTab and setShownInTab rather than accessors named after
     * the field.
     */
    private boolean DisplayOfferInTablet;

    private String OfferImage;

    /**
     * Stored apart from OfferPointValue; this class never derives either value from the other.
     */
    private String remainingPointValue;

    private boolean isLocked;

    public String getOfferID() {
        return OfferID;
    }

    public void setOfferID(String offerID) {
        OfferID = offerID;
    }

    public String getOfferSendID() {
        return OfferSendID;
    }

    public void setOfferSendID(String offerSendID) {
        OfferSendID = offerSendID;
    }

    public String getOfferSendDate() {
        return OfferSendDate;
    }

    public void setOfferSendDate(String offerSendDate) {
        OfferSendDate = offerSendDate;
    }

    public String getOfferExpireDate() {
        return OfferExpireDate;
    }

    /**
     * The argument must not be null, because equals is called on it.
     */
    public void setOfferExpireDate(String offerExpireDate) {

        // The literal text "null" and the empty string both become "", so callers see a single
        // empty form; for example "null" is stored as "", while any other text is stored
        // unchanged.
        if (offerExpireDate.equals("null") || offerExpireDate.equals("")) {
            OfferExpireDate = "";
        } else {
            this.OfferExpireDate = offerExpireDate;
        }
    }


    public String getOfferType() {
        return OfferType;
    }

    public void setOfferType(String offerType) {
        OfferType = offerType;
    }

    public String getOfferName() {
        return OfferName;
    }

    public void setOfferName(String offerName) {
        OfferName = offerName;
    }

    public String getOfferDescription() {
        return OfferDescription;
    }

    public void setOfferDescription(String offerDescription) {
        OfferDescription = offerDescription;
    }

    public String getOfferPointValue() {
        return OfferPointValue;
    }

    public void setOfferPointValue(String offerPointValue) {
        OfferPointValue = offerPointValue;
    }

    public String getOffertitle() {
        return Offertitle;
    }

    public void setOffertitle(String offertitle) {
        Offertitle = offertitle;
    }

    /**
     * The accessor pair is named IsExpire while the field is IsExpired.
     */
    public int getIsExpire() {
        return IsExpired;
    }

    public void setIsExpire(int isexpire) {
        this.IsExpired = isexpire;
    }

    public String getOfferImage() {
        return OfferImage;
    }

    public void setOfferImage(String offerImage) {
        OfferImage = offerImage;
    }

    public String getOfferBgColor() {
        return OfferBgColor;
    }

    public void setOfferBgColor(String offerBgColor) {
        OfferBgColor = offerBgColor;
    }

    /**
     * The getter and setter drop the is prefix of the field, in the JavaBeans style for booleans.
     */
    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getRemainingPointValue() {
        return remainingPointValue;
    }

    public void setRemainingPointValue(String remainingPointValue) {
        this.remainingPointValue = remainingPointValue;
    }

    public void setShownInTab(boolean shownInTab) {
        DisplayOfferInTablet = shownInTab;
    }

    public boolean isShownInTab() {
        return DisplayOfferInTablet;
    }

    public boolean isOfferRedeemable() {
        return IsOfferRedeemable;
    }

    public void setOfferRedeemable(boolean offerRedeemable) {
        IsOfferRedeemable = offerRedeemable;
    }
}
