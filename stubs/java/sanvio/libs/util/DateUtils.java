// Replaces the private helper library sanvio.libs (no registry serves it): date formatting.
package sanvio.libs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getToday(String pattern) {
		return FormatDate(pattern, new Date());
	}

	public static String FormatDate(String pattern, Calendar calendar) {
		return FormatDate(pattern, calendar.getTime());
	}

	public static String FormatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The date that text gives in the pattern, null when it doesn't match.
	 */
	public static Date String2Date(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
