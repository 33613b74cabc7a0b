/*
 * Sends each message to Android's Log, tagged with the application name, and also appends it as a
 * timestamped line to an in-memory buffer that logString returns. The buffer is cut from its start
 * when it grows too long, and it is shrunk further on low memory.
 */
package cs.rcherz.model.main;

import android.util.Log;

import cs.android.lang.CSLogger;
import cs.android.lang.CSModel;
import cs.android.viewbase.CSContextController;
import cs.java.lang.CSTextInterface;

import java.text.DateFormat;
import java.util.Date;

import static cs.java.lang.CSLang.*;

class RcherzLogger extends CSContextController implements CSLogger {
	private static final double MAX_SIZE = 2.5 * 1024 * 1024;
	private CSModel _application;
	private DateFormat _dateFormat = DateFormat.getDateTimeInstance();
	private CSTextInterface _logText = string();

	RcherzLogger(CSModel application) {
		_application = application;
	}

	@Override
	public void onLowMemory() {
		// Keeps only the newest 1,048,576 characters; for example, a log of 1,500,000 characters
		// loses its first 451,424.
		int diff = _logText.length() - 1024 * 1024;
		if (diff > 0)
			_logText.cut(0, diff);
	}

	@Override
	public void error(Object... object) {
		String msg = createMessage(object).toString();
		addMemoryMessage("Error: " + msg);
		Log.e(_application.name(), msg);
	}

	@Override
	public void error(Throwable t, Object... object) {
		CSTextInterface msg = createMessage(object);
		// The stack trace goes only into the memory log; Log.e receives the message alone.
		addMemoryMessage("Error: " + msg.addSpace().add(createTraceString(t)));
		Log.e(_application.name(), msg.toString());
	}

	@Override
	public void info(Object... object) {
		String msg = createMessage(object).toString();
		addMemoryMessage(msg);
		Log.i(_application.name(), msg);
	}

	@Override
	public String logString() {
		return _logText.toString();
	}

	@Override
	public void warn(Object... object) {
		String msg = createMessage(object).toString();
		addMemoryMessage("Warn: " + msg);
		Log.w(_application.name(), msg);
	}

	@Override
	public void warn(Throwable t, Object... object) {
		CSTextInterface msg = createMessage(object);
		addMemoryMessage(msg.addSpace().add(createTraceString(t)));

		Log.w(_application.name(), msg.toString(), t);
	}

	private void addMemoryMessage(CharSequence text) {
		_logText.add("- ").add(_dateFormat.format(new Date())).add(" - ").add(text).addLine();
		// Past 2,621,440 characters the oldest 1,048,576 are removed, which leaves about 1.5
		// million.
		if (_logText.length() > MAX_SIZE)
			_logText.cut(0, 1024 * 1024);
	}

	private CSTextInterface createMessage(Object... object) {
		CSTextInterface result = string();
		// Every argument is followed by a space, so each message ends with a trailing space.
		for (Object o : object)
			result.add(o).addSpace();
		return result;
	}

}
