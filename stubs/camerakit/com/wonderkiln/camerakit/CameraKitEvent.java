/* Stand-in for CameraKit's CameraKitEvent, handed to CameraKitEventListener (see CameraView). */
package com.wonderkiln.camerakit;

public class CameraKitEvent {
}
