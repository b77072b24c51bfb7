/*
 * GCM helper that supplies the sender ID and uploads a registration ID through
 * MasterWSHelper.RegAndroidDTToDataBase, returning that call's result as the upload's success.
 */
package com.garmenex.ChinaPlas;

import android.content.Context;

import com.garmenex.ChinaPlas.webservice.MasterWSHelper;

import gcmhelper.GCMHelper;

public class GCMTools extends GCMHelper {

    private final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Put Sender ID in here
    
    public GCMTools(Context context) {
        super(context);
    }

    // Upload Registration ID to the Backend
    @Override
    public boolean sendRegistrationIdToBackend(String regId) {
    	MasterWSHelper oMasterWSHelper = new MasterWSHelper(mContext);
		return oMasterWSHelper.RegAndroidDTToDataBase(regId);

    }
    
    @Override
    public String getSenderID() {
        return SENDER_ID;
    }
}
