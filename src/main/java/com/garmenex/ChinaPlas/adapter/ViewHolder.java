/*
 * Groups references to one card-list row's four text views and its save and delete buttons.
 */
package com.garmenex.ChinaPlas.adapter;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder
{
	protected TextView tv_phone2;
	protected TextView tv_email2;
	protected TextView tv_name;
	protected TextView tv_company;
	protected Button btn_cardlist_save;
	protected Button btn_cardlist_delete;
}
