/*
 * Holds the data behind an offer screen as one Serializable object: the member's name and points,
 * logo, gradient and button colors, message texts and titles, business contact fields, prize and
 * jackpot flags, timers and a list of ReedemOfferModel entries. Most setters store their argument
 * exactly as given. The check-in button, PGO message and offer-title color setters differ: they
 * run the value through Color.parseColor first and store one of four instance fallback colors if
 * parsing throws. The fallbacks are set at construction, so these setters can be called in any
 * order. Getters return whatever was stored; unset String fields read as null.
 */
package com.syvivia.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

public class MainOfferModel implements Serializable {

	private String	firstname;
	private String	lastname;
	/**
	 * Points are kept as text. Nothing here parses them, so any numeric check or arithmetic is
	 * left to the code that reads them.
	 */
	private String	totalPoint;
	private String	ApplicationLogoText;
	String	ApplicationLogoImage;
	private String	PGOfferLogoBarGrdientTopColor;
    private String	PGOfferLogoBarGrdientBottomColor;
    private String	PGOfferMiddleBarGrdientTopColor;
    private String	PGOfferMiddleBarGrdientBottomColor;
    private String	PGOfferMyofferBarGrdientTopColor;
    private String	PGOfferMyofferBarGrdientBottomColor;
    private String CheckinRedeemButtonTopColor;
    private String CheckinRedeemButtonBottomColor;
    private String CheckinRedeemButtonTextColor;
    /**
     * Fallback for the text and font colors of the validate, redeem and save-later buttons. Used
     * when their setters get a value Color.parseColor rejects.
     */
    private String 	default_color="#ffffff";
    private String	CheckInValidateTop;
    private String	CheckInValidateBottom;
    private String	CheckInValidateFontColor;
    /**
     * Fallback for the top and bottom gradient colors of both the validate and the redeem buttons.
     * Because it is an instance field, it is serialized along with the object.
     */
    private String 	btn_default_color="#3AA400";
    private String	CheckInSaveLaterTop;
    private String	CheckInSaveLaterBottom;
    private String	CheckInSaveLaterFontColor;
    /**
     * Fallback for the save-later button gradient and for both PGO message body text colors,
     * shared by four setters.
     */
    private String 	save_default_color="#A30404";
    /**
     * Stored as an unparsed String, so the units and the numeric format depend entirely on the
     * caller.
     */
    private String cheCheckinValidationTimeout;
    private String PgOfferToptext;
    private String PgOfferBottomtext;
    /**
     * Starts as an empty list, so get_Offer_model returns a non-null list until set_Offer_model
     * replaces the reference.
     */
    ArrayList<ReedemOfferModel> _Offer_model = new ArrayList<ReedemOfferModel>();
    private String CheckinPGOMessageTitleBodyTextColor;
    private String CheckinPGOMessageFooterBodyTextColor;
    private String ReturnSuccessMessage;
    private String OfferTitleTextColor;
    /**
     * Fallback used only by setOfferTitleTextColor when the given title color cannot be parsed.
     */
    private String title_offer_color="#ed5b21";
    /**
     * A String, not a boolean. Whatever values mean layout 2 is decided by the code that reads it.
     */
    private String IsPGOfferLayout2;
    /**
     * These layout-2 colors have plain setters with no parse check, so a bad color string is
     * stored as given. Validation, if any, must happen where they are used.
     */
    private String BackgroundTopColorPGOfferLayout2;
    private String BackgroundBottomColorPGOfferLayout2;
    private String PrimaryColorPGOffer2;
    private String Address;
    private String RewardProgramName;
    private String State;
    private String City;
    private String ZipCode;
    private String BuisnessPhone;
    private String WebsiteURL;
    private String OfflineSuccessTitle;
    private String ErrorTitle;
    private String MaxPtsTitle;
    private String SignupOptInSMSTitle;
    private String SignupOptInEmailTitle;
    private String NotVerifiedTitle;
    private String OptInSentTitle;
    private String SuccessMessageTitle;
    /**
     * These flags and the prize flags below start false, because Java defaults boolean fields to
     * false until a setter runs.
     */
    private boolean isJackport1;
    private boolean isJackport2;
    private boolean isJackport3;
    private boolean isShowOffer;
    private String pts;
    private String PTSTerm;
    private String PointsTerm;
    private String PGOfferLayoutBackgroundImage;
    private String LogoBarArrowPGOfferLayout2;
    private String PGOfferTitleTextColor;
    private String PGOfferSubTitleTextColor;
    private String PGOfferPointsTextColor;
    private String PGOfferNavigationIconTextColor;
    private boolean IsPrize1;
    private boolean IsPrize2;
    private boolean IsPrize3;
    private boolean IsPrize4;
    private boolean IsPlayGamification;
    private String GamificationSpinWheelId;
    private String jackpotWinnerPoint;
    private String jackpotWinnerOffer;
    /**
     * Both timers default to 0 until set. Their unit is not fixed by this class.
     */
    private int OfferScreenTimer;
    private int AfterOfferScreenPopupTimer;
	private String AfterOfferScreenPopupTitle;
	private String AfterOfferScreenPopupMessage;


    public String getLogoBarArrowPGOfferLayout2() {
		return LogoBarArrowPGOfferLayout2;
	}
	public void setLogoBarArrowPGOfferLayout2(String logoBarArrowPGOfferLayout2) {
		LogoBarArrowPGOfferLayout2 = logoBarArrowPGOfferLayout2;
	}
	public String getPts() {
	return pts;
	}
	public void setPts(String pts) {
		this.pts = pts;
	}
	public String getPGOfferTitleTextColor() {
		return PGOfferTitleTextColor;
	}
	public void setPGOfferTitleTextColor(String pGOfferTitleTextColor) {
		PGOfferTitleTextColor = pGOfferTitleTextColor;
	}
	public String getPGOfferSubTitleTextColor() {
		return PGOfferSubTitleTextColor;
	}
	public void setPGOfferSubTitleTextColor(String pGOfferSubTitleTextColor) {
		PGOfferSubTitleTextColor = pGOfferSubTitleTextColor;
	}
	public String getPGOfferPointsTextColor() {
		return PGOfferPointsTextColor;
	}
	public void setPGOfferPointsTextColor(String pGOfferPointsTextColor) {
		PGOfferPointsTextColor = pGOfferPointsTextColor;
	}
	public String getPGOfferNavigationIconTextColor() {
		return PGOfferNavigationIconTextColor;
	}
	public void setPGOfferNavigationIconTextColor(String pGOfferNavigationIconTextColor) {
		PGOfferNavigationIconTextColor = pGOfferNavigationIconTextColor;
	}
	public String getPTSTerm() {
		return PTSTerm;
	}
	public void setPTSTerm(String pTSTerm) {
		PTSTerm = pTSTerm;
	}
	public String getPointsTerm() {
		return PointsTerm;
	}
	public void setPointsTerm(String pointsTerm) {
		PointsTerm = pointsTerm;
	}
	public String getPGOfferLayoutBackgroundImage() {
		return PGOfferLayoutBackgroundImage;
	}
	public void setPGOfferLayoutBackgroundImage(String pGOfferLayoutBackgroundImage) {
		PGOfferLayoutBackgroundImage = pGOfferLayoutBackgroundImage;
	}
	/**
	 * The logo, middle and my-offer bar gradient colors all use plain setters. Unlike the button
	 * colors, they are stored without Color.parseColor and get no fallback.
	 */
	public String getPGOfferLogoBarGrdientTopColor() {
		return PGOfferLogoBarGrdientTopColor;
	}
	public void setPGOfferLogoBarGrdientTopColor(String pGOfferLogoBarGrdientTopColor) {
		PGOfferLogoBarGrdientTopColor = pGOfferLogoBarGrdientTopColor;
	}
	public String getPGOfferLogoBarGrdientBottomColor() {
		return PGOfferLogoBarGrdientBottomColor;
	}
	public void setPGOfferLogoBarGrdientBottomColor(
			String pGOfferLogoBarGrdientBottomColor) {
		PGOfferLogoBarGrdientBottomColor = pGOfferLogoBarGrdientBottomColor;
	}
	public String getPGOfferMiddleBarGrdientTopColor() {
		return PGOfferMiddleBarGrdientTopColor;
	}
	public void setPGOfferMiddleBarGrdientTopColor(
			String pGOfferMiddleBarGrdientTopColor) {
		PGOfferMiddleBarGrdientTopColor = pGOfferMiddleBarGrdientTopColor;
	}
	public String getPGOfferMiddleBarGrdientBottomColor() {
		return PGOfferMiddleBarGrdientBottomColor;
	}
	public void setPGOfferMiddleBarGrdientBottomColor(
			String pGOfferMiddleBarGrdientBottomColor) {
		PGOfferMiddleBarGrdientBottomColor = pGOfferMiddleBarGrdientBottomColor;
	}
	public String getPGOfferMyofferBarGrdientTopColor() {
		return PGOfferMyofferBarGrdientTopColor;
	}
	public void setPGOfferMyofferBarGrdientTopColor(
			String pGOfferMyofferBarGrdientTopColor) {
		PGOfferMyofferBarGrdientTopColor = pGOfferMyofferBarGrdientTopColor;
	}
	public String getPGOfferMyofferBarGrdientBottomColor() {
		return PGOfferMyofferBarGrdientBottomColor;
	}
	public void setPGOfferMyofferBarGrdientBottomColor(
			String pGOfferMyofferBarGrdientBottomColor) {
		PGOfferMyofferBarGrdientBottomColor = pGOfferMyofferBarGrdientBottomColor;
	}
	public String getApplicationLogoText() {
		return ApplicationLogoText;
	}
	public void setApplicationLogoText(String applicationLogoText) {
		ApplicationLogoText = applicationLogoText;
	}
	public String getApplicationLogoImage() {
		return ApplicationLogoImage;
	}
	public void setApplicationLogoImage(String applicationLogoImage) {
		ApplicationLogoImage = applicationLogoImage;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}
	public String getCheckInValidateTop() {
		return CheckInValidateTop;
	}
	/**
	 * Parses only to validate and discards the parsed int. The stored value is the original
	 * string, so a name such as "red" is kept as "red". If parsing throws, for example with "#12"
	 * (too few digits), the field becomes "#3AA400" from btn_default_color.
	 */
	public void setCheckInValidateTop(String checkInValidateTop) {
		 try {
		     	Color.parseColor(checkInValidateTop);
		     	this.CheckInValidateTop = checkInValidateTop;

		     } catch (Exception e) {
		    	 this.CheckInValidateTop=btn_default_color;
		     }
	}
	public String getCheckInValidateBottom() {
		return CheckInValidateBottom;
	}
	/**
	 * Same validate-then-store pattern as the top color, with the same btn_default_color fallback,
	 * so a rejected top and a rejected bottom give a flat gradient of the same color.
	 */
	public void setCheckInValidateBottom(String checkInValidateBottom) {
		 try {
		     	Color.parseColor(checkInValidateBottom);
		     	this.CheckInValidateBottom = checkInValidateBottom;

		     } catch (Exception e) {
		    	 this.CheckInValidateBottom=btn_default_color;
		     }
	}
	public String getCheckInValidateFontColor() {
		return CheckInValidateFontColor;
	}
	/**
	 * A rejected font color falls back to default_color, "#ffffff", not to the button green. A
	 * value like "#00000" (five digits) ends up white.
	 */
	public void setCheckInValidateFontColor(String checkInValidateFontColor) {
		 try {
		     	Color.parseColor(checkInValidateFontColor);
		     	this.CheckInValidateFontColor = checkInValidateFontColor;

		     } catch (Exception e) {
		    	 this.CheckInValidateFontColor=default_color;
		     }
	}
	public String getCheckinRedeemButtonBottomColor() {
		return CheckinRedeemButtonBottomColor;
	}
	/**
	 * Redeem bottom color. A rejected value becomes btn_default_color, the same fallback as the
	 * validate button's bottom.
	 */
	public void setCheckinRedeemButtonBottomColor(
			String checkinRedeemButtonBottomColor) {
		 try {
		     	Color.parseColor(checkinRedeemButtonBottomColor);
		     	this.CheckinRedeemButtonBottomColor = checkinRedeemButtonBottomColor;

		     } catch (Exception e) {
		    	 this.CheckinRedeemButtonBottomColor=btn_default_color;
		     }
	}
	public String getCheckinRedeemButtonTopColor() {
		return CheckinRedeemButtonTopColor;
	}
	/**
	 * Redeem top color. Only the exception path changes the argument, so any string
	 * Color.parseColor accepts, including "#AARRGGBB" forms, is stored unchanged.
	 */
	public void setCheckinRedeemButtonTopColor(String checkinRedeemButtonTopColor) {
		 try {
		     	Color.parseColor(checkinRedeemButtonTopColor);
		     	this.CheckinRedeemButtonTopColor = checkinRedeemButtonTopColor;

		     } catch (Exception e) {
		    	 this.CheckinRedeemButtonTopColor=btn_default_color;
		     }
	}
	public String getCheckinRedeemButtonTextColor() {
		return CheckinRedeemButtonTextColor;
	}
	/**
	 * Redeem text color falls back to default_color on a parse exception, matching the validate
	 * font color rule.
	 */
	public void setCheckinRedeemButtonTextColor(String checkinRedeemButtonTextColor) {
		 try {
		     	Color.parseColor(checkinRedeemButtonTextColor);
		     	this.CheckinRedeemButtonTextColor = checkinRedeemButtonTextColor;

		     } catch (Exception e) {
		    	 this.CheckinRedeemButtonTextColor=default_color;
		     }
	}
	public String getCheckInSaveLaterTop() {
		return CheckInSaveLaterTop;
	}
	/**
	 * Save-later top color. A rejected value becomes save_default_color "#A30404" rather than the
	 * green button default.
	 */
	public void setCheckInSaveLaterTop(String checkInSaveLaterTop) {
		 try {
		     	Color.parseColor(checkInSaveLaterTop);
		     	this.CheckInSaveLaterTop = checkInSaveLaterTop;

		     } catch (Exception e) {
		    	 this.CheckInSaveLaterTop=save_default_color;
		     }
	}
	public String getCheckInSaveLaterBottom() {
		return CheckInSaveLaterBottom;
	}
	/**
	 * Save-later bottom color, using the same save_default_color fallback as its top color.
	 */
	public void setCheckInSaveLaterBottom(String checkInSaveLaterBottom) {
		 try {
		     	Color.parseColor(checkInSaveLaterBottom);
		     	this.CheckInSaveLaterBottom = checkInSaveLaterBottom;

		     } catch (Exception e) {
		    	 this.CheckInSaveLaterBottom=save_default_color;
		     }
	}
	public String getCheckInSaveLaterFontColor() {
		return CheckInSaveLaterFontColor;
	}
	/**
	 * Save-later font color falls back to default_color "#ffffff", like the other button text
	 * colors, not to the save-later red.
	 */
	public void setCheckInSaveLaterFontColor(String checkInSaveLaterFontColor) {
		try {
		     	Color.parseColor(checkInSaveLaterFontColor);
		     	this.CheckInSaveLaterFontColor = checkInSaveLaterFontColor;

		     } catch (Exception e) {
		    	 this.CheckInSaveLaterFontColor=default_color;
		     }
	}
	public String getCheCheckinValidationTimeout() {
		return cheCheckinValidationTimeout;
	}
	public void setCheCheckinValidationTimeout(String cheCheckinValidationTimeout) {
		this.cheCheckinValidationTimeout = cheCheckinValidationTimeout;
	}
	public String getPgOfferToptext() {
		return PgOfferToptext;
	}
	public void setPgOfferToptext(String pgOfferToptext) {
		PgOfferToptext = pgOfferToptext;
	}
	public String getPgOfferBottomtext() {
		return PgOfferBottomtext;
	}
	public void setPgOfferBottomtext(String pgOfferBottomtext) {
		PgOfferBottomtext = pgOfferBottomtext;
	}
	/**
	 * Returns the stored list itself, so callers that add or remove entries change this model's
	 * contents directly.
	 */
	public ArrayList<ReedemOfferModel> get_Offer_model() {
		return _Offer_model;
	}
	/**
	 * Stores the given reference without copying. Later changes to the caller's list show up here,
	 * and whatever reference is passed, null included, replaces the initial empty list.
	 */
	public void set_Offer_model(ArrayList<ReedemOfferModel> _Offer_model) {
		this._Offer_model = _Offer_model;
	}
	public String getCheckinPGOMessageTitleBodyTextColor() {
		return CheckinPGOMessageTitleBodyTextColor;
	}
	/**
	 * The title body text color is validated like the button colors, but its fallback is
	 * save_default_color "#A30404", not a text default.
	 */
	public void setCheckinPGOMessageTitleBodyTextColor(
			String checkinPGOMessageTitleBodyTextColor) {
		 try {
		     	Color.parseColor(checkinPGOMessageTitleBodyTextColor);
		     	this.CheckinPGOMessageTitleBodyTextColor = checkinPGOMessageTitleBodyTextColor;

		     } catch (Exception e) {
		    	 this.CheckinPGOMessageTitleBodyTextColor=save_default_color;
		     }
	}
	public String getCheckinPGOMessageFooterBodyTextColor() {
		return CheckinPGOMessageFooterBodyTextColor;
	}
	/**
	 * Footer body text color, with the same parse check and the same save_default_color fallback
	 * as the title body color.
	 */
	public void setCheckinPGOMessageFooterBodyTextColor(
			String checkinPGOMessageFooterBodyTextColor) {
		 try {
		     	Color.parseColor(checkinPGOMessageFooterBodyTextColor);
		     	this.CheckinPGOMessageFooterBodyTextColor = checkinPGOMessageFooterBodyTextColor;

		     } catch (Exception e) {
		    	 this.CheckinPGOMessageFooterBodyTextColor=save_default_color;
		     }
	}
	public String getReturnSuccessMessage() {
		return ReturnSuccessMessage;
	}
	public void setReturnSuccessMessage(String returnSuccessMessage) {
		ReturnSuccessMessage = returnSuccessMessage;
	}
	public String getOfferTitleTextColor() {
		return OfferTitleTextColor;
	}
	/**
	 * A parse exception stores title_offer_color "#ed5b21". This is the only setter that uses that
	 * fallback.
	 */
	public void setOfferTitleTextColor(String offerTitleTextColor) {
		try {
	     	Color.parseColor(offerTitleTextColor);
	     	this.OfferTitleTextColor = offerTitleTextColor;

	     } catch (Exception e) {
	    	 this.OfferTitleTextColor=title_offer_color;
	     }
	}
	/**
	 * Returns the raw String flag. Callers compare its text themselves, since no boolean
	 * conversion happens here.
	 */
	public String getIsPGOfferLayout2() {
		return IsPGOfferLayout2;
	}
	public void setIsPGOfferLayout2(String isPGOfferLayout2) {
		IsPGOfferLayout2 = isPGOfferLayout2;
	}
	public String getBackgroundTopColorPGOfferLayout2() {
		return BackgroundTopColorPGOfferLayout2;
	}
	public void setBackgroundTopColorPGOfferLayout2(
			String backgroundTopColorPGOfferLayout2) {
		BackgroundTopColorPGOfferLayout2 = backgroundTopColorPGOfferLayout2;
	}
	public String getBackgroundBottomColorPGOfferLayout2() {
		return BackgroundBottomColorPGOfferLayout2;
	}
	public void setBackgroundBottomColorPGOfferLayout2(
			String backgroundBottomColorPGOfferLayout2) {
		BackgroundBottomColorPGOfferLayout2 = backgroundBottomColorPGOfferLayout2;
	}
	public String getPrimaryColorPGOffer2() {
		return PrimaryColorPGOffer2;
	}
	public void setPrimaryColorPGOffer2(String primaryColorPGOffer2) {
		PrimaryColorPGOffer2 = primaryColorPGOffer2;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getRewardProgramName() {
		return RewardProgramName;
	}
	public void setRewardProgramName(String rewardProgramName) {
		RewardProgramName = rewardProgramName;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	/**
	 * Phone, website and address fields are stored as given, with no format check.
	 */
	public String getBuisnessPhone() {
		return BuisnessPhone;
	}
	public void setBuisnessPhone(String buisnessPhone) {
		BuisnessPhone = buisnessPhone;
	}
	public String getWebsiteURL() {
		return WebsiteURL;
	}
	public void setWebsiteURL(String websiteURL) {
		WebsiteURL = websiteURL;
	}
	public String getOfflineSuccessTitle() {
		return OfflineSuccessTitle;
	}
	public void setOfflineSuccessTitle(String offlineSuccessTitle) {
		OfflineSuccessTitle = offlineSuccessTitle;
	}
	public String getErrorTitle() {
		return ErrorTitle;
	}
	public void setErrorTitle(String errorTitle) {
		ErrorTitle = errorTitle;
	}
	public String getMaxPtsTitle() {
		return MaxPtsTitle;
	}
	public void setMaxPtsTitle(String maxPtsTitle) {
		MaxPtsTitle = maxPtsTitle;
	}
	public String getSignupOptInSMSTitle() {
		return SignupOptInSMSTitle;
	}
	public void setSignupOptInSMSTitle(String signupOptInSMSTitle) {
		SignupOptInSMSTitle = signupOptInSMSTitle;
	}
	public String getSignupOptInEmailTitle() {
		return SignupOptInEmailTitle;
	}
	public void setSignupOptInEmailTitle(String signupOptInEmailTitle) {
		SignupOptInEmailTitle = signupOptInEmailTitle;
	}
	public String getNotVerifiedTitle() {
		return NotVerifiedTitle;
	}
	public void setNotVerifiedTitle(String notVerifiedTitle) {
		NotVerifiedTitle = notVerifiedTitle;
	}
	public String getOptInSentTitle() {
		return OptInSentTitle;
	}
	public void setOptInSentTitle(String optInSentTitle) {
		OptInSentTitle = optInSentTitle;
	}
	public String getSuccessMessageTitle() {
		return SuccessMessageTitle;
	}
	public void setSuccessMessageTitle(String successMessageTitle) {
		SuccessMessageTitle = successMessageTitle;
	}
	/**
	 * These getters and setters use the is/set naming for boolean fields, so setJackport1(true)
	 * makes isJackport1() return true. The fields default to false until then.
	 */
	public boolean isJackport1() {
		return isJackport1;
	}
	public void setJackport1(boolean isJackport1) {
		this.isJackport1 = isJackport1;
	}
	public boolean isJackport2() {
		return isJackport2;
	}
	public void setJackport2(boolean isJackport2) {
		this.isJackport2 = isJackport2;
	}
	public boolean isJackport3() {
		return isJackport3;
	}
	public void setJackport3(boolean isJackport3) {
		this.isJackport3 = isJackport3;
	}
	public boolean isShowOffer() {
		return isShowOffer;
	}
	public void setShowOffer(boolean isShowOffer) {
		this.isShowOffer = isShowOffer;
	}
	/**
	 * The four prize flags are independent. Nothing here enforces that only one is set.
	 */
	public boolean isPrize1() {
		return IsPrize1;
	}
	public void setPrize1(boolean isPrize1) {
		IsPrize1 = isPrize1;
	}
	public boolean isPrize2() {
		return IsPrize2;
	}
	public void setPrize2(boolean isPrize2) {
		IsPrize2 = isPrize2;
	}
	public boolean isPrize3() {
		return IsPrize3;
	}
	public void setPrize3(boolean isPrize3) {
		IsPrize3 = isPrize3;
	}
	public boolean isPrize4() {
		return IsPrize4;
	}
	public void setPrize4(boolean isPrize4) {
		IsPrize4 = isPrize4;
	}
	public boolean isPlayGamification() {
		return IsPlayGamification;
	}
	public void setPlayGamification(boolean isPlayGamification) {
		IsPlayGamification = isPlayGamification;
	}
	/**
	 * The wheel id is plain text. Whether a wheel is actually shown is not tied to
	 * isPlayGamification by this class.
	 */
	public String getGamificationSpinWheelId() {
		return GamificationSpinWheelId;
	}
	public void setGamificationSpinWheelId(String gamificationSpinWheelId) {
		GamificationSpinWheelId = gamificationSpinWheelId;
	}

	/**
	 * The jackpot winner point and offer values are Strings, stored and returned unchanged.
	 */
	public String getJackpotWinnerPoint() {
		return jackpotWinnerPoint;
	}

	public void setJackpotWinnerPoint(String jackpotWinnerPoint) {
		this.jackpotWinnerPoint = jackpotWinnerPoint;
	}

	public String getJackpotWinnerOffer() {
		return jackpotWinnerOffer;
	}

	public void setJackpotWinnerOffer(String jackpotWinnerOffer) {
		this.jackpotWinnerOffer = jackpotWinnerOffer;
	}

	/**
	 * Returns 0 when setOfferScreenTimer was never called. Any code that waits on this value sees
	 * no delay in that case.
	 */
	public int getOfferScreenTimer() {
		return OfferScreenTimer;
	}

	public void setOfferScreenTimer(int offerScreenTimer) {
		OfferScreenTimer = offerScreenTimer;
	}

	/**
	 * Like the offer screen timer, this defaults to 0 and is stored without a range check, so
	 * negative values pass through unchanged.
	 */
	public int getAfterOfferScreenPopupTimer() {
		return AfterOfferScreenPopupTimer;
	}

	public void setAfterOfferScreenPopupTimer(int afterOfferScreenPopupTimer) {
		AfterOfferScreenPopupTimer = afterOfferScreenPopupTimer;
	}

	/**
	 * The popup title and message are plain text, null until set.
	 */
	public String getAfterOfferScreenPopupTitle() {
		return AfterOfferScreenPopupTitle;
	}

	public void setAfterOfferScreenPopupTitle(String afterOfferScreenPopupTitle) {
		AfterOfferScreenPopupTitle = afterOfferScreenPopupTitle;
	}

	public String getAfterOfferScreenPopupMessage() {
		return AfterOfferScreenPopupMessage;
	}

	public void setAfterOfferScreenPopupMessage(String afterOfferScreenPopupMessage) {
		AfterOfferScreenPopupMessage = afterOfferScreenPopupMessage;
	}
}
