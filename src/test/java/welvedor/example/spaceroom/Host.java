package welvedor.example.spaceroom;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import welvedor.example.spaceroom.main.Main.MainActivity;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Does the host's part for tests and the start program: starts MainActivity on a 1080 x 1920
 * screen and plays touches on its GameView the way a finger would.
 */
public final class Host {
    /**
     * Every coordinate in the tests is a pixel of this screen. controller() fails the test if
     * GameView is laid out at any other size.
     */
    public static final int W = 1080, H = 1920;

    private static Bitmap frame;

    private Host() {}

    /** MainActivity created, started, resumed and laid out at 1080 x 1920. */
    public static MainActivity start() {
        return controller().get();
    }

    /** Same as start(), keeping the controller for stop(), restart(), pause() and so on. */
    public static ActivityController<MainActivity> controller() {
        // One bitmap per started activity. frame() draws every frame into it, so only the
        // drawing's cost and side effects matter, not its pixels.
        frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // Robolectric cannot decode audio: each R.raw sound gets a length of 1 s, so that
        // MediaPlayer.create(context, R.raw.x) returns a working player.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (Field f : R.raw.class.getFields()) {
            try {
                // The key is the android.resource URI built from the package and the id read from
                // the static R field, which is the form MediaPlayer.create(context, id) looks up.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + f.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // This must come before buildActivity, because qualifiers set afterwards would not change
        // this activity's layout.
        RuntimeEnvironment.setQualifiers("w" + W + "dp-h" + H + "dp-mdpi"); // mdpi: 1 dp = 1 px
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        GameView v = view(c.get());
        if (v.getWidth() != W || v.getHeight() != H)
            throw new AssertionError("GameView is " + v.getWidth() + " x " + v.getHeight());
        // Marks the view dirty so that idle(v, 16) really draws it instead of returning at once.
        v.invalidate();
        idle(v, 16); // the first frame
        return c;
    }

    public static GameView view(MainActivity a) {
        return (GameView) a.findViewById(R.id.gameView);
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets ms of (fake) time pass on the main looper, running what falls due and drawing the view
     * whenever it was invalidated, as the screen would: a frame every 16 ms, or as long as the
     * draw really took (the game busy-waits in onDraw).
     */
    public static void idle(View v, long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            long took = frame(v);
            // A slow draw moves fake time on by as long as it really took, never past end. A 40 ms
            // draw with 30 ms left idles 30 ms; a view that is not dirty still steps 16 ms.
            long step = Math.min(Math.max(16, took), end - SystemClock.uptimeMillis());
            if (step > 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        } while (SystemClock.uptimeMillis() < end);
        // Draws what the last idleFor invalidated, so callers get the view up to date.
        frame(v);
    }

    /** Draws the view off screen if it was invalidated since its last draw; returns the real ms it took. */
    public static long frame(View v) {
        if (!v.isDirty())
            return 0;
        long t = System.nanoTime();
        v.draw(new Canvas(frame));
        // Converts nanoseconds to whole ms, truncated: a 15.9 ms draw counts as 15, and the caller
        // still steps 16.
        return (System.nanoTime() - t) / 1000000;
    }

    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share downTime t, so the view reads them as one gesture. The 50 ms between
        // them stays under the long-press timeout.
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        idle(v, 50);
        touch(v, t, MotionEvent.ACTION_UP, x, y);
        // Waits out the double-tap timeout so that the next call starts a new gesture, not a
        // second tap of this one.
        idle(v, ViewConfiguration.getDoubleTapTimeout());
    }

    public static void longPress(View v, float x, float y) {
        // 100 ms past the timeout, so the long press has fired before the finger lifts.
        hold(v, x, y, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Finger down at (x, y), kept there ms milliseconds, then up. */
    public static void hold(View v, float x, float y, long ms) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        idle(v, ms);
        touch(v, t, MotionEvent.ACTION_UP, x, y);
        idle(v, ViewConfiguration.getDoubleTapTimeout());
    }

    /** A quick swipe from (x1, y1) to (x2, y2) in 50 ms. */
    public static void fling(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++) {
            idle(v, 10);
            // Four MOVEs and then the UP, 10 ms apart. For i = 1 the finger is at x1 + (x2 - x1) /
            // 5.
            touch(v, t, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        idle(v, ViewConfiguration.getDoubleTapTimeout());
    }

    /** One MotionEvent at the current (fake) time, through dispatchTouchEvent, then idle. */
    public static void touch(View v, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool, so the view must not keep it after
        // dispatchTouchEvent.
        e.recycle();
        // Runs only what is due now: no time passes and nothing is drawn.
        idle();
    }

    /** Draws the view into a bitmap of its size and writes it as a PNG file. */
    public static void png(View v, File file) throws IOException {
        // A bitmap of the view's own size, kept apart from the shared frame.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Made absolute first, since a bare name such as "shot.png" has no parent and
        // getParentFile would return null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
