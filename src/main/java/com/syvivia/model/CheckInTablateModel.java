/*
 * Holds tablet home-page settings as one Serializable object. These are button colors, visibility
 * and timing flags, header text with its font color and size, an image reference, and navigation
 * bar, light and scanner settings, plus a boolean lock-screen switch. Every setter stores its
 * argument unchanged, and every getter returns the field, which is null until set (false for the
 * boolean). Unlike CheckInModel, no color here is checked with Color.parseColor, so malformed
 * color text is passed through to whatever reads it.
 */
package com.syvivia.model;

import java.io.Serializable;

public class CheckInTablateModel implements Serializable
{
    /**
     * Fields are package-private, so classes in com.syvivia.model can read or write them
     * directly, bypassing the accessors.
     */
    boolean isShowLockScreen;
    /**
     * This is separate from the PreviousButtonColor field in CheckInModel; setting one does not
     * change the other.
     */
    String  PreviousButtonColor;
    String  HomeButtonColor;
    String  HomePageImageURL;
    String HomePageHeaderText;
    String HomePageHeaderTextFontColor;
    /**
     * The font size is text, not a number. No parsing or range check happens here, so "large" or
     * "" is stored as given.
     */
    String HomePageHeaderTextFontSize;
    /**
     * The time-based flags are strings, so their values are whatever text the caller supplies
     * rather than true or false.
     */
    String  IsTimeBasedHome;
    String  IsTimeBasedPrevious;
    String  SignupFormButtonColor;
    String PostTransactionButtonColor;
    String BarcodeButtonColor;
    /**
     * Each of these three button flags has a matching color field above, but the flag and its
     * color are set independently; changing the flag does not clear or alter the color.
     */
    String IsSignupFormButton;
    String IsPostTransactionButton;
    String IsBarcodeButton;
    String RemoveNavBar;
    String HomePageOverlayBackgroundColor;
    String TabletLight;
    /**
     * The scanner location is free text; no fixed set of values is enforced here.
     */
    String ScannerLocation;

    public String getScannerLocation() {
        return ScannerLocation;
    }

    public void setScannerLocation(String scannerLocation) {
        ScannerLocation = scannerLocation;
    }


    public String getTabletLight() {
        return TabletLight;
    }

    public void setTabletLight(String tabletLight) {
        TabletLight = tabletLight;
    }

    public String getRemoveNavBar() {
        return RemoveNavBar;
    }

    public void setRemoveNavBar(String removeNavBar) {
        RemoveNavBar = removeNavBar;
    }

    public String getIsBarcodeButton() {
        return IsBarcodeButton;
    }

    public void setIsBarcodeButton(String isBarcodeButton) {
        IsBarcodeButton = isBarcodeButton;
    }

    public String getIsPostTransactionButton() {
        return IsPostTransactionButton;
    }

    public void setIsPostTransactionButton(String isPostTransactionButton) {
        IsPostTransactionButton = isPostTransactionButton;
    }

    public String getIsSignupFormButton() {
        return IsSignupFormButton;
    }

    public void setIsSignupFormButton(String isSignupFormButton) {
        IsSignupFormButton = isSignupFormButton;
    }

    public String getBarcodeButtonColor() {
        return BarcodeButtonColor;
    }

    public void setBarcodeButtonColor(String barcodeButtonColor) {
        BarcodeButtonColor = barcodeButtonColor;
    }

    public String getPostTransactionButtonColor() {
        return PostTransactionButtonColor;
    }

    public void setPostTransactionButtonColor(String postTransactionButtonColor) {
        PostTransactionButtonColor = postTransactionButtonColor;
    }

    public String getSignupFormButtonColor() {
        return SignupFormButtonColor;
    }

    public void setSignupFormButtonColor(String signupFormButtonColor) {
        SignupFormButtonColor = signupFormButtonColor;
    }

    public String getIsTimeBasedPrevious() {
        return IsTimeBasedPrevious;
    }

    public void setIsTimeBasedPrevious(String isTimeBasedPrevious) {
        IsTimeBasedPrevious = isTimeBasedPrevious;
    }

    public String getIsTimeBasedHome() {
        return IsTimeBasedHome;
    }

    public void setIsTimeBasedHome(String isTimeBasedHome) {
        IsTimeBasedHome = isTimeBasedHome;
    }

    public String getPreviousButtonColor() {
        return PreviousButtonColor;
    }

    public void setPreviousButtonColor(String previousButtonColor) {
        PreviousButtonColor = previousButtonColor;
    }

    public String getHomeButtonColor() {
        return HomeButtonColor;
    }

    public void setHomeButtonColor(String homeButtonColor) {
        HomeButtonColor = homeButtonColor;
    }

    public String getHomePageImageURL() {
        return HomePageImageURL;
    }

    public void setHomePageImageURL(String homePageImageURL) {
        HomePageImageURL = homePageImageURL;
    }

    public String getHomePageHeaderText() {
        return HomePageHeaderText;
    }

    public void setHomePageHeaderText(String homePageHeaderText) {
        HomePageHeaderText = homePageHeaderText;
    }

    public String getHomePageHeaderTextFontColor() {
        return HomePageHeaderTextFontColor;
    }

    public void setHomePageHeaderTextFontColor(String homePageHeaderTextFontColor) {
        HomePageHeaderTextFontColor = homePageHeaderTextFontColor;
    }

    public String getHomePageHeaderTextFontSize() {
        return HomePageHeaderTextFontSize;
    }

    public void setHomePageHeaderTextFontSize(String homePageHeaderTextFontSize) {
        HomePageHeaderTextFontSize = homePageHeaderTextFontSize;
    }

    public String getHomePageOverlayBackgroundColor() {
        return HomePageOverlayBackgroundColor;
    }

    public void setHomePageOverlayBackgroundColor(String homePageOverlayBackgroundColor) {
        HomePageOverlayBackgroundColor = homePageOverlayBackgroundColor;
    }
    /**
     * The lock-screen switch is the only boolean in this class; it starts false until this setter
     * is called.
     */
    public void setShowLockScreen(boolean isEnable)
    {
        this.isShowLockScreen = isEnable;
    }
    /**
     * The method and the field share the name isShowLockScreen, which Java allows because methods
     * and fields are looked up separately.
     */
    public boolean isShowLockScreen()
    {
        return isShowLockScreen;
    }
}
