/*
 * Listens for connectivity changes, tells the app's local listeners whether any network is
 * connected, and then schedules a delayed upload of offline transactions. The upload reads every
 * master key from DBHelper and builds one JSON string per key, holding that key and a "response"
 * array of its transactions. Each string goes to the SOAP method "GetOfflineData" through its own
 * CallOfflineTransaction on the thread pool. When a reply has status "1", the rows matching the
 * returned token are deleted and a notification is shown. onReceive must run first, because it
 * sets _context and dbHelper, which the builder, the notification and the task all read.
 */
package com.syvivia.BroadcastReceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.pagovision.R;
import com.syvivia.database.DBHelper;
import com.syvivia.model.TransactionModel;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link BroadcastReceiver} class listen setting connectivity change
 * networkManager and also check internet connected or not.
 * <p>
 * Broadcasts an intent to indicate whether network connected
 * </p>
 */
@SuppressLint("NewApi")
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;
    /**
     * The Intent action used for broadcasting.
     */
    public static String INTENET_ACTION = "internet_actinon_chaange";
    /**
     * The Intent Extra used for broadcasting. Will be containing a
     * boolean if the network networkManager is currently connected.
     */
    public static String IS_ONLINE = "IS_ONLINE";
    /**
     * Both fields are replaced on every onReceive, so the delayed upload and its tasks use
     * whatever the latest broadcast stored.
     */
    Context _context;
    DBHelper dbHelper;
    /**
     * Static, so it is shared by all receiver instances and any broadcast can cancel an upload
     * that an earlier one scheduled.
     */
    private static Handler sUploadHandler;

    @Override
    public void onReceive(final Context context, Intent intent) {
        _context = context;
        dbHelper = new DBHelper(_context);

        boolean connectionChange = isConnectingToInternet(context);

        Intent intentBroadcast = new Intent(INTENET_ACTION);
        intentBroadcast.putExtra(IS_ONLINE, connectionChange);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);

        // The upload runs four seconds after the latest broadcast, and connectivity is checked again at
        // that point, so a connection that drops within the delay sends nothing. The handler
        // posts to the looper of the thread running onReceive.
        if (sUploadHandler == null) {
            sUploadHandler = new Handler();
        }
        // Drops any upload still pending, so a burst of broadcasts gives one upload. For example,
        // three broadcasts one second apart give a single upload four seconds after the third.
        sUploadHandler.removeCallbacksAndMessages(null);
        sUploadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The upload goes ahead only when both this class's check and Utility's check
                // report a connection at run time.
                if (isConnectingToInternet(context)) {
                    if (Utility.isConnectingToInternet(context)) {
                        Log.d("SendData", "Internet Connected");
                        // GenerateJson is called again for the size and for each element, so every
                        // call rebuilds the list from the database. One task starts per master
                        // key, so three keys start three tasks.
                        for (int i = 0; i < GenerateJson().size(); i++) {
                            Log.e("Send", "Data Send > " + GenerateJson().get(i));
                            new CallOfflineTransaction().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, GenerateJson().get(i));
                        }
                    } else {
                        Log.d("Send", "Internet Disconnected");
                    }
                }
            }
        }, 4000);
    }

    /**
     * This method check device connected to internet or not
     *
     * @param mContext
     *
     * @return {@link Boolean}
     */
    public boolean isConnectingToInternet(Context mContext) {
        // Any network in the CONNECTED state counts, whatever its type. API 21 and above walk
        // getAllNetworks; older versions use getAllNetworkInfo.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);

                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when no network reports CONNECTED, including when the arrays are empty.
        return false;
    }

    /**
     * This Method Generate Offline transaction data in json formate
     *
     * @see JSONObject
     */
    private ArrayList<String> GenerateJson() {
        // Holds one JSON string per master key, in the order getAllMasterKey returns them; it is
        // empty when there are no keys.
        ArrayList<String> _Request_json = new ArrayList<>();

        ArrayList<String> _list = dbHelper.getAllMasterKey();

        // One object is reused for every key. Each pass overwrites master_key and response, and
        // toString copies the text out, so strings already added keep their content.
        JSONObject parent = new JSONObject();

        for (int i = 0; i < _list.size(); i++) {
            ArrayList<TransactionModel> _transation_list = dbHelper.GetAllTransactionByMasterID(_list.get(i));

            try {
                parent.put("master_key", _list.get(i));

                JSONArray jsonArray = new JSONArray();

                for (int j = 0; j < _transation_list.size(); j++) {
                    Log.e("Send", "DATA >> " + _transation_list.size());

                    JSONObject chiled_object = new JSONObject();
                    // The JSON field names come from string resources, and each transaction
                    // becomes one object in the array.
                    chiled_object.put(_context.getString(R.string.txt_key_memberid), _transation_list.get(j).getMember_id());
                    chiled_object.put(_context.getString(R.string.txt_key_offerid), _transation_list.get(j).getOffer_id());
                    chiled_object.put(_context.getString(R.string.txt_key_amount), _transation_list.get(j).getAmount());
                    chiled_object.put(_context.getString(R.string.txt_key_empid), _transation_list.get(j).getEmp_id());
                    chiled_object.put(_context.getString(R.string.txt_key_userid), _transation_list.get(j).getUser_id());
                    chiled_object.put(_context.getString(R.string.txt_key_rewardprogramid), _transation_list.get(j).getReward_program_id());
                    chiled_object.put(_context.getString(R.string.txt_key_locationid), _transation_list.get(j).getLocation_id());
                    chiled_object.put(_context.getString(R.string.txt_key_transaction), _transation_list.get(j).getTransation_name());
                    chiled_object.put(_context.getString(R.string.txt_key_modify_date), _transation_list.get(j).getModify_date());
                    chiled_object.put(_context.getString(R.string.txt_key_random_id), _transation_list.get(j).getStatus());

                    jsonArray.put(chiled_object);
                }

                parent.put("response", jsonArray);
            } catch (JSONException e) {
                // A JSONException is only printed, and the string for this key is still added
                // below.
                e.printStackTrace();
            }

            Log.e("Send", "Finally >> " + parent.toString());
            _Request_json.add(parent.toString());
        }
        return _Request_json;
    }

    /**
     * This Method show notification after send offline data succesfully
     */
    public void GenerateNoti() {
        // The builder is built twice; the second build sets the title to the app name and the
        // content info to the notification text, and that result is the one shown.
        final NotificationManager NM = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(_context);
        builder.setSmallIcon(R.drawable.defaultlogo1)
                .setContentTitle(_context.getString(R.string.txt_notification))
                .setWhen(System.currentTimeMillis())
                .build();

        // The PendingIntent wraps an empty Intent and request code 0.
        PendingIntent intent1 = PendingIntent.getActivity(_context, 0, new Intent(), 0);
        Notification notify = builder.setContentTitle(_context.getString(R.string.app_name))
                .setContentInfo(_context.getString(R.string.txt_notification))
                .setContentIntent(intent1).build();
        // Uses the fixed id 0, so each successful upload replaces the earlier notification instead
        // of adding another.
        NM.notify(0, notify);
    }

    /**
     * This Class Send Offline Transaction to server as json data.
     */
    class CallOfflineTransaction extends AsyncTask<String, Void, ResponseData> {
        String Process = "";

        @Override
        protected ResponseData doInBackground(String... params) {
            // params[0] is the JSON string for one master key.
            Log.e("SendData", "doInBackground > " + params[0]);
            Callsoap callsoap = new Callsoap();

            HashMap<String, Object> map = new HashMap<>();
            map.put("Data", params[0]);

            // The payload is sent under the key "Data", with this class's simple name passed as
            // the third argument.
            return callsoap.Call(map, "GetOfflineData", NetworkChangeReceiver.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            final String LOG_TAG = "Result";
            super.onPostExecute(result);

            Log.e("Send", "onPost >> " + result.getMethodData() + " OFF " + result.getStatusData());
            try {
                // Rows are deleted only when the server returns status "1", using getMethodData as
                // the token. On any other status the rows stay and are sent again on a later
                // connectivity change. A null result or status ends in the catch below.
                if (result.getStatusData().equals("1")) {

                    Log.i(LOG_TAG, "Successfully Logged in!");
                    Log.i("Send", "progress.." + result.getMethodData());
                    dbHelper.deleteTransactionByToken(result.getMethodData());
                    GenerateNoti();
                }

                Log.i(LOG_TAG, "Error Logged in!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("SendData", "onPreExecute");
        }

    }
}
