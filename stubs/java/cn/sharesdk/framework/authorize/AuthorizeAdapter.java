// Stands in for the ShareSDK share service's AuthorizeAdapter, which customises its authorisation page; there is no such page here.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
	}
}
