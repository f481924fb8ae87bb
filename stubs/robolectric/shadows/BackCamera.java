package shadows;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The device's back camera (the host, not the app): a camera2 camera "0" listed through
 * Robolectric's ShadowCameraManager, with the characteristics CameraX reads to bind a preview and a
 * still capture, and camera 0 of android.hardware.Camera (ShadowCamera). Robolectric's capture
 * session delivers no frames; ShadowCamera's preview callback takes the frames a test gives it.
 */
public final class BackCamera {
    private BackCamera() {
    }

    public static void add() {
        try {
            shutDownCameraX();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        // HAL formats: 0x21 BLOB (JPEG), 0x22 implementation-defined (preview), 0x23 YUV_420_888.
        for (int format : new int[] {0x21, 0x22, 0x23}) {
            streams.addOutputSize(format, new Size(640, 480)).addOutputSize(format, new Size(320, 240));
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        Shadows.shadowOf(manager).addCamera("0", characteristics);
        // The same camera as android.hardware.Camera lists it (the poster camera's OpenCV view).
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Shuts CameraX down before a camera is added: its camera provider is process-wide and would keep the
     * cameras of the application an earlier test left.
     */
    private static void shutDownCameraX() throws Exception {
        java.util.concurrent.Future<Void> done = androidx.camera.lifecycle.ProcessCameraProvider.shutdown();
        for (int waited = 0; waited < 5000 && !done.isDone(); waited += 10) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
