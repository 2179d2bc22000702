/*
 * Holds one set of kiosk display settings, plus a selection flag. The settings are named for
 * scanner placement, tablet light, navigation bar removal, several buttons and their colors, and
 * whether previous and home are time based. Every setting is a String except isSelected, so
 * flag-like values are never parsed or checked here. The constructor fills all fourteen fields at
 * once. After that, each field has a final getter and setter that read or write it directly,
 * though the fields are also public.
 */
package com.syvivia.utility;

public class Signuplink_time {

    /**
     * Nothing here supplies a default, so a field stays null whenever null is passed to the
     * constructor or a setter.
     */
    public String ScannerLocation;
    public String TabletLight;
    public String RemoveNavBar;
    public String IsTimeBasedPrevious;
    public String IsTimeBasedHome;
    public String IsBarcodeButton;
    public String IsPostTransactionButton;
    public String PostTransactionButtonColor;
    public String IsSignupFormButton;
    public String BarcodeButtonColor;
    /**
     * The only primitive field; it holds whatever the constructor receives and is read through
     * isSelected() rather than a get-prefixed method.
     */
    public boolean isSelected;
    public String SignupFormButtonColor;
    public String PreviousButtonColor;
    public String HomeButtonColor;


    /**
     * Arguments are positional and their order differs from the field order: the three layout
     * strings, the three button flags, the three button colors, then isSelected, the two
     * time-based flags, and finally the previous and home colors. For example, the tenth argument
     * is isSelected, and the last one, hometButtonColor, ends up in HomeButtonColor. Swapping two
     * String arguments still compiles but mixes up the settings.
     */
    public Signuplink_time(String ScannerLocation, String TabletLight, String RemoveNavBar, String IsBarcodeButton, String IsPostTransactionButton, String IsSignupFormButton, String BarcodeButtonColor, String PostTransactionButtonColor, String SignupFormButtonColor, boolean isSelected, String IsTimeBasedPrevious, String IsTimeBasedHome, String PreviousButtonColor, String hometButtonColor) {
        this.ScannerLocation = ScannerLocation;
        this.TabletLight = TabletLight;
        this.RemoveNavBar = RemoveNavBar;
        this.IsBarcodeButton = IsBarcodeButton;

        this.IsPostTransactionButton = IsPostTransactionButton;
        this.IsSignupFormButton = IsSignupFormButton;
        this.BarcodeButtonColor = BarcodeButtonColor;
        this.PostTransactionButtonColor = PostTransactionButtonColor;
        this.SignupFormButtonColor = SignupFormButtonColor;
        this.isSelected = isSelected;
        this.IsTimeBasedPrevious = IsTimeBasedPrevious;
        this.IsTimeBasedHome = IsTimeBasedHome;
        this.PreviousButtonColor = PreviousButtonColor;
        this.HomeButtonColor = hometButtonColor;
    }

    public final String getScannerLocation() {
        return this.ScannerLocation;
    }

    public final void setScannerLocation(String value) {
        this.ScannerLocation = value;
    }

    public final String getTabletLight() {
        return this.TabletLight;
    }

    public final void setTabletLight(String value) {
        this.TabletLight = value;
    }

    public final String getRemoveNavBar() {
        return this.RemoveNavBar;
    }

    public final void setRemoveNavBar(String value) {
        this.RemoveNavBar = value;
    }

    public final String getIsBarcodeButton() {
        return this.IsBarcodeButton;
    }

    public final void setIsBarcodeButton(String value) {
        this.IsBarcodeButton = value;
    }

    public final String getIsPostTransactionButton() {
        return this.IsPostTransactionButton;
    }

    public final void setIsPostTransactionButton(String value) {
        this.IsPostTransactionButton = value;
    }

    public final String getBarcodeButtonColor() {
        return this.BarcodeButtonColor;
    }

    public final void setBarcodeButtonColor(String value) {
        this.BarcodeButtonColor = value;
    }

    public final String getSignupFormButtonColor() {
        return this.SignupFormButtonColor;
    }

    public final void setSignupFormButtonColor(String value) {
        this.SignupFormButtonColor = value;
    }

    public final String getPostTransactionButtonColor() {
        return this.PostTransactionButtonColor;
    }

    public final void setPostTransactionButtonColor(String value) {
        this.PostTransactionButtonColor = value;
    }

    public final String getIsSignupFormButton() {
        return this.IsSignupFormButton;
    }

    public final void setIsSignupFormButton(String value) {
        this.IsSignupFormButton = value;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public final String getIsTimeBasedPrevious() {
        return this.IsTimeBasedPrevious;
    }

    public final void setIsTimeBasedPrevious(String value) {
        this.IsTimeBasedPrevious = value;
    }

    public final String getIsTimeBasedHome() {
        return this.IsTimeBasedHome;
    }

    public final void setIsTimeBasedHome(String value) {
        this.IsTimeBasedHome = value;
    }

    public final String getPreviousButtonColor() {
        return this.PreviousButtonColor;
    }

    public final void setPreviousButtonColor(String value) {
        this.PreviousButtonColor = value;
    }

    public final String getHomeButtonColor() {
        return this.HomeButtonColor;
    }

    public final void setHomeButtonColor(String value) {
        this.HomeButtonColor = value;
    }
}
