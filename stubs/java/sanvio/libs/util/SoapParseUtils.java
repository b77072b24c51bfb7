// Replaces the private helper library sanvio.libs (no registry serves it): reads SOAP response values.
package sanvio.libs.util;

import org.ksoap2.serialization.SoapObject;

public class SoapParseUtils {

	/**
	 * The text of the named property: null when the object has no such property, "" when the
	 * element is empty (anyType{}).
	 */
	public static String GetValue(SoapObject soapObject, String name) {
		if (!soapObject.hasProperty(name)) {
			return null;
		}
		Object value = soapObject.getProperty(name);
		if (value == null) {
			return null;
		}
		String text = value.toString();
		return "anyType{}".equals(text) ? "" : text;
	}
}
