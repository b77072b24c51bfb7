// Stands in for the ksoap2 library's SoapSerializationEnvelope: writes the SOAP 1.1 request (headerOut
// elements, then the output SoapObject with its properties as text children) and reads the reply body
// into bodyIn as SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element (the method's result), or null. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public void write(XmlSerializer xs) throws IOException {
		xs.setPrefix("i", XSI);
		xs.setPrefix("v", ENV);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element e : headerOut) {
				e.write(xs);
			}
		}
		xs.endTag(ENV, "Header");
		xs.startTag(ENV, "Body");
		SoapObject so = (SoapObject) bodyOut;
		xs.startTag(so.namespace, so.name);
		String propNs = dotNet ? so.namespace : "";
		for (int i = 0; i < so.names.size(); i++) {
			xs.startTag(propNs, so.names.get(i));
			Object v = so.values.get(i);
			if (v == null) {
				xs.attribute(XSI, "nil", "true");
			} else {
				xs.text(v.toString());
			}
			xs.endTag(propNs, so.names.get(i));
		}
		xs.endTag(so.namespace, so.name);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	/** Reads a whole reply; a SOAP Fault in the body becomes an IOException with its faultstring. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
				while (p.next() != XmlPullParser.START_TAG) {
					if (p.getEventType() == XmlPullParser.END_TAG) {
						return;
					}
				}
				Object body = readElement(p);
				if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).name)) {
					SoapObject fault = (SoapObject) body;
					throw new IOException(String.valueOf(fault.hasProperty("faultstring") ? fault.getProperty("faultstring") : fault));
				}
				bodyIn = body instanceof SoapObject ? body : new SoapObject(p.getNamespace(), p.getName());
				return;
			}
		}
	}

	/** At a start tag: returns a SoapObject if the element has child elements, else its text (null when xsi:nil). */
	private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(p.getNamespace(), p.getName());
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				String name = p.getName();
				so.addProperty(name, readElement(p));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (so.getPropertyCount() > 0) {
			return so;
		}
		return nil ? null : text.toString();
	}
}
