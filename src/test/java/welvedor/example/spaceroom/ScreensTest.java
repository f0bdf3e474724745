package welvedor.example.spaceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import welvedor.example.spaceroom.main.Class.SuperDatabaseManager;
import welvedor.example.spaceroom.main.Main.MainActivity;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Achievements, statistics, settings, help and credits, and the start's lifecycle, played through
 * the screens on the 1080 x 1920 view.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    // home buttons (NOTES: a button drawn at f(100), getHeight() - f(200) is hit at (175, 1770))
    private static final int[] REGLAGES = {175, 98}, STATS = {905, 98}, JOUER = {540, 960},
            RETOUR = {175, 1770}, AIDE = {905, 1770};

    /** Every MediaPlayer created, with its shadow, to find the menu music by its sound file. */
    private final Map<MediaPlayer, ShadowMediaPlayer> lecteurs = new HashMap<>();
    /** Texts drawn by the last dessine(), and the same as "text@y". */
    private final List<String> textes = new ArrayList<>(), lignes = new ArrayList<>();

    @Before
    public void ecouteLesLecteurs() {
        // This runs before every test and before Host.start(), so each player is recorded when it
        // is created, including the menu music player.
        ShadowMediaPlayer.setCreateListener((p, s) -> lecteurs.put(p, s));
    }

    private ShadowMediaPlayer lecteur(int raw) {
        // This is the resource URI form the players are matched against, so lecteur() finds the
        // one playing the given raw file.
        DataSource d = DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
        for (ShadowMediaPlayer s : lecteurs.values())
            if (d.equals(s.getDataSource())) return s;
        // This fails when no player was ever created for that file.
        throw new AssertionError("no player for " + raw);
    }

    private boolean musiqueJoue() {
        // Only STARTED counts as playing; a paused or stopped player does not.
        return lecteur(R.raw.accueille).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Draws the view as the screen would, keeping the texts drawn. */
    private Bitmap dessine(GameView v) {
        Bitmap b = Bitmap.createBitmap(Host.W, Host.H, Bitmap.Config.ARGB_8888);
        textes.clear();
        lignes.clear();
        // The canvas records every text and its rounded y, then still draws it, so pixel checks on
        // the returned bitmap stay valid.
        v.draw(new Canvas(b) {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                textes.add(t);
                lignes.add(t + "@" + Math.round(y));
                super.drawText(t, x, y, p);
            }
        });
        return b;
    }

    private void tap(GameView v, int[] xy) {
        Host.tap(v, xy[0], xy[1]);
    }

    private String s(GameView v, int id) {
        return v.getResources().getString(id);
    }

    /** Home, play, first character: a new game on the map. */
    private void nouvellePartie(GameView v) {
        tap(v, JOUER);
        assertEquals(1f, v.cursor, 0f);
        Host.tap(v, 280, 920);
        // A cursor of 1.5 means a save exists and a confirmation is shown first.
        if (v.cursor == 1.5f) Host.tap(v, 370, 1060); // save exists: green "yes" (on ACTION_DOWN)
        assertEquals(2f, v.cursor, 0f);
    }

    // The start opens the home screen, with the profile created and the menu music.
    @Test
    public void startDrawsHomeWithProfileAndMusic() {
        GameView v = Host.view(Host.start());
        assertTrue(v.superdatabaseManager.test());
        assertEquals(0f, v.cursor, 0f);
        Bitmap b = dessine(v);
        assertTrue(textes.contains(s(v, R.string._app_name)));
        assertNotEquals(v.background, b.getPixel(540, 960)); // the play logo
        assertEquals(v.background, b.getPixel(540, 1500));
        assertTrue(v.son.musique);
        assertTrue(musiqueJoue());
    }

    @Test
    public void homeArrowEndsTheActivity() {
        MainActivity a = Host.start();
        tap(Host.view(a), RETOUR);
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicPausesOnStopAndResumesOnRestart() {
        ActivityController<MainActivity> c = Host.controller();
        GameView v = Host.view(c.get());
        assertTrue(musiqueJoue());
        // The activity is paused before it is stopped, and restarted before it is resumed, as
        // Android does.
        c.pause().stop();
        assertFalse(musiqueJoue());
        c.restart().resume();
        assertTrue(musiqueJoue());
        assertTrue(v.son.musique);

        // switched off in the settings, it stays off after a stop and a restart
        tap(v, REGLAGES);
        Host.tap(v, 540, 850);
        c.pause().stop();
        c.restart().resume();
        assertFalse(musiqueJoue());
        assertFalse(v.son.musique);
    }

    @Test
    public void unlockShowsPopupThatBlocksTapsUntilLongPress() {
        GameView v = Host.view(Host.start());
        v.achivement.Up_Achivement(5);
        // -1 marks an achievement as unlocked.
        assertEquals(-1, v.superdatabaseManager.read_Achivement(5));
        assertEquals(ShadowMediaPlayer.State.STARTED, lecteur(R.raw.achivement).getState());
        Host.idle(v, 16);
        dessine(v);
        assertTrue(textes.contains(s(v, R.string.Achivement_t5)));
        assertTrue(textes.contains(s(v, R.string.Achivement_d5)));
        tap(v, STATS);
        // While the popup is shown, taps are ignored, so the home screen stays.
        assertEquals(0f, v.cursor, 0f);
        Host.longPress(v, 540, 960);
        assertEquals(0, v.achivement.faut_il_draw);
        dessine(v);
        assertFalse(textes.contains(s(v, R.string.Achivement_t5)));
        tap(v, STATS);
        assertEquals(4f, v.cursor, 0f);
    }

    // Two unlocks at once: the first long press shows the second, the next one closes it.
    @Test
    public void longPressShowsTheQueuedUnlock() {
        GameView v = Host.view(Host.start());
        v.achivement.Up_Achivement(1);
        v.achivement.Up_Achivement(14);
        Host.longPress(v, 540, 960);
        // The long press closed the first popup and moved the queued unlock into view.
        assertEquals(14, v.achivement.faut_il_draw);
        dessine(v);
        assertTrue(textes.contains(s(v, R.string.Achivement_t14)));
        Host.longPress(v, 540, 960);
        assertEquals(0, v.achivement.faut_il_draw);
        assertEquals(0, v.achivement.faut_il_encore_draw);
        tap(v, STATS);
        assertEquals(4f, v.cursor, 0f);
    }

    // Achievement 9 counts 20 gold pickups: nothing before the 20th, then the unlock and popup.
    @Test
    public void countedAchievementUnlocksOnlyAtItsThreshold() {
        GameView v = Host.view(Host.start());
        for (int i = 0; i < 19; i++) v.achivement.Up_Achivement(9);
        // Until the threshold, the stored value is the running count.
        assertEquals(19, v.superdatabaseManager.read_Achivement(9));
        assertEquals(0, v.achivement.faut_il_draw);
        v.achivement.Up_Achivement(9);
        assertEquals(-1, v.superdatabaseManager.read_Achivement(9));
        assertEquals(9, v.achivement.faut_il_draw);
        // Once the value is -1, further pickups neither count nor show a popup again.
        v.achivement.Up_Achivement(9); // unlocked: nothing more
        assertEquals(-1, v.superdatabaseManager.read_Achivement(9));
    }

    // Statistics from home: the counts change_ added, the craft book button once it exists.
    @Test
    public void statisticsDrawTheCountsAdded() {
        GameView v = Host.view(Host.start());
        v.superdatabaseManager.change_(1, 2, 3, 4);
        v.superdatabaseManager.change_(0, 5, 0, 0);
        tap(v, STATS);
        assertEquals(4f, v.cursor, 0f);
        dessine(v);
        // wins and losses of the first character, then of the second
        assertTrue(lignes.toString(), lignes.containsAll(List.of("1@400", "7@550", "3@800", "4@950")));
        // At this spot, the statistics screen has a button only once a craft book exists.
        Host.tap(v, 905, 1770); // no craft book yet: no button
        assertEquals(4f, v.cursor, 0f);
        v.superdatabaseManager.add_craft_book();
        Host.tap(v, 905, 1770);
        assertEquals(8f, v.cursor, 0f);
    }

    // Statistics -> achievements grid -> details of one tile -> any tap back to the grid.
    @Test
    public void achievementGridAndDetails() {
        GameView v = Host.view(Host.start());
        v.superdatabaseManager.Up_Achivement(6, -1); // 6: row 1, column 1
        tap(v, STATS);
        Host.tap(v, 540, 1770);
        assertEquals(9f, v.cursor, 0f);
        Bitmap b = dessine(v);
        int t = 200; // one picture of the sheet, 200 px on 1080
        // Tile 6 sits at 65 + 250, 485 + 250, and its centre is 100 px further on, at (415, 835);
        // unlocked, it shows the sheet picture at column 1, row 1.
        assertEquals(v.imgAchivements.getPixel(t + t / 2, t + t / 2), b.getPixel(65 + 250 + 100, 485 + 250 + 100));
        // Tile 1 was never unlocked, so it shows the sheet picture at column 0, row 4.
        assertEquals(v.imgAchivements.getPixel(t / 2, 4 * t + t / 2), b.getPixel(65 + 100, 485 + 100)); // 1: locked
        Host.tap(v, 65 + 250 + 100, 485 + 250 + 100);
        assertEquals(9.5f, v.cursor, 0f);
        assertEquals(6, v.achivement.AchivementInfo);
        dessine(v);
        assertTrue(textes.contains(s(v, R.string.Achivement_t6)));
        assertTrue(textes.contains(s(v, R.string.Achivement_d6)));
        Host.tap(v, 540, 300);
        assertEquals(9f, v.cursor, 0f);
        Host.tap(v, 165, 585); // 1, locked
        dessine(v);
        assertTrue(textes.contains(s(v, R.string.AchivementInfo_)));
        Host.tap(v, 540, 300);
        tap(v, RETOUR);
        assertEquals(4f, v.cursor, 0f);
    }

    // Settings from home: music and sound switches (green/red), the speed slider, back home.
    @Test
    public void settingsSwitchMusicSoundAndSpeed() {
        GameView v = Host.view(Host.start());
        tap(v, REGLAGES);
        assertEquals(3f, v.cursor, 0f);
        Host.tap(v, 540, 850);
        assertFalse(v.son.musique);
        assertFalse(musiqueJoue());
        assertEquals(v.red, dessine(v).getPixel(540, 850));
        Host.tap(v, 540, 850);
        assertTrue(musiqueJoue());
        assertEquals(v.green, dessine(v).getPixel(540, 850));
        Host.tap(v, 540, 1050);
        assertFalse(v.son.son);
        assertEquals(v.red, dessine(v).getPixel(540, 1050));
        v.achivement.Up_Achivement(5);
        // With the sound switched off, the achievement sound is not started.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, lecteur(R.raw.achivement).getState());
        // This closes the popup, which would otherwise block the slider taps.
        Host.longPress(v, 540, 960);
        Host.tap(v, 425, 1325);
        assertEquals(500, v.sensi);
        Host.tap(v, 935, 1325);
        assertEquals(0, v.sensi);
        tap(v, RETOUR);
        assertEquals(0f, v.cursor, 0f);
    }

    // The first map shows help 0 (a tap per line); settings from the map: zoom 19, back to the map.
    @Test
    public void zoomChangesTheMapCellCount() {
        GameView v = Host.view(Host.start());
        nouvellePartie(v);
        // Three taps step through the three lines of help 0.
        for (int i = 0; i < 3; i++) Host.tap(v, 540, 960);
        assertEquals(-1, v.aide.etat);
        Host.tap(v, 175, 120);
        assertEquals(3f, v.cursor, 0f);
        Host.tap(v, 930, 550);
        assertEquals(19, v.zoom[0]);
        tap(v, RETOUR);
        assertEquals(2f, v.cursor, 0f);
        List<RectF> cases = new ArrayList<>();
        v.draw(new Canvas(Bitmap.createBitmap(Host.W, Host.H, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                cases.add(new RectF(r));
                super.drawRoundRect(r, rx, ry, p);
            }
        });
        // Host.W / 19 is integer division, so the cell is 56 px and column 18 starts at 1008; the
        // picture below is 4 * 56 = 224 px wide.
        float taille = Host.W / 19;
        boolean colonne18 = false;
        // Exact float equality holds here because every value compared is a whole number.
        for (RectF r : cases) colonne18 |= r.width() == taille && r.left == 18 * taille;
        assertTrue(colonne18);
        assertEquals(4 * (int) taille, v.imgOnSizeChangeGame.getWidth());
    }

    // Help 0: shown on the first map, a tap per line, stored; not shown again, even after a new
    // start; six taps on the credits' lower right corner bring it back.
    @Test
    public void helpShownOnceAndResetOnCredits() {
        GameView v = Host.view(Host.start());
        nouvellePartie(v);
        assertEquals(0, v.aide.etat);
        dessine(v);
        assertTrue(textes.contains(s(v, R.string.Aide_continuer) + "  1/3"));
        Host.tap(v, 540, 960);
        Host.tap(v, 540, 960);
        assertEquals(0, v.aide.etat);
        // The help is stored only after its last line.
        assertFalse(v.superdatabaseManager.is_he_already_know(0));
        Host.tap(v, 540, 960);
        assertEquals(-1, v.aide.etat);
        assertTrue(v.superdatabaseManager.is_he_already_know(0));

        v = Host.view(Host.start());
        nouvellePartie(v);
        assertEquals(-1, v.aide.etat);

        v = Host.view(Host.start());
        tap(v, AIDE);
        assertEquals(10f, v.cursor, 0f);
        // Five taps leave the help state alone; the sixth clears it.
        for (int i = 0; i < 5; i++) tap(v, AIDE);
        assertTrue(v.superdatabaseManager.is_he_already_know(0));
        tap(v, AIDE);
        assertFalse(v.superdatabaseManager.is_he_already_know(0));
        tap(v, RETOUR);
        assertEquals(0f, v.cursor, 0f);
        // A save now exists, so this goes through the confirmation; its "yes" acts on ACTION_DOWN
        // and opens the help.
        nouvellePartie(v); // over the save: Validation's "yes" on ACTION_DOWN opens the help
        assertEquals(0, v.aide.etat);
        // Sub-state 0 shows that the tap-up of that same gesture was not taken as a help tap.
        assertEquals(0, v.aide.sous_etat); // not advanced by the same gesture's tap-up
    }

    // The profile outlives the activity: a new start reads what the last one stored.
    @Test
    public void profileKeptForTheNextStart() {
        GameView v = Host.view(Host.start());
        v.achivement.Up_Achivement(13);
        v.superdatabaseManager.change_(0, 0, 1, 0);
        v.superdatabaseManager.change_craft_book(4);
        v.superdatabaseManager.add_craft_book();
        v.superdatabaseManager.Up_Aide(3);

        GameView w = Host.view(Host.start());
        // A fresh manager reads the same stored profile as the view's own one.
        SuperDatabaseManager sd = new SuperDatabaseManager(w.context);
        for (SuperDatabaseManager d : new SuperDatabaseManager[]{w.superdatabaseManager, sd}) {
            assertEquals(-1, d.read_Achivement(13));
            assertEquals(0, d.read_Achivement(12));
            assertEquals(1, d.generate_()[2]);
            assertTrue(d.a_t_il_deja_gagner());
            assertTrue(d.if_in(4));
            assertFalse(d.if_in(5));
            assertTrue(d.read_carft_book()[4]);
            assertEquals(21, d.read_carft_book().length);
            assertTrue(d.is_carft_book_existe());
            assertTrue(d.is_he_already_know(3));
            assertFalse(d.is_he_already_know(2));
        }
    }
}
