/*
 * Holds one member contact as Gson reads it from a server reply. Each SerializedName names the
 * JSON key that is copied into its field. The class has getters only, so its values come only from
 * deserialisation. The three IsAllow flags are Boolean objects, not primitives, so an absent key
 * reads as null rather than false, and callers must check before unboxing.
 */
package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the member contact that GetContactByMobile_V2 returns, read to fill the profile
 * form. BirthDate and Anniversary are "yyyy-MM-dd" text; CustomFiledsValue is the custom-field
 * JSON string (NativeFormUserDataCustomFields). A key missing from the payload leaves its field null.
 */
public class CompleteProfileUserData {

    /**
     * Every field is a String except the three opt-in flags; Gson reads a JSON number sent for an
     * id such as ContactID into its text form.
     */
    @SerializedName("ContactID")
    @Expose
    private String contactID;
    @SerializedName("MemberCardID")
    @Expose
    private String memberCardID;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;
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
    @SerializedName("Country")
    @Expose
    private String country;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    @SerializedName("DriverLicense")
    @Expose
    private String driverLicense;
    @SerializedName("BirthDate")
    @Expose
    private String birthDate;
    @SerializedName("Anniversary")
    @Expose
    private String anniversary;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("EmailFormat")
    @Expose
    private String emailFormat;
    /**
     * JSON true and false map straight across, but a JSON null or a missing key leaves null, and
     * unboxing that in a condition throws NullPointerException.
     */
    @SerializedName("IsAllowEmail")
    @Expose
    private Boolean isAllowEmail;
    @SerializedName("IsAllowSMS")
    @Expose
    private Boolean isAllowSMS;
    @SerializedName("IsAllowPostalMail")
    @Expose
    private Boolean isAllowPostalMail;
    /**
     * The key is spelled "CustomFiledsValue", as the reply sends it; correcting the spelling in
     * the SerializedName alone would leave this field null.
     */
    @SerializedName("CustomFiledsValue")
    @Expose
    private String customFiledsValue;

    public String getContactID() {
        return contactID;
    }

    public String getMemberCardID() {
        return memberCardID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getGender() {
        return gender;
    }

    public String getEmailFormat() {
        return emailFormat;
    }

    /**
     * Returns the boxed value as read, which may be null.
     */
    public Boolean getIsAllowEmail() {
        return isAllowEmail;
    }

    public Boolean getIsAllowSMS() {
        return isAllowSMS;
    }

    public Boolean getIsAllowPostalMail() {
        return isAllowPostalMail;
    }

    public String getCustomFiledsValue() {
        return customFiledsValue;
    }
}
