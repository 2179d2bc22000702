/*
 * Holds one contact's names, email, mobile phone, member card ID, root ID and contact ID as plain
 * strings. The constructor sets them, and final accessors read or replace them one at a time.
 */
package com.syvivia.utility;

public class Dropdown
{

    /**
     * The fields are public, so callers can read and write them directly without the accessors,
     * and nothing stops null values.
     */
    public String LastName;
    public String FirstName;
    public String EmailAddress;
    public String MobilePhone;
    public String MemberCardID;
    public String RootID;
    public String ContactID;

    /**********************************************
     * The Dropdown constructor
     *
     * @param userlastName      String
     * @param userfirstName     String
     * @param useremailAddress  String
     * @param usermobilePhone   String
     * @param userMemberCardID  String
     * @param rootID            String
     * @param contactID         String
     **********************************************/
    public Dropdown(String userlastName, String userfirstName, String useremailAddress, String usermobilePhone, String userMemberCardID, String rootID, String contactID)
    {
        // The constructor takes last name before first name; swapped arguments compile silently
        // because every parameter is a String.
        LastName = userlastName;
        FirstName = userfirstName;
        EmailAddress = useremailAddress;
        MobilePhone = usermobilePhone;
        MemberCardID = userMemberCardID;
        RootID = rootID;
        ContactID = contactID;
    }

    /**
     * Getters return the stored reference, which is null if the constructor or a setter received
     * null.
     */
    public final String getContactID()
    {
        return ContactID;
    }

    public final String getEmailAddress()
    {
        return EmailAddress;
    }

    public final String getFirstName()
    {
        return FirstName;
    }

    public final String getLastName()
    {
        return LastName;
    }

    public final String getMemberCardID()
    {
        return MemberCardID;
    }

    public final String getMobilePhone()
    {
        return MobilePhone;
    }

    public final String getRootID()
    {
        return RootID;
    }

    /**
     * Setters store the argument as given with no checks, so empty and null strings are kept.
     */
    public final void setContactID(String contactID)
    {
        ContactID = contactID;
    }

    public final void setEmailAddress(String emailAddress)
    {
        EmailAddress = emailAddress;
    }

    public final void setFirstName(String firstName)
    {
        FirstName = firstName;
    }

    public final void setLastName(String lastName)
    {
        LastName = lastName;
    }

    public final void setMemberCardID(String memberCardID)
    {
        MemberCardID = memberCardID;
    }

    public final void setMobilePhone(String mobilePhone)
    {
        MobilePhone = mobilePhone;
    }

    public final void setRootID(String rootID)
    {
        RootID = rootID;
    }


}
