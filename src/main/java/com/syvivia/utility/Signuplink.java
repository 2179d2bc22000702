/*
 * Holds one set of screen settings: scanner location, tablet light, navigation bar removal, which
 * of the barcode, post-transaction and sign-up form buttons to show, and each button's colour. It
 * also holds a selection flag. Every setting except the flag is a string, filled by the
 * constructor and changeable one at a time through final setters.
 */
package com.syvivia.utility;

public class Signuplink
{

    /**
     * The Is* button fields and RemoveNavBar are Strings, so their on/off meaning depends on the
     * text stored rather than on a boolean type.
     */
    public String BarcodeButtonColor;
    public String IsBarcodeButton;
    public String IsPostTransactionButton;
    public String IsSignupFormButton;
    public String PostTransactionButtonColor;
    public String RemoveNavBar;
    public String ScannerLocation;
    public String SignupFormButtonColor;
    public String TabletLight;
    /**
     * The only boolean field; it is independent of the string settings and changes only through
     * the constructor, setSelected or direct assignment.
     */
    public boolean isSelected;

    /**********************************************
     * The Signuplink
     *
     * @param scannerLocation             String
     * @param tabletLight                 String
     * @param removeNavBar                String
     * @param isBarcodeButton             String
     * @param isPostTransactionButton     String
     * @param isSignupFormButton          String
     * @param barcodeButtonColor          String
     * @param postTransactionButtonColor  String
     * @param signupFormButtonColor       String
     * @param isSelected                  boolean
     **********************************************/
    public Signuplink(String scannerLocation, String tabletLight, String removeNavBar, String isBarcodeButton, String isPostTransactionButton, String isSignupFormButton, String barcodeButtonColor, String postTransactionButtonColor, String signupFormButtonColor, boolean isSelected)
    {
        // The constructor arguments come in three groups: scanner location, tablet light and
        // nav-bar removal, then the three button flags, then the three colours.
        ScannerLocation = scannerLocation;
        TabletLight = tabletLight;
        RemoveNavBar = removeNavBar;
        IsBarcodeButton = isBarcodeButton;
        IsPostTransactionButton = isPostTransactionButton;
        IsSignupFormButton = isSignupFormButton;
        // Each colour lines up with its flag by position (barcode, post-transaction, sign-up
        // form), and swapped arguments compile silently because all are Strings.
        BarcodeButtonColor = barcodeButtonColor;
        PostTransactionButtonColor = postTransactionButtonColor;
        SignupFormButtonColor = signupFormButtonColor;
        this.isSelected = isSelected;
    }

    /**
     * Getters hand back the stored string, which is null if the constructor or a setter received
     * null.
     */
    public final String getBarcodeButtonColor()
    {
        return BarcodeButtonColor;
    }

    public final String getIsBarcodeButton()
    {
        return IsBarcodeButton;
    }

    public final String getIsPostTransactionButton()
    {
        return IsPostTransactionButton;
    }

    public final String getIsSignupFormButton()
    {
        return IsSignupFormButton;
    }

    public final String getPostTransactionButtonColor()
    {
        return PostTransactionButtonColor;
    }

    public final String getRemoveNavBar()
    {
        return RemoveNavBar;
    }

    public final String getScannerLocation()
    {
        return ScannerLocation;
    }

    public final String getSignupFormButtonColor()
    {
        return SignupFormButtonColor;
    }

    public final String getTabletLight()
    {
        return TabletLight;
    }

    public final boolean isSelected()
    {
        return isSelected;
    }

    /**
     * Setters perform no checks, so null or empty strings are stored as given.
     */
    public final void setBarcodeButtonColor(String barcodeButtonColor)
    {
        BarcodeButtonColor = barcodeButtonColor;
    }

    public final void setIsBarcodeButton(String isBarcodeButton)
    {
        IsBarcodeButton = isBarcodeButton;
    }

    public final void setIsPostTransactionButton(String isPostTransactionButton)
    {
        IsPostTransactionButton = isPostTransactionButton;
    }

    public final void setIsSignupFormButton(String isSignupFormButton)
    {
        IsSignupFormButton = isSignupFormButton;
    }

    public final void setPostTransactionButtonColor(String postTransactionButtonColor)
    {
        PostTransactionButtonColor = postTransactionButtonColor;
    }

    public final void setRemoveNavBar(String removeCarter)
    {
        RemoveNavBar = removeCarter;
    }

    public final void setScannerLocation(String scannerLocation)
    {
        ScannerLocation = scannerLocation;
    }

    public final void setSelected(boolean paramBoolean)
    {
        this.isSelected = paramBoolean;
    }

    public final void setSignupFormButtonColor(String signupFormButtonColor)
    {
        SignupFormButtonColor = signupFormButtonColor;
    }

    public final void setTabletLight(String tabletLight)
    {
        TabletLight = tabletLight;
    }
}
