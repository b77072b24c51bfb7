package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.garmenex.ChinaPlas.PhotoViewCoordinateCallBack;

/**
 * 图片缩放和拖动。The image is first fitted into the ImageView (centred, whole image shown); pinching
 * zooms between 1 and mMaxScale around the fingers, dragging pans, and the image is kept on the view.
 * A single tap reports the tap point and the left and top of the shown image to the callback.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	/** Largest zoom, relative to the fitted size. */
	public float mMaxScale = 3f;
	/** Top of the shown image in view coordinates, as of the last change. */
	public float topOffset;

	private final ImageView mImageView;
	private final PhotoViewCoordinateCallBack mCallBack;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private Drawable mLastDrawable;
	private int mLastWidth, mLastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this(imageView, null);
	}

	public PhotoViewAttacher(ImageView imageView, PhotoViewCoordinateCallBack callBack) {
		mImageView = imageView;
		mCallBack = callBack;
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(1f, Math.min(mMaxScale, getScale() * detector.getScaleFactor()));
				zoomTo(scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mScaleDetector.isInProgress()) {
					onDrag(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mCallBack != null) {
					RectF rect = getDisplayRect();
					mCallBack.onClickListener(e.getX(), e.getY(), rect.left, rect.top);
				}
				return true;
			}
		});
		onGlobalLayout();
	}

	/** Current zoom relative to the fitted size (1 = fitted). */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Zooms to scale (relative to the fitted size) around the view point (x, y). */
	public void zoomTo(float scale, float x, float y) {
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, x, y);
		checkAndDisplay();
	}

	/** Moves the image by (dx, dy) view pixels, as far as the image edges allow. */
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplay();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/** Refits the image when the view's size or its drawable changes. */
	@Override
	public void onGlobalLayout() {
		Drawable d = mImageView.getDrawable();
		int w = mImageView.getWidth(), h = mImageView.getHeight();
		if (d == mLastDrawable && w == mLastWidth && h == mLastHeight) {
			return;
		}
		mLastDrawable = d;
		mLastWidth = w;
		mLastHeight = h;
		if (d != null && w > 0 && h > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h),
					Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplay();
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		if (d != null) {
			mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(mDisplayRect);
		}
		return mDisplayRect;
	}

	/** Centres the image on an axis where it is smaller than the view, else keeps its edges outside the view. */
	private void checkAndDisplay() {
		RectF r = getDisplayRect();
		mSuppMatrix.postTranslate(fix(r.left, r.right, mImageView.getWidth()), fix(r.top, r.bottom, mImageView.getHeight()));
		topOffset = getDisplayRect().top;
		mImageView.setImageMatrix(mDrawMatrix);
	}

	private static float fix(float start, float end, int viewSize) {
		if (end - start <= viewSize) {
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < viewSize ? viewSize - end : 0;
	}
}
