/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.drarebex.bt.shutter.Utils;

public class FileOperateUtil {
}
