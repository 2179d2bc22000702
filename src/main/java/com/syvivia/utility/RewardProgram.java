/*
 * Describes one reward program: its ID, name, type, loyalty-card marker and display colour, along
 * with a selection flag. It offers a no-argument constructor or one that fills every field.
 */
package com.syvivia.utility;

public class RewardProgram
{

    public String RewardProgramID;
    public String RewardProgramName;
    public String RewardProgramType;
    /**
     * Kept as a String, not a boolean, so its yes/no meaning depends on the text stored.
     */
    public String IsLoyaltyMemberShipCard;
    /**
     * With the no-argument constructor this starts false and every String field stays null.
     */
    public boolean isSelected;
    public String color;

    /**********************************************
     * RewardProgram constructor
     **********************************************/
    public RewardProgram()
    {

    }

    /**
     * Arguments map in order to ID, name, type, loyalty-card marker, selection flag (paramBoolean)
     * and colour.
     */
    public RewardProgram(String paramRewardProgramID, String paramRewardProgramName, String paramRewardProgramType, String paramIsLoyaltyMemberShipCard, boolean paramBoolean, String color)
    {
        this.RewardProgramID = paramRewardProgramID;
        this.RewardProgramName = paramRewardProgramName;
        this.RewardProgramType = paramRewardProgramType;
        this.IsLoyaltyMemberShipCard = paramIsLoyaltyMemberShipCard;
        this.isSelected = paramBoolean;
        this.color = color;
    }

    /**
     * Unlike the other accessors, the colour getter and setter are not final, so a subclass can
     * override them.
     */
    public String getColor()
    {
        return this.color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public final String getIsLoyaltyMemberShipCard()
    {
        return this.IsLoyaltyMemberShipCard;
    }

    public final String getRewardProgramID()
    {
        return this.RewardProgramID;
    }

    public final String getRewardProgramName()
    {
        return this.RewardProgramName;
    }

    public final String getRewardProgramType()
    {
        return this.RewardProgramType;
    }

    public final boolean isSelected()
    {
        return this.isSelected;
    }

    public final void setIsLoyaltyMemberShipCard(String paramIsLoyaltyMemberShipCard)
    {
        this.IsLoyaltyMemberShipCard = paramIsLoyaltyMemberShipCard;
    }

    public final void setRewardProgramID(String paramRewardProgramID)
    {
        this.RewardProgramID = paramRewardProgramID;
    }

    public final void setRewardProgramName(String paramRewardProgramName)
    {
        this.RewardProgramName = paramRewardProgramName;
    }

    public final void setRewardProgramType(String paramRewardProgramType)
    {
        this.RewardProgramType = paramRewardProgramType;
    }

    public final void setSelected(boolean paramBoolean)
    {
        this.isSelected = paramBoolean;
    }
}
