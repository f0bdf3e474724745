package welvedor.example.spaceroom;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * The start program (skipped by a plain mvn test): starts MainActivity on a 1080 x 1920 screen,
 * plays the touches given in -Dtouches, and after each one saves the screen as
 * target/screens/NN.png and prints the GameView's cursor.
 * <pre>
 * mvn -q test -Dtest=Start -Dtouches="tap:540,960 tap:280,900 tap:540,960 tap:540,960 tap:540,960 hold:405,1640,300"
 * </pre>
 * tap:X,Y  long:X,Y (long press)  fling:X1,Y1,X2,Y2  hold:X,Y,MS (finger down MS ms)  wait:MS
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        File dir = new File("target/screens");
        // listFiles returns null when the folder does not exist yet; old frames are deleted so
        // they don't mix with this run's.
        File[] old = dir.listFiles();
        if (old != null)
            for (File f : old)
                f.delete();

        GameView v = Host.view(Host.start());
        shot(v, dir, 0, "start");
        int n = 0;
        // An empty property splits into one empty string, which is then skipped.
        for (String t : System.getProperty("touches", "").trim().split("\\s+")) {
            if (t.isEmpty())
                continue;
            String[] w = t.split(":");
            float[] a = new float[4];
            String[] s = w.length > 1 ? w[1].split(",") : new String[0];
            // Missing numbers stay 0 and any past the fourth are ignored, so "wait:500" gives a[0]
            // = 500 and "tap" alone taps at 0,0.
            for (int i = 0; i < s.length && i < 4; i++)
                a[i] = Float.parseFloat(s[i]);
            switch (w[0]) {
                case "tap": Host.tap(v, a[0], a[1]); break;
                case "long": Host.longPress(v, a[0], a[1]); break;
                case "fling": Host.fling(v, a[0], a[1], a[2], a[3]); break;
                case "hold": Host.hold(v, a[0], a[1], (long) a[2]); break;
                case "wait": Host.idle(v, (long) a[0]); break;
                default: throw new IllegalArgumentException("unknown touch: " + t);
            }
            shot(v, dir, ++n, t);
        }
    }

    private static void shot(GameView v, File dir, int n, String what) throws Exception {
        // Frame 0 is the start screen, so touch 1 saves as 01.png.
        File f = new File(dir, String.format("%02d.png", n));
        Host.png(v, f);
        System.out.println(f.getPath() + "  " + what + "  cursor=" + v.cursor);
    }
}
