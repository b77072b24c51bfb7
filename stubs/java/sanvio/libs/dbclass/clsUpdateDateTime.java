// Replaces the private helper library sanvio.libs (no registry serves it): the update time of one table.
package sanvio.libs.dbclass;

public class clsUpdateDateTime {
	private String mTableName;
	private String mUpdateDateTime;

	public clsUpdateDateTime(String pTableName, String pUpdateDateTime) {
		mTableName = pTableName;
		mUpdateDateTime = pUpdateDateTime;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}
}
