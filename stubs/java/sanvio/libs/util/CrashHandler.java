// Replaces the private helper library sanvio.libs (no registry serves it): records uncaught exceptions.
package sanvio.libs.util;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Date;

/**
 * Appends each uncaught exception to crash.log in the app's root folder, then hands it on to the
 * handler that was in place before.
 */
public class CrashHandler implements UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// A second init must not make this handler its own successor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), ex);
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(FileUtils.getFileRootDir(mContext) + "crash.log", true));
			pw.println(new Date() + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
