/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drarebex.bt.shutter.Utils;

public class CameraInterface {
}
