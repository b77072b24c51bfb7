/*
 * Stores a success flag and reports it to a DownListener, which getResult calls at once; call
 * setResult first, or false is reported.
 */
package com.garmenex.ChinaPlas.database.model;

public class OnDownloadListener {

	boolean isSuccess;
	DownListener listener;

	public void setResult(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void getResult(DownListener listener) {
		this.listener = listener;
		listener.getDownResult(isSuccess);
	}
}
