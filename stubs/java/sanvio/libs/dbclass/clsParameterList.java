// Replaces the private helper library sanvio.libs (no registry serves it): a name/value pair.
package sanvio.libs.dbclass;

public class clsParameterList {
	private String mParameterName;
	private String mParameterValue;

	public clsParameterList(String pName, String pValue) {
		mParameterName = pName;
		mParameterValue = pValue;
	}

	public String getParameterName() {
		return mParameterName;
	}

	public void setParameterName(String pName) {
		mParameterName = pName;
	}

	public String getParameterValue() {
		return mParameterValue;
	}

	public void setParameterValue(String pValue) {
		mParameterValue = pValue;
	}
}
