/* Stand-in for CameraKit's CameraKitImage, handed to CameraKitEventListener (see CameraView). */
package com.wonderkiln.camerakit;

public class CameraKitImage {
}
