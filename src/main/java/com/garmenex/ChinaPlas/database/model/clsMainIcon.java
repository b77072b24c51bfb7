/*
 * Carries one main menu row between the database and the screens: the Cursor constructor reads it,
 * and the Parcelable methods copy it into and out of a parcel. The title getter and setter pick
 * the field by language code, with 1 for EN, 2 for CN and TW otherwise. Only some fields go into
 * the parcel, so the create, update and record timestamps and isDelete do not survive the trip.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A main menu entry. CType 1 has web content in the zip CFile, unpacked under IconID once IsDown
 * is 1; BaiDu_TJ names the menu action. Passed to the screens as the "clsMainIcon" extra.
 */
public class clsMainIcon implements Parcelable {

	public String mIconID;
	public int mCType;
	public int mSEQ;
	public boolean mIsHidden;
	public String mTitleTW;
	public String mTitleCN;
	public String mTitleEN;
	public String mIcon;
	public String mCFile;
	public String mZipDateTime;
	public String mBaiDu_TJ;
	public String mGoogle_TJ;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public int mIsDown;
	/**
	 * Neither the cursor constructor nor the parcel constructor reads it, so it is false on every
	 * object they build until setDelete is called.
	 */
	public boolean isDelete;

	public clsMainIcon() {
	}

	/**
	 * Missing columns leave strings null and numbers 0. IsHidden is true for any non-zero value,
	 * so 2 counts as hidden just as 1 does.
	 */
	public clsMainIcon(Cursor cursor) {
		mIconID = clsExhibitor.text(cursor, "IconID");
		mCType = clsExhibitor.number(cursor, "CType");
		mSEQ = clsExhibitor.number(cursor, "SEQ");
		mIsHidden = clsExhibitor.number(cursor, "IsHidden") != 0;
		mTitleTW = clsExhibitor.text(cursor, "TitleTW");
		mTitleCN = clsExhibitor.text(cursor, "TitleCN");
		mTitleEN = clsExhibitor.text(cursor, "TitleEN");
		mIcon = clsExhibitor.text(cursor, "Icon");
		mCFile = clsExhibitor.text(cursor, "CFile");
		mZipDateTime = clsExhibitor.text(cursor, "ZipDateTime");
		mBaiDu_TJ = clsExhibitor.text(cursor, "BaiDu_TJ");
		mGoogle_TJ = clsExhibitor.text(cursor, "Google_TJ");
		mIsDown = clsExhibitor.number(cursor, "IsDown");
	}

	/**
	 * Reads in exactly the order writeToParcel writes, thirteen values with strings and ints
	 * mixed. A new field must go at the same place in both methods, or every later value shifts
	 * into the wrong field.
	 */
	private clsMainIcon(Parcel in) {
		mIconID = in.readString();
		mCType = in.readInt();
		mSEQ = in.readInt();
		mIsHidden = in.readInt() != 0;
		mTitleTW = in.readString();
		mTitleCN = in.readString();
		mTitleEN = in.readString();
		mIcon = in.readString();
		mCFile = in.readString();
		mZipDateTime = in.readString();
		mBaiDu_TJ = in.readString();
		mGoogle_TJ = in.readString();
		mIsDown = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mIconID);
		dest.writeInt(mCType);
		dest.writeInt(mSEQ);
		// Hidden is sent as 1 or 0, and the parcel constructor turns it back into a boolean with
		// != 0.
		dest.writeInt(mIsHidden ? 1 : 0);
		dest.writeString(mTitleTW);
		dest.writeString(mTitleCN);
		dest.writeString(mTitleEN);
		dest.writeString(mIcon);
		dest.writeString(mCFile);
		dest.writeString(mZipDateTime);
		dest.writeString(mBaiDu_TJ);
		dest.writeString(mGoogle_TJ);
		dest.writeInt(mIsDown);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild the object from a parcel, for example when a screen reads its
	 * "clsMainIcon" extra. newArray only allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<clsMainIcon> CREATOR = new Parcelable.Creator<clsMainIcon>() {
		@Override
		public clsMainIcon createFromParcel(Parcel in) {
			return new clsMainIcon(in);
		}

		@Override
		public clsMainIcon[] newArray(int size) {
			return new clsMainIcon[size];
		}
	};

	/**
	 * 0 TW, 1 EN, 2 CN.
	 */
	public String getTitle(int language) {
		return language == 1 ? mTitleEN : language == 2 ? mTitleCN : mTitleTW;
	}

	/**
	 * Mirrors getTitle: 1 sets EN, 2 sets CN and any other code overwrites TW.
	 */
	public void setTitle(int language, String pTitle) {
		if (language == 1) {
			mTitleEN = pTitle;
		} else if (language == 2) {
			mTitleCN = pTitle;
		} else {
			mTitleTW = pTitle;
		}
	}

	public String getIconID() {
		return mIconID;
	}

	public int getCType() {
		return mCType;
	}

	public String getCFile() {
		return mCFile;
	}

	public String getBaiDu_TJ() {
		return mBaiDu_TJ;
	}

	public int getIsDown() {
		return mIsDown;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setIconID(String pIconID) {
		mIconID = pIconID;
	}

	public void setCType(int pCType) {
		mCType = pCType;
	}

	public void setSEQ(int pSEQ) {
		mSEQ = pSEQ;
	}

	public void setIsHidden(boolean pIsHidden) {
		mIsHidden = pIsHidden;
	}

	public void setTitleTW(String pTitleTW) {
		mTitleTW = pTitleTW;
	}

	public void setTitleCN(String pTitleCN) {
		mTitleCN = pTitleCN;
	}

	public void setTitleEN(String pTitleEN) {
		mTitleEN = pTitleEN;
	}

	public void setIcon(String pIcon) {
		mIcon = pIcon;
	}

	public void setCFile(String pCFile) {
		mCFile = pCFile;
	}

	public void setZipDateTime(String pZipDateTime) {
		mZipDateTime = pZipDateTime;
	}

	public void setBaiDu_TJ(String pBaiDu_TJ) {
		mBaiDu_TJ = pBaiDu_TJ;
	}

	public void setGoogle_TJ(String pGoogle_TJ) {
		mGoogle_TJ = pGoogle_TJ;
	}

	public void setCreateDateTime(String pCreateDateTime) {
		mCreateDateTime = pCreateDateTime;
	}

	public void setUpdateDateTime(String pUpdateDateTime) {
		mUpdateDateTime = pUpdateDateTime;
	}

	public void setRecordTimeStamp(String pRecordTimeStamp) {
		mRecordTimeStamp = pRecordTimeStamp;
	}
}
