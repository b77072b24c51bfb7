package com.garmenex.ChinaPlas.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that build their own layout (MainActivity, AlarmReceiverDialogActivity).
 */
public class BaseActivity extends FragmentActivity {
}
