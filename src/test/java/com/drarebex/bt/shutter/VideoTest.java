/*
 * Tests two video recorders, a preview screen and media-button handling. openRecorder registers a
 * back and a front camera with their camcorder profiles, opens CustomVideoActivity and replays its
 * surface callbacks by hand, adding video sizes between them. field reads the activity's private
 * Camera and MediaRecorder by reflection. Other tests cover start and stop, the output path, timer
 * visibility, the broadcast of the file's Uri, and back press and surface loss mid-recording. The
 * rest cover the CameraKit screen's save, switch, zoom and keys, and a media-button broadcast that
 * must not reach a lower-priority receiver.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drarebex.bt.shutter.Utils.FileUtil;
import com.drarebex.bt.shutter.activity.RecordVideoActivity;
import com.drarebex.bt.shutter.activity.VideoPreviewActivity;
import com.drarebex.bt.shutter.camera.CustomVideoActivity;
import com.drarebex.bt.shutter.camera.MyCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.List;

/** Video recorder, CameraKit recorder, video preview and the remote button. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The same DCIM/Camera directory PhotoTest writes into.
     */
    static File dcim() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    static CustomVideoActivity openRecorder() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces back with a 720p profile of 1280x720. Camera 1 faces front with a 480p
        // profile of 640x480, which is where the 640 width checked later comes from.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, 2, 2, 8000000, 30, 1280, 720, 3, 96000, 48000, 2));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 640, 480, 3, 96000, 48000, 2));
        // With a count of zero no photo is written; the call only makes sure DCIM/Camera exists.
        PhotoTest.photos(0);
        CustomVideoActivity activity = Robolectric.buildActivity(CustomVideoActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.customVideoSV)).getFakeSurfaceHolder();
        // Each callback gets surfaceCreated, then the video sizes are set on the camera the
        // activity opened, then surfaceChanged with a 480x800 surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            // the device's video sizes, which the host's camera leaves out
            Camera camera = field(activity, "mCamera");
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("video-size-values", "640x480,1280x720");
            camera.setParameters(parameters);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(CustomVideoActivity activity, String name) throws Exception {
        java.lang.reflect.Field field = CustomVideoActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    static MediaRecorder recorder(CustomVideoActivity activity) throws Exception {
        return field(activity, "mRecorder");
    }

    @Test
    public void recorderRecordsToDcimAndStops() throws Exception {
        CustomVideoActivity activity = openRecorder();
        activity.findViewById(R.id.customVideoRecordIV).performClick();
        // The shadow of the activity's MediaRecorder exposes its state and output path.
        ShadowMediaRecorder recorder = Shadow.extract(recorder(activity));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String path = recorder.getOutputPath();
        // The expected name inside dcim() is LSQ_, eight digits, an underscore, nine digits and
        // .mp4.
        assertTrue(path.matches(dcim() + "/LSQ_\\d{8}_\\d{9}\\.mp4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customVideoTimerCnm).getVisibility());

        activity.findViewById(R.id.customVideoRecordIV).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.customVideoTimerCnm).getVisibility());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast checked is the last one sent; its data must be the recorded file's Uri.
        assertEquals(Uri.fromFile(new File(path)), sent.get(sent.size() - 1).getData());

        // the front camera (as a switch leaves it; the host's camera has no video sizes to switch
        // with) records with its own profile
        java.lang.reflect.Field position = CustomVideoActivity.class.getDeclaredField("cameraPosition");
        position.setAccessible(true);
        position.setInt(activity, 1);
        activity.findViewById(R.id.customVideoRecordIV).performClick();
        assertEquals(640, ((ShadowMediaRecorder) Shadow.extract(recorder(activity))).getVideoWidth());
    }

    @Test
    public void backDuringRecordingDeletesTheFile() throws Exception {
        CustomVideoActivity activity = openRecorder();
        activity.findViewById(R.id.customVideoRecordIV).performClick();
        File file = new File(((ShadowMediaRecorder) Shadow.extract(recorder(activity))).getOutputPath());
        // The test creates the output file itself, so that its deletion on back can be observed.
        assertTrue(file.createNewFile());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringRecordingReturnsTheScreenToIdle() throws Exception {
        CustomVideoActivity activity = openRecorder();
        activity.findViewById(R.id.customVideoRecordIV).performClick();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.customVideoSV)).getFakeSurfaceHolder();
        // Every surface callback gets surfaceDestroyed. Then the timer must be hidden, and the
        // camera button must finish the screen.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        assertEquals(View.GONE, activity.findViewById(R.id.customVideoTimerCnm).getVisibility());
        activity.findViewById(R.id.customVideoCameraIV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraKitRecorderSavesSwitchesAndZooms() throws Exception {
        PhotoTest.photos(0);
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        MyCameraView camera = activity.findViewById(R.id.cameraView);
        // a copy that fails leaves nothing behind and says so
        assertNull(FileUtil.saveVideoToFile(new File(dcim(), "missing.mp4"), activity));
        assertEquals(0, dcim().listFiles((d, n) -> n.endsWith(".mp4")).length);
        activity.findViewById(R.id.ivRecordVideo).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvVideoTime).getVisibility());
        activity.findViewById(R.id.ivRecordVideo).performClick();
        // Saves from this screen are named LSQ_ with eight and six digits, unlike the nine-digit
        // second part of the other recorder.
        File[] saved = dcim().listFiles((d, n) -> n.matches("LSQ_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(1, saved.length);
        assertEquals(View.GONE, activity.findViewById(R.id.tvVideoTime).getVisibility());

        activity.findViewById(R.id.ivChangeCamera).performClick();
        assertEquals(com.wonderkiln.camerakit.CameraKit.Constants.FACING_FRONT, camera.getFacing());
        // the press of a volume key is taken too, so it does not also change the volume
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // One volume-up release gives zoom 1.2, and one volume-down release brings it back to 1.
        assertEquals(1.2f, camera.getZoom(), 0.001f);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1f, camera.getZoom(), 0.001f);
        // Key 3 switches back to the rear camera, and Enter finishes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
        assertEquals(com.wonderkiln.camerakit.CameraKit.Constants.FACING_BACK, camera.getFacing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewShowsItsLayout() {
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        assertNotNull(preview.getSupportActionBar());
    }

    @Test
    public void remoteButtonBroadcastIsConsumedByVideoReceiver() {
        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals.
        boolean[] reachedLower = {false};
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Priority -1 ranks below the default of 0, so in ordered delivery this receiver runs only
        // if no higher one aborts the broadcast.
        filter.setPriority(-1);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reachedLower[0] = true;
            }
        }, filter, Context.RECEIVER_EXPORTED);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // Sent as an ordered broadcast so a higher-priority receiver can abort it. Idling the main
        // looper delivers it before the flag is checked.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(button, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reachedLower[0]);
    }
}
