/*
 * Converts between Date, strings and epoch milliseconds. Two shared SimpleDateFormat patterns are
 * locked on each use because SimpleDateFormat is not thread-safe, and caller-supplied patterns get
 * fresh instances. Null dates format to an empty string, and unparsable text yields null after a
 * printed stack trace.
 */
package utry.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @Description: 时间工具类
 */
public class DateUtils {
	
	/**
	 * Shared across threads, so any code using these directly must synchronize on the same
	 * instance.
	 */
	public static final SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 
	 * @Description: 时间转字符串
	 * @Title: getDateTimeString
	 * @param date
	 * @return
	 */
	public static String getDateTimeString(Date date){
		String s = "";
		if (null != date){
			synchronized (timeSDF) { s = timeSDF.format(date); }
		}
		return s;
	}
	
	/**
	 * 
	 * @Description: yyyy-MM-dd
	 * @Title: getDateString
	 * @param date
	 * @return
	 */
	public static String getDateString(Date date){
		String s = "";
		if (null != date){
			synchronized (dateSDF) { s = dateSDF.format(date); }
		}
		return s;
	}
	
	/**
	 * 
	 * @Description: 按指定格式转字符串
	 * @Title: getDateString
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getDateString(Date date, String format){
		String s = "";
		if (null != date){
			// A new formatter per call needs no lock; an invalid pattern throws
			// IllegalArgumentException.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			s = sdf.format(date);
		}
		return s;
	}
	
	/**
	 * 
	 * @Description: yyyy-MM-dd
	 * @Title: getStrToDate
	 * @param str
	 * @return
	 */
	public static Date getStrToDate(String str){
		Date date = null;
		try {
			// Parsing is lenient by default, so "2020-13-05" rolls over to 2021-01-05. A null str
			// throws NullPointerException, which is not caught here.
			synchronized (dateSDF) { date = dateSDF.parse(str); }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 
	 * @Description: 按指定格式解析字符串
	 * @Title: getStrToDate
	 * @param format
	 * @param str
	 * @return
	 */
	public static Date getStrToDate(String format,String str){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * A null argument throws NullPointerException on unboxing; 0 formats as 1970-01-01 00:00:00
	 * when the default time zone is UTC.
	 */
	public static String Long2String(Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		synchronized (timeSDF) { return timeSDF.format(cal.getTime()); }
	}

	public static String Long2String(String time) {
		Calendar cal = Calendar.getInstance();
		// Non-numeric text throws NumberFormatException.
		cal.setTimeInMillis(Long.valueOf(time));
		synchronized (timeSDF) { return timeSDF.format(cal.getTime()); }
	}

	public static Date Long2Date(Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.getTime();
	}
}
