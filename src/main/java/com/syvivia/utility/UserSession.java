/*
 * Wraps a single private SharedPreferences file so the app can store and read settings by key. It
 * offers typed String, boolean and int accessors, and keeps three model objects as Gson JSON
 * strings. The public constants are key names for callers, while the model keys stay private to
 * the model methods. Each setter writes through the one editor created in the constructor and
 * commits at once; exceptions are printed and swallowed, so callers get no failure signal. Getters
 * return the caller's default when a key is absent, and the model getters turn the stored JSON
 * back into objects.
 */
package com.syvivia.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.CheckInTablateModel;
import com.syvivia.model.NativeWebFormResponse;

public class UserSession {
    /**
     * These values are the keys actually written to the file, so changing a value makes previously
     * stored data unreachable under the new key.
     */
    public static final String IS_SPLASH_SCREEN = "is_splash_screen";
    public static final String IS_SHOW_LOCK_OFFER = "is_show_lock_offer";
    public static final String ADDRESS_ID = "address_id";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String IS_REGISTER_FCM = "is_register_fcm";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PASSWORD = "password";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String EMPLOYEE_NAME = "employee_name";
    public static final String REWARD_PROGRAM_TYPE = "reward_program_type";
    public static final String APP_VERSION = "app_version";
    public static final String CHECKIN_LOGO_BOTTOM = "checkin_logo_bottom";
    public static final String CHECKIN_LOGO_TOP = "checkin_logo_top";
    public static final String CHECK_IN_DATA = "check_in_date";
    public static final String IS_HIDE_NAVIGATION = "is_hide_navigation";
    public static final String IS_APP_READY_TO_CHECK_IN = "is_app_ready_to_check_in";
    public static final String IS_APP_OPEN = "is_app_open";
    public static final String IS_UPDATE_READY = "is_update_ready";
    public static final String IS_UPDATE_DOWNLOADING = "is_update_downloading";
    public static final String IS_UPDATE_DONE = "is_update_done";
    public static final String IS_UPDATE_SETTINN_ON = "is_update_setting_on";
    public static final String UPDATE_APP_URL = "update_app_url";
    public static final String IS_ACTIVE = "is_active";
    public static final String APP_UPDATE_STATUS = "app_update_status";
    public static final String IS_UPDATE_APK_AVAILABLE = "is_update_apk_available";
    public static final String IS_UPDATE_AVAILABLE = "is_update_available";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_USER_LOGIN = "is_user_login";
    public static final String IS_RESTART_SPLASH_PAGE = "is_restart_splash_page";
    public static final String IS_USER_EXIT = "is_user_exit";
    public static final String CHECK_IN_BACGROUND = "checkin_background";
    public static final String CHECK_IN_BACKGROUND_MAIN = "checkin_background_main";
    public static final String RP_ID = "rp_id";
    public static final String NEW_UPDATE_VERSION_NAME = "new_update_version_name";
    public static final String NEW_UPDATE_VERSION_CODE = "new_update_version_code";
    public static final String NEW_UPDATE_DETAIL = "new_update_detail";
    public static final String KEY_LAST_USER = "last_user";
    public static final String GAMIFICATION_WINNER_VIDEO = "gamification_winner_video";
    public static final String INSTANT_WIN_WINNER_VIDEO = "instant_win_winner_video";
    public static final String IS_SEND_INSTANT_REPORTING = "is_send_instant_reporting";
    public static final String IS_TIME_BASE_PREVIOUS = "is_time_base_previous";
    public static final String IS_TIME_BASE_HOME = "is_time_base_home";
    /**
     * MODE_PRIVATE limits the file to the calling app.
     */
    private final int PREF_MODE = Context.MODE_PRIVATE;
    /**
     * Every UserSession opens this same file name, so a value committed through one instance is
     * seen by getters on any other.
     */
    private final String KEY_SP_FILE = "PelsaRix";
    private final String CHECKIN_MODEL = "checkin_model";
    private final String NATIVE_FORM_MODEL = "native_form_model";
    private final String CHECKIN_TAB_MODEL = "checkin_tab_model";
    /**
     * The editor is made once and shared by every setter; each setter commits right after its
     * single put, so no change is left staged between calls.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    public UserSession(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(KEY_SP_FILE, PREF_MODE);
        editor = sp.edit();
    }

    /**
     * Methods to set String into SharedPreference
     *
     * @param key   : key to be entered
     * @param value : String value to be stored
     */
    public void setString(String key, String value) {
        try {
            editor.putString(key, value);
            // commit() writes synchronously on the calling thread; its boolean result is not read,
            // and the catch only prints the exception.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods to get String from SharedPreference
     *
     * @param key           : Key to get String
     */
    public String getString(String key, String default_value) {
        // Returns default_value when the key is missing; SharedPreferences throws
        // ClassCastException if the key holds a non-String value, and that is not caught here.
        return sp.getString(key, default_value);
    }

    /**
     * Methods to set Boolean into SharedPreference
     *
     * @param key   : key to be entered
     * @param value : boolean value to be stored
     */
    public void setBoolean(String key, boolean value) {
        try {
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods to get Boolean from SharedPreference
     *
     * @param key           : Key to get boolean
     */
    public boolean getBoolean(String key, boolean default_value) {
        // Same lookup as getString but for booleans, e.g. getBoolean(IS_LOGIN, false) gives false
        // before anything is stored under that key.
        return sp.getBoolean(key, default_value);
    }

    /**
     * Methods to set Int into SharedPreference
     *
     * @param key   : key to be entered
     * @param value : int value to be stored
     */
    public void setInt(String key, int value) {
        try {
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods to get Int from SharedPreference
     *
     * @param key           : Key to get int
     */
    public int getInt(String key, int default_value) {
        return sp.getInt(key, default_value);
    }

    /**
     * Methods to set CheckInModel into SharedPreference
     *
     * @param checkInModel : CheckInModel to be stored
     */
    public void setCheckInModel(CheckInModel checkInModel) {
        try {
            // Gson turns a null model into the text null, which getCheckInModel later reads back
            // as null.
            setString(CHECKIN_MODEL, new Gson().toJson(checkInModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter Method for CheckInModel
     */
    public CheckInModel getCheckInModel() {
        // With nothing stored, the default is the empty string, and Gson returns null for empty
        // input, so callers must handle a null model; malformed JSON makes fromJson throw, and
        // that is not caught here.
        String response = getString(CHECKIN_MODEL, "");
        return new Gson().fromJson(response, CheckInModel.class);
    }

    public void setCheckinTabModel(CheckInTablateModel checkInModel) {
        try {
            // Stored under its own key, so the tablet model and CheckInModel never overwrite each
            // other.
            setString(CHECKIN_TAB_MODEL, new Gson().toJson(checkInModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CheckInTablateModel getCheckinTabModell() {
        // Behaves like getCheckInModel: null before anything is stored, and an exception if the
        // stored text does not parse as CheckInTablateModel.
        String response = getString(CHECKIN_TAB_MODEL, "");
        return new Gson().fromJson(response, CheckInTablateModel.class);
    }

    /**
     * Methods to set NativeFormModel into SharedPreference
     *
     * @param nativeFormModel : NativeFormModel to be stored
     */
    public void setNativeFormModel(NativeWebFormResponse nativeFormModel) {
        try {
            setString(NATIVE_FORM_MODEL, new Gson().toJson(nativeFormModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter Method for NativeFormModel
     */
    public NativeWebFormResponse getNativeFormModel() {
        // Same pattern as the other model getters: the empty default becomes null, and unparseable
        // JSON throws.
        String response = getString(NATIVE_FORM_MODEL, "");
        return new Gson().fromJson(response, NativeWebFormResponse.class);
    }
}
