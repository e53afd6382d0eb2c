/*
 * Decides whether the current moment falls inside configured schedule windows: a date-time range
 * parsed with the shared minute-precision format, a set of allowed week days numbered Monday=1 to
 * Sunday=7, and a daily time-of-day window set on today's date. The isTimeValid overloads combine
 * these checks, while isTimeDelete tests only the date-time range. A bound that fails to parse
 * comes back as -1, which the range tests read as no bound.
 */
package com.org.bestcandy.candypatient.modules.radiopage.logic;

import com.first.work.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ValidTimeUtils {

	/**
	 * Parses "yyyy-MM-dd HH:mm" strings in the default time zone; all uses go through
	 * getValidTimeMillions.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private ValidTimeUtils() {

	}

	/**
	 * @Description:循环检查有效的时间
	 * @param startTime
	 *            2014-07-25 07:00
	 * @param endTime
	 *            2015-07-25 08:00
	 * @param weeks
	 *            [1,2,3]
	 * @param validStart
	 *            07:00:00
	 * @param validEnd
	 *            08:00:00
	 */
	public static boolean isTimeValid(String startTime, String endTime,
			ArrayList<String> weeks, String validStart, String validEnd) {
		// Without both range ends or any week day, no restriction applies.
		if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)
				|| weeks == null || weeks.size() == 0) {
			return true;
		}
		long currentMillions = System.currentTimeMillis();
		long startMillions = -1, endMillions = -1;
		if (!StringUtils.isEmpty(startTime))
			startMillions = getValidTimeMillions(startTime);
		if (!StringUtils.isEmpty(endTime))
			endMillions = getValidTimeMillions(endTime);

		// A -1 bound from a failed parse is skipped, e.g. an unparseable start with end 2015-07-25
		// 08:00 passes whenever now is before that end.
		if (((currentMillions >= startMillions) || (startMillions == -1))
				&& ((currentMillions <= endMillions) || (endMillions == -1))) {
			int currentWeek = getCurrentWeekDay();
			if (!(weeks == null || weeks.size() == 0)) {
				// Week entries are compared as strings, so "3" matches Wednesday but "03" never
				// does.
				if (weeks.contains("" + currentWeek)) {

				} else {
					return false;
				}
			}
			long validStartMillions = -1, validEndMillions = -1;
			if (!StringUtils.isEmpty(validStart))
				validStartMillions = getValidDayTimeMillions(validStart);
			if (!StringUtils.isEmpty(validEnd))
				validEndMillions = getValidDayTimeMillions(validEnd);
			// The daily bounds carry today's date, so "07:00:00" to "08:00:00" passes only between
			// 07:00 and 08:00 of the current day.
			return ((currentMillions >= validStartMillions) || (validStartMillions == -1))
					&& ((currentMillions <= validEndMillions) || (validEndMillions == -1));
		}
		return false;
	}

	// Checks only the week day and the time of day; missing bounds count as valid
	public static boolean isTimeValid(ArrayList<String> weeks,
			String validStart, String validEnd) {
		if (StringUtils.isEmpty(validStart) || StringUtils.isEmpty(validEnd)
				|| weeks == null) {
			return true;
		}
		long currentMillions = System.currentTimeMillis();
		int currentWeek = getCurrentWeekDay();
		// An empty list, unlike null, still reaches the daily window test with no day restriction.
		if (weeks == null || weeks.size() == 0) {
		} else {
			if (!weeks.contains("" + currentWeek))
				return false;
		}

		long validStartMillions = -1, validEndMillions = -1;
		if (!StringUtils.isEmpty(validStart))
			validStartMillions = getValidDayTimeMillions(validStart);
		if (!StringUtils.isEmpty(validEnd))
			validEndMillions = getValidDayTimeMillions(validEnd);

		return ((currentMillions >= validStartMillions) || (validStartMillions == -1))
				&& ((currentMillions <= validEndMillions) || (validEndMillions == -1));

	}

	/**
	 * @Description:拿到当前时间的millisecond
	 * @param time
	 *            07:00:00
	 */
	protected static long getValidDayTimeMillions(String time) {
		// Expects "HH:mm:ss"; fewer than three parts throws ArrayIndexOutOfBoundsException and
		// non-digits throw NumberFormatException.
		String[] times = time.split(":");
		int hour = Integer.parseInt(times[0]);
		int min = Integer.parseInt(times[1]);
		int sec = Integer.parseInt(times[2]);
		// Starts from now and overwrites only the time fields, so the date stays today.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, min);
		c.set(Calendar.SECOND, sec);
		long timess = c.getTimeInMillis();
		return timess;
	}

	/**
	 * @Description:删除守时视频循环检查时间,
	 * @param startTime
	 *            2014-07-25 07:00
	 * @param endTime
	 *            2014-07-26 08:00
	 */
	public static boolean isTimeDelete(String startTime, String endTime) {
		// True means now lies inside the range or a bound is empty; false means now is before the
		// start or after the end.
		if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
			return true;
		}
		long currentMillions = System.currentTimeMillis();
		long startMillions = -1, endMillions = -1;
		startMillions = getValidTimeMillions(startTime);
		endMillions = getValidTimeMillions(endTime);
		// An end that fails to parse becomes -1, so now is always past it and the result is false.
		if ((currentMillions < startMillions)
				|| (currentMillions > endMillions)) {
			return false;
		}
		return true;
	}

	/**
	 * @Description: 拿到某个时刻的millsecond
	 * @param time
	 *            2014-07-25 07:00
	 */
	protected static long getValidTimeMillions(String time) {
		long time1 = -1;
		try {
			Date d = sdf.parse(time);
			time1 = d.getTime();
		} catch (ParseException e) {
			// Parse errors are only printed; callers receive -1.
			e.printStackTrace();
		}
		return time1;
	}

	/**
	 * @return 1-7
	 */
	protected static int getCurrentWeekDay() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 through Saturday as 7; shifting down and mapping 0 to 7
		// gives Monday 1 to Sunday 7, e.g. Sunday 1 becomes 0, then 7.
		day--;
		day = (day == 0 ? 7 : day);
		return day;
	}

}
