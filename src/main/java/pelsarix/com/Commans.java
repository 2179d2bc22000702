/*
 * Holds app-wide settings lists, signup links and one flag as public static fields that any class
 * can read or replace. None of the lists is initialized here, so each stays null until some code
 * assigns it.
 */
package pelsarix.com;

import com.syvivia.utility.Signuplink;

import java.util.ArrayList;

public class Commans {
    public static ArrayList<String> PTButtonColor;
    public static ArrayList<String> SignupFormColor;
    public static ArrayList<String> BarCodeButtonColor;
    public static ArrayList<String> TabletLight;
    public static ArrayList<String> ScannerLocation;
    public static ArrayList<String> IsPostButton;
    public static ArrayList<String> RemoveNavBar;
    public static ArrayList<Signuplink> SignuplinkList;
    public static ArrayList<String> IsBarCodeButton;
    public static ArrayList<String> IsSignupButton;

    /**
     * Stored as the text "false" rather than a boolean.
     */
    public static String IsFitXY = "false";


    public static ArrayList<String> SignupLinkRemoveNavBar;
}
