package com.garmenex.ChinaPlas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsSection;

import java.util.List;

/**
 * The side index of a list: one label per section from top to bottom. Touching a label shows it in
 * the dialog text and scrolls the list to the first row of that section.
 */
public class SideBar extends View {
	private List<clsSection> mIndexArray;
	/** The sections the adapter was given; its getPositionForSection indexes these. */
	private List<clsSection> mSectionList;
	private ListView mListView;
	private SectionIndexer mSectionIndexer;
	private TextView mDialogText;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.blue));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView pDialogText) {
		mDialogText = pDialogText;
	}

	public void setListView(ListView pListView, SectionIndexer pSectionIndexer, List<clsSection> pSectionList) {
		mListView = pListView;
		mSectionIndexer = pSectionIndexer;
		mSectionList = pSectionList;
		setIndexArray(pSectionList);
	}

	/** Shows these labels; a touched label still scrolls through the adapter's own sections. */
	public void setIndexArray(List<clsSection> pIndexArray) {
		mIndexArray = pIndexArray;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mIndexArray.size();
		float itemHeight = (float) getHeight() / Math.max(size, 1);
		for (int i = 0; i < size; i++) {
			canvas.drawText(mIndexArray.get(i).getLable(), getWidth() / 2f,
					itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int size = mIndexArray.size();
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || size == 0) {
			mDialogText.setVisibility(View.INVISIBLE);
			return true;
		}
		int index = Math.max(0, Math.min(size - 1, (int) (event.getY() * size / getHeight())));
		String lable = mIndexArray.get(index).getLable();
		mDialogText.setText(lable);
		mDialogText.setVisibility(View.VISIBLE);
		for (int i = 0; i < mSectionList.size(); i++) {
			if (mSectionList.get(i).getLable().equals(lable)) {
				int position = mSectionIndexer.getPositionForSection(i);
				if (position != -1) {
					mListView.setSelection(position);
				}
				break;
			}
		}
		return true;
	}
}
