/*
 * Sends error reports to the server. The constructor fills a report model with identifying data,
 * then reportCodeLog and reportAPILog add the screen, title, log text and error type. Each call
 * starts a background task that serialises the model to JSON and posts it through Callsoap. One
 * instance reuses one model across calls, but each task takes its JSON copy when created, so a
 * later report does not change one already queued. The constructor needs
 * Global_Application.onCreate to have run first, because it reads the database and session from
 * there.
 */
package com.syvivia.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvivia.database.entity.AppbasicEntity;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

public class ServerLogReporting {

    private Context context;
    private ServerReportingModel reporting = new ServerReportingModel();


    /**
     * Runs on the calling thread and reads the database synchronously through
     * getDB().appBasic().getAll().
     */
    public ServerLogReporting() {
        reporting.setIDENTITY(0);
        AppbasicEntity basicEntity = Global_Application.getDB().appBasic().getAll();
        // The stored reward program ID wins when present and non-empty; otherwise the static
        // Global_Application.RewardProgramID is used, which may itself be empty.
        if (basicEntity != null && !TextUtils.isEmpty(basicEntity.getRpID())) {
            reporting.setRewardProgramID(basicEntity.getRpID());
        } else {
            reporting.setRewardProgramID(Global_Application.RewardProgramID);
        }
        // Each session lookup passes an empty string as its default.
        reporting.setAddressID(Global_Application.getSession().getString("address_id", ""));
        reporting.setAppVersion(Global_Application.getSession().getString("app_version", ""));
        reporting.setFCMToken(Global_Application.getSession().getString("fcm_token", ""));
        // Build.VERSION.SDK is the API level as a string, and Build.ID is the build label rather
        // than a per-device identifier.
        reporting.setDeviceOS(Build.VERSION.SDK);
        reporting.setAndroidSecureID(Build.ID);
        reporting.setCreatedDateTime(null);
    }

    public void reportCodeLog(String screenName, String title, String errorLog) {
        reporting.setScreenName(screenName);
        reporting.setErrorTitle(title);
        reporting.setErrorLog(errorLog);
        reporting.setErrorType("CODE LOG");
        // The task is built here, so its JSON reflects the fields as they stand at this moment.
        new CallReportServerLog(reporting).execute();
    }

    public void reportAPILog(String screenName, String apiname, String log) {
        reporting.setScreenName(screenName);
        reporting.setErrorTitle(apiname);
        reporting.setErrorLog(log);
        reporting.setErrorType("API ERROR");
        new CallReportServerLog(reporting).execute();
    }

    /**
     * Gson names the JSON keys after these fields, so renaming a field changes what the server
     * receives; the key is ID even though the accessors say IDENTITY.
     */
    private class ServerReportingModel {
        private int ID = 0;
        private String RewardProgramID;
        private String AddressID;
        private String AppVersion;
        private String FCMToken;
        private String ScreenName;
        private String DeviceOS;
        private String AndroidSecureID;
        private String ErrorType;
        private String ErrorTitle;
        private String ErrorLog;
        /**
         * Gson leaves out null fields by default, so CreatedDateTime and any other unset field are
         * absent from the JSON rather than sent as null.
         */
        private String CreatedDateTime = null;

        public int getIDENTITY() {
            return ID;
        }

        public void setIDENTITY(int IDENTITY) {
            this.ID = IDENTITY;
        }

        public String getRewardProgramID() {
            return RewardProgramID;
        }

        public void setRewardProgramID(String rewardProgramID) {
            RewardProgramID = rewardProgramID;
        }

        public String getAddressID() {
            return AddressID;
        }

        public void setAddressID(String addressID) {
            AddressID = addressID;
        }

        public String getAppVersion() {
            return AppVersion;
        }

        public void setAppVersion(String appVersion) {
            AppVersion = appVersion;
        }

        public String getFCMToken() {
            return FCMToken;
        }

        public void setFCMToken(String FCMToken) {
            this.FCMToken = FCMToken;
        }

        public String getScreenName() {
            return ScreenName;
        }

        public void setScreenName(String screenName) {
            ScreenName = screenName;
        }

        public String getDeviceOS() {
            return DeviceOS;
        }

        public void setDeviceOS(String deviceOS) {
            DeviceOS = deviceOS;
        }

        public String getAndroidSecureID() {
            return AndroidSecureID;
        }

        public void setAndroidSecureID(String androidSecureID) {
            AndroidSecureID = androidSecureID;
        }

        public String getErrorType() {
            return ErrorType;
        }

        public void setErrorType(String errorType) {
            ErrorType = errorType;
        }

        public String getErrorTitle() {
            return ErrorTitle;
        }

        public void setErrorTitle(String errorTitle) {
            ErrorTitle = errorTitle;
        }

        public String getErrorLog() {
            return ErrorLog;
        }

        public void setErrorLog(String errorLog) {
            ErrorLog = errorLog;
        }

        public String getCreatedDateTime() {
            return CreatedDateTime;
        }

        public void setCreatedDateTime(String createdDateTime) {
            CreatedDateTime = createdDateTime;
        }
    }

    @SuppressLint({"NewApi", "StaticFieldLeak"})
    private class CallReportServerLog extends AsyncTask<String, Void, ResponseData> {
        ServerReportingModel model;
        String modelJson;

        public CallReportServerLog(ServerReportingModel model) {
            this.model = model;
            // Serialising here, on the creating thread, snapshots the shared model before
            // doInBackground runs.
            this.modelJson = new Gson().toJson(model);
        }

        protected void onPreExecute() {
        }

        protected ResponseData doInBackground(String... paramVarArgs) {
            Callsoap localCallsoap = new Callsoap();
            HashMap<String, Object> localHashMap = new HashMap<>();
            // The JSON goes under the key TabErrorReporting, the same name passed as the method to
            // Callsoap.Call, with this class's simple name as the third argument.
            localHashMap.put("TabErrorReporting", this.modelJson);
            ResponseData localResponseData = localCallsoap.Call(localHashMap, "TabErrorReporting", ServerLogReporting.class.getSimpleName());
            return localResponseData;
        }

        protected void onPostExecute(ResponseData paramResponseData) {
            // The response is not inspected; the same log line is written whether the call
            // succeeded or not.
            Log.e(ServerLogReporting.class.getCanonicalName(), "onPostExecute: Reporting Error to server");
        }
    }
}
