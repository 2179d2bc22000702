/*
 * Holds a gamification screen configuration that Gson maps from JSON. Each field is bound to one
 * JSON key by its SerializedName, and some keys differ from the Java names. Gson fills the private
 * fields directly by reflection, so the setters are not needed for parsing and serve only code
 * that builds or changes a model. Colours, text, logos and offer ids stay as raw strings; this
 * class does no parsing or checking. The Expose marks take effect only when the Gson instance is
 * built with excludeFieldsWithoutExposeAnnotation. Without that option, every non-transient field
 * is mapped anyway.
 */
package com.calvitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GamificationResponseModel {
    /**
     * The JSON key in each SerializedName is what Gson reads. Renaming the Java field is harmless,
     * but changing the key string breaks mapping of existing responses.
     */
    @SerializedName("BackgroundSetting")
    @Expose
    private String backgroundSetting;
    /**
     * Boxed numeric and Boolean fields stay null when the key is missing or null in the JSON, so
     * callers that unbox them must check for null first.
     */
    @SerializedName("LogoRequired")
    @Expose
    private Integer logoRequired;
    @SerializedName("IsHeaderFooterAllow")
    @Expose
    private Boolean isHeaderFooterAllow;
    @SerializedName("HeaderText")
    @Expose
    private String headerText;
    @SerializedName("HeaderTextColor")
    @Expose
    private String headerTextColor;
    @SerializedName("HeaderBackgroundGradientTop")
    @Expose
    private String headerBackgroundGradientTop;
    @SerializedName("HeaderBackgroundGradientBottom")
    @Expose
    private String headerBackgroundGradientBottom;
    @SerializedName("FooterText")
    @Expose
    private String footerText;
    @SerializedName("FooterTextColor")
    @Expose
    private String footerTextColor;
    @SerializedName("FooterBackgroundGradientTop")
    @Expose
    private String footerBackgroundGradientTop;
    @SerializedName("FooterBackgroundGradientBottom")
    @Expose
    private String footerBackgroundGradientBottom;
    /**
     * An Integer, so a fractional JSON number such as 2.5 makes Gson throw a JsonSyntaxException
     * rather than truncate.
     */
    @SerializedName("Points")
    @Expose
    private Integer points;
    @SerializedName("BackGroundTopColor")
    @Expose
    private String backGroundTopColor;
    @SerializedName("BackGroundBottomColor")
    @Expose
    private String backGroundBottomColor;
    /**
     * The JSON key is singular, "RewardType", while the Java name is plural.
     */
    @SerializedName("RewardType")
    @Expose
    private String rewardsType;
    /**
     * This is the only primitive flag, so a missing key leaves it false instead of null, unlike
     * the boxed Boolean fields.
     */
    @SerializedName("IsUseMyOffersPageTable")
    @Expose
    private boolean isUseMyOffersPageTable;

    /**
     * A single string for either kind of background. Nothing here records which kind it is; the
     * caller must tell them apart.
     */
    @SerializedName("BackGroundImageOrVideo")
    @Expose
    private String backGroundImageOrVideo;
    @SerializedName("IsUsePopUp")
    @Expose
    private Boolean isUsePopUp;
    /**
     * Read as one string from the singular "OfferId" key, even though the Java name is plural. A
     * JSON array under this key would fail to parse.
     */
    @SerializedName("OfferId")
    @Expose
    private String offerIds;
    @SerializedName("WinnerTitle")
    @Expose
    private String winnerTitle;
    @SerializedName("WinnerText")
    @Expose
    private String winnerText;
    @SerializedName("WinnerLogo")
    @Expose
    private String winnerLogo;
    /**
     * The JSON keys "WinnerButton" and "LoserButton" map to the fields ending in ButtonText.
     */
    @SerializedName("WinnerButton")
    @Expose
    private String winnerButtonText;
    @SerializedName("LoserTitle")
    @Expose
    private String loserTitle;
    @SerializedName("LoserText")
    @Expose
    private String loserText;
    @SerializedName("LoserButton")
    @Expose
    private String loserButtonText;
    /**
     * Plain strings with no special handling here; any tablet-specific use happens in the caller.
     */
    @SerializedName("RedeemTitleTablet")
    @Expose
    private String redeemTitleTablet;
    @SerializedName("RedeemMessageTablet")
    @Expose
    private String redeemMessageTablet;

    public Integer getLogoRequired() {
        return logoRequired;
    }

    public void setLogoRequired(Integer logoRequired) {
        this.logoRequired = logoRequired;
    }

    /**
     * Returns the boxed value, so an if-test on this call unboxes it and throws
     * NullPointerException when the key was absent.
     */
    public Boolean getIsHeaderFooterAllow() {
        return isHeaderFooterAllow;
    }

    public void setIsHeaderFooterAllow(Boolean isHeaderFooterAllow) {
        this.isHeaderFooterAllow = isHeaderFooterAllow;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public String getHeaderBackgroundGradientTop() {
        return headerBackgroundGradientTop;
    }

    public void setHeaderBackgroundGradientTop(String headerBackgroundGradientTop) {
        this.headerBackgroundGradientTop = headerBackgroundGradientTop;
    }

    public String getHeaderBackgroundGradientBottom() {
        return headerBackgroundGradientBottom;
    }

    public void setHeaderBackgroundGradientBottom(String headerBackgroundGradientBottom) {
        this.headerBackgroundGradientBottom = headerBackgroundGradientBottom;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getFooterTextColor() {
        return footerTextColor;
    }

    public void setFooterTextColor(String footerTextColor) {
        this.footerTextColor = footerTextColor;
    }

    public String getFooterBackgroundGradientTop() {
        return footerBackgroundGradientTop;
    }

    public void setFooterBackgroundGradientTop(String footerBackgroundGradientTop) {
        this.footerBackgroundGradientTop = footerBackgroundGradientTop;
    }

    public String getFooterBackgroundGradientBottom() {
        return footerBackgroundGradientBottom;
    }

    public void setFooterBackgroundGradientBottom(String footerBackgroundGradientBottom) {
        this.footerBackgroundGradientBottom = footerBackgroundGradientBottom;
    }

    /**
     * Same null rule as the header and footer flag: a missing "IsUsePopUp" key yields null, not
     * false.
     */
    public Boolean getIsUsePopUp() {
        return isUsePopUp;
    }

    public void setIsUsePopUp(Boolean isUsePopUp) {
        this.isUsePopUp = isUsePopUp;
    }

    public String getWinnerText() {
        return winnerText;
    }

    public void setWinnerText(String winnerText) {
        this.winnerText = winnerText;
    }

    public String getBackGroundTopColor() {
        return backGroundTopColor;
    }

    public void setBackGroundTopColor(String backGroundTopColor) {
        this.backGroundTopColor = backGroundTopColor;
    }

    public String getBackGroundBottomColor() {
        return backGroundBottomColor;
    }

    public void setBackGroundBottomColor(String backGroundBottomColor) {
        this.backGroundBottomColor = backGroundBottomColor;
    }

    public String getBackGroundImageOrVideo() {
        return backGroundImageOrVideo;
    }

    public void setBackGroundImageOrVideo(String backGroundImageOrVideo) {
        this.backGroundImageOrVideo = backGroundImageOrVideo;
    }

    public String getWinnerLogo() {
        return winnerLogo;
    }

    public void setWinnerLogo(String winnerLogo) {
        this.winnerLogo = winnerLogo;
    }

    public String getRewardsType() {
        return rewardsType;
    }

    public void setRewardsType(String rewardsType) {
        this.rewardsType = rewardsType;
    }

    public String getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(String offerIds) {
        this.offerIds = offerIds;
    }

    /**
     * May return null when "Points" was absent, so arithmetic on the result needs a null check.
     */
    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public String getWinnerTitle() {
        return winnerTitle;
    }

    public void setWinnerTitle(String winnerTitle) {
        this.winnerTitle = winnerTitle;
    }

    public String getWinnerButtonText() {
        return winnerButtonText;
    }

    public void setWinnerButtonText(String winnerButtonText) {
        this.winnerButtonText = winnerButtonText;
    }

    public String getLoserTitle() {
        return loserTitle;
    }

    public void setLoserTitle(String loserTitle) {
        this.loserTitle = loserTitle;
    }

    public String getLoserText() {
        return loserText;
    }

    public void setLoserText(String loserText) {
        this.loserText = loserText;
    }

    public String getLoserButtonText() {
        return loserButtonText;
    }

    public void setLoserButtonText(String loserButtonText) {
        this.loserButtonText = loserButtonText;
    }

    /**
     * The accessors drop the "is" prefix on the setter side, so a bean-style tool may see the
     * property as useMyOffersPageTable, not as the JSON key.
     */
    public boolean isUseMyOffersPageTable() {
        return isUseMyOffersPageTable;
    }

    public void setUseMyOffersPageTable(boolean useMyOffersPageTable) {
        isUseMyOffersPageTable = useMyOffersPageTable;
    }

    public String getRedeemTitleTablet() {
        return redeemTitleTablet;
    }

    public void setRedeemTitleTablet(String redeemTitleTablet) {
        this.redeemTitleTablet = redeemTitleTablet;
    }

    public String getRedeemMessageTablet() {
        return redeemMessageTablet;
    }

    public void setRedeemMessageTablet(String redeemMessageTablet) {
        this.redeemMessageTablet = redeemMessageTablet;
    }

    /**
     * backgroundSetting is declared first but its accessors come last; Gson's field binding does
     * not depend on this order.
     */
    public String getBackgroundSetting() {
        return backgroundSetting;
    }

    public void setBackgroundSetting(String backgroundSetting) {
        this.backgroundSetting = backgroundSetting;
    }
}
