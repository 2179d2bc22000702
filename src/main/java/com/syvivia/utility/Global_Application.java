/*
 * Keeps app-wide state in static fields. These are configuration strings and drawables that
 * screens read and write directly, plus a database handle and a user session. The handle and
 * session are created once when the application process starts and are exposed through static
 * getters.
 */
package com.syvivia.utility;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.syvivia.database.AppDatabase;

public class Global_Application extends Application
{

    /**
     * These statics are mutable and shared across the app, so a value written in one place is seen
     * everywhere until the process ends.
     */
    public static String BarcodeID = "";
    public static String LocationID;
    public static String LoginImages = "https://rewards.example/UserUpload/Login/";
    public static String UPDATE_TAB_SETTTING = "update_tab_settings";
    public static String RewardProgramID = "", RewardProgramType = "";
    public static String UserName = "";
    public static Drawable LoginCustomImage, companyLogo, LoginPageBackgroundImage;
    public static String encrypt_time = "";
    public static Boolean LoginCustomImageRepeat = false;
    public static String homepageimageurl = "";
    public static String address_ID = "";
    public static String openUrl = "https://rewards.example/Transactions/PostTransaction.aspx?Data=";
    public static String memberhomepage = "https://rewards.example/Transactions/MemberHomepage.aspx?Data=";
    public static String newmemberlink = "https://rewards.example/Transactions/NewMemberpage.aspx?Data=";
    public static String LoginBackgroundColor = "", header_text = "", header_text_color = "", header_backgrd_color = "", LoginPageBackgroudColor = "";
    public static String ApplicationLogo = "https://rewards.example/UserUpload/Application/";
    public static String rootUrl = "https://rewards.example/";
    public static String UserId = "";
    public static int forgotLinkColor = -1;
    /**
     * Both stay null until onCreate runs, so getDB and getSession return null if called earlier.
     */
    private static AppDatabase db = null;
    private static UserSession session ;

    public void onCreate()
    {
        super.onCreate();
        // The null checks keep a single instance per process even if onCreate were to run again.
        if (session == null) {
            session = new UserSession(getApplicationContext());
        }
        if (db == null)
        {
            db = AppDatabase.getDatabase(getApplicationContext());
        }
    }


    public static AppDatabase getDB() {
        return db;
    }

    public static UserSession getSession()
    {
        return session;
    }

}
