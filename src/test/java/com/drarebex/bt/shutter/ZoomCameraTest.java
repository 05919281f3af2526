/*
 * Robolectric tests drive CustomCameraActivity against a shadowed android.hardware.Camera whose
 * takePicture returns a real 64x48 JPEG. Every test calls open() first. open() registers camera 0
 * as back-facing and camera 1 as front-facing, builds the activity, and calls the preview
 * surface's created and changed callbacks itself. The static DeviceCamera.opened holds the camera
 * from the latest Camera.open(int), so parameter checks read whichever camera the activity
 * switched to. Saved photos are found by scanning the DCIM/Camera folder of external storage.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.camera.CustomCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** The zoom camera on the host's camera, with the device's JPEG handed in by this shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomCameraTest.DeviceCamera.class)
public class ZoomCameraTest {

    /** The host's camera, whose picture callback gets a real JPEG as the device's would. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Shared by every takePicture call; the static block makes it solid red once, when the
         * shadow class loads.
         */
        static final Paint red = new Paint();
        static {
            red.setColor(Color.RED);
        }
        /**
         * Set on each Camera.open(int) through this shadow, so after a switch it is the front
         * camera; tests read and change its parameters directly.
         */
        static Camera opened;
        /**
         * The Camera this shadow stands in for, passed back to the picture callback as a device
         * would pass it.
         */
        @RealObject Camera real;

        /**
         * Delegates to ShadowCamera.open, which also records the id that getLastOpenedCameraId
         * reads back.
         */
        @Implementation
        protected static Camera open(int id) {
            return opened = ShadowCamera.open(id);
        }

        /**
         * Only the jpeg callback runs, synchronously on the caller's thread; shutter and raw are
         * never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Landscape 64x48 frame; its fill has a red channel of 0x33, or 51, far below the 200
            // that the rotation check asks of the corner.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            // a red top-left corner shows which way the app turns the picture
            new Canvas(picture).drawRect(0, 0, 16, 16, red);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The app receives encoded JPEG bytes, not a Bitmap, so it has to decode and turn them
            // as it would on a device.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            jpeg.onPictureTaken(bytes.toByteArray(), real);
        }
    }

    /**
     * Both cameras are registered before the activity is built, so it can look up ids 0 and 1 when
     * it starts. The fake holder does not fire surface callbacks on its own, so this helper calls
     * created and then changed, with a 480x800 portrait size, on each registered callback.
     */
    static CustomCameraActivity open() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        PhotoTest.photos(0);
        CustomCameraActivity activity = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        // Runs the work the activity posted during setup before the surface arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.cameraSV)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        return activity;
    }

    /**
     * After a switch to the front camera, destroying and recreating the surface must reopen camera
     * 0, and its photo must be turned as the back camera's is.
     */
    @Test
    public void backCameraReopenedWithTheSurfaceTurnsPhotosItsWay() throws Exception {
        CustomCameraActivity activity = open();
        activity.findViewById(R.id.custom_switchButton).performClick();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.cameraSV)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.custom_captureButton).performClick();
        AppTest.idleUntil(() -> photos().length == 1);
        // Worked example: turned clockwise, the 64x48 frame becomes 48 wide and the red square
        // moves to x 32..47, y 0..15, so if the size is kept the sampled pixel (44, 4) lies inside
        // it; unturned, (44, 4) would be fill with red 51.
        Bitmap photo = BitmapFactory.decodeFile(photos()[0].getPath());
        // turned 90 degrees clockwise, as for the back camera: the corner is now top right
        assertTrue(Color.red(photo.getPixel(photo.getWidth() - 4, 4)) > 200);
    }

    /**
     * Matches names made of LSQ_, 8 digits, an underscore, 9 digits and .jpg; listFiles gives null
     * when the folder does not exist.
     */
    static File[] photos() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
                .listFiles((dir, name) -> name.matches("LSQ_\\d{8}_\\d{9}\\.jpg"));
    }

    /**
     * Sends only an ACTION_UP event, so these tests expect the activity to act when the key is
     * released.
     */
    static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Dismisses the startup dialog, checks that an immediate capture saves one photo and fills the
     * thumbnail, then checks that a delayed capture counts down before it saves the second photo.
     */
    @Test
    public void captureSavesThePhotoAfterTheChosenDelay() throws Exception {
        CustomCameraActivity activity = open();
        // The latest alert dialog is the one the activity showed on opening; after its negative
        // button, the filterTag preference is expected to be true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTest.prefs().getDialogTag("filterTag"));

        activity.findViewById(R.id.custom_captureButton).performClick();
        AppTest.idleUntil(() -> photos().length == 1);
        ImageView thumbnail = activity.findViewById(R.id.custom_albumPosterView);
        AppTest.idleUntil(() -> thumbnail.getDrawable() != null);

        activity.findViewById(R.id.custom_delayButton).performClick();
        activity.findViewById(R.id.custom_captureButton).performClick();
        TextView count = activity.findViewById(R.id.readSecondTV);
        // Each pass checks the shown number and that no second photo exists yet, then advances the
        // main looper's clock by one second; the second file may appear only after the third
        // second.
        for (String shown : new String[]{"3", "2", "1"}) {
            assertEquals(shown, count.getText().toString());
            assertEquals(1, photos().length);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppTest.idleUntil(() -> photos().length == 2);
    }

    /**
     * Covers the remaining controls: the flash popup, the camera switch, volume-key zoom, raw key
     * codes for switching, capture and video, and the close button.
     */
    @Test
    public void flashSwitchZoomKeysAndClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCamera).performClick();
        // Kept so that the close button's effect on this earlier screen can be checked at the end.
        Activity filterCamera = CameraTest.follow(main);
        CustomCameraActivity activity = open();

        // The popup's child at index 1 is expected to set flash mode on for the opened camera.
        activity.findViewById(R.id.custom_flashButton).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, DeviceCamera.opened.getParameters().getFlashMode());

        activity.findViewById(R.id.custom_switchButton).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Marks zoom as supported on the front camera, with a maximum of 4; the assertions expect
        // zoom 3 after one volume-up press and 4, the maximum, after two.
        Camera.Parameters parameters = DeviceCamera.opened.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "4");
        DeviceCamera.opened.setParameters(parameters);
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(3, DeviceCamera.opened.getParameters().getZoom());
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(4, DeviceCamera.opened.getParameters().getZoom());

        // Raw code 10 is expected to switch back to camera 0, Enter to take a photo, and code 11
        // to start a video capture for result.
        key(activity, 10);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        key(activity, KeyEvent.KEYCODE_ENTER);
        AppTest.idleUntil(() -> photos().length == 1);
        key(activity, 11);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Closing must finish both this activity and the earlier camera screen.
        activity.findViewById(R.id.custom_closeButton).performClick();
        assertTrue(filterCamera.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
