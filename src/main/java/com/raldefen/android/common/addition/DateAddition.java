package com.raldefen.android.common.addition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A Date with the text form the database stores and date arithmetic.
 */
public class DateAddition extends Date {

	private static final long serialVersionUID = 1L;

	public DateAddition() {
		super();
	}

	public DateAddition(Date _date) {
		super(_date.getTime());
	}

	/**
	 * The stored form, "yyyy-MM-dd HH:mm:ss": its text order is its time order.
	 */
	public String toFormattedDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this);
	}

	/**
	 * This date moved by the given amounts (negative ones go back).
	 */
	public Date getDateFromDate(int _years, int _months, int _days, int _hours, int _minutes, int _seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this);
		cal.add(Calendar.YEAR, _years);
		cal.add(Calendar.MONTH, _months);
		cal.add(Calendar.DAY_OF_MONTH, _days);
		cal.add(Calendar.HOUR_OF_DAY, _hours);
		cal.add(Calendar.MINUTE, _minutes);
		cal.add(Calendar.SECOND, _seconds);
		return new DateAddition(cal.getTime());
	}
}
