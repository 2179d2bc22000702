package pelsarix.com;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an FCM data push, built from the message's data map. title names the command
 * ("Update app", "RRSpecification", "launchLogin", "H2Setting"); the other keys belong to some of
 * them. Every value arrives as text; a key missing from the push leaves its field null.
 */
public class UpdatePushData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("versionName")
    @Expose
    private String versionName;
    @SerializedName("versionCode")
    @Expose
    private String versionCode;
    /** The APK download address of an update. */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("updateDetail")
    @Expose
    private String updateDetail;
    @SerializedName("rpID")
    @Expose
    private String rpID;
    /** Which screens an "H2Setting" push reloads, as a code "1" to "7". */
    @SerializedName("hotReloadScreen")
    @Expose
    private String hotReloadScreen;

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public String getRpID() {
        return rpID;
    }

    public String getHotReloadScreen() {
        return hotReloadScreen;
    }
}
