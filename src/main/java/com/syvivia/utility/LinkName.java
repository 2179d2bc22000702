/*
 * Holds one sign-up link's ID, display name, URL and web form type, plus a selection flag that can
 * be toggled through setSelected.
 */
package com.syvivia.utility;

public class LinkName
{

    /**
     * Fields are public and can be changed directly, bypassing the setters.
     */
    public String SignupLink;
    public String SignupLinkID;
    public String SignupLinkName;
    public String WebFormType;
    public boolean isSelected;

    /**********************************************
     * LinkName constructor with params
     *
     * @param sinUpLinkId   String
     * @param sinUpLinkName String
     * @param sinUpLinkUrl  String
     * @param webFromType   String
     * @param isSelected    boolean
     **********************************************/
    public LinkName(String sinUpLinkId, String sinUpLinkName, String sinUpLinkUrl, String webFromType, boolean isSelected)
    {
        // The constructor takes ID, name and URL in that order, which differs from the field
        // declaration order; sinUpLinkUrl goes into SignupLink.
        SignupLinkID = sinUpLinkId;
        SignupLinkName = sinUpLinkName;
        SignupLink = sinUpLinkUrl;
        WebFormType = webFromType;
        this.isSelected = isSelected;
    }

    public final String getSignupLink()
    {
        return SignupLink;
    }

    public final String getSignupLinkID()
    {
        return SignupLinkID;
    }

    public final String getSignupLinkName()
    {
        return SignupLinkName;
    }

    public final String getWebFormType()
    {
        return WebFormType;
    }

    /**
     * Returns the flag as set by the constructor or the last setSelected call or direct
     * assignment; no other method here changes it.
     */
    public final boolean isSelected()
    {
        return this.isSelected;
    }

    public final void setSelected(boolean paramBoolean)
    {
        this.isSelected = paramBoolean;
    }

    public final void setSignupLink(String SignupLink)
    {
        this.SignupLink = SignupLink;
    }

    public final void setSignupLinkID(String SignupLinkID)
    {
        this.SignupLinkID = SignupLinkID;
    }

    public final void setSignupLinkName(String SignupLinkName)
    {
        this.SignupLinkName = SignupLinkName;
    }

    public final void setWebFormType(String WebFormType)
    {
        this.WebFormType = WebFormType;
    }
}
