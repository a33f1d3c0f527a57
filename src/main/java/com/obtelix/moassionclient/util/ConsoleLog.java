/*
 * Writes the given string as one line to standard output.
 */
package com.obtelix.moassionclient.util;

/**
 * 控制台日志输出工具类
 *
 */
public class ConsoleLog {
    public static void print(String str) {
        System.out.println(str);
    }

}
