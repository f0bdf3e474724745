package welvedor.example.spaceroom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welvedor.example.spaceroom.main.Modele.GameView;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Test
    public void startsOnTheHomeScreenAt1080x1920() {
        GameView v = Host.view(Host.start());
        assertEquals(1080, v.getWidth());
        assertEquals(1920, v.getHeight());
        assertEquals(0f, v.cursor, 0f);
    }
}
