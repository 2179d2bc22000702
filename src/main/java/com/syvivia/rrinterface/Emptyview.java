package com.syvivia.rrinterface;

/**
 * Implemented by screens that switch the empty-view text on or off.
 */
public interface Emptyview {

    /**********************************************
     * This Method is called for Showing The Text On The EmptyView
     * @param isView  boolean
     **********************************************/
    public void ShowView(boolean isView);
}
