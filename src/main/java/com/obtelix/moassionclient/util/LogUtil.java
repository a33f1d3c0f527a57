/*
 * Sends messages to the Android info log under one fixed tag; logList puts each element's toString
 * between bracket lines, with no separator between items.
 */
package com.obtelix.moassionclient.util;

import android.util.Log;

import java.util.List;

public class LogUtil {

	public static void log(String log){
		Log.i("XiaomoClient", log);
	}

	public static void logList(List list){
		StringBuilder sb = new StringBuilder();
		sb.append("[\n");
		for (Object item : list) {
			sb.append(item.toString());
		}
		sb.append("\n]");
		log(sb.toString());
	}

}
