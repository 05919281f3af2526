/* Stand-in for CameraKit's CameraKitError, handed to CameraKitEventListener (see CameraView). */
package com.wonderkiln.camerakit;

public class CameraKitError {
}
