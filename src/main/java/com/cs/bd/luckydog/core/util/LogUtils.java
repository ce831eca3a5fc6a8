/*
 * Each level method joins its parts with StringBuilder.append, so null shows as "null". It passes
 * the first Throwable among the parts to android.util.Log, which prints that stack trace after the
 * message.
 */
package com.cs.bd.luckydog.core.util;

import android.util.Log;

/**
 * Logs the parts of a message joined together; a Throwable part also logs its stack trace.
 */
public class LogUtils {

	public static void v(String tag, Object... parts) {
		Log.v(tag, join(parts), findThrowable(parts));
	}

	public static void d(String tag, Object... parts) {
		Log.d(tag, join(parts), findThrowable(parts));
	}

	public static void i(String tag, Object... parts) {
		Log.i(tag, join(parts), findThrowable(parts));
	}

	public static void e(String tag, Object... parts) {
		Log.e(tag, join(parts), findThrowable(parts));
	}

	private static String join(Object... parts) {
		StringBuilder builder = new StringBuilder();
		for (Object part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}

	private static Throwable findThrowable(Object... parts) {
		for (Object part : parts) {
			// Only the first Throwable is attached. It also stays in the joined text through its
			// toString, so the message names it and the trace follows.
			if (part instanceof Throwable) {
				return (Throwable) part;
			}
		}
		// With null, Log prints only the message.
		return null;
	}
}
