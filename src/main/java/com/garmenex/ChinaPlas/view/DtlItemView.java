/*
 * Shows one labelled detail row with an icon, a label and a content text, and makes the content
 * tappable according to a type code. setData hides the row when the content is empty. Otherwise
 * type 1 sends an ACTION_SEND intent addressed to the content as an email, type 2 dials its
 * digits, and type 3 opens it as a web address in WebContentActivity. Type 4 looks up the booth's
 * floor in the MapFloor table and opens MapFloorDetailActivity, first letting the user pick a
 * booth when several are separated by "/". Any other type shows plain text.
 */
package com.garmenex.ChinaPlas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import sanvio.libs.util.DisplayUtils;

public class DtlItemView extends LinearLayout {
	protected static final String TAG = "DtlItemView";
	private Context mContext;
	private ImageView imgIcon;
	private TextView txtLable, txtContent;
	private Fragment mFragment;

	public DtlItemView(Context context) {
		super(context);
		setupView();
	}

	public DtlItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public DtlItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	/**
	 * The padding is applied after inflation and converted from 10dp and 5dp to pixels, so the row
	 * keeps the same spacing on every screen density.
	 */
	private void setupView() {
		mContext = getContext();

		LayoutInflater.from(mContext).inflate(R.layout.view_exhibitor_dtl_item,
				this);

		int padding_5 = DisplayUtils.dip2px(mContext, 5);
		int padding_10 = DisplayUtils.dip2px(mContext, 10);

		setBackgroundResource(R.drawable.bg_bottom_line_gray);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding_10, padding_5, padding_10, padding_5);

		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		txtLable = (TextView) findViewById(R.id.txtLable);
		txtContent = (TextView) findViewById(R.id.txtContent);
	}

	/**
	 * type picks the tap behaviour, and imgResID and lableResID are resource IDs. Null or empty
	 * content sets the row to GONE so it takes no space. A type outside 1 to 4, such as the 0 that
	 * ExhibitorDtlView passes for the address, shows the text with no click listener.
	 */
	public void setData(int type, int imgResID, int lableResID,
			final String content) {
		if (TextUtils.isEmpty(content)) {// 内容为空时隐藏这行
			setVisibility(View.GONE);
		} else {
			imgIcon.setImageResource(imgResID);
			txtLable.setText(lableResID);
			txtContent.setText(content);
			if (type == 1) {
				txtContent.setTextColor(Color.BLUE);
				txtContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// EXTRA_EMAIL takes an array of recipients, so the single address is
							// wrapped in one. If no app can handle the intent, the exception is
							// printed and the tap does nothing.
							Intent t = new Intent(android.content.Intent.ACTION_SEND);
							t.setType("text/plain").putExtra(
									android.content.Intent.EXTRA_EMAIL,
									new String[] { content });
							mContext.startActivity(t);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (type == 2) {
				txtContent.setTextColor(Color.BLUE);
				txtContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent callIntent = new Intent(
									Intent.ACTION_DIAL);
							// Every non-digit is stripped before dialing, including a leading plus
							// sign. For example "+86 (20) 1234" becomes "tel:86201234".
							callIntent.setData(Uri.parse("tel:"
									+ content.replaceAll("[^0-9]", "")));
							mContext.startActivity(callIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (type == 3) {
				txtContent.setTextColor(Color.BLUE);
				txtContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = content;
						if (!url.startsWith("http://") && !url.startsWith("https://"))
							url = "http://" + url;

						Intent intent = new Intent(mContext,
								WebContentActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("WebUrl", url);
						mContext.startActivity(intent);
						// On devices stored as Pad in preferences, a fade replaces the default
						// transition. The cast requires the view's context to be an Activity.
						if (SystemMethod.getSharedPreferences(mContext,
								"DeviceType").equals("Pad")) {
							((Activity) mContext).overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);
						}

					}
				});
			}else if(type == 4){
				txtContent.setTextColor(Color.BLUE);
				txtContent.setOnClickListener(new OnClickListener(){
					// These fields live on the listener and are cleared at the start of each
					// tap.
					private String mapFloorNameCN;
					private String hall;

					@Override
					public void onClick(View v) {
						LogUtil.i(TAG, "content=" + content);
						// Without this reset, a name found on an earlier tap would pass the null
						// check at the end even when the current lookup finds nothing.
						mapFloorNameCN = null;
						hall = null;
						// A new helper and readable database are opened on each tap. Each branch
						// below is responsible for closing the helper.
						final MapFloorDBHelper mDbHelper = new MapFloorDBHelper(mContext);
						final SQLiteDatabase db = mDbHelper.getReadableDatabase();
						if (content.contains("/")) {
							// 多个展位号：按 "/" 拆分后让用户选择
							char str = '/';
							// Counting the slashes sizes the item array. For example "A1/B2/C3"
							// gives COUNT 2 and three items.
							int COUNT = 0;
							for(int i=0;i<content.length();i++){
								char tmp = content.charAt(i);
								if (tmp == str)COUNT++;
							}
							LogUtil.i(TAG, "COUNT="+COUNT);
							
							final String[] boothNoItems = new String[COUNT + 1];
							
							for(int i=0;i<COUNT + 1;i++){
								// The limit of -1 keeps trailing empty strings, so the split
								// always yields exactly COUNT + 1 entries. For example "A1/" gives
								// "A1" and "".
								boothNoItems[i] = content.split("/", -1)[i];
							}
							LogUtil.i(TAG, "boothNoItems=" + boothNoItems.toString());

							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setItems(
									boothNoItems,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// The 'which' argument contains
											// the index position
											// of the selected item
											// get subString
											LogUtil.i(TAG, "click:" + boothNoItems[which] + ".." + which );
												// An empty item bypasses getSubString, which would
												// throw on it, and is queried as an empty ID.
												// Otherwise the booth is cut to its floor prefix, so
												// "W3B21" is looked up as MapFloorID "W3".
												String str = boothNoItems[which].length() == 0 ? "" : getSubString(boothNoItems[which]);
												LogUtil.i(TAG, "str=" + str);
												Cursor cursor = db.query(
														"MapFloor", null,
														"MapFloorID=?",
														new String[] { str },
														null, null, null);
												if (cursor != null) {
													// If several rows match, the values from the last
													// row are the ones kept.
													while (cursor.moveToNext()) {
														mapFloorNameCN = cursor.getString(cursor.getColumnIndex("NameCN"));
														hall = cursor.getString(cursor.getColumnIndex("MapFloorID"));
														LogUtil.i("DtlItemView111", "hall=" + hall + ",mapFloorNameCN="+ mapFloorNameCN);
													}
													cursor.close();
												}
												// When no row is found, the name stays null from the
												// reset at the start of the tap, so a toast is shown
												// instead of opening the map.
												if (mapFloorNameCN == null) {
													Toast.makeText(
															mContext,
															mContext.getString(R.string.toast_map_no_data),
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Intent intent = new Intent(
															mContext,
															MapFloorDetailActivity.class);
													LogUtil.i("llllib**********", "*************************");
													// title, FloorID and Floor all receive the floor ID.
													// boothNO receives the full booth the user picked,
													// not the cut prefix.
													intent.putExtra("title",
															hall);// 楼层号
													intent.putExtra("FloorID",
															hall);
													intent.putExtra("Floor",
															hall);

													intent.putExtra("boothNO",
															boothNoItems[which]);
													intent.putExtra("FloorName",
															mapFloorNameCN);
													intent.putExtra("Type",
															App.ExhibitorDetail);
													mContext.startActivity(intent);
													LogUtil.i("DtlItemView", "hall=" + hall + ",mapFloorNameCN="+ mapFloorNameCN + ",boothNoItems[which]="+ boothNoItems[which]);
													if (SystemMethod.getSharedPreferences(mContext,
																	"DeviceType").equals("Pad")) {
														((Activity) mContext).overridePendingTransition(
																R.anim.fade_in,
																R.anim.fade_out);
													}
												}
											}
									});
							AlertDialog pickDialog = builder.create();
							// The helper stays open until the dialog goes away because the item
							// listener queries db after onClick has returned. Closing it earlier
							// would leave those queries with a closed database.
							pickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface d) {
									mDbHelper.close();
								}
							});
							pickDialog.show();
							// Returning here keeps the single-booth lookup and the code after it
							// from running while the dialog is open.
							return;

						} else {
							// Finds the MapFloor rows whose MapFloorID equals the Floor of the
							// exhibitor whose ExhibitorNO is the content.
							Cursor cursor = db.rawQuery(
						 		"SELECT * FROM MapFloor WHERE 1=1 and MapFloorID in (select Floor from Exhibitor where ExhibitorNO=?)",
								new String[] {content});

						if (cursor != null) {
							while (cursor.moveToNext()) {
								mapFloorNameCN = cursor.getString(cursor.getColumnIndex("NameCN"));
								hall = cursor.getString(cursor.getColumnIndex("MapFloorID"));
							}

							}

							cursor.close();
							// This path is synchronous, so the helper is closed as soon as the
							// query has been read.
							mDbHelper.close();
						}

						if (mapFloorNameCN == null) {
							Toast.makeText(mContext, "找不到对应的地图",Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mContext,MapFloorDetailActivity.class);
							
							intent.putExtra("title", hall);// 楼层号
							intent.putExtra("FloorID", hall);
							
							// Here boothNO is the whole content, since there is only one booth.
							intent.putExtra("boothNO", content);
							intent.putExtra("FloorName", mapFloorNameCN);
							intent.putExtra("Type",App.ExhibitorDetail);
							mContext.startActivity(intent);
							LogUtil.i(TAG, "hall=" + hall + ",mapFloorNameCN="+ mapFloorNameCN);
							if (SystemMethod.getSharedPreferences(mContext,
									"DeviceType").equals("Pad")) {
								((Activity) mContext).overridePendingTransition(
										R.anim.fade_in, R.anim.fade_out);
							}
						}
					}
				});
			}
		}
	}

	public void setFragment(Fragment f) {
		mFragment = f;
	}
	
	/**
	 * Keeps the first character, then the digits that follow it, e.g. "A12B" gives "A12". s must
	 * not be empty, or charAt(0) throws.
	 */
	public String getSubString(String s){
		StringBuffer sb = new StringBuffer();
		sb.append(s.charAt(0));
		// The loop starts at 1 because the first character is kept whatever it is. For example
		// "12A" gives "12" and "5.1" gives "5".
		for(int j=1;j<s.length();j++){
			char temp = s.charAt(j);
			if(temp >= '0' && temp <= '9'){
				sb.append(temp);
			}else{
				break;
			}
		}
		return sb.toString();
	}
}
