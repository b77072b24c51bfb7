/*
 * Formats the current date and time in several layouts, and parses and compares date strings, all
 * through static methods that share mutable static fields. Fill methods such as date(),
 * date(SimpleDateFormat), dateAndTime(), time() and time2() write their results into date, time,
 * time2, time3, date_time and calendar. The public getters call a filler and then read those
 * fields back. week() reads calendar, so a date filler must run before it. Every call overwrites
 * the same fields, so a getter's result comes only from the fillers it just ran.
 */
package com.garmenex.ChinaPlas.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final String tag = "DateAndWeek";
	private static SimpleDateFormat sformat;
	private static Calendar calendar;
	public static final int WEEKDAYS = 7;
	/**
	 * Scratch results that the fill methods write and the getters read back; each call overwrites
	 * them.
	 */
	private static String date, time, time2, week, d, date_time;
	/**
	 * Index 0 is Monday, while Calendar.DAY_OF_WEEK starts at Sunday = 1, so lookups use (day + 5)
	 * % 7: Sunday 1 gives 6 and Monday 2 gives 0.
	 */
	public static String[] WEEK = new String[] { "Mon", "Tues", "Wed", "Thr", "Fri", "Sat", "Sun" };
	public static String[] WEEK2 = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/**
	 * Hour of day from the last time() call.
	 */
	private static int time3;
	/**
	 * Last result of string2Long; a failed parse leaves the previous value here, and that value is
	 * returned.
	 */
	private static long lDate;  

	// 将Date转化为String
	public static String ConverToString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	// 将String转化为Date
	public static Date ConverToDate(String strDate) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return df.parse(strDate);
	}

	/**
	 * Puts the weekday name before an "MM-dd , yyyy" date; Tuesday (DAY_OF_WEEK 3) gives index 1,
	 * "Tues".
	 */
	public static String date1() {
		sformat = new SimpleDateFormat("MM-dd , yyyy");
		date(sformat);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String w;
		String s;
		if (dayOfWeek >= 1 && dayOfWeek <= 7) {
			// DAY_OF_WEEK 从周日(1)开始，数组从周一开始
			w = WEEK[(dayOfWeek + 5) % 7];
			s = w + " , " + date;
		} else {
			s = null;
		}
		return s;
	}

	/**
	 * Returns only the two-digit day of the month.
	 */
	public static String date0() {
		sformat = new SimpleDateFormat("dd");
		date(sformat);
		return date;
	}

	/**
	 * date() has to set calendar before week() reads it.
	 */
	public static String date2() {
		date();
		week();
		d = date + " " + week;
		return d;
	}

	/**
	 * 
	 * @return 只显示日期
	 */
	public static String dateOnly() {
		date();

		return date;
	}
	
	/**
	 * 
	 * @return 只显示日期
	 */
	public static String dateOnly2() {
		sformat = new SimpleDateFormat("MM月dd日");
		calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		date = sformat.format(now);
		calendar.setTime(now);
		return date;
	}

	/**
	 * 
	 * @return 格式：HH:MM:SS
	 */
	public static String timeOnly() {
		// The parts are not zero-padded, so 9 hours, 5 minutes and 3 seconds come out as "9:5:3".
		time();
		return time;
	}

	/**
	 * 
	 * @return 格式：HH:MM
	 */
	public static String timeOnly2() {
		time();
		return time2;
	}
	/**
	 * 
	 * @return 格式：HH
	 */
	public static int timeOnly3() {
		time();
		return time3;
	}

	/**
	 * 
	 * @return 日期时间
	 */
	public static String date3() {
		date();
		time();
		return date + " " + time;
	}

	public static String date5() {
		sformat = new SimpleDateFormat("MM/dd/yyyy");
		date(sformat);
		time();
		return date + " " + time;
	}

	/**
	 * Uses time2() rather than time(), so the time part here is zero-padded HH:mm:ss in the
	 * device's default time zone, not GMT+8.
	 */
	public static String date6() {
		sformat = new SimpleDateFormat("yyyy-MM-dd");
		date(sformat);
		time2();
		LogUtil.i("date6", "时间=" + date + " " + time);
		return date + " " + time;
	}

	public static String date7() {
		sformat = new SimpleDateFormat("MM/dd/yyyy");
		date(sformat);
		return date;
	}

	public static String date8() {
		sformat = new SimpleDateFormat("dd/MM/yyyy");
		date(sformat);
		return date;
	}

	public static String date9() {
		sformat = new SimpleDateFormat("yyyy-MM-dd");
		date(sformat);
		time();
		return date + " " + time;
	}

	/**
	 * 比较两个日期大小
	 * 
	 * @param date1
	 * @param date2
	 * @return dt1>dt2返回1，dt1=dt2返回0，dt1<dt2返回-1
	 */
	public static int compareDate(String date1, String date2) {
		// Both strings are parsed as dd/MM/yyyy; if either fails to parse, the stack trace is
		// printed and 0 is returned, the same as for equal dates.
		int result = 0;
		sformat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date dt1 = sformat.parse(date1);
			Date dt2 = sformat.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				result = 1;
				System.out.println(date1 + ">" + date2);
			} else if (dt1.getTime() < dt2.getTime()) {
				result = -1;
				System.out.println(date1 + "<" + date2);
			} else {
				System.out.println("dt1=dt2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Works like compareDate but parses "yyyy-MM-dd HH:mm", so seconds are ignored.
	 */
	public static int compareTime(String time1, String time2) {
		int result = 0;
		sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = sformat.parse(time1);
			Date dt2 = sformat.parse(time2);
			if (dt1.getTime() > dt2.getTime()) {
				result = 1;
				System.out.println("dt1在dt2前:dt1>dt2");
			} else if (dt1.getTime() < dt2.getTime()) {
				result = -1;
				System.out.println("dt1在dt2后:dt1<dt2");
			} else {
				System.out.println("dt1=dt2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String date4() {
		date();
		week();
		time();
		return date + " " + week + " " + time;
	}

	/**
	 * Only hours and minutes are parsed, so the date is 1970-01-01 in the default zone; with UTC,
	 * "08:30" gives 8*3600 + 30*60 = 30600 seconds.
	 */
	public static long string2Long(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm"); 

		try { 
			Date date = format.parse(timeStr); 
			lDate = date.getTime()/1000; 
		} catch (ParseException e) { 
			e.printStackTrace(); 
		} 
		return lDate;
	}

	/**
	 * Resets calendar to now as well as filling date; week() depends on that calendar.
	 */
	public static void date() {
		sformat = new SimpleDateFormat("yyyy年MM月dd日");
		calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		date = sformat.format(now);
		calendar.setTime(now);
	}

	public static void date(SimpleDateFormat now) {
		calendar = Calendar.getInstance();
		Date dd = calendar.getTime();
		date = now.format(dd);
		calendar.setTime(dd);
	}

	public static void dateAndTime() {
		sformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		date = sformat.format(now);
		date_time = date;
		calendar.setTime(now);
	}

	/**
	 * 
	 * @return xxxx年xx月xx日 xx:xx:xx
	 */
	public static String dateTime() {
		dateAndTime();
		return date_time;
	}

	public static void time() {
		// The zone is fixed to GMT+8 whatever the device's zone is.
		Time now = new Time("GMT+8");
		now.setToNow();
		int hour = now.hour;
		int m = now.minute;
		int s = now.second;
		time = hour + ":" + m + ":" + s;
		time2 = hour + ":" + m;
		time3 = hour;
	}

	/**
	 * time 格式：HH:mm:ss ->24小时制
	 */
	public static void time2() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		time = sdf.format(new Date());
		LogUtil.i("time2", "time=" + time);
	}

	public static void week() {
		int w = calendar.get(Calendar.DAY_OF_WEEK);
		if (w > 0 || w <= 7) {
			// DAY_OF_WEEK 从周日(1)开始，数组从周一开始
			week = WEEK2[(w + 5) % 7];
		}
	}

	public static Date long2Date(long timeInMillis) {
		Date date = new Date(timeInMillis);
		return date;
	}

	public static String long2String(long timeInMillis) {
		// Formats in the device's default time zone, so the same millis can print differently on
		// devices set to other zones.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timeInMillis);
		formatter.format(date);
		return formatter.format(date);
	}
}
