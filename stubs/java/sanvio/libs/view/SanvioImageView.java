// Replaces the private helper library sanvio.libs (no registry serves it): an image view that loads a local or remote file.
package sanvio.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

import sanvio.libs.util.HttpDownHelper;
import sanvio.libs.util.ImageCache;

/**
 * Shows an image from a local folder; a file that isn't there yet is downloaded into that folder on
 * a background thread, with a spinner and the default image shown meanwhile.
 */
public class SanvioImageView extends FrameLayout {
	private final ImageView mImage;
	private final ProgressBar mProgress;
	private int mDefaultImage;
	private String mKey;

	public SanvioImageView(Context context) {
		this(context, null);
	}

	public SanvioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImage = new ImageView(context);
		mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(GONE);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
	}

	public void setProgressBarSize(int size) {
		mProgress.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
	}

	/**
	 * Shows localDir + (localName, or file when null); when missing, downloads baseUrl + file there
	 * first. Decoded bitmaps are kept in cache.
	 */
	public void LoadImage(String localDir, String baseUrl, final String file, String localName, final ImageCache cache) {
		final String path = localDir + (localName == null ? file : localName);
		mKey = path;
		mProgress.setVisibility(GONE);
		if (TextUtils.isEmpty(file)) {
			mImage.setImageResource(mDefaultImage);
			return;
		}
		if (show(path, cache)) {
			return;
		}
		mImage.setImageResource(mDefaultImage);
		mProgress.setVisibility(VISIBLE);
		final String url = baseUrl + file;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpDownHelper.downImg(url, path);
				post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another image meanwhile (recycled list rows).
						if (path.equals(mKey)) {
							mProgress.setVisibility(GONE);
							show(path, cache);
						}
					}
				});
			}
		}).start();
	}

	private boolean show(String path, ImageCache cache) {
		Bitmap bitmap = cache == null ? null : cache.get(path);
		if (bitmap == null && new File(path).exists()) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null && cache != null) {
				cache.put(path, bitmap);
			}
		}
		if (bitmap != null) {
			mImage.setImageBitmap(bitmap);
		}
		return bitmap != null;
	}
}
