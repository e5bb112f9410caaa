/*
 * Holds a license's fields as public, mutable values and builds the day-precision formatter used
 * to read and write license dates.
 */
package com.brireria.commons.updater.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class OssBssLicense
{
	public static final String LICENSE_TYPE_SOFTWARE = "S";
	public static final String LICENSE_TYPE_HARDWARE = "H";
	public static final String LICENSE_DATE_FORMAT = "yyyy-MM-dd";

	public Long count;
	public String hardwareId;
	public String type;
	public String guid;
	public String description;
	public String feature;
	public Date expiryDate;
	public String signature;
	public String version;
	
	public String incomingLicenseRequest;
	
	// License dates are always read and written in GMT
	public static DateFormat getDateFormat()
	{
		// A new formatter is built on each call, since SimpleDateFormat instances are not
		// thread-safe.
		DateFormat format = new SimpleDateFormat(LICENSE_DATE_FORMAT);
		// A raw offset of zero makes a parsed day fall at midnight GMT, whatever the JVM's default
		// zone.
		format.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
		return format;
	}
}
