/*
 * Static helpers for daily text logs kept in an error folder and a trade folder on external
 * storage. logError appends a timestamped message and stack trace to the file named after today's
 * date. purgeOldLogs deletes files more than nine days older than today. The load methods fill
 * name lists that are read back through the getters, and deleteLogs expects setSelectedLogs to
 * have supplied the list whose indexes match its boolean results.
 */
package com.connection;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class LogFiles {

	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Set once by the static initializer when the class loads, so the file name and the age
	 * measurements use that day for the life of the process.
	 */
	public static String today = "";

	/**
	 * 计算两个日期之间相差的天数
	 */

	private static int daysBetween(String smdate, String bdate) {
		// Counts whole days by moving the first date forward one day at a time until it is no
		// longer before the second; for example, from the 1st to the 4th of a month gives 3. A
		// second date that is earlier, or a parse failure, gives 0.
		int between_days = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		try {
			cal.setTime(df.parse(smdate));
			cal2.setTime(df.parse(bdate));
			// 逐日累加,直到第一个日期不早于第二个日期
			while (cal.before(cal2)) {
				between_days++;
				cal.add(Calendar.DAY_OF_YEAR, 1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return between_days;
	}

	static {
		Date date = new Date();
		today = dateFormat.format(date);
	}

	private static String logFileName;

	static ArrayList menuItems = new ArrayList();

	static ArrayList errorLogNames = new ArrayList();

	static ArrayList tradeLogNames = new ArrayList();

	static ArrayList selectedLogNames = new ArrayList();

	public static String readFile(File file) {
		BufferedReader reader = null;
		final StringBuilder fileData = new StringBuilder();
		synchronized (file) {
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "UTF-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					fileData.append(line + "\n");
				}

			} catch (IOException ex) {
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException ex) {
				}
			}
		}
		return fileData.toString();
	}

	public static ArrayList getMenuItems() {
		// Clears and refills the shared list, so repeated calls return the same two entries.
		menuItems.removeAll(menuItems);
		menuItems.add("1 error查询");
		menuItems.add("2 trade查询");
		return menuItems;

	}

	public static void setSelectedLogs(ArrayList selectedLogs) {
		selectedLogNames = selectedLogs;
	}

	public static void deleteLogs(ArrayList deleteResult, String path) {
		File[] path1;
		int getSize = 0;
		// Entry i of deleteResult refers to entry i of selectedLogNames; a true value deletes that
		// file from the given folder.
		for (int i = 0; i < deleteResult.size(); i++) {
			if (((Boolean) (deleteResult.get(i))).booleanValue()) {
				getSize += 1;
				String text = selectedLogNames.get(i).toString();
				Log.e("path", text);
				File deleteFile = new File(path + "/" + text);
				synchronized (deleteFile) {
					deleteFile.delete();
				}
			}
		}
		// When no entry was true, the method returns here, so deleteResult and the name lists keep
		// their contents.
		if (getSize > 0) {
			path1 = new File(path).listFiles();
		} else {
			return;
		}
		deleteResult.removeAll(deleteResult);
		// The matching name list is rebuilt from the new folder listing and becomes the selected
		// list, so its indexes line up with the next set of results.
		if (path.equals("/sdcard/zscf/error")) {
			errorLogNames.removeAll(errorLogNames);
			for (int i = 0; i < path1.length; i++) {
				errorLogNames.add(path1[i].getName());
			}
			selectedLogNames = errorLogNames;

		}
		if (path.equals("/sdcard/zscf/trade")) {
			tradeLogNames.removeAll(tradeLogNames);
			for (int i = 0; i < path1.length; i++) {
				tradeLogNames.add(path1[i].getName());
			}
			selectedLogNames = tradeLogNames;
		}
	}

	/**
	 * 记录错误日志
	 */
	public static synchronized void logError(String message, Throwable throwable) {
		String trace = "";
		logFileName = "/" + today + ".txt";
		StringBuilder builder = new StringBuilder(String.valueOf(message));
		if (throwable == null) {
			trace += "";
		} else {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			trace += writer.toString();
		}
		builder.append(trace);
		String message1 = builder.toString();

		String path = logFileName;
		// Writing is skipped when external storage is not mounted. Exceptions are printed and
		// swallowed, so this call does not throw to its caller.
		boolean mExternalStorageAvailable = false;
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mExternalStorageAvailable = true;
			} else {
				mExternalStorageAvailable = false;
			}

			File dir = new File("/sdcard/zscf/error");
			File temp = new File("/sdcard/zscf/error" + path);

			synchronized (temp) {
				if (mExternalStorageAvailable) {
					if (!dir.exists())
						dir.mkdirs();
					if (!temp.exists())
						temp.createNewFile();
					OutputStreamWriter osw = new OutputStreamWriter(
							new FileOutputStream(temp, true));
					osw.write(DateFormat.getTimeInstance().format(new Date())
							+ " : " + message1 + "\n");
					osw.close();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean purgeOldLogs(int type) {
		boolean hasPurged = false;
		File logDir = null;
		switch (type) {
		case 1:
			logDir = new File("/sdcard/zscf/error");
			break;
		case 2:
			logDir = new File("/sdcard/zscf/trade");
			break;
		}
		final File[] logFiles = logDir.listFiles();
		if (logFiles != null) {
			for (int i = 0; i < logFiles.length; i++) {
				String fileName = logFiles[i].getName();
				// The last four characters are dropped to recover the date from the date-plus-.txt
				// names that logError writes; a name that does not parse counts as 0 days and is
				// kept.
				String date = fileName.substring(0, fileName.length() - 4);
				int days = daysBetween(date, today);
				// A file ten days behind today is deleted, while one nine days behind is kept.
				if (days > 9) {
					logFiles[i].delete();
					hasPurged = true;
				}
			}
		}
		return hasPurged;
	}

	public static void loadErrorLogs() {
		errorLogNames.removeAll(errorLogNames);
		File errorFolder = new File("/sdcard/zscf/error");
		if (errorFolder.exists()) {
			final File[] logfiles = errorFolder.listFiles();
			for (int i = 0; i < logfiles.length; i++) {
				errorLogNames.add(logfiles[i].getName());
				Log.e("arralist2", logfiles[i].getName());
			}
		}
	}

	public static ArrayList getErrorLogNames() {
		return errorLogNames;
	}

	public static ArrayList getTradeLogNames() {
		return tradeLogNames;
	}

	public static ArrayList getSelectedLogNames() {
		return selectedLogNames;
	}

	public static void loadTradeLogs() {
		tradeLogNames.removeAll(tradeLogNames);
		File errorFolder = new File("/sdcard/zscf/trade");
		if (errorFolder.exists()) {
			final File[] logfiles = errorFolder.listFiles();
			for (int i = 0; i < logfiles.length; i++) {
				tradeLogNames.add(logfiles[i].getName());
				Log.e("arralist3", logfiles[i].getName());
			}
		}
	}

}
