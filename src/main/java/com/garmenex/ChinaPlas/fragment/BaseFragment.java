package com.garmenex.ChinaPlas.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that may take the back key first; true means it has been handled.
 */
public abstract class BaseFragment extends Fragment {

	public abstract boolean onBackPressed();
}
