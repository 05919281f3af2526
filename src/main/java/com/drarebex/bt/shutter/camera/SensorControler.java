package com.drarebex.bt.shutter.camera;

/**
 * The camera's motion sensor control; CustomCameraFragment only holds a field of this type.
 */
public class SensorControler {
}
