package pp.elvodex.credit.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * The host's part of the device's camera: what it sees. An ID card held up to it is a light card
 * whose machine-readable zone (the stand-in's reading of a card, Identities#readCard) holds the
 * card's printed fields; the frame reaches the open camera screen as its camera's preview frame.
 */
public final class CameraHost {
    private static final int CELL = 8;

    private CameraHost() {
    }

    /** The fields of an ID card's portrait side. */
    public static String front(String name, String idCard) {
        return "姓名:" + name + "\n公民身份号码:" + idCard;
    }

    /** The fields of an ID card's national emblem side. */
    public static String back(String authority, String validity) {
        return "签发机关:" + authority + "\n有效期限:" + validity;
    }

    /** The camera of the open ID-card camera screen sees a card with these fields: one preview frame. */
    public static void showCard(Activity cameraScreen, String fields) {
        Camera camera = camera(cameraScreen);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, fields));
        AppHost.idle();
    }

    private static Camera camera(Activity screen) {
        try {
            Field senseCamera = com.sensetime.sample.core.idcard.AbstractIdCardActivity.class.getDeclaredField("senseCamera");
            senseCamera.setAccessible(true);
            Object sense = senseCamera.get(screen);
            Field camera = sense.getClass().getDeclaredField("camera");
            camera.setAccessible(true);
            return (Camera) camera.get(sense);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no camera open on " + screen, e);
        }
    }

    /** An NV21 frame: a light card, its zone's cells dark for 1 bits (a 16-bit length, then the UTF-8 fields). */
    static byte[] frame(int width, int height, String fields) {
        byte[] text = fields.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 235);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int columns = width / CELL;
        for (int bit = 0; bit < 16 + text.length * 8; bit++) {
            int value = bit < 16 ? text.length >> (15 - bit) & 1 : text[(bit - 16) / 8] >> (7 - (bit - 16) % 8) & 1;
            if (value == 1) {
                int left = bit % columns * CELL;
                int top = bit / columns * CELL;
                for (int y = top; y < top + CELL; y++) {
                    java.util.Arrays.fill(frame, y * width + left, y * width + left + CELL, (byte) 16);
                }
            }
        }
        return frame;
    }
}
