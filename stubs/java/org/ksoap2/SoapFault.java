// Stand-in for ksoap2 (org.ksoap2.SoapFault), which no registry here serves; written for this
// app's caller (syvivia.networkmanager.Callsoap): a SOAP Fault in a reply, thrown by the transport.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
