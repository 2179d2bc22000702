// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope), which no registry here
// serves; written for this app's caller (syvivia.networkmanager.Callsoap). Writes the method element
// and one typed child per parameter, both in the method's namespace, and reads a .NET-style result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject out;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        out = soapObject;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        sb.append('<').append(out.name).append(" xmlns=\"").append(escape(out.namespace)).append("\">");
        for (PropertyInfo p : out.properties) {
            sb.append('<').append(p.name);
            if (p.value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            Class<?> type = p.type != null ? p.type : p.value.getClass();
            String xsdType = type == Boolean.class ? "boolean" : type == Integer.class ? "int" : "string";
            sb.append(" i:type=\"d:").append(xsdType).append("\">").append(escape(String.valueOf(p.value)))
                    .append("</").append(p.name).append('>');
        }
        sb.append("</").append(out.name).append('>');
    }

    /** The text of the single child of the reply's response element (<XResponse><XResult>text</XResult>). */
    public Object getResponse() {
        if (bodyIn == null)
            return null;
        Element result = firstChild(bodyIn, null, null);
        return result == null ? null : result.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
