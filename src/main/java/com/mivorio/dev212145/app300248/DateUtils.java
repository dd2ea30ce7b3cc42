package com.mivorio.dev212145.app300248;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as stored in the feed database: UTC text whose order is the dates' order, so that SQL can
 * compare it as text.
 */
public final class DateUtils
{
	private DateUtils()
	{
	}

	private static SimpleDateFormat format()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		return format;
	}

	public static String getNowString()
	{
		return format(new Date());
	}

	static String format(Date date)
	{
		return format().format(date);
	}

	/**
	 * Returns null when the text isn't a date in this format
	 */
	public static Date parseDate(String text)
	{
		try
		{
			return format().parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
