/*
 * Holds one location entry, set by the constructor: public string fields for address ID, primary
 * flag, index, name, mobile validation and color, plus a selection flag.
 */
package com.syvivia.utility;

public class location {

    public String AddressID;
    public String IsPrimaryLocation;
    public String LocationIndex;
    public String LocationName;
    /**
     * No accessor exists for this field, so callers read and write it directly.
     */
    public String IsValidateMobile;
    public String color;
    public boolean isSelected;

    /**
     * Argument order differs from field order: isSelected is fifth, color sixth and
     * IsValidateMobile last.
     */
    public location(String AddressID, String IsPrimaryLocation, String LocationIndex, String LocationName, boolean isSelected, String color, String IsValidateMobile) {
        this.AddressID = AddressID;
        this.IsPrimaryLocation = IsPrimaryLocation;
        this.LocationIndex = LocationIndex;
        this.LocationName = LocationName;
        this.isSelected = isSelected;
        this.IsValidateMobile=IsValidateMobile;
        this.color = color;

    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public final String getaddressID() {
        return this.AddressID;
    }

    public final void setaddress(String value) {
        this.AddressID = value;
    }

    public final String getis_primarylocation() {
        return this.IsPrimaryLocation;
    }

    /**
     * Despite its name, this setter writes IsPrimaryLocation, the value that getis_primarylocation
     * returns.
     */
    public final void setRewardProgramName(String value) {
        this.IsPrimaryLocation = value;
    }


    public final String getlocationindex() {
        return this.LocationIndex;
    }

    /**
     * Writes LocationIndex, which is read back through getlocationindex.
     */
    public final void setRewardProgramType(String value) {
        this.LocationIndex = value;
    }


    public final String getlocationname() {
        return this.LocationName;
    }

    public final void setlocationname(String value) {
        this.LocationName = value;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
