// Stand-in for ksoap2 (org.ksoap2.transport.HttpTransportSE), which no registry here serves; written
// for this app's caller (syvivia.networkmanager.Callsoap). POSTs the envelope over HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {
    public boolean debug;
    public String requestDump;
    private final Proxy proxy;
    private final String url;
    private final int timeout;

    /** contentLength is ksoap2's buffer-size hint; HttpURLConnection needs none. */
    public HttpTransportSE(Proxy proxy, String url, int timeout, int contentLength) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends the envelope; an HTTP error status throws IOException, a SOAP Fault throws SoapFault. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        String request = envelope.write();
        requestDump = debug ? request : null;
        byte[] bytes = request.getBytes(StandardCharsets.UTF_8);

        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                // .NET sends a Fault with status 500: read it so the fault text is what is thrown.
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    try (InputStream in = error) {
                        envelope.parse(in);
                    } catch (SoapFault fault) {
                        throw fault;
                    } catch (IOException notSoap) {
                        // not a SOAP reply: the status below is the error
                    }
                }
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                envelope.parse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
