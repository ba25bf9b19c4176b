/*
 * Converts between date strings, Date and Calendar objects and millisecond timestamps, and builds
 * short relative labels for showing message times. When no pattern is given, the parsers and
 * formatters fall back to "yyyy-MM-dd HH:mm:ss". Most methods create their own SimpleDateFormat on
 * each call. The shared dateformat and dateformat1 instances are only touched while holding
 * dateformat's lock. Most parsers swallow failures and return null, 0, the current time or the
 * input unchanged instead of throwing. All results use the JVM's default time zone and locale.
 */
package com.cyritra.datetime;

import com.cyritra.StringUtil;
import com.cyritra.log.CrashHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间操作工具类
 */
public class DateTimeUtil {
	/**
	 * Public pattern constants for callers; DATE_FORMAT1 is the same pattern as the private
	 * default.
	 */
	public static final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT2 = "yyyy-MM-dd";
	public static final String DATE_FORMAT3 = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT4 = "yyyy-MM-dd HH:mm";
	private static final String Default_Formate ="yyyy-MM-dd HH:mm:ss";

	/**
	 * 将一个格式化的字符串转换为标准的Date对象，用默认日期格式 "yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param strDate
	 *            待转换的字符串
	 * @return 已经转换好的日期对象, 如果出错，返回null
	 */
	public static Date str2Date(String strDate) {
		return str2Date(strDate, null);
	}

	/**
	 * 将一个格式化的字符串转换为标准的Date对象,指定格式
	 * 
	 * @param strDate
	 *            待转换的字符串
	 * @param formatStr
	 *            格式化描述
	 * @return 转换好的日期对象, 如果出错，返回null
	 */
	public static Date str2Date(String strDate, String formatStr) {
		// Null and empty input both return null without building a formatter.
		if (strDate != null && strDate.length() != 0) {
			Date d = null;
			if (formatStr == null || formatStr.length() == 0) {
				formatStr = "yyyy-MM-dd HH:mm:ss";
			}
			// Catching Exception also covers an invalid pattern, which SimpleDateFormat rejects
			// with IllegalArgumentException, so a bad formatStr also yields null. The parser is
			// lenient and reads from the start of the text, so out-of-range fields roll over
			// (month 13 becomes the next year's first month) and trailing text is ignored.
			try {
				SimpleDateFormat format = new SimpleDateFormat(formatStr);
				d = format.parse(strDate);

			} catch (Exception e) {
			}
			return d;
		}
		return null;
	}

	/**
	 * 将字符串转换为Calendar ,采用默认的 "yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param strDate
	 *            待转换的字符串
	 * @return 转换好的日期对象, 如果出错，返回null
	 */
	public static Calendar str2Calendar(String strDate) {
		return str2Calendar(strDate, null);
	}

	/**
	 * 将字符串按指定格式转换为Calendar ,格式为空时采用默认的 "yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param strDate
	 *            待转换的字符串
	 * @param formatStr
	 *            指定的格式化描述
	 * @return 转换好的日期对象, 如果出错，返回null
	 */
	public static Calendar str2Calendar(String strDate, String formatStr) {
		Date d = str2Date(strDate, formatStr);
		if (d == null) {
			return null;
		}
		// A fresh Calendar in the default zone is loaded with the parsed instant, so fields are
		// read back in local time.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	/**
	 * 将Calendar 类型的对象转换为String 类型，按照"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param c
	 *            要转换的对象
	 * @return 转换的结果，如果c为null，返回null
	 */
	public static String date2Str(Calendar c) {
		return date2Str(c, null);
	}

	/**
	 * 将Calendar 类型的对象按照指定的格式转换为String 类型
	 * 
	 * @param c
	 *            要转换的对象
	 * @param formatStr
	 *            格式描述
	 * @return 转换的结果，如果c为null，返回null
	 */
	public static String date2Str(Calendar c, String formatStr) {
		// A null Calendar is checked here because c.getTime() would fail before the Date
		// overload's own null check.
		if (c == null) {
			return null;
		}
		return date2Str(c.getTime(), formatStr);
	}

	/**
	 * 将Date 类型的对象转换为String 类型，使用默认的格式："yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param date
	 *            要转换的对象
	 * @return 转换的结果，如果 date 为null，返回null
	 */
	public static String date2Str(Date date) {
		return date2Str(date, null);
	}

	/**
	 * 将Date 类型的对象转换为String 类型
	 * 
	 * @param date
	 *            要转换的对象
	 * @param formatStr
	 *            格式描述
	 * @return 转换的结果，如果 date 为null，返回null
	 * @see SimpleDateFormat
	 */
	public static String date2Str(Date date, String formatStr) {
		if (date == null) {
			return null;
		}

		if (formatStr == null || formatStr.length() == 0) {
			formatStr = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat format = new SimpleDateFormat(formatStr);

		return format.format(date);
	}

	/**
	 * 获取当前系统日期 格式：年－月－日 用于需要特殊格式的情况
	 * 
	 * @return String
	 */
	public static String getCurDateStr() {
		String Date = null;
		Calendar c = Calendar.getInstance();
		Date D = new Date();
		c.setTime(D);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so a
		// single-digit month or day prints as one character.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		Date = year + "-" + month + "-" + day;
		return Date;
	}

	/**
	 * 获取当前系统时间 格式：年－月－日-时:分:秒 用于需要特殊格式的情况
	 * 
	 * @return String
	 */
	public static String getCurTimeStr() {
		String Date = null;
		Calendar c = Calendar.getInstance();
		Date D = new Date();
		c.setTime(D);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// Unpadded fields: at hour 9, minute 5, second 7 the time part reads "9:5:7".
		Date = year + "-" + month + "-" + day + "-" + hour + ":" + minute + ":"
				+ second;
		return Date;
	}

	public static String getNameFromCurDate() {
		String Date = null;
		Calendar c = Calendar.getInstance();
		Date D = new Date();
		c.setTime(D);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// The numbers are joined with no separator or padding, so the string's length changes with
		// the time. For example, hour 9, minute 5, second 7 contributes "957".
		Date = "" + year + month + day + hour + minute + second;
		return Date;
	}

	public static String getCurDateStr(String sFormat) {
		Calendar c = Calendar.getInstance();
		return date2Str(c, sFormat);
	}

	/**
	 * 获取指定时间的字符串表示
	 * 
	 * @param time
	 * @return yyyy-MM-dd-HH-mm-ss
	 */
	public static String getMillon(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// Format.format(Object) accepts a Number as epoch milliseconds, so the boxed long is
		// formatted directly.
		return sdf.format(time);
	}

	public static String getDay(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}

	/**
	 * 获取指定时间的字符串表示
	 * 
	 * @param time
	 * @return yyyy-MM-dd-HH-mm-ss-SSS
	 */
	public static String getSMillon(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		return sdf.format(time);
	}

	public static String getWeiXinTimeFormat(long milliseconds) {
		long msTime = System.currentTimeMillis();
		String curDateDisplay = null;
		// Floors the current local time to a whole day, then goes back to UTC by the zone's raw
		// offset. Daylight saving is not part of the raw offset.
		long dayBegin = ((msTime + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000)
				- TimeZone.getDefault().getRawOffset();// 今日起始时间戳（本地时区，ms）
		// These three instants split the time line into yesterday, this morning and this
		// afternoon, all measured from dayBegin.
		long lastDayBegin = dayBegin - (24 * 60 * 60 * 1000);
		long halfDay = dayBegin + (12 * 60 * 60 * 1000);
		long nextDayBegin = dayBegin + (24 * 60 * 60 * 1000);// 次日起始时间戳（ms）

		// The default pattern puts the date at indices 0 to 9 and "HH:mm" at 11 to 15; the
		// substrings below depend on that layout.
		curDateDisplay = ConvertStampToTime(milliseconds);
		String curDateWeixinFormat = curDateDisplay;

		// All comparisons are strict. A timestamp exactly on a boundary, or at or after
		// nextDayBegin, matches no branch and is returned as the full default string. Older
		// timestamps keep only the date part; the other ranges get a label plus the hour and
		// minute.
		if (milliseconds < lastDayBegin
				&& curDateWeixinFormat.length() > 11)
			curDateDisplay = curDateWeixinFormat.substring(0, 10);
		else if (lastDayBegin < milliseconds && milliseconds < dayBegin)
			curDateDisplay = "\u6628\u5929 "
					+ curDateWeixinFormat.substring(11, 16);
		else if (dayBegin < milliseconds && milliseconds < halfDay)
			curDateDisplay = "\u4e0a\u5348 "
					+ curDateWeixinFormat.substring(11, 16);
		else if (halfDay < milliseconds && milliseconds < nextDayBegin)
			curDateDisplay = "\u4e0b\u5348 "
					+ curDateWeixinFormat.substring(11, 16);
		return curDateDisplay;
	}

	/**
	 * 将毫秒数格式化为 分:秒
	 * 
	 * @param time
	 * @return mm:ss
	 */
	public static String toTime(int time) {

		// Hours are dropped by the modulo. For example, 3,725,000 ms gives 62 minutes, which
		// becomes 2, and 5 seconds, so the result is "02:05".
		int minute = time / 1000 / 60;
		if (minute >= 60) {
			minute = minute % 60;
		}
		int second = time / 1000 % 60;

		return String.format("%02d:%02d", minute, second);

	}

	/**
	 * These instances are shared by every caller of ConvertStampToTime, ConverTimeToCertainFormate
	 * and getBoforeAfterDaysTime. SimpleDateFormat keeps its working state inside the instance, so
	 * those methods use them while holding dateformat's lock.
	 */
	public static final SimpleDateFormat dateformat = new SimpleDateFormat(
			Default_Formate);
	/**
	 * Slash-separated pattern used only to parse input in ConverTimeToCertainFormate; it is
	 * guarded by dateformat's lock, not its own.
	 */
	public static final SimpleDateFormat dateformat1 = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * 获取相对当前时间若干天之前或之后的时间
	 * 
	 * @return 偏移后的日期
	 */
	public static String getBoforeAfterDaysTime(int days) {
		Date dt = new Date();
		long x = dt.getTime();
		synchronized (dateformat) {
			// The 24L literal makes the product a long. With int arithmetic, any days above 24
			// would overflow, since 25 days is 2,160,000,000 ms.
			String afterDate = dateformat.format(
					new Date(x + days * 24L * 60 * 60 * 1000)
							);
			return afterDate;
		}
	}

	public static String getBoforeAfterDaysTime(int days,
			SimpleDateFormat db) {
		Date dt = new Date();
		long x = dt.getTime();
		// No lock is taken here, so the caller must keep the passed formatter from being used by
		// other threads at the same time.
		String afterDate = db.format(
				new Date(x + days * 24L * 60 * 60 * 1000)
						);
		return afterDate;
	}

	public static boolean isCloseEnough(long chattingTimestamp1,
			long chattingTimestamp2) {
		// True when the two timestamps are less than 60 seconds apart, in either order.
		if (Math.abs(chattingTimestamp2 - chattingTimestamp1) < 60 * 1000l) {
			return true;
		} else {
			return false;
		}
	}

	public static long ConvertTimeToStamp(String date) {
		return stringToLong(date, Default_Formate);
	}

	public static String ConverTimeToCertainFormate(String Time) {
		try {
			// Only strings containing "/" are rewritten from "yyyy/MM/dd HH:mm:ss" to the default
			// pattern. Null, empty or slash-free input, and input that fails to parse, come back
			// unchanged. Parse failures are also recorded through CrashHandler.
			if (StringUtil.notEmpty(Time) && Time.contains("/")) {
				synchronized (dateformat) {
					// parse(...).getTime() yields a long, which format(Object) accepts as epoch
					// milliseconds.
					return dateformat.format(
							dateformat1.parse(Time).getTime()
							);
				}
			}
		} catch (ParseException e) {
			CrashHandler.getInstance().RecordException(e);
		}
		return Time;
	}

	public static String ConvertStampToTime(long timestamp) {
		Date date = new Date(timestamp);
		synchronized (dateformat) {
			return dateformat.format(date);
		}
	}

	public static String CheckAndConvertTimeFormat(String TimeType) {
		return TimeType;
	}

	/**
	 * 获取一小时前的时间
	 * 
	 * @return 一小时前的日期
	 */
	public static String getOneHoursAgoTime() {
		Calendar calendar = Calendar.getInstance();
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		// Calendar is lenient by default, so at hour 0 the value -1 rolls back to 23:00 of the
		// previous day. Minutes and seconds keep their current values.
		calendar.set(Calendar.HOUR_OF_DAY, hours - 1);
		String oneHoursAgoTime = new SimpleDateFormat(Default_Formate)
				.format(calendar.getTime());
		return oneHoursAgoTime;
	}

	/**
	 * 转换时间戳为时间
	 * 
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getMilliTime(String date) {
		String resultDate = null;
		// The digits are taken from just after the first "(" up to two characters before the end.
		// For example, "(1000)/" gives "1000". A non-numeric slice makes Long.parseLong throw
		// NumberFormatException, which is not caught.
		String dateNum = date.substring(date.indexOf("(") + 1,
				date.length() - 2);
		SimpleDateFormat sdf = new SimpleDateFormat(Default_Formate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(dateNum));
		resultDate = sdf.format(calendar.getTime());
		return resultDate;
	}

	/**
	 * 比较两个时间
	 * 
	 * @param birthday
	 * @return 是否1小时内
	 */
	public static boolean compareToDate(String birthday) {
		boolean flag = false;
		String oneHoursAgoTime = getOneHoursAgoTime();
		DateFormat df = new SimpleDateFormat(Default_Formate);
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		try {
			// If birthday fails to parse, cal1 keeps the current time, which is later than an hour
			// ago, so the method returns true.
			cal1.setTime(df.parse(birthday));
			cal2.setTime(df.parse(oneHoursAgoTime));
		} catch (ParseException e) {
		}
		int result = cal1.compareTo(cal2);
		// True when birthday is at or after the point one hour before now, compared to the second
		// because the default pattern has no milliseconds.
		if (result == 0 || result >= 0) {
			flag = true;
		}
		return flag;
	}

	public static String getTime(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
		return format.format(new Date(timestamp));
	}

	public static String getHourAndMin(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(timestamp));
	}

	public static String getChatTime(long timestamp) {
		String result = "";
		Calendar today = Calendar.getInstance();
		Calendar otherDay = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		otherDay.setTimeInMillis(timestamp);
		// Whole calendar days from the timestamp's day to today.
		int temp = getGapOfTwoDate(otherDay.getTime(), today.getTime());
		// The label depends on the whole-day gap: 0, 1 and 2 get a prefixed label plus "HH:mm".
		// Anything else, including a negative gap for a future timestamp, uses "yy-MM-dd HH:mm".
		switch (temp) {
		case 0:
			result = "\u4eca\u5929 " + getHourAndMin(timestamp);
			break;
		case 1:
			result = "\u6628\u5929 " + getHourAndMin(timestamp);
			break;
		case 2:
			result = "\u524d\u5929 " + getHourAndMin(timestamp);
			break;
		default:
			result = getTime(timestamp);
			break;
		}
		return result;
	}

	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	public static String getCurrentFormatDate(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(getCurrentDate());
	}

	public static String getFormatDate(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	public static String getCurrentDefaultDate() {
		SimpleDateFormat format = new SimpleDateFormat(Default_Formate);
		return format.format(getCurrentDate());
	}

	public static String getCurrentDefaultDate2() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(getCurrentDate());
	}

	/**
	 * 将字符串按指定格式转换为毫秒时间戳
	 * 
	 * @return 解析失败时返回0
	 */
	public static long stringToLong(String strTime, String formatType) {
		Date date = stringToDate(strTime, formatType);
		if (date == null) {
			return 0L;
		}
		return date.getTime();
	}

	public static Date stringToDate(String strTime, String formatType) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatType);
			date = format.parse(strTime);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 将时间字符串从一种格式转换为另一种格式
	 * 
	 * @return 解析失败时返回null
	 */
	public static String formatTransform(String strTime, String fromPattern,
			String toPattern) {
		try {
			// Only ParseException is caught. A malformed fromPattern or toPattern still throws
			// IllegalArgumentException.
			Date date = new SimpleDateFormat(fromPattern).parse(strTime);
			return new SimpleDateFormat(toPattern).format(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String defaul(String strTime) {
		return formatTransform(strTime, Default_Formate, "yyyyMMddHHmmss");
	}

	public static long defaulLong(String strTime) {
		// When defaul returns null because parsing failed, Long.valueOf throws
		// NumberFormatException. Otherwise the result is a number such as 20 digits of time packed
		// as yyyyMMddHHmmss.
		return Long.valueOf(defaul(strTime));
	}

	public static Date StrToDate(String str) {
		Date date = null;
		try {
			date = new SimpleDateFormat(Default_Formate).parse(str);
		} catch (Exception e) {
		}
		return date;
	}

	public static String getFormatTime(String str) {
		Date date = StrToDate(str);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return format.format(date);
	}

	/**
	 * 返回当前日期
	 * 
	 * @return yyyyMMdd
	 */
	public static String getNowTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date(System.currentTimeMillis()));
	}

	public static String getFormatNowTime(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(System.currentTimeMillis()));
	}

	public static String dateFormatStr(final String pattern) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date());
	}

	public static String dateFormatStr(final String pattern, final Date date) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}

	public static Date dateStrToDate(final String parrtern, final String date) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(parrtern);
		try {
			// On a parse failure the current time is returned, so the caller cannot tell a failure
			// from a valid "now".
			return dateFormat.parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * 判断两个日期对象是否为同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return true, 如果是同样的日期 false, 不是同样的日期
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		// Year, month and day are compared in that order in the default zone; the time of day is
		// ignored.
		boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean sameMonth = sameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		return sameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
	}

	public static int getGapOfTwoDate(Date date1, Date date2) {
		Calendar bef = Calendar.getInstance();
		bef.setTime(date1);
		Calendar aft = Calendar.getInstance();
		aft.setTime(date2);
		// Both go to the start of their day; rounding absorbs a daylight-saving hour.
		for (Calendar cal : new Calendar[]{bef, aft}) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		}
		// The result is positive when date2 falls on a later day and negative when it is earlier.
		// For example, 23:00 on one day against 01:00 on the next are both floored to midnight, 24
		// hours apart, giving 1.
		int day = (int) Math.round((aft.getTimeInMillis() - bef.getTimeInMillis()) / (24 * 60 * 60 * 1000d));
		return day;
	}

	public static Calendar getFirstDayOfWeek(Date date) {
		Calendar cal = new GregorianCalendar();
		// The first day is set before setTime so that setting DAY_OF_WEEK resolves within a
		// Monday-based week. A Sunday input therefore moves back six days rather than forward one.
		// The time of day is kept.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		return cal;
	}

	/**
	 * 两个时间相差的秒数（绝对值）
	 */
	public static double getDateGap(Date perDate, Date nextDate) {
		// The gap is divided as a double, so fractions remain: a 1,500 ms gap gives 1.5.
		return Math.abs((double) (nextDate.getTime() - perDate.getTime()) / 1000);
	}

}
