/*
 * Converts dates and times between Date values and the server's fixed US-locale text forms
 * (yyyy-MM-dd, HH:mm:ss, and both joined), and formats them in the device's date and time style
 * for display. Parsers log bad input and return null. Formatters return an empty string for empty
 * or null input or on failure, so a chain like formatDate(String) turns unparsable text into "".
 * It also keeps the developer-server switch in settings and fires onDevelopmentServerChanged
 * whenever that switch is set.
 */
package cs.rcherz.model.main;

import android.text.format.DateFormat;

import cs.android.CSContextInterface;
import cs.android.model.CSSettings;
import cs.android.viewbase.CSContextController;
import cs.java.event.CSEvent;
import cs.java.event.CSEventImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static cs.java.lang.CSLang.*;

public class RcherzServerBase extends CSContextController {

	private static SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private static SimpleDateFormat _timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
	private static SimpleDateFormat _dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private static final String DEVELOPER_SERVER_SETTING_KEY = "developer_server";
	public final CSEvent<Void> onDevelopmentServerChanged = new CSEventImpl<>();

	public RcherzServerBase(CSContextInterface parent) {
		super(parent);
	}


	protected String toParam(boolean parameter) {
		return parameter ? "1" : "0";
	}

	public String formatDate(String date) {
		if (empty(date))
			return "";
		// Unparsable text gives null from parseDate after a warning, and formatDate(Date) turns
		// that null into "".
		return formatDate(parseDate(date));
	}

	public String toServerDateTime(Date dateTime) {
		if (empty(dateTime))
			return "";
		return _dateTimeFormat.format(dateTime);
	}

	public String toServerDate(Date date) {
		if (empty(date))
			return "";
		return _dateFormat.format(date);
	}

	public String formatDate(Date date) {
		if (set(date)) {
			try {
				return DateFormat.getDateFormat(context()).format(date);
			} catch (Exception e) {
				error(e);
				return "";
			}
		}
		return "";
	}

	public Date parseDate(String date) {
		try {
			return _dateFormat.parse(date);
		} catch (ParseException e) {
			warn(e);
			return null;
		}
	}

	public Date parseTime(String time) {
		try {
			return _timeFormat.parse(time);
		} catch (ParseException e) {
			warn(e);
			return null;
		}
	}

	public Date parseDateTime(String dateTime) {
		try {
			return _dateTimeFormat.parse(dateTime);
		} catch (ParseException e) {
			warn(e);
			return null;
		}
	}

	public String dateTimeToDate(String text) {
		if (set(text)) {
			try {
				return DateFormat.getDateFormat(context()).format(fromDateTime(text));
			} catch (Exception e) {
				error(e);
				return "";
			}
		}
		return "";
	}

	/**
	 * Same parse as parseDateTime, but a failure is logged as an error instead of a warning.
	 */
	public Date fromDateTime(String text) {
		try {
			return _dateTimeFormat.parse(text);
		} catch (ParseException e) {
			error(e);
			return null;
		}
	}

	public String formatTime(String time) {
		if (empty(time))
			return "";
		return formatTime(parseTime(time));
	}

	public String formatTimeFromDateTime(String dateTime) {
		if (empty(dateTime))
			return "";

		// Shows only the time part of the combined text, in the device's time style.
		return formatTime(parseDateTime(dateTime));
	}

	public String formatTime(Date time) {
		if (set(time)) {
			try {
				return DateFormat.getTimeFormat(context()).format(time);
			} catch (Exception e) {
				error(e);
				return "";
			}
		}
		return "";
	}

	public String toServerTime(Date timeDate) {
		if (empty(timeDate))
			return "";
		return _timeFormat.format(timeDate);
	}

	public boolean isDevelServer() {
		return CSSettings.settings().loadBoolean(DEVELOPER_SERVER_SETTING_KEY);
	}

	/**
	 * The choice is saved before listeners fire, so a handler that calls isDevelServer already
	 * sees the new value.
	 */
	public void setDevelServer(boolean isDevelServer) {
		CSSettings.settings().save(DEVELOPER_SERVER_SETTING_KEY, isDevelServer);
		onDevelopmentServerChanged.fire(null);
	}
}
