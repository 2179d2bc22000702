/*
 * Carries a network call's result, as returned by Callsoap.Call in ServerLogReporting. It holds an
 * error message, method data, status data and an extra URL as four independent strings, each null
 * until set.
 */
package com.syvivia.utility;

public class ResponseData
{

    public String ErrorMessage;
    public String MethodData;
    public String StatusData;
    public String ExtraURL;

    public final String getErrorMessage()
    {
        return ErrorMessage;
    }

    public final String getMethodData()
    {
        return MethodData;
    }

    public final String getStatusData()
    {
        return StatusData;
    }

    public final void setErrorMessage(String errorMessage)
    {
        ErrorMessage = errorMessage;
    }

    public final void setMethodData(String methodData)
    {
        MethodData = methodData;
    }

    public final void setStatusData(String statusData)
    {
        StatusData = statusData;
    }

    public final String getExtraURL()
    {
        return ExtraURL;
    }

    /**
     * Stores the string as given, null included.
     */
    public final void setExtraURL(String string)
    {
       ExtraURL = string;
    }
}
