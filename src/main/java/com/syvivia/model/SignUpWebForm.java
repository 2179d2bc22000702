/*
 * Describes a sign-up web form as read from JSON with Gson: each @SerializedName gives the exact
 * JSON key, and @Expose marks the field for inclusion when the Gson instance is built to honour
 * only exposed fields. The outer form holds styling strings, tablet settings, terms-of-service
 * settings and opt-in flags, plus two nested lists, Locations and CustomFields. Each CustomField
 * only wraps a list of Field, and each Field describes one custom input. Many Field properties are
 * typed as Object because their JSON shape is not fixed here.
 */
package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignUpWebForm {
    
    /**
     * Gson binds by the annotation string, so renaming a Java field is harmless, but changing the
     * string stops that key from binding.
     */
    @SerializedName("WebFormID")
    @Expose
    private String webFormID;
    /**
     * Colours are taken as raw strings; no format is checked here.
     */
    @SerializedName("JRPBGColor")
    @Expose
    private String jRPBGColor;
    /**
     * Kept as the raw JSON string; nothing here turns it into a repeat mode.
     */
    @SerializedName("JRPBGImageRepeat")
    @Expose
    private String jRPBGImageRepeat;
    @SerializedName("JRPPrimaryColor")
    @Expose
    private String jRPPrimaryColor;
    @SerializedName("JRPSecondaryColor")
    @Expose
    private String jRPSecondaryColor;
    @SerializedName("JRPDropShadowColor")
    @Expose
    private String jRPDropShadowColor;
    /**
     * The radius is held as text, so callers must parse it before use; any string is accepted.
     */
    @SerializedName("JRPDropShadowRadius")
    @Expose
    private String jRPDropShadowRadius;
    /**
     * Both JRPDI values are plain strings that this class never interprets.
     */
    @SerializedName("JRPDIOnSignUp")
    @Expose
    private String jRPDIOnSignUp;
    @SerializedName("JRPDIInsideProfile")
    @Expose
    private String jRPDIInsideProfile;
    @SerializedName("JRPAPLogo")
    @Expose
    private String jRPAPLogo;
    @SerializedName("JRPBGImage")
    @Expose
    private String jRPBGImage;
    /**
     * A single String, not a list; any structure inside it is left to the code that reads it.
     */
    @SerializedName("RequiredFieldsForTablet")
    @Expose
    private String requiredFieldsForTablet;
    /**
     * Starts as null and stays null when the JSON has no such key, so callers must null-check
     * before iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("Locations")
    @Expose
    private List<Location> locations = null;
    /**
     * Reaching a single Field takes two levels of iteration: first over customFields, then over
     * each entry's getFields().
     */
    @SerializedName("CustomFields")
    @Expose
    private List<CustomField> customFields = null;


    /**
     * Primitive booleans stay false when the key is missing or is JSON null, so an absent value
     * cannot be told apart from an explicit false.
     */
    @SerializedName("IsAllowSMS")
    @Expose
    private boolean isAllowSMS;
    @SerializedName("IsEmailOptInConfirm")
    @Expose
    private boolean isEmailOptInConfirm;
    @SerializedName("IsSMSOptInConfirm")
    @Expose
    private boolean isSMSOptInConfirm;
    /**
     * The Java name differs from the JSON key; only the annotation value decides which key binds
     * here.
     */
    @SerializedName("IsRequireTOS")
    @Expose
    private boolean isRequiredTOS;
    /**
     * The terms-of-service title, message and link are plain strings, stored without checks.
     */
    @SerializedName("TOSTitle")
    @Expose
    private String tosTitle;
    @SerializedName("TOSMessage")
    @Expose
    private String tosMessage;
    @SerializedName("TOSLink")
    @Expose
    private String tosLink;

    public String getWebFormID() {
        return webFormID;
    }

    public void setWebFormID(String webFormID) {
        this.webFormID = webFormID;
    }

    public String getJRPBGColor() {
        return jRPBGColor;
    }

    public void setJRPBGColor(String jRPBGColor) {
        this.jRPBGColor = jRPBGColor;
    }

    public String getJRPBGImageRepeat() {
        return jRPBGImageRepeat;
    }

    public void setJRPBGImageRepeat(String jRPBGImageRepeat) {
        this.jRPBGImageRepeat = jRPBGImageRepeat;
    }

    public String getJRPPrimaryColor() {
        return jRPPrimaryColor;
    }

    public void setJRPPrimaryColor(String jRPPrimaryColor) {
        this.jRPPrimaryColor = jRPPrimaryColor;
    }

    public String getJRPSecondaryColor() {
        return jRPSecondaryColor;
    }

    public void setJRPSecondaryColor(String jRPSecondaryColor) {
        this.jRPSecondaryColor = jRPSecondaryColor;
    }

    public String getJRPDropShadowColor() {
        return jRPDropShadowColor;
    }

    public void setJRPDropShadowColor(String jRPDropShadowColor) {
        this.jRPDropShadowColor = jRPDropShadowColor;
    }

    public String getJRPDropShadowRadius() {
        return jRPDropShadowRadius;
    }

    public void setJRPDropShadowRadius(String jRPDropShadowRadius) {
        this.jRPDropShadowRadius = jRPDropShadowRadius;
    }

    public String getJRPDIOnSignUp() {
        return jRPDIOnSignUp;
    }

    public void setJRPDIOnSignUp(String jRPDIOnSignUp) {
        this.jRPDIOnSignUp = jRPDIOnSignUp;
    }

    public String getJRPDIInsideProfile() {
        return jRPDIInsideProfile;
    }

    public void setJRPDIInsideProfile(String jRPDIInsideProfile) {
        this.jRPDIInsideProfile = jRPDIInsideProfile;
    }

    public String getJRPAPLogo() {
        return jRPAPLogo;
    }

    public void setJRPAPLogo(String jRPAPLogo) {
        this.jRPAPLogo = jRPAPLogo;
    }

    public String getJRPBGImage() {
        return jRPBGImage;
    }

    public void setJRPBGImage(String jRPBGImage) {
        this.jRPBGImage = jRPBGImage;
    }

    public String getRequiredFieldsForTablet() {
        return requiredFieldsForTablet;
    }

    public void setRequiredFieldsForTablet(String requiredFieldsForTablet) {
        this.requiredFieldsForTablet = requiredFieldsForTablet;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it alter this form.
     */
    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through this
     * object.
     */
    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * Gson reads and writes the fields directly, so these accessor names have no effect on JSON
     * binding.
     */
    public boolean isAllowSMS() {
        return isAllowSMS;
    }

    public void setAllowSMS(boolean allowSMS) {
        isAllowSMS = allowSMS;
    }

    public boolean isEmailOptInConfirm() {
        return isEmailOptInConfirm;
    }

    public void setEmailOptInConfirm(boolean emailOptInConfirm) {
        isEmailOptInConfirm = emailOptInConfirm;
    }

    public boolean isSMSOptInConfirm() {
        return isSMSOptInConfirm;
    }

    public void setSMSOptInConfirm(boolean SMSOptInConfirm) {
        isSMSOptInConfirm = SMSOptInConfirm;
    }

    public boolean isRequiredTOS() {
        return isRequiredTOS;
    }

    public void setRequiredTOS(boolean requiredTOS) {
        isRequiredTOS = requiredTOS;
    }

    public String getTosTitle() {
        return tosTitle;
    }

    public void setTosTitle(String tosTitle) {
        this.tosTitle = tosTitle;
    }

    public String getTosMessage() {
        return tosMessage;
    }

    public void setTosMessage(String tosMessage) {
        this.tosMessage = tosMessage;
    }

    public String getTosLink() {
        return tosLink;
    }

    public void setTosLink(String tosLink) {
        this.tosLink = tosLink;
    }

    /**
     * Describes one custom input. Its Integer and Boolean wrappers, unlike the outer form's
     * primitives, stay null when the JSON omits a value. That means getters here can return null,
     * and unboxing their results into int or boolean would throw.
     */
    public class Field {

        @SerializedName("CustomFieldID")
        @Expose
        private String customFieldID;
        @SerializedName("RewardProgramID")
        @Expose
        private String rewardProgramID;
        /**
         * The numeric control type sits alongside the text ControlType, and the class does not
         * keep the two consistent.
         */
        @SerializedName("ControlTypeID")
        @Expose
        private Integer controlTypeID;
        @SerializedName("FieldLabel")
        @Expose
        private String fieldLabel;
        /**
         * Typed as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double
         * for any number, a Boolean, a List or a Map. For example, a JSON 5 becomes the Double
         * 5.0.
         */
        @SerializedName("DefaultValue")
        @Expose
        private Object defaultValue;
        /**
         * Uses the same Object typing as defaultValue, so callers must check the runtime type
         * before casting.
         */
        @SerializedName("PossibleValue")
        @Expose
        private Object possibleValue;
        @SerializedName("Rows")
        @Expose
        private Object rows;
        @SerializedName("Columns")
        @Expose
        private Object columns;
        /**
         * Length limits are Object too. A limit of 10 in the JSON arrives as the Double 10.0 and
         * needs intValue() before it can be compared with a text length.
         */
        @SerializedName("FieldLength")
        @Expose
        private Object fieldLength;
        @SerializedName("MinLength")
        @Expose
        private Object minLength;
        @SerializedName("MaxLength")
        @Expose
        private Object maxLength;
        /**
         * Left null when the key is missing, so comparing with Boolean.TRUE avoids a
         * NullPointerException from unboxing.
         */
        @SerializedName("IsRequired")
        @Expose
        private Boolean isRequired;
        /**
         * These display flags are Object rather than Boolean, so a JSON true arrives as
         * Boolean.TRUE, but a string or a number would arrive as that type instead.
         */
        @SerializedName("IsDisplay")
        @Expose
        private Object isDisplay;
        @SerializedName("IsNumeric")
        @Expose
        private Boolean isNumeric;
        @SerializedName("IsHelp")
        @Expose
        private Object isHelp;
        @SerializedName("HelpText")
        @Expose
        private Object helpText;
        @SerializedName("IsDollar")
        @Expose
        private Boolean isDollar;
        @SerializedName("IsShowLabel")
        @Expose
        private Object isShowLabel;
        @SerializedName("IsBold")
        @Expose
        private Object isBold;
        /**
         * Choice limits arrive as Object; a numeric value comes through as a Double.
         */
        @SerializedName("MaxChoise")
        @Expose
        private Object maxChoise;
        @SerializedName("MinChoise")
        @Expose
        private Object minChoise;
        /**
         * The flag is an Object, while the text shown for it is a String.
         */
        @SerializedName("IsShowSelectOne")
        @Expose
        private Object isShowSelectOne;
        @SerializedName("SelectOneText")
        @Expose
        private String selectOneText;
        @SerializedName("IsDate")
        @Expose
        private Object isDate;
        /**
         * Neither this flag nor isDelete is applied anywhere in this class, so a Field whose
         * IsDelete is true is still returned by CustomField.getFields().
         */
        @SerializedName("IsActive")
        @Expose
        private Boolean isActive;
        @SerializedName("IsDelete")
        @Expose
        private Boolean isDelete;
        @SerializedName("CreatedBy")
        @Expose
        private String createdBy;
        @SerializedName("ModifiedBy")
        @Expose
        private String modifiedBy;
        /**
         * Created and modified dates stay as raw strings; nothing here parses them.
         */
        @SerializedName("CreatedDate")
        @Expose
        private String createdDate;
        @SerializedName("ModifiedDate")
        @Expose
        private String modifiedDate;
        @SerializedName("ControlType")
        @Expose
        private String controlType;

        public String getCustomFieldID() {
            return customFieldID;
        }

        public void setCustomFieldID(String customFieldID) {
            this.customFieldID = customFieldID;
        }

        public String getRewardProgramID() {
            return rewardProgramID;
        }

        public void setRewardProgramID(String rewardProgramID) {
            this.rewardProgramID = rewardProgramID;
        }

        /**
         * May return null when the JSON had no ControlTypeID.
         */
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

        public Object getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object getPossibleValue() {
            return possibleValue;
        }

        public void setPossibleValue(Object possibleValue) {
            this.possibleValue = possibleValue;
        }

        public Object getRows() {
            return rows;
        }

        public void setRows(Object rows) {
            this.rows = rows;
        }

        public Object getColumns() {
            return columns;
        }

        public void setColumns(Object columns) {
            this.columns = columns;
        }

        public Object getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(Object fieldLength) {
            this.fieldLength = fieldLength;
        }

        public Object getMinLength() {
            return minLength;
        }

        public void setMinLength(Object minLength) {
            this.minLength = minLength;
        }

        public Object getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(Object maxLength) {
            this.maxLength = maxLength;
        }

        public Boolean getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(Boolean isRequired) {
            this.isRequired = isRequired;
        }

        public Object getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(Object isDisplay) {
            this.isDisplay = isDisplay;
        }

        public Boolean getIsNumeric() {
            return isNumeric;
        }

        public void setIsNumeric(Boolean isNumeric) {
            this.isNumeric = isNumeric;
        }

        public Object getIsHelp() {
            return isHelp;
        }

        public void setIsHelp(Object isHelp) {
            this.isHelp = isHelp;
        }

        public Object getHelpText() {
            return helpText;
        }

        public void setHelpText(Object helpText) {
            this.helpText = helpText;
        }

        public Boolean getIsDollar() {
            return isDollar;
        }

        public void setIsDollar(Boolean isDollar) {
            this.isDollar = isDollar;
        }

        public Object getIsShowLabel() {
            return isShowLabel;
        }

        public void setIsShowLabel(Object isShowLabel) {
            this.isShowLabel = isShowLabel;
        }

        public Object getIsBold() {
            return isBold;
        }

        public void setIsBold(Object isBold) {
            this.isBold = isBold;
        }

        public Object getMaxChoise() {
            return maxChoise;
        }

        public void setMaxChoise(Object maxChoise) {
            this.maxChoise = maxChoise;
        }

        public Object getMinChoise() {
            return minChoise;
        }

        public void setMinChoise(Object minChoise) {
            this.minChoise = minChoise;
        }

        public Object getIsShowSelectOne() {
            return isShowSelectOne;
        }

        public void setIsShowSelectOne(Object isShowSelectOne) {
            this.isShowSelectOne = isShowSelectOne;
        }

        public String getSelectOneText() {
            return selectOneText;
        }

        public void setSelectOneText(String selectOneText) {
            this.selectOneText = selectOneText;
        }

        public Object getIsDate() {
            return isDate;
        }

        public void setIsDate(Object isDate) {
            this.isDate = isDate;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        public Boolean getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Boolean isDelete) {
            this.isDelete = isDelete;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getModifiedBy() {
            return modifiedBy;
        }

        public void setModifiedBy(String modifiedBy) {
            this.modifiedBy = modifiedBy;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public void setModifiedDate(String modifiedDate) {
            this.modifiedDate = modifiedDate;
        }

        public String getControlType() {
            return controlType;
        }

        public void setControlType(String controlType) {
            this.controlType = controlType;
        }
    }




    /**
     * Wraps only the Fields list, so each entry of the CustomFields JSON array is an object
     * holding a Fields array.
     */
    public class CustomField {
        @SerializedName("Fields")
        @Expose
        private List<Field> fields = null;
        public List<Field> getFields() {
            return fields;
        }
        public void setFields(List<Field> fields) {
            this.fields = fields;
        }
    }

    /**
     * Pairs a display name with an AddressID, both stored as plain strings.
     */
    public class Location {

        @SerializedName("LocationName")
        @Expose
        private String locationName;
        @SerializedName("AddressID")
        @Expose
        private String addressID;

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
}
