/*
 * Sends one SOAP 1.1 request per Call, using methodName as the operation and each map entry as a
 * parameter, and turns the reply into a ResponseData. The reply text is parsed as JSON with
 * StatusCode, MethodData, ErrorMessage and an optional URLResponse. If any exception occurs while
 * sending or parsing, it is reported to ServerLogReporting, except for TabErrorReporting, and the
 * call yields status 0 with a fixed message. SOAP_ACTION and response are instance fields
 * overwritten by every call.
 */
package syvivia.networkmanager;

import android.util.Log;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.ServerLogReporting;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Callsoap {
    public final String OPERATION_NAME = "Add";
    private String SOAP_ACTION = "http://tempuri.org/";
    /**
     * Read once per instance from the JVM system property soap.address, with a built-in default
     * endpoint when that property is unset.
     */
    public final String SOAP_ADDRESS = System.getProperty("soap.address", "https://api.example/clientmobileapi.asmx");
    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    public Object response;

    public ResponseData Call(Map<String, Object> map, String methodName, String screenName) {
        SoapObject localSoapObject = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        SOAP_ACTION = WSDL_TARGET_NAMESPACE + methodName;

        Iterator<Map.Entry<String, Object>> mapIterator = null;
        HttpTransportSE localHttpTransportSE = null;
        SoapSerializationEnvelope envelope = null;
        mapIterator = map.entrySet().iterator();
        ResponseData data = new ResponseData();
        if (!map.entrySet().iterator().hasNext()) {

            // Both branches build the same transport and envelope, with no proxy and a 30000 ms
            // timeout; only the parameter loop differs.
            localHttpTransportSE = new HttpTransportSE(null, SOAP_ADDRESS, 30000, 500000);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(localSoapObject);
        } else {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(localSoapObject);
            localHttpTransportSE = new HttpTransportSE(null, SOAP_ADDRESS, 30000, 500000);
            while (mapIterator.hasNext()) {
                Map.Entry<String, Object> param = mapIterator.next();
                String key = param.getKey();
                Object value = null;
                value = param.getValue();


                // Parameters are added in the map's iteration order, and ksoap2 serializes each
                // value according to its runtime type.
                localSoapObject.addProperty(key, value);

            }
        }


        try {

            Log.i("TAG", "localHttpTransportSE.call " + SOAP_ACTION + " > " + envelope);
            // Leaves requestDump unset, so the parameter values are not written to the log.
            localHttpTransportSE.debug = false;
            // This is a process-wide system property, so it also affects other HTTP connections in
            // the app.
            System.setProperty("http.keepAlive", "true");
            // Blocks until the server replies or the timeout passes, so Call must run off the
            // Android main thread.
            localHttpTransportSE.call(SOAP_ACTION, envelope);
            Log.d("TAG", "dump > " + localHttpTransportSE.requestDump);
            response= envelope.getResponse();

            Log.i("TAGG","RES> "+response.toString());

            try {
                // getString throws when StatusCode, MethodData or ErrorMessage is missing, which
                // sends control to the fallback below. optString gives an empty string for a
                // missing URLResponse, so ExtraURL becomes rootUrl alone.
                JSONObject ob = new JSONObject(response.toString().trim());
                data.setStatusData(ob.getString("StatusCode"));
                data.setMethodData(ob.getString("MethodData"));
                data.setErrorMessage(ob.getString("ErrorMessage"));
                String ExtraURl = ob.optString("URLResponse");
                data.setExtraURL(Global_Application.rootUrl + ExtraURl);
            } catch (Exception e) {

                // Response may carry extra segments separated by "||"; parse the first one
                e.printStackTrace();
                String[] parts = response.toString().split(Pattern.quote("||"));
                // For a reply made of a JSON object followed by ||extra, only the object is
                // parsed; if that also fails, the exception reaches the outer catch.
                JSONObject ob = new JSONObject(parts[0].toString().trim());
                data.setStatusData(ob.getString("StatusCode"));
                data.setMethodData(ob.getString("MethodData"));
                data.setErrorMessage(ob.getString("ErrorMessage"));
                String ExtraURl = ob.optString("URLResponse");
                data.setExtraURL(Global_Application.rootUrl + ExtraURl);

            }


            Log.e("TAGG", "Response 1 " + mapIterator.hasNext());
            if (mapIterator.hasNext()) {
                Map.Entry<String, Object> param = mapIterator.next();
                String key = param.getKey();
                Object value = param.getValue();

                PropertyInfo info = new PropertyInfo();
                info.setName(key);
                info.setValue(value);
                info.setType(value.getClass());

                localSoapObject.addProperty(info);

            }
            Log.e("TAG", "Response Code here>> 1 ");
        }catch (Exception e){
            Log.e("TAG", "Exception 11>>" + e + "");



            // An error while calling TabErrorReporting is not reported again through
            // ServerLogReporting.
            if (!methodName.equalsIgnoreCase("TabErrorReporting")){
                ServerLogReporting serverLogReporting =new ServerLogReporting();
                // The report carries the screen name, the method name with all parameters as JSON,
                // and the exception's message, text and stack trace.
                serverLogReporting.reportAPILog(screenName, methodName + " -------  " + new JSONObject(map).toString(), e.getMessage() + " ********* " + e.toString() + " ********* " + Arrays.toString(e.getStackTrace()));

            }

            e.printStackTrace();
            data.setStatusData("0");
            data.setMethodData("");
            data.setErrorMessage("Oops..!!@&Something went wrong. Contact Support");
            Log.e("TAG", "Response Code here>> 2");

        }

        return data;
    }
}
