/*
 * Collects the contact values of the native profile form before Gson writes them out as JSON.
 * Callers fill it through setters only, and the whole object is then serialised. Under Gson's
 * default settings, String fields left unset are left out of the output, while the three allow
 * flags are primitives and are always written, false unless set.
 */
package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The contact the native profile form sends: its Gson JSON is the ContactData of NativeFormInsert
 * and NativeFormUpdate, so each SerializedName is the key the server reads.
 */
public class NativformUserData {

    @SerializedName("ContactID")
    @Expose
    private String contactID;
    @SerializedName("RewardProgramIDNew")
    @Expose
    private String rewardProgramIDNew;
    @SerializedName("MemberCardID")
    @Expose
    private String memberCardID;
    @SerializedName("DriverLicense")
    @Expose
    private String driverLicense;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("Address3")
    @Expose
    private String address3;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("EmailFormat")
    @Expose
    private String emailFormat;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    /**
     * BirthDate and Anniversary go out as whatever text the caller sets; nothing here formats or
     * checks them.
     */
    @SerializedName("BirthDate")
    @Expose
    private String birthDate;
    @SerializedName("Anniversary")
    @Expose
    private String anniversary;
    /**
     * AddressID, RewardProgramIDNew and PreferredMediaType have no counterpart in
     * CompleteProfileUserData, and this class has no Country field, so a country read from the
     * contact cannot be sent back through it.
     */
    @SerializedName("AddressID")
    @Expose
    private String addressID;
    /**
     * The keys are AllowEmail, AllowSMS and AllowPostalMail, not the IsAllow names
     * CompleteProfileUserData reads, so values must be copied across field by field. As
     * primitives, a flag never set is sent as false, and a null Boolean from the reply cannot be
     * passed in without a check.
     */
    @SerializedName("AllowEmail")
    @Expose
    private boolean allowEmail;
    @SerializedName("AllowSMS")
    @Expose
    private boolean allowSMS;
    @SerializedName("AllowPostalMail")
    @Expose
    private boolean allowPostalMail;
    @SerializedName("PreferredMediaType")
    @Expose
    private String preferredMediaType;

    /**
     * Setters only store the value; there are no getters, so the fields are read back only through
     * Gson's reflection.
     */
    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setRewardProgramIDNew(String rewardProgramIDNew) {
        this.rewardProgramIDNew = rewardProgramIDNew;
    }

    public void setMemberCardID(String memberCardID) {
        this.memberCardID = memberCardID;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmailFormat(String emailFormat) {
        this.emailFormat = emailFormat;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setAllowEmail(boolean allowEmail) {
        this.allowEmail = allowEmail;
    }

    public void setAllowSMS(boolean allowSMS) {
        this.allowSMS = allowSMS;
    }

    public void setAllowPostalMail(boolean allowPostalMail) {
        this.allowPostalMail = allowPostalMail;
    }

    public void setPreferredMediaType(String preferredMediaType) {
        this.preferredMediaType = preferredMediaType;
    }
}
