// Stand-in for ksoap2 (org.ksoap2.SoapEnvelope), which no registry here serves; written for this
// app's caller (syvivia.networkmanager.Callsoap). Writes a SOAP 1.1 envelope and reads the reply.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** The first element inside the reply's Body, once a reply has been parsed. */
    protected Element bodyIn;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request envelope as XML text. */
    public String write() {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    protected abstract void writeBody(StringBuilder sb);

    /** Reads a reply envelope; a SOAP Fault in its Body throws SoapFault. */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChild(doc.getDocumentElement(), ENV, "Body");
        if (body == null)
            throw new IOException("SOAP reply has no Body");
        Element first = firstChild(body, null, null);
        if (first != null && ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            Element code = firstChild(first, null, "faultcode");
            Element string = firstChild(first, null, "faultstring");
            throw new SoapFault(code == null ? null : code.getTextContent(),
                    string == null ? null : string.getTextContent());
        }
        bodyIn = first;
    }

    /** The first child element of parent with the given namespace and local name (null matches any). */
    protected static Element firstChild(Element parent, String ns, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (ns == null || ns.equals(n.getNamespaceURI()))
                    && (name == null || name.equals(n.getLocalName())))
                return (Element) n;
        }
        return null;
    }
}
