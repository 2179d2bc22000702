/*
 * Holds a form's configuration as parsed from JSON: labels and requirement levels for the standard
 * fields, selectable locations, terms-of-service text, SMS and email opt-in flags, theme colours
 * and text, and any extra custom fields. Gson fills the root object and its nested sections by
 * matching each field's @SerializedName key exactly, and any key absent from the JSON leaves its
 * field at the Java default. After parsing, callers read the sections through getters. FieldsData
 * label getters replace a null or empty label with an English default. FieldsData and CustomData
 * each expose isVisible and isValidate, which sort a requirement string into shown and validated
 * groups. Instances share no state, and no call order is needed.
 */
package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response. Renaming a Java field changes nothing in parsing, but editing an
 * annotation string changes which JSON key fills that field, because Gson matches the key
 * case-sensitively.
 */
public class NativeWebFormResponse {

    /**
     * The key is "fieldsData" with a lowercase f, unlike the capitalised keys of the sibling
     * sections; a payload spelling it "FieldsData" would leave this null.
     */
    @SerializedName("fieldsData")
    @Expose
    private FieldsData fieldsData;
    /**
     * Setting this to null is the same as the field default. A missing key or a JSON null gives
     * null rather than an empty list, so callers must null-check before iterating.
     */
    @SerializedName("Locations")
    @Expose
    private List<Location> locations = null;
    /**
     * This section and the two below stay null when their keys are absent, and the same is true of
     * fieldsData. Code that chains calls such as getTOSData().getTOSTitle() needs a null check
     * first.
     */
    @SerializedName("TOSData")
    @Expose
    private TOSData tOSData;
    @SerializedName("RPData")
    @Expose
    private RPData rPData;
    @SerializedName("TabSetting")
    @Expose
    private TabSetting tabSetting;

    /**
     * Returns the list object stored in the field, not a copy. Changes the caller makes to it are
     * seen by every later reader of this response.
     */
    public List<CustomData> getCustomData() {
        return customData;
    }

    public void setCustomData(List<CustomData> customData) {
        this.customData = customData;
    }

    /**
     * The accessors come before the field in source order, but this has no effect on Gson, which
     * reads fields by reflection.
     */
    @SerializedName("CustomData")
    @Expose
    private List<CustomData> customData = null;

    public FieldsData getFieldsData() {
        return fieldsData;
    }

    public void setFieldsData(FieldsData fieldsData) {
        this.fieldsData = fieldsData;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public TOSData getTOSData() {
        return tOSData;
    }

    public void setTOSData(TOSData tOSData) {
        this.tOSData = tOSData;
    }

    public RPData getRPData() {
        return rPData;
    }

    public void setRPData(RPData rPData) {
        this.rPData = rPData;
    }

    public TabSetting getTabSetting() {
        return tabSetting;
    }

    public void setTabSetting(TabSetting tabSetting) {
        this.tabSetting = tabSetting;
    }

    /**
     * Theme settings. Every value is kept as the raw string the server sent, with no parsing or
     * defaults, so a malformed colour only shows up where a caller parses it.
     */
    public class TabSetting {

        @SerializedName("NativeHeaderText")
        @Expose
        private String headerText;
        @SerializedName("NativeTopHeaderGradient")
        @Expose
        private String headerTopGradient;
        @SerializedName("NativeBottomHeaderGradient")
        @Expose
        private String headerBottomGradient;
        /**
         * The capitalisation of these keys is inconsistent: "NativeBackgroundTopcolor" and the
         * button keys use a lowercase c, while the header and permission-bar keys use "Color".
         * Each key must be copied exactly or the field stays null.
         */
        @SerializedName("NativeBackgroundTopcolor")
        @Expose
        private String backgroundTopColor;
        @SerializedName("NativeBackgroundBottomcolor")
        @Expose
        private String backgroundBottomColor;
        @SerializedName("NativeButtonTopcolor")
        @Expose
        private String buttonTopColor;
        @SerializedName("NativeButtonBottomcolor")
        @Expose
        private String buttonBottomColor;
        @SerializedName("NativeHeaderTextColor")
        @Expose
        private String headerTextColor;
        @SerializedName("NativeButtonTextColor")
        @Expose
        private String buttonTextColor;
        @SerializedName("NativePermissionBarTopColor")
        @Expose
        private String permissionBarTopColor;
        @SerializedName("NativePermissionBarBottomColor")
        @Expose
        private String permissionBarBottomColor;
        @SerializedName("NativePermissionBarTextColor")
        @Expose
        private String permissionBarTextColor;


        /**
         * Kept as a plain string with no fallback, so it is null when the server omits it.
         */
        @SerializedName("NativeLogoimg")
        @Expose
        private String logoImage;

        /**
         * Unlike the FieldsData label getters, the getters in this class substitute nothing and
         * return null for any missing key.
         */
        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public String getHeaderTopGradient() {
            return headerTopGradient;
        }

        public void setHeaderTopGradient(String headerTopGradient) {
            this.headerTopGradient = headerTopGradient;
        }

        public String getHeaderBottomGradient() {
            return headerBottomGradient;
        }

        public void setHeaderBottomGradient(String headerBottomGradient) {
            this.headerBottomGradient = headerBottomGradient;
        }

        public String getBackgroundTopColor() {
            return backgroundTopColor;
        }

        public void setBackgroundTopColor(String backgroundTopColor) {
            this.backgroundTopColor = backgroundTopColor;
        }

        public String getBackgroundBottomColor() {
            return backgroundBottomColor;
        }

        public void setBackgroundBottomColor(String backgroundBottomColor) {
            this.backgroundBottomColor = backgroundBottomColor;
        }

        public String getButtonTopColor() {
            return buttonTopColor;
        }

        public void setButtonTopColor(String buttonTopColor) {
            this.buttonTopColor = buttonTopColor;
        }

        public String getButtonBottomColor() {
            return buttonBottomColor;
        }

        public void setButtonBottomColor(String buttonBottomColor) {
            this.buttonBottomColor = buttonBottomColor;
        }

        public String getHeaderTextColor() {
            return headerTextColor;
        }

        public void setHeaderTextColor(String headerTextColor) {
            this.headerTextColor = headerTextColor;
        }

        public String getButtonTextColor() {
            return buttonTextColor;
        }

        public void setButtonTextColor(String buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public String getPermissionBarTopColor() {
            return permissionBarTopColor;
        }

        public void setPermissionBarTopColor(String permissionBarTopColor) {
            this.permissionBarTopColor = permissionBarTopColor;
        }

        public String getPermissionBarBottomColor() {
            return permissionBarBottomColor;
        }

        public void setPermissionBarBottomColor(String permissionBarBottomColor) {
            this.permissionBarBottomColor = permissionBarBottomColor;
        }

        public String getPermissionBarTextColor() {
            return permissionBarTextColor;
        }

        public void setPermissionBarTextColor(String permissionBarTextColor) {
            this.permissionBarTextColor = permissionBarTextColor;
        }
    }

    /**
     * Terms-of-service section: a title, message and link, plus a flag saying whether acceptance
     * is demanded.
     */
    public class TOSData {

        @SerializedName("TOSTitle")
        @Expose
        private String tOSTitle;
        @SerializedName("TOSMessage")
        @Expose
        private String tOSMessage;
        /**
         * This is a Boolean wrapper, so it is null when the key is absent. Using getIsRequireTOS()
         * directly in an if statement unboxes it and throws NullPointerException in that case,
         * whereas Boolean.TRUE.equals(...) treats null as false.
         */
        @SerializedName("IsRequireTOS")
        @Expose
        private Boolean isRequireTOS;

        public String getTosLink() {
            return tosLink;
        }

        public void setTosLink(String tosLink) {
            this.tosLink = tosLink;
        }

        /**
         * The key is "TOSLink". The field is declared after its accessors, which Gson does not
         * mind.
         */
        @SerializedName("TOSLink")
        @Expose
        private String tosLink;

        public String getTOSTitle() {
            return tOSTitle;
        }

        public void setTOSTitle(String tOSTitle) {
            this.tOSTitle = tOSTitle;
        }

        public String getTOSMessage() {
            return tOSMessage;
        }

        public void setTOSMessage(String tOSMessage) {
            this.tOSMessage = tOSMessage;
        }

        public Boolean getIsRequireTOS() {
            return isRequireTOS;
        }

        public void setIsRequireTOS(Boolean isRequireTOS) {
            this.isRequireTOS = isRequireTOS;
        }

    }

    /**
     * Opt-in flags, plus a numeric range read from the DriverLicense keys.
     */
    public class RPData {

        /**
         * All three opt-in flags are Boolean wrappers and stay null when their keys are missing.
         * Callers that unbox them must handle null.
         */
        @SerializedName("IsAllowSMS")
        @Expose
        private Boolean isAllowSMS;
        @SerializedName("IsSMSOptInConfirm")
        @Expose
        private Boolean isSMSOptInConfirm;
        @SerializedName("IsEmailOptInConfirm")
        @Expose
        private Boolean isEmailOptInConfirm;
        /**
         * These two are primitive ints, so a missing key or a JSON null leaves them at 0. Absence
         * therefore cannot be told apart from an explicit 0, unlike the Integer MinRange and
         * MaxRange in FieldsData.
         */
        @SerializedName("DriverLicenseStartRange")
        @Expose
        private int drivingLicenseStartRange;
        @SerializedName("DriverLicenseEndRange")
        @Expose
        private int drivingLicenseEndRange;

        /**
         * The getter has an is-prefix but returns the Boolean wrapper, so it can return null. The
         * same holds for the two getters below.
         */
        public Boolean isAllowSMS() {
            return isAllowSMS;
        }

        public void setIsAllowSMS(Boolean isAllowSMS) {
            this.isAllowSMS = isAllowSMS;
        }

        public Boolean isSMSOptInConfirm() {
            return isSMSOptInConfirm;
        }

        public void setIsSMSOptInConfirm(Boolean isSMSOptInConfirm) {
            this.isSMSOptInConfirm = isSMSOptInConfirm;
        }

        public Boolean isEmailOptInConfirm() {
            return isEmailOptInConfirm;
        }

        public void setIsEmailOptInConfirm(Boolean isEmailOptInConfirm) {
            this.isEmailOptInConfirm = isEmailOptInConfirm;
        }

        /**
         * Start and end are returned exactly as received, and this class does not enforce any
         * ordering between them.
         */
        public int getDrivingLicenseStartRange() {
            return drivingLicenseStartRange;
        }

        public void setDrivingLicenseStartRange(int drivingLicenseStartRange) {
            this.drivingLicenseStartRange = drivingLicenseStartRange;
        }

        public int getDrivingLicenseEndRange() {
            return drivingLicenseEndRange;
        }

        public void setDrivingLicenseEndRange(int drivingLicenseEndRange) {
            this.drivingLicenseEndRange = drivingLicenseEndRange;
        }

    }

    /**
     * One element of the Locations list, holding an address identifier kept as text and a display
     * name.
     */
    public class Location {

        @SerializedName("AddressID")
        @Expose
        private String addressID;
        @SerializedName("LocationName")
        @Expose
        private String locationName;

        public String getAddressID() {
            return addressID;
        }

        public void setAddressID(String addressID) {
            this.addressID = addressID;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

    }

    /**
     * Pairs a display label with a requirement string for each standard field, plus two Integer
     * range values. Only some label getters supply a fallback.
     */
    public class FieldsData {

        /**
         * Each ...Required value is kept as raw text. isVisible and isValidate at the end of this
         * class list the tokens they recognise.
         */
        @SerializedName("FirstNameLabel")
        @Expose
        private String firstNameLabel;
        @SerializedName("FirstNameRequired")
        @Expose
        private String firstNameRequired;
        @SerializedName("LastNameLabel")
        @Expose
        private String lastNameLabel;
        @SerializedName("LastNameRequired")
        @Expose
        private String lastNameRequired;
        @SerializedName("PasswordLabel")
        @Expose
        private String passwordLabel;
        @SerializedName("PasswordRequired")
        @Expose
        private String passwordRequired;
        @SerializedName("MyLocationLabel")
        @Expose
        private String myLocationLabel;
        @SerializedName("MyLocationRequired")
        @Expose
        private String myLocationRequired;
        @SerializedName("CollectEndUserAddressLabel")
        @Expose
        private String collectEndUserAddressLabel;
        @SerializedName("CollectEndUserAddressRequired")
        @Expose
        private String collectEndUserAddressRequired;
        @SerializedName("MobileLabel")
        @Expose
        private String mobileLabel;
        @SerializedName("MobileRequired")
        @Expose
        private String mobileRequired;
        @SerializedName("EmailLabel")
        @Expose
        private String emailLabel;
        @SerializedName("EmailRequired")
        @Expose
        private String emailRequired;
        @SerializedName("GenderLabel")
        @Expose
        private String genderLabel;
        @SerializedName("GenderRequired")
        @Expose
        private String genderRequired;
        @SerializedName("BirthdateLabel")
        @Expose
        private String birthdateLabel;
        @SerializedName("BirthdateRequired")
        @Expose
        private String birthdateRequired;
        @SerializedName("AnniversaryLabel")
        @Expose
        private String anniversaryLabel;
        @SerializedName("AnniversaryRequired")
        @Expose
        private String anniversaryRequired;
        @SerializedName("EmailFormatLabel")
        @Expose
        private String emailFormatLabel;
        @SerializedName("EmailFormatRequired")
        @Expose
        private String emailFormatRequired;
        @SerializedName("AdditionalBirthdaysLabel")
        @Expose
        private String additionalBirthdaysLabel;
        @SerializedName("AdditionalBirthdayRequired")
        @Expose
        private String additionalBirthdayRequired;
        @SerializedName("MemberCardIDLabel")
        @Expose
        private String memberCardIDLabel;
        @SerializedName("MemberCardIDRequired")
        @Expose
        private String memberCardIDRequired;
        @SerializedName("ProfilePictureLabel")
        @Expose
        private String profilePictureLabel;
        @SerializedName("ProfilePictureRequired")
        @Expose
        private String profilePictureRequired;
        @SerializedName("LeaderBoardNameLabel")
        @Expose
        private String leaderBoardNameLabel;
        @SerializedName("LeaderBoardNameRequired")
        @Expose
        private String leaderBoardNameRequired;
        /**
         * The label key here is just "DriverLicense" with no Label suffix, but its getter still
         * falls back to a default like the other labels.
         */
        @SerializedName("DriverLicense")
        @Expose
        private String driverLicense;
        @SerializedName("DriverLicenseRequired")
        @Expose
        private String driverLicenseRequired;
        /**
         * These are Integer wrappers and stay null when absent. Assigning getMaxRange() or
         * getMinRange() to an int unboxes the value and throws NullPointerException for a missing
         * key.
         */
        @SerializedName("MaxRange")
        @Expose
        private Integer maxRange;
        @SerializedName("MinRange")
        @Expose
        private Integer minRange;
        /**
         * The keys are "Address2" and "Address3", while their requirement keys are spelled
         * "Address2required" and "Address3required" with a lowercase r.
         */
        @SerializedName("Address2")
        @Expose
        private String address2;
        @SerializedName("Address3")
        @Expose
        private String address3;
        @SerializedName("ContactPermissionRequired")
        @Expose
        private String contactPermissionRequired;
        @SerializedName("ContactPermissionLabel")
        @Expose
        private String contactPermissionLabel;
        /**
         * The label key is "TOSAgreement", and its getter has no fallback.
         */
        @SerializedName("TOSAgreement")
        @Expose
        private String tOSAgreement;
        @SerializedName("TOSAgreementRequired")
        @Expose
        private String tOSAgreementRequired;
        @SerializedName("Address2required")
        @Expose
        private String address2required;
        @SerializedName("Address3required")
        @Expose
        private String address3required;

        /**
         * Returns the server label unless it is null or empty. For example, "Given name" is
         * returned as is, while "" or a missing key gives "First Name". A label of " " is not
         * empty, so the blank string is returned.
         */
        public String getFirstNameLabel() {
            // The null test must come first. && short-circuits, so isEmpty() is never called on
            // null; reversing the order would throw NullPointerException for a missing key.
            if (firstNameLabel != null && !firstNameLabel.isEmpty()) {
                return firstNameLabel;
            }
            return "First Name";
        }

        /**
         * The setter stores the value unchanged, including null or "". A later get then returns
         * the default, so what is stored and what is read can differ.
         */
        public void setFirstNameLabel(String firstNameLabel) {
            this.firstNameLabel = firstNameLabel;
        }

        public String getFirstNameRequired() {
            return firstNameRequired;
        }

        public void setFirstNameRequired(String firstNameRequired) {
            this.firstNameRequired = firstNameRequired;
        }

        /**
         * Same fallback rule as the first-name label, with "Last Name" as the default.
         */
        public String getLastNameLabel() {
            if (lastNameLabel != null && !lastNameLabel.isEmpty()) {
                return lastNameLabel;
            }
            return "Last Name";
        }

        public void setLastNameLabel(String lastNameLabel) {
            this.lastNameLabel = lastNameLabel;
        }

        public String getLastNameRequired() {
            return lastNameRequired;
        }

        public void setLastNameRequired(String lastNameRequired) {
            this.lastNameRequired = lastNameRequired;
        }

        /**
         * Same fallback rule, with "Password" as the default.
         */
        public String getPasswordLabel() {
            if (passwordLabel != null && !passwordLabel.isEmpty()) {
                return passwordLabel;
            } else {
                return "Password";
            }
        }

        public void setPasswordLabel(String passwordLabel) {
            this.passwordLabel = passwordLabel;
        }

        public String getPasswordRequired() {
            return passwordRequired;
        }

        public void setPasswordRequired(String passwordRequired) {
            this.passwordRequired = passwordRequired;
        }

        /**
         * This getter has no fallback, so it returns null or "" exactly as received, unlike the
         * neighbouring label getters.
         */
        public String getMyLocationLabel() {
            return myLocationLabel;
        }

        public void setMyLocationLabel(String myLocationLabel) {
            this.myLocationLabel = myLocationLabel;
        }

        public String getMyLocationRequired() {
            return myLocationRequired;
        }

        public void setMyLocationRequired(String myLocationRequired) {
            this.myLocationRequired = myLocationRequired;
        }

        /**
         * The label key is "CollectEndUserAddressLabel", and null or empty falls back to
         * "Address".
         */
        public String getCollectEndUserAddressLabel() {
            if (collectEndUserAddressLabel != null && !collectEndUserAddressLabel.isEmpty()) {
                return collectEndUserAddressLabel;
            } else {
                return "Address";
            }
        }

        public void setCollectEndUserAddressLabel(String collectEndUserAddressLabel) {
            this.collectEndUserAddressLabel = collectEndUserAddressLabel;
        }

        public String getCollectEndUserAddressRequired() {
            return collectEndUserAddressRequired;
        }

        public void setCollectEndUserAddressRequired(String collectEndUserAddressRequired) {
            this.collectEndUserAddressRequired = collectEndUserAddressRequired;
        }

        /**
         * No fallback here: a missing mobile label is returned as null.
         */
        public String getMobileLabel() {
            return mobileLabel;
        }

        public void setMobileLabel(String mobileLabel) {
            this.mobileLabel = mobileLabel;
        }

        public String getMobileRequired() {
            return mobileRequired;
        }

        public void setMobileRequired(String mobileRequired) {
            this.mobileRequired = mobileRequired;
        }

        /**
         * Same fallback rule, with "Email" as the default.
         */
        public String getEmailLabel() {
            if (emailLabel != null && !emailLabel.isEmpty()) {
                return emailLabel;
            } else {
                return "Email";
            }
        }

        public void setEmailLabel(String emailLabel) {
            this.emailLabel = emailLabel;
        }

        public String getEmailRequired() {
            return emailRequired;
        }

        public void setEmailRequired(String emailRequired) {
            this.emailRequired = emailRequired;
        }

        /**
         * Same fallback rule, with "Gender" as the default.
         */
        public String getGenderLabel() {
            if (genderLabel != null && !genderLabel.isEmpty()) {
                return genderLabel;
            } else {
                return "Gender";
            }
        }

        public void setGenderLabel(String genderLabel) {
            this.genderLabel = genderLabel;
        }

        public String getGenderRequired() {
            return genderRequired;
        }

        public void setGenderRequired(String genderRequired) {
            this.genderRequired = genderRequired;
        }

        /**
         * Same fallback rule, with "Birthdate" as the default.
         */
        public String getBirthdateLabel() {
            if (birthdateLabel != null && !birthdateLabel.isEmpty()) {
                return birthdateLabel;
            } else {
                return "Birthdate";
            }
        }

        public void setBirthdateLabel(String birthdateLabel) {
            this.birthdateLabel = birthdateLabel;
        }

        public String getBirthdateRequired() {
            return birthdateRequired;
        }

        public void setBirthdateRequired(String birthdateRequired) {
            this.birthdateRequired = birthdateRequired;
        }

        /**
         * The default text "Wedding Anniversary" is longer than the key name suggests, and it is
         * used whenever the server sends null or "".
         */
        public String getAnniversaryLabel() {
            if (anniversaryLabel != null && !anniversaryLabel.isEmpty()) {
                return anniversaryLabel;
            } else {
                return "Wedding Anniversary";
            }
        }

        public void setAnniversaryLabel(String anniversaryLabel) {
            this.anniversaryLabel = anniversaryLabel;
        }

        public String getAnniversaryRequired() {
            return anniversaryRequired;
        }

        public void setAnniversaryRequired(String anniversaryRequired) {
            this.anniversaryRequired = anniversaryRequired;
        }

        /**
         * Same fallback rule, with "Email Format" as the default.
         */
        public String getEmailFormatLabel() {
            if (emailFormatLabel != null && !emailFormatLabel.isEmpty()) {
                return emailFormatLabel;
            } else {
                return "Email Format";
            }
        }

        public void setEmailFormatLabel(String emailFormatLabel) {
            this.emailFormatLabel = emailFormatLabel;
        }

        public String getEmailFormatRequired() {
            return emailFormatRequired;
        }

        public void setEmailFormatRequired(String emailFormatRequired) {
            this.emailFormatRequired = emailFormatRequired;
        }

        /**
         * No fallback: this returns null when the key is missing. The same is true of the
         * profile-picture, leaderboard, contact-permission and TOSAgreement labels.
         */
        public String getAdditionalBirthdaysLabel() {
            return additionalBirthdaysLabel;
        }

        public void setAdditionalBirthdaysLabel(String additionalBirthdaysLabel) {
            this.additionalBirthdaysLabel = additionalBirthdaysLabel;
        }

        public String getAdditionalBirthdayRequired() {
            return additionalBirthdayRequired;
        }

        public void setAdditionalBirthdayRequired(String additionalBirthdayRequired) {
            this.additionalBirthdayRequired = additionalBirthdayRequired;
        }

        /**
         * Same fallback rule, with "Member Card ID" as the default.
         */
        public String getMemberCardIDLabel() {
            if (memberCardIDLabel != null && !memberCardIDLabel.isEmpty()) {
                return memberCardIDLabel;
            } else {
                return "Member Card ID";
            }
        }

        public void setMemberCardIDLabel(String memberCardIDLabel) {
            this.memberCardIDLabel = memberCardIDLabel;
        }

        public String getMemberCardIDRequired() {
            return memberCardIDRequired;
        }

        public void setMemberCardIDRequired(String memberCardIDRequired) {
            this.memberCardIDRequired = memberCardIDRequired;
        }

        public String getProfilePictureLabel() {
            return profilePictureLabel;
        }

        public void setProfilePictureLabel(String profilePictureLabel) {
            this.profilePictureLabel = profilePictureLabel;
        }

        public String getProfilePictureRequired() {
            return profilePictureRequired;
        }

        public void setProfilePictureRequired(String profilePictureRequired) {
            this.profilePictureRequired = profilePictureRequired;
        }

        public String getLeaderBoardNameLabel() {
            return leaderBoardNameLabel;
        }

        public void setLeaderBoardNameLabel(String leaderBoardNameLabel) {
            this.leaderBoardNameLabel = leaderBoardNameLabel;
        }

        public String getLeaderBoardNameRequired() {
            return leaderBoardNameRequired;
        }

        public void setLeaderBoardNameRequired(String leaderBoardNameRequired) {
            this.leaderBoardNameRequired = leaderBoardNameRequired;
        }

        /**
         * Returns the "DriverLicense" label, or "Driver License" when it is null or empty.
         */
        public String getDriverLicense() {
            if (driverLicense != null && !driverLicense.isEmpty()) {
                return driverLicense;
            } else {
                return "Driver License";
            }

        }

        public void setDriverLicense(String driverLicense) {
            this.driverLicense = driverLicense;
        }

        public String getDriverLicenseRequired() {
            return driverLicenseRequired;
        }

        public void setDriverLicenseRequired(String driverLicenseRequired) {
            this.driverLicenseRequired = driverLicenseRequired;
        }

        /**
         * May return null. See the field note before unboxing.
         */
        public Integer getMaxRange() {
            return maxRange;
        }

        public void setMaxRange(Integer maxRange) {
            this.maxRange = maxRange;
        }

        public Integer getMinRange() {
            return minRange;
        }

        public void setMinRange(Integer minRange) {
            this.minRange = minRange;
        }

        public String getAddress2() {
            if (address2 != null && !address2.isEmpty()) {
                return address2;
            } else {
                return "Address line-2";
            }

        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getAddress2required() {
            return address2required;
        }

        public void setAddress2required(String address2required) {
            this.address2required = address2required;
        }

        public String getAddress3() {
            if (address3 != null && !address3.isEmpty()) {
                return address3;
            } else {
                return "Address line-3";
            }
        }

        public void setAddress3(String address3) {
            this.address3 = address3;
        }

        public String getAddress3required() {
            return address3required;
        }

        public void setAddress3required(String address3required) {
            this.address3required = address3required;
        }

        public String getContactPermissionLabel() {
            return contactPermissionLabel;
        }

        public void setContactPermissionLabel(String contactPermissionLabel) {
            this.contactPermissionLabel = contactPermissionLabel;
        }

        public String getContactPermissionRequired() {
            return contactPermissionRequired;
        }

        public void setContactPermissionRequired(String contactPermissionRequired) {
            this.contactPermissionRequired = contactPermissionRequired;
        }

        public String getTOSAgreement() {
            return tOSAgreement;
        }

        public void setTOSAgreement(String tOSAgreement) {
            this.tOSAgreement = tOSAgreement;
        }

        public String getTOSAgreementRequired() {
            return tOSAgreementRequired;
        }

        public void setTOSAgreementRequired(String tOSAgreementRequired) {
            this.tOSAgreementRequired = tOSAgreementRequired;
        }

        /**
         * Returns true when the requirement matches, ignoring case, one of seven tokens:
         * requiredonsignup, optionalatsignup, required, notrequired, notrequiredonsignup, optional
         * or emailormobile. For example, "Optional" gives true and "hidden" gives false. The
         * string is not trimmed, so " required" gives false, and a null requirement throws
         * NullPointerException. The inner parentheses do not change the result, since every term
         * is joined by ||.
         */
        public boolean isVisible(String requirement, boolean isFromUpdate) {
            return (requirement.equalsIgnoreCase("requiredonsignup")
                    || requirement.equalsIgnoreCase("optionalatsignup")
                    || (requirement.equalsIgnoreCase("required"))
                    || (requirement.equalsIgnoreCase("notrequired")
                    || requirement.equalsIgnoreCase("notrequiredonsignup")
                    || requirement.equalsIgnoreCase("optional"))
                    || (requirement.equalsIgnoreCase("emailormobile")));
        }

        /**
         * Returns true only for "requiredonsignup" or "required", ignoring case. Every string
         * accepted here is also accepted by isVisible. For example, "NotRequired" is visible but
         * gives false here, while "Required" passes both. A null requirement throws
         * NullPointerException.
         */
        public boolean isValidate(String requirement, boolean isFromUpdate) {
            return requirement.equalsIgnoreCase("requiredonsignup")
                    || (requirement.equalsIgnoreCase("required"));
        }
    }

    /**
     * One server-defined extra form field: its id, control type, label, value settings, sizes and
     * requirement string.
     */
    public class CustomData {

        @SerializedName("CustomFieldID")
        @Expose
        private String customFieldID;
        /**
         * This is an Integer wrapper and is null when the key is absent. Unboxing it, for example
         * in a switch, would then throw NullPointerException.
         */
        @SerializedName("ControlTypeID")
        @Expose
        private Integer controlTypeID;
        @SerializedName("FieldLabel")
        @Expose
        private String fieldLabel;
        /**
         * The possible and default values are returned as the raw strings received. This class
         * does not split or interpret them.
         */
        @SerializedName("PossibleValue")
        @Expose
        private String possibleValue;
        @SerializedName("DefaultValue")
        @Expose
        private String defaultValue;
        /**
         * Rows and the three length values are numbers carried as strings. A caller using
         * Integer.parseInt gets NumberFormatException for null or non-numeric text, since nothing
         * here checks the value.
         */
        @SerializedName("Rows")
        @Expose
        private String rows;
        @SerializedName("FieldLength")
        @Expose
        private String fieldLength;
        @SerializedName("MaxLength")
        @Expose
        private String maxLength;
        @SerializedName("MinLength")
        @Expose
        private String minLength;
        /**
         * The raw requirement text for this custom field, returned unchanged by its getter.
         */
        @SerializedName("RequiredType")
        @Expose
        private String requiredType;

        public String getCustomFieldID() {
            return customFieldID;
        }

        public void setCustomFieldID(String customFieldID) {
            this.customFieldID = customFieldID;
        }

        public Integer getControlTypeID() {
            return controlTypeID;
        }

        public void setControlTypeID(Integer controlTypeID) {
            this.controlTypeID = controlTypeID;
        }

        public String getFieldLabel() {
            return fieldLabel;
        }

        public void setFieldLabel(String fieldLabel) {
            this.fieldLabel = fieldLabel;
        }

        public String getPossibleValue() {
            return possibleValue;
        }

        public void setPossibleValue(String possibleValue) {
            this.possibleValue = possibleValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getRows() {
            return rows;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public String getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(String fieldLength) {
            this.fieldLength = fieldLength;
        }

        public String getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(String maxLength) {
            this.maxLength = maxLength;
        }

        public String getMinLength() {
            return minLength;
        }

        public void setMinLength(String minLength) {
            this.minLength = minLength;
        }

        public String getRequiredType() {
            return requiredType;
        }

        public void setRequiredType(String requiredType) {
            this.requiredType = requiredType;
        }

        /**
         * Same as FieldsData.isVisible except that "emailormobile" is not in the list. That token
         * is therefore visible for a standard field but gives false here. Null input throws
         * NullPointerException.
         */
        public boolean isVisible(String requirement, boolean isFromUpdate) {
            return (requirement.equalsIgnoreCase("requiredonsignup")
                    || requirement.equalsIgnoreCase("optionalatsignup")
                    || (requirement.equalsIgnoreCase("required"))
                    || (requirement.equalsIgnoreCase("notrequired")
                    || requirement.equalsIgnoreCase("notrequiredonsignup")
                    || requirement.equalsIgnoreCase("optional")));
        }

        /**
         * Identical rule to FieldsData.isValidate: only "requiredonsignup" and "required",
         * ignoring case, give true, and null throws NullPointerException.
         */
        public boolean isValidate(String requirement, boolean isFromUpdate) {
            return requirement.equalsIgnoreCase("requiredonsignup")
                    || (requirement.equalsIgnoreCase("required"));
        }
    }
}
