/*
 * Holds the styling for the check-in page and the splash page as one Serializable object: colors,
 * border sizes, logo and background image references, header and footer text, and display flags.
 * All of these are strings except one boolean. Most color setters pass the value to
 * Color.parseColor only as a check. They keep the caller's string when it parses and store the
 * white default_color when parsing throws. The two border-size setters turn the literal text
 * "null" into an empty string. Every other setter stores its argument untouched, and each getter
 * returns the stored field, which stays null until its setter runs.
 */
package com.syvivia.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM computes one from the
 * shape of the class.
 */
public class CheckInModel implements Serializable {
    /**
     * This is a primitive flag, so it reads false until setCompleteProfile is called; both
     * isCompleteProfile and getCompleteProfile return it.
     */
    private boolean IsCompleteProfile;
    private String WebFormId;
    private String IsUseNativeForm;
    private String MobileFormat;
    private String MobileInputFontColor;
    private String Logo2BorderSize;
    private String CheckinPageBorderSize;
    private String CheckinPageBordertop;
    private String CheckinPageBorderbottom;
    private String CheckinKeysBorderColor;
    private String CheckinLogo2BorderTop;
    private String CheckinLogo2BorderBottom;
    private String CheckinFootertextColor;
    private String CheckinFooterText;
    private String CheckinLogo2;
    private String CheckinPageLogoImage;
    private String CheckinPageBGImage;
    private String CheckinPageBGRepeat;
    private String CheckinKeysecitonBGBottomColor;
    private String CheckinKeysecitonBGTopColor;
    private String CheckinBGBottomColor;
    private String CheckinBGTopColor;
    private String CheckinKeysBottomColor;
    private String CheckinKeysTopColor;
    private String CheckinKeysTextColor;
    private String CheckinButtonBottomColor;
    private String CheckinButtonTopColor;
    private String CheckinButtonTextColor;
    private String CheckinMobileInputBGColor;
    private String CheckinHeaderBarBottomColor;
    private String CheckinHeaderBarTopColor;
    private String CheckinHeaderbarTextColor;
    private String CheckinHeaderTextAlign;
    private String CheckinHeaderText;
    private String IsDisplayCheckinHeader;
    private String CheckinTemplate;
    private String PreviousButtonColor;
    private String SplashHeaderTextAlign;
    private String SplashHeaderText;
    private String SplashHeaderBarTopColor;
    private String SplashHeaderbarTextColor;
    private String SplashPageImageURL;
    private String IsDisplaySplashPage;//splash page
    private String IsDisplaySplashHeader;// header show or hide.
    private String SplashBgTopColor;
    private String SplashBgBottomColor;
    private String SplashHeaderBarBottomColor;
    private String OfflineCheckinMsg;
    private String IsFitXY;
    private String OverlayBorderImage;
    /**
     * Fallback for every validated color setter. In this class only its initializer sets it. It is
     * not transient, so it is serialized along with the other fields.
     */
    private String default_color = "#ffffff";

    public String getSplashHeaderBarBottomColor() {
        return SplashHeaderBarBottomColor;
    }

    /**
     * Color.parseColor is called only to see whether it throws, and its int result is discarded.
     * Example: "#1A2B3C" parses and is stored unchanged. "#12345" has five hex digits, which is
     * neither the six-digit nor the eight-digit form, so parseColor throws and the field becomes
     * "#ffffff".
     */
    public void setSplashHeaderBarBottomColor(String splashHeaderBarBottomColor) {
        try {
            Color.parseColor(splashHeaderBarBottomColor);
            SplashHeaderBarBottomColor = splashHeaderBarBottomColor;
        } catch (Exception e) {
            SplashHeaderBarBottomColor = default_color;

        }
    }

    public String getMobileInputFontColor() {
        return MobileInputFontColor;
    }

    /**
     * The field keeps the caller's spelling rather than a normalized form. For example,
     * "#80FF0000" with its alpha byte is stored exactly as passed, so any consumer must parse it
     * again.
     */
    public void setMobileInputFontColor(String mobileInputFontColor) {
        try {
            Color.parseColor(mobileInputFontColor);
            MobileInputFontColor = mobileInputFontColor;
        } catch (Exception e) {
            MobileInputFontColor = default_color;

        }
    }

    public String getCheckinPageBordertop() {
        return CheckinPageBordertop;
    }

    /**
     * Any exception is caught, not only a format error. An empty string fails inside parseColor
     * when it reads the first character, and that case also leaves "#ffffff".
     */
    public void setCheckinPageBordertop(String checkinPageBordertop) {
        try {
            Color.parseColor(checkinPageBordertop);
            CheckinPageBordertop = checkinPageBordertop;
        } catch (Exception e) {
            CheckinPageBordertop = default_color;

        }
    }

    public String getCheckinPageBorderbottom() {
        return CheckinPageBorderbottom;
    }

    public void setCheckinPageBorderbottom(String checkinPageBorderbottom) {
        try {
            Color.parseColor(checkinPageBorderbottom);
            CheckinPageBorderbottom = checkinPageBorderbottom;
        } catch (Exception e) {
            CheckinPageBorderbottom = default_color;

        }
    }

    public String getLogo2BorderSize() {
        return Logo2BorderSize;
    }

    /**
     * Only the exact text "null" is replaced by an empty string. Any other value, such as "2" or
     * "abc", is stored as is with no numeric check. The argument must not be a Java null, because
     * equals is called on it.
     */
    public void setLogo2BorderSize(String logo2BorderSize) {
        if (!logo2BorderSize.equals("null"))
            Logo2BorderSize = logo2BorderSize;
        else
            Logo2BorderSize = "";
    }

    public String getCheckinPageBorderSize() {
        return CheckinPageBorderSize;
    }

    /**
     * Because equals is case-sensitive, "NULL" in capitals is not matched and is stored unchanged;
     * only "null" becomes "".
     */
    public void setCheckinPageBorderSize(String checkinPageBorderSize) {
        if (!checkinPageBorderSize.equals("null"))
            CheckinPageBorderSize = checkinPageBorderSize;
        else
            CheckinPageBorderSize = "";
    }

    public String getIsDisplaySplashPage() {
        return IsDisplaySplashPage;
    }

    /**
     * Stored unchecked. Unlike the border sizes, the text "null" is not converted, so
     * getIsDisplaySplashPage returns "null" in that case.
     */
    public void setIsDisplaySplashPage(String isDisplaySplashPage) {
        IsDisplaySplashPage = isDisplaySplashPage;
    }

    public String getIsDisplaySplashHeader() {
        return IsDisplaySplashHeader;
    }

    public void setIsDisplaySplashHeader(String isDisplaySplashHeader) {
        IsDisplaySplashHeader = isDisplaySplashHeader;
    }

    public String getSplashPageImageURL() {
        return SplashPageImageURL;
    }

    /**
     * The image reference is stored as given; nothing here checks that it is a URL or that it is
     * non-empty.
     */
    public void setSplashPageImageURL(String splashPageImageURL) {
        SplashPageImageURL = splashPageImageURL;
    }

    public String getSplashHeaderbarTextColor() {
        return SplashHeaderbarTextColor;
    }

    /**
     * Header text color uses the same white fallback as the bar colors, so an invalid text color
     * and an invalid bar color both end up as "#ffffff".
     */
    public void setSplashHeaderbarTextColor(String splashHeaderbarTextColor) {
        try {
            Color.parseColor(splashHeaderbarTextColor);
            SplashHeaderbarTextColor = splashHeaderbarTextColor;
        } catch (Exception e) {
            SplashHeaderbarTextColor = default_color;

        }
    }

    public String getSplashHeaderBarTopColor() {
        return SplashHeaderBarTopColor;
    }

    /**
     * The top and bottom colors of a pair are validated separately. With top "#00FF00" and bottom
     * "green2", the top is kept and only the bottom falls back to white.
     */
    public void setSplashHeaderBarTopColor(String splashHeaderBarTopColor) {
        try {
            Color.parseColor(splashHeaderBarTopColor);
            SplashHeaderBarTopColor = splashHeaderBarTopColor;
        } catch (Exception e) {
            SplashHeaderBarTopColor = default_color;

        }
    }

    public String getSplashHeaderText() {
        return SplashHeaderText;
    }

    public void setSplashHeaderText(String splashHeaderText) {
        SplashHeaderText = splashHeaderText;
    }

    public String getSplashHeaderTextAlign() {
        return SplashHeaderTextAlign;
    }

    /**
     * Alignment is free text; no set of allowed values is enforced here.
     */
    public void setSplashHeaderTextAlign(String splashHeaderTextAlign) {
        SplashHeaderTextAlign = splashHeaderTextAlign;
    }

    public String getCheckinTemplate() {
        return CheckinTemplate;
    }

    public void setCheckinTemplate(String checkinTemplate) {
        CheckinTemplate = checkinTemplate;
    }

    public String getIsDisplayCheckinHeader() {
        return IsDisplayCheckinHeader;
    }

    /**
     * Display flags such as this one are strings, not booleans, so setting one does not limit the
     * value to true or false.
     */
    public void setIsDisplayCheckinHeader(String isDisplayCheckinHeader) {
        IsDisplayCheckinHeader = isDisplayCheckinHeader;
    }

    public String getCheckinHeaderText() {
        return CheckinHeaderText;
    }

    public void setCheckinHeaderText(String checkinHeaderText) {
        CheckinHeaderText = checkinHeaderText;
    }

    public String getCheckinHeaderTextAlign() {
        return CheckinHeaderTextAlign;
    }

    public void setCheckinHeaderTextAlign(String checkinHeaderTextAlign) {
        CheckinHeaderTextAlign = checkinHeaderTextAlign;
    }

    public String getCheckinHeaderbarTextColor() {
        return CheckinHeaderbarTextColor;
    }

    /**
     * Android color names are accepted as well. "black" parses and is stored as the word "black",
     * not as a hex string.
     */
    public void setCheckinHeaderbarTextColor(String checkinHeaderbarTextColor) {
        try {
            Color.parseColor(checkinHeaderbarTextColor);
            CheckinHeaderbarTextColor = checkinHeaderbarTextColor;
        } catch (Exception e) {
            CheckinHeaderbarTextColor = default_color;

        }
    }

    public String getCheckinHeaderBarTopColor() {
        return CheckinHeaderBarTopColor;
    }

    public void setCheckinHeaderBarTopColor(String checkinHeaderBarTopColor) {
        try {
            Color.parseColor(checkinHeaderBarTopColor);
            CheckinHeaderBarTopColor = checkinHeaderBarTopColor;
        } catch (Exception e) {
            CheckinHeaderBarTopColor = default_color;

        }
    }

    public String getCheckinHeaderBarBottomColor() {
        return CheckinHeaderBarBottomColor;
    }

    public void setCheckinHeaderBarBottomColor(String checkinHeaderBarBottomColor) {
        try {
            Color.parseColor(checkinHeaderBarBottomColor);
            CheckinHeaderBarBottomColor = checkinHeaderBarBottomColor;
        } catch (Exception e) {
            CheckinHeaderBarBottomColor = default_color;

        }
    }

    public String getCheckinMobileInputBGColor() {
        return CheckinMobileInputBGColor;
    }

    public void setCheckinMobileInputBGColor(String checkinMobileInputBGColor) {
        try {
            Color.parseColor(checkinMobileInputBGColor);
            CheckinMobileInputBGColor = checkinMobileInputBGColor;
        } catch (Exception e) {
            CheckinMobileInputBGColor = default_color;

        }
    }

    public String getCheckinButtonTextColor() {
        return CheckinButtonTextColor;
    }

    public void setCheckinButtonTextColor(String checkinButtonTextColor) {

        try {
            Color.parseColor(checkinButtonTextColor);
            CheckinButtonTextColor = checkinButtonTextColor;
        } catch (Exception e) {
            CheckinButtonTextColor = default_color;

        }
    }

    public String getCheckinButtonTopColor() {
        return CheckinButtonTopColor;
    }

    public void setCheckinButtonTopColor(String checkinButtonTopColor) {
        try {
            Color.parseColor(checkinButtonTopColor);
            CheckinButtonTopColor = checkinButtonTopColor;
        } catch (Exception e) {
            CheckinButtonTopColor = default_color;

        }
    }

    public String getCheckinButtonBottomColor() {
        return CheckinButtonBottomColor;
    }

    public void setCheckinButtonBottomColor(String checkinButtonBottomColor) {
        try {
            Color.parseColor(checkinButtonBottomColor);
            CheckinButtonBottomColor = checkinButtonBottomColor;
        } catch (Exception e) {
            CheckinButtonBottomColor = default_color;

        }
    }

    public String getCheckinKeysTextColor() {
        return CheckinKeysTextColor;
    }

    public void setCheckinKeysTextColor(String checkinKeysTextColor) {
        try {
            Color.parseColor(checkinKeysTextColor);
            CheckinKeysTextColor = checkinKeysTextColor;
        } catch (Exception e) {
            CheckinKeysTextColor = default_color;

        }
    }

    public String getCheckinKeysTopColor() {
        return CheckinKeysTopColor;
    }

    public void setCheckinKeysTopColor(String checkinKeysTopColor) {
        try {
            Color.parseColor(checkinKeysTopColor);
            CheckinKeysTopColor = checkinKeysTopColor;
        } catch (Exception e) {
            CheckinKeysTopColor = default_color;

        }
    }

    public String getCheckinKeysBottomColor() {
        return CheckinKeysBottomColor;
    }

    public void setCheckinKeysBottomColor(String checkinKeysBottomColor) {
        try {
            Color.parseColor(checkinKeysBottomColor);
            CheckinKeysBottomColor = checkinKeysBottomColor;
        } catch (Exception e) {
            CheckinKeysBottomColor = default_color;

        }
    }

    /**
     * Returns null, not "#ffffff", if the setter has never run, because the fallback is applied
     * only inside the setter.
     */
    public String getCheckinBGTopColor() {
        return CheckinBGTopColor;
    }

    public void setCheckinBGTopColor(String checkinBGTopColor) {
        try {
            Color.parseColor(checkinBGTopColor);
            CheckinBGTopColor = checkinBGTopColor;
        } catch (Exception e) {
            CheckinBGTopColor = default_color;

        }
    }

    public String getCheckinBGBottomColor() {
        return CheckinBGBottomColor;
    }

    public void setCheckinBGBottomColor(String checkinBGBottomColor) {
        try {
            Color.parseColor(checkinBGBottomColor);
            CheckinBGBottomColor = checkinBGBottomColor;
        } catch (Exception e) {
            CheckinBGBottomColor = default_color;

        }
    }

    public String getCheckinKeysecitonBGTopColor() {
        return CheckinKeysecitonBGTopColor;
    }

    public void setCheckinKeysecitonBGTopColor(String checkinKeysecitonBGTopColor) {
        try {
            Color.parseColor(checkinKeysecitonBGTopColor);
            CheckinKeysecitonBGTopColor = checkinKeysecitonBGTopColor;
        } catch (Exception e) {
            CheckinKeysecitonBGTopColor = default_color;

        }
    }

    public String getCheckinKeysecitonBGBottomColor() {
        return CheckinKeysecitonBGBottomColor;
    }

    public void setCheckinKeysecitonBGBottomColor(String checkinKeysecitonBGBottomColor) {
        try {
            Color.parseColor(checkinKeysecitonBGBottomColor);
            CheckinKeysecitonBGBottomColor = checkinKeysecitonBGBottomColor;
        } catch (Exception e) {
            CheckinKeysecitonBGBottomColor = default_color;

        }
    }

    public String getCheckinPageBGRepeat() {
        return CheckinPageBGRepeat;
    }

    public void setCheckinPageBGRepeat(String checkinPageBGRepeat) {
        CheckinPageBGRepeat = checkinPageBGRepeat;
    }

    public String getCheckinPageBGImage() {
        return CheckinPageBGImage;
    }

    public void setCheckinPageBGImage(String checkinPageBGImage) {
        CheckinPageBGImage = checkinPageBGImage;
    }

    public String getCheckinPageLogoImage() {
        return CheckinPageLogoImage;
    }

    public void setCheckinPageLogoImage(String checkinPageLogoImage) {
        CheckinPageLogoImage = checkinPageLogoImage;
    }

    public String getCheckinLogo2() {
        return CheckinLogo2;
    }

    /**
     * Logo2 is an image reference with no check. Its border top and bottom colors are validated
     * with parseColor, while its border size only gets the "null" rule.
     */
    public void setCheckinLogo2(String checkinLogo2) {
        CheckinLogo2 = checkinLogo2;
    }

    public String getCheckinFooterText() {
        return CheckinFooterText;
    }

    public void setCheckinFooterText(String checkinFooterText) {
        CheckinFooterText = checkinFooterText;
    }

    public String getCheckinFootertextColor() {
        return CheckinFootertextColor;
    }

    /**
     * The footer text color is validated even though setCheckinFooterText stores its text
     * unchecked.
     */
    public void setCheckinFootertextColor(String checkinFootertextColor) {
        try {
            Color.parseColor(checkinFootertextColor);
            CheckinFootertextColor = checkinFootertextColor;
        } catch (Exception e) {
            CheckinFootertextColor = default_color;

        }
    }

    public String getCheckinLogo2BorderTop() {
        return CheckinLogo2BorderTop;
    }

    public void setCheckinLogo2BorderTop(String checkinLogo2BorderTop) {
        try {
            Color.parseColor(checkinLogo2BorderTop);
            CheckinLogo2BorderTop = checkinLogo2BorderTop;
        } catch (Exception e) {
            CheckinLogo2BorderTop = default_color;

        }
    }

    public String getCheckinLogo2BorderBottom() {
        return CheckinLogo2BorderBottom;
    }

    public void setCheckinLogo2BorderBottom(String checkinLogo2BorderBottom) {
        try {
            Color.parseColor(checkinLogo2BorderBottom);
            CheckinLogo2BorderBottom = checkinLogo2BorderBottom;
        } catch (Exception e) {
            CheckinLogo2BorderBottom = default_color;

        }
    }

    public String getCheckinKeysBorderColor() {
        return CheckinKeysBorderColor;
    }

    /**
     * The keys border color also falls back to white. For example, "#GG0000" contains non-hex
     * digits, so parseColor throws and "#ffffff" is stored.
     */
    public void setCheckinKeysBorderColor(String checkinKeysBorderColor) {
        try {
            Color.parseColor(checkinKeysBorderColor);
            CheckinKeysBorderColor = checkinKeysBorderColor;
        } catch (Exception e) {
            CheckinKeysBorderColor = default_color;

        }
    }

    public String getOverlayBorderImage() {
        return OverlayBorderImage;
    }

    /**
     * The overlay border image is stored unchecked, including null.
     */
    public void setOverlayBorderImage(String overlayBorderImage) {
        OverlayBorderImage = overlayBorderImage;
    }

    public String getSplashBgTopColor() {
        return SplashBgTopColor;
    }

    public void setSplashBgTopColor(String splashBgTopColor) {
        try {
            Color.parseColor(splashBgTopColor);
            SplashBgTopColor = splashBgTopColor;
        } catch (Exception e) {
            SplashBgTopColor = default_color;

        }
    }

    public String getSplashBgBottomColor() {
        return SplashBgBottomColor;
    }

    public void setSplashBgBottomColor(String splashBgBottomColor) {
        try {
            Color.parseColor(splashBgBottomColor);
            SplashBgBottomColor = splashBgBottomColor;
        } catch (Exception e) {
            SplashBgBottomColor = default_color;

        }
    }

    public String getOfflineCheckinMsg() {
        return OfflineCheckinMsg;
    }

    /**
     * The offline message is plain text stored as is; null is allowed and is returned unchanged by
     * the getter.
     */
    public void setOfflineCheckinMsg(String offlineCheckinMsg) {
        OfflineCheckinMsg = offlineCheckinMsg;
    }


    public String getIsFitXY() {
        return IsFitXY;
    }

    /**
     * IsFitXY is a string flag, not a boolean; whatever text is passed, including "null", is
     * returned by getIsFitXY.
     */
    public void setIsFitXY(String isFitXY) {
        IsFitXY = isFitXY;
    }

    public boolean isCompleteProfile() {
        return IsCompleteProfile;
    }

    /**
     * Second getter for the same flag as isCompleteProfile; the two always return the same value.
     */
    public boolean getCompleteProfile() {
        return IsCompleteProfile;
    }

    public void setCompleteProfile(boolean completeProfile) {
        IsCompleteProfile = completeProfile;
    }

    /**
     * Reads the PreviousButtonColor field, which no other accessor in this class reads or writes.
     * Unlike the other colors it gets no parseColor check, so an invalid value is returned exactly
     * as stored.
     */
    public String getBarcodeBgColor() {
        return PreviousButtonColor;
    }

    public void setBarcodeBgColor(String barcodeBgColor) {
        PreviousButtonColor = barcodeBgColor;
    }

    /**
     * Backed by the WebFormId field. The accessor names differ from the field name, so search for
     * both when changing it.
     */
    public String getCheckinWebformID() {
        return WebFormId;
    }

    public void setCheckinWebformID(String checkinWebformID) {
        WebFormId = checkinWebformID;
    }

    public String getIsUsingNativePage() {
        return IsUseNativeForm;
    }

    /**
     * Stores into IsUseNativeForm as a string; nothing converts it to a boolean here.
     */
    public void setIsUsingNativePage(String isUsingNativePage) {
        IsUseNativeForm = isUsingNativePage;
    }

    public String getMobileFormat() {
        return MobileFormat;
    }

    /**
     * The mobile format is kept verbatim, with no pattern check applied.
     */
    public void setMobileFormat(String mobileFormat) {
        MobileFormat = mobileFormat;
    }
}
