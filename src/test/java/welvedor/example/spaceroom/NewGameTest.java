/*
 * Drives the game through Host's simulated touches on a 1080 x 1920 GameView and checks each step
 * through the view's cursor field, the Game it holds, its two database managers and counts of
 * drawn pixels. choix and retourChoix bring the view to the choice screen (cursor 1), passeAide
 * clears the help overlay, and chiffre turns a digit into a keypad tap. compte, noms, monstre,
 * heros, coffres and vues flatten state into ints or string lists, so that a run and its reload,
 * or two runs from one seed, compare with a single assertEquals that prints the first difference.
 * Each test starts its own activity; the continue test starts a second one, which must read back
 * what the first one saved.
 */
package welvedor.example.spaceroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welvedor.example.spaceroom.main.Class.Coffre;
import welvedor.example.spaceroom.main.Class.Game;
import welvedor.example.spaceroom.main.Class.Hero;
import welvedor.example.spaceroom.main.Class.Monstre;
import welvedor.example.spaceroom.main.Class.Warden;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * New game, confirmation over a save, seed keypad, easy/hard switch and continue, from the home
 * screen through the choice screen (1080 x 1920: the f() sizes are pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    // choix (1) : les deux personnages, continuer, difficulte
    private static final float PERSO_0 = 300, PERSO_1 = 780, PERSO_Y = 900;
    private static final float CONTINUER_X = 540, CONTINUER_Y = 1460;
    private static final float DIFF_X = 905, DIFF_Y = 1770;
    // validation (1.5)
    private static final float OUI_X = 370, NON_X = 700, VALID_Y = 1060;
    // clavier de la graine (1.6) : colonnes et lignes des touches
    private static final float[] COL = {324, 540, 756};
    /**
     * Keypad rows step 216 px (644, 860, 1076, 1292), as the columns in COL do (324, 540, 756), so
     * each y is the centre of one row of keys.
     */
    private static final float L_789 = 644, L_456 = 860, L_123 = 1076, L_0 = 1292;
    /**
     * Both buttons sit on the row BAS_Y under the keypad: VERT_X validates the seed, RETOUR_X
     * leaves to the choice screen and clears the entry, as the seed test checks.
     */
    private static final float VERT_X = 725, RETOUR_X = 355, BAS_Y = 1450;

    /** Home screen, then the logo: the choice screen. */
    private static GameView choix() {
        // (540, 960) is the middle of the screen, where the home screen's logo is tapped.
        GameView v = Host.view(Host.start());
        Host.tap(v, 540, 960);
        assertEquals(1f, v.cursor, 0f);
        return v;
    }

    /** Taps through the help overlay, one tap per line, as a player would. */
    private static void passeAide(GameView v) {
        // Capped at ten taps, so an overlay that never closes fails the assert below instead of
        // looping forever; -1 means no help is shown.
        for (int i = 0; i < 10 && v.aide.etat != -1; i++)
            Host.tap(v, 540, 300);
        assertEquals(-1, v.aide.etat);
    }

    /** From the map: portrait, then the profile's menu button, then the logo: the choice screen. */
    private static void retourChoix(GameView v) {
        // (905, 125) is the portrait that opens the profile (cursor 5), which may show help first;
        // (175, 100) is its menu button back to the home screen (cursor 0).
        Host.tap(v, 905, 125);
        assertEquals(5f, v.cursor, 0f);
        passeAide(v);
        Host.tap(v, 175, 100);
        assertEquals(0f, v.cursor, 0f);
        Host.tap(v, 540, 960);
        assertEquals(1f, v.cursor, 0f);
    }

    private static void chiffre(GameView v, int d) {
        // Keys 1 to 9 go bottom up like a phone pad turned over: column (d - 1) % 3, row (d - 1) /
        // 3 into {L_123, L_456, L_789}. For d = 8: column 7 % 3 = 1 gives x 540, row 7 / 3 = 2
        // gives y 644. Zero sits alone in the middle of the bottom row.
        if (d == 0)
            Host.tap(v, COL[1], L_0);
        else
            Host.tap(v, COL[(d - 1) % 3], new float[]{L_123, L_456, L_789}[(d - 1) / 3]);
    }

    private static int compte(GameView v, String table) {
        // The table name is pasted into the SQL, so callers can append a where clause after it, as
        // in "Ob where lieu in (2,3,4) and nom is null".
        Cursor c = v.databaseManager.getReadableDatabase().rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static List<String> noms(Coffre c) {
        List<String> l = new ArrayList<>();
        // Walks the first taille rows, three slots each, keeping named items in row-major order:
        // empty slots are dropped, but the order of items still counts.
        for (int i = 0; i < c.taille; i++)
            for (int j = 0; j < 3; j++)
                if (c.O[i][j].nom != null)
                    l.add(c.O[i][j].nom);
        return l;
    }

    private static String monstre(Monstre m) {
        // One line per monster with its class and fields, so that a failing list comparison shows
        // which monster differs.
        return m.getClass().getSimpleName() + " " + m.nom + " e" + m.e + " " + m.x + "," + m.y + " PV" + m.PV
                + " F" + m.force + " etat" + m.etat + " poison" + m.poison;
    }

    private static int pixels(GameView v, int couleur, int x0, int y0, int x1, int y1) {
        // Redraws the view into a new bitmap and counts exact colour matches in the half-open box
        // [x0, x1) x [y0, y1); a pixel with a blended colour does not count.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (b.getPixel(x, y) == couleur)
                    n++;
        return n;
    }

    @Test
    public void aTapOnACharacterStartsASavedRunOnTheMap() {
        GameView v = choix();
        Host.tap(v, PERSO_1, PERSO_Y);

        assertEquals(2f, v.cursor, 0f);
        Game g = v.game;
        assertEquals(1, g.H.role);
        assertEquals(0, g.difficulti);
        // five floors and the boss floor, each with its way up
        for (int e = 0; e < g.nb_etage; e++)
            assertEquals("escalier montant", g.M[e][g.coord_escl[e][0]][g.coord_escl[e][1]].etat);
        // The loop above covers floors 0 to nb_etage - 1; the boss floor nb_etage keeps its stairs
        // at the fixed cell (taille / 2, taille / 2 - 16).
        assertEquals("escalier montant", g.M[g.nb_etage][g.taille / 2][g.taille / 2 - 16].etat);
        // saved at once: the hero, his three empty equipment slots, the monsters
        assertArrayEquals(new int[]{1, 0}, v.databaseManager.qui());
        assertEquals(1, compte(v, "Hero"));
        // Lieu 2, 3 and 4 are the three equipment slots, the same numbers up_ob_h takes in the
        // continue test.
        assertEquals(3, compte(v, "Ob where lieu in (2,3,4) and nom is null"));
        assertEquals(g.Mo.value.length, compte(v, "Monstre"));
        assertEquals(1, v.superdatabaseManager.read_Achivement(8));
        // help 0 the first time, and the map drawn around the hero
        assertEquals(0, v.aide.etat);
        passeAide(v);
        assertArrayEquals(new int[]{0, 50, 50}, new int[]{g.H.e, g.H.x, g.H.y});
        assertTrue(g.M[0][50][50].visible);
        // his 5 x 5 room in the middle of the map (72 px cells), the unseen rest black
        assertTrue(pixels(v, Color.BLACK, 360, 576, 720, 936) < 360 * 360 / 10);
        // The top-left box, 300 x 200 px, lies outside the room and must be wholly black: 60,000
        // pixels.
        assertEquals(300 * 200, pixels(v, Color.BLACK, 0, 300, 300, 500));
    }

    @Test
    public void overASaveTheConfirmationGoesBackOnRedAndStartsAfreshOnGreen() {
        GameView v = choix();
        Host.tap(v, PERSO_0, PERSO_Y);
        passeAide(v);
        Game ancien = v.game;
        retourChoix(v);

        Host.tap(v, PERSO_1, PERSO_Y);
        assertEquals(1.5f, v.cursor, 0f);
        Host.tap(v, NON_X, VALID_Y);
        assertEquals(1f, v.cursor, 0f);
        // Red only goes back: the same Game object stays in place.
        assertSame(ancien, v.game);

        Host.tap(v, PERSO_1, PERSO_Y);
        assertEquals(1.5f, v.cursor, 0f);
        // green acts on finger down
        long t = SystemClock.uptimeMillis();
        // touch is used instead of tap so the cursor can be checked between finger down and finger
        // up.
        Host.touch(v, t, MotionEvent.ACTION_DOWN, OUI_X, VALID_Y);
        assertEquals(2f, v.cursor, 0f);
        Host.touch(v, t, MotionEvent.ACTION_UP, OUI_X, VALID_Y);
        assertNotSame(ancien, v.game);
        assertEquals(1, v.game.H.role);
        // the old run is gone: one hero, only the new run's monsters
        assertEquals(1, compte(v, "Hero"));
        assertArrayEquals(new int[]{1, 0}, v.databaseManager.qui());
        assertEquals(v.game.Mo.value.length, compte(v, "Monstre"));
    }

    @Test
    public void theSeedKeypadStartsOnlyWithEightDigitsAndTheSameSeedGivesTheSameMap() {
        GameView v = choix();
        // A long press on a character opens the seed keypad (cursor 1.6) instead of starting a
        // run.
        Host.longPress(v, PERSO_0, PERSO_Y);
        assertEquals(1.6f, v.cursor, 0f);
        for (int d = 1; d <= 7; d++)
            chiffre(v, d);
        // Digits fill from the last index backwards, -1 marking an empty place: after 1 to 7,
        // index 7 holds the first digit and index 0 is still empty.
        assertArrayEquals(new int[]{-1, 7, 6, 5, 4, 3, 2, 1}, v.seed_selec);
        Host.tap(v, VERT_X, BAS_Y);
        assertEquals(1.6f, v.cursor, 0f);
        assertNull(v.game);
        assertEquals(v.getResources().getString(R.string.Toast_seed), ShadowToast.getTextOfLatestToast());
        // the arrow deletes the last digit, back clears the entry
        Host.tap(v, COL[2], L_0);
        assertArrayEquals(new int[]{-1, -1, 6, 5, 4, 3, 2, 1}, v.seed_selec);
        Host.tap(v, RETOUR_X, BAS_Y);
        assertEquals(1f, v.cursor, 0f);
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1, -1, -1}, v.seed_selec);

        Game[] runs = new Game[2];
        for (int r = 0; r < 2; r++) {
            Host.longPress(v, PERSO_0, PERSO_Y);
            for (int d : new int[]{1, 2, 3, 4, 5, 6, 7, 8})
                chiffre(v, d);
            Host.tap(v, VERT_X, BAS_Y);
            assertEquals(2f, v.cursor, 0f);
            runs[r] = v.game;
            // The digits typed 1 to 8 read as 12345678, first digit most significant, and the same
            // digits are saved.
            assertEquals(12345678, runs[r].seed_);
            assertArrayEquals(runs[r].seed, v.databaseManager.Seed());
            passeAide(v);
            // the profile's title shows the seed after two taps
            Host.tap(v, 905, 125);
            passeAide(v);
            Host.tap(v, 540, 100);
            Host.tap(v, 540, 100);
            assertTrue(v.seed_show > 1);
            // Menu, then logo, brings the view back to the choice screen so the next long press
            // opens the keypad again.
            Host.tap(v, 175, 100);
            Host.tap(v, 540, 960);
        }
        assertNotSame(runs[0], runs[1]);
        for (int e = 0; e <= runs[0].nb_etage; e++)
            for (int x = 0; x < runs[0].taille; x++)
                for (int y = 0; y < runs[0].taille; y++)
                    assertEquals(e + " " + x + "," + y, runs[0].M[e][x][y].etat, runs[1].M[e][x][y].etat);
        assertEquals(monstres(runs[0]), monstres(runs[1]));
    }

    @Test
    public void theEasyHardSwitchShowsOnceAWinIsRecordedAndAHardRunShowsItsLevelInRed() {
        GameView v = choix();
        // The switch box x 780..1030, y 1720..1820 has no green yet, and a tap on it leaves the
        // difficulty at 0.
        assertEquals(0, pixels(v, v.green, 780, 1720, 1030, 1820));
        Host.tap(v, DIFF_X, DIFF_Y);
        assertEquals(0, v.choix.quelle_difficulti);

        // Once change_(1, 0, 0, 0) is recorded, the switch draws EASY in green, and a tap flips it
        // to 1, drawn in red.
        v.superdatabaseManager.change_(1, 0, 0, 0);
        assertTrue(pixels(v, v.green, 780, 1720, 1030, 1820) > 0); // EASY
        Host.tap(v, DIFF_X, DIFF_Y);
        assertEquals(1, v.choix.quelle_difficulti);
        assertTrue(pixels(v, v.red, 780, 1720, 1030, 1820) > 0); // HARD

        Host.tap(v, PERSO_0, PERSO_Y);
        assertEquals(1, v.game.difficulti);
        assertEquals(1, v.databaseManager.Difficulti());
        passeAide(v);
        retourChoix(v);
        // The band y 1400..1480 covers the continue button (y 1460), where the saved hard run's
        // level is drawn in red.
        assertTrue(pixels(v, v.red, 100, 1400, 980, 1480) > 0);

        // continue takes the saved difficulty, whatever the switch says
        Host.tap(v, DIFF_X, DIFF_Y);
        // A second tap flips the switch back to 0, so the continue below cannot take its
        // difficulty from the switch.
        assertEquals(0, v.choix.quelle_difficulti);
        Host.tap(v, CONTINUER_X, CONTINUER_Y);
        assertEquals(2f, v.cursor, 0f);
        assertEquals(1, v.game.difficulti);
    }

    private static List<String> monstres(Game g) {
        List<String> l = new ArrayList<>();
        // Kept in list order, so equality also needs the reloaded monsters in the same order.
        for (Monstre m : g.Mo.value)
            l.add(monstre(m));
        return l;
    }

    private static List<String> coffres(Game g) {
        List<String> l = new ArrayList<>();
        // Every floor, the boss floor included (e <= nb_etage), with each chest's cell state and
        // items.
        for (int e = 0; e <= g.nb_etage; e++)
            for (int x = 0; x < g.taille; x++)
                for (int y = 0; y < g.taille; y++)
                    if (g.M[e][x][y].coffre != null)
                        l.add(e + " " + x + "," + y + " " + g.M[e][x][y].etat + " " + noms(g.M[e][x][y].coffre));
        return l;
    }

    /** What the hero sees and has seen on his floor. */
    private static List<String> vues(Game g) {
        // Only the hero's floor is listed, each cell marked visible or, failing that, seen before.
        List<String> l = new ArrayList<>();
        for (int x = 0; x < g.taille; x++)
            for (int y = 0; y < g.taille; y++)
                if (g.M[g.H.e][x][y].visible || g.M[g.H.e][x][y].vue)
                    l.add(x + "," + y + (g.M[g.H.e][x][y].visible ? " visible" : " vue"));
        return l;
    }

    private static List<String> heros(Hero h) {
        List<String> l = new ArrayList<>();
        l.add("e" + h.e + " " + h.x + "," + h.y + " PV" + h.PV + " F" + h.force + " D" + h.discretion + " role" + h.role
                + " sac" + h.taille_sac + " dossier" + h.Dossier + " esquive" + h.esquive + " botte" + h.botte_or);
        l.add(h.premiere_main.nom + " / " + h.armure.nom + " / " + h.deuxieme_main.nom);
        // the bag keeps its items in order (the save does not keep the empty slots between them)
        for (int i = 0; i < h.taille_sac; i++)
            for (int j = 0; j < 4; j++)
                if (h.sac[i][j].nom != null)
                    l.add(h.sac[i][j].nom);
        return l;
    }

    @Test
    public void continueGivesBackTheSameHeroBagEquipmentChestsMonstersAndTrader() {
        GameView v = choix();
        // no save: no continue button
        Host.tap(v, CONTINUER_X, CONTINUER_Y);
        // With no save the continue tap changes nothing: still cursor 1 and no game.
        assertEquals(1f, v.cursor, 0f);
        assertNull(v.game);

        v.superdatabaseManager.add_craft_book(); // the trader then makes and saves an offer
        // seed 87654321: the first room's door opens to the right
        Host.longPress(v, PERSO_1, PERSO_Y);
        for (int d : new int[]{8, 7, 6, 5, 4, 3, 2, 1})
            chiffre(v, d);
        Host.tap(v, VERT_X, BAS_Y);
        passeAide(v);
        Game g = v.game;
        assertEquals(1, g.H.role);
        assertEquals("porte", g.M[0][52][50].etat);
        Hero h = g.H;
        // two steps on the pad, down then left (the trader stands at the right)
        Host.hold(v, 270, 1765, 150);
        Host.hold(v, 135, 1630, 150);
        assertArrayEquals(new int[]{0, 49, 51}, new int[]{h.e, h.x, h.y});
        // the run goes on, saved as the screens save it
        h.PV = 13.5f;
        // The bag grows by one row before up_H saves the hero, then its items are named and saved
        // with sauv_sac.
        h.sac_up();
        v.databaseManager.up_H(g);
        h.sac[0][0].nom = "os";
        h.sac[0][1].nom = "TNT";
        h.sac[2][0].nom = "fer";
        h.sauv_sac();
        h.premiere_main.nom = "pioche";
        // The second argument is the slot: 2 first hand, 3 armour, 4 second hand, the lieu values
        // of the first test.
        v.databaseManager.up_ob_h("pioche", 2);
        h.armure.nom = "bottes d'or";
        h.botte_or = 0;
        v.databaseManager.up_ob_h("bottes d'or", 3);
        h.deuxieme_main.nom = "amulette de esquive";
        h.esquive = 0.3f;
        v.databaseManager.up_ob_h("amulette de esquive", 4);
        // the stone taken from the first chest, the bread left
        Coffre c = g.M[0][49][49].coffre;
        assertEquals("pierre", c.O[0][0].nom);
        assertEquals("pain", c.O[0][1].nom);
        c.O[0][0].nom = null;
        // sauv writes the emptied slot back, so the reload must show the chest without its stone.
        c.sauv();
        // and a boss treasure taken
        Coffre b = g.M[g.nb_etage][52][67].coffre;
        assertEquals("fleche perforante", b.O[0][0].nom);
        b.O[0][0].nom = null;
        b.sauv();
        // The Coffre row count is kept so that the reload can be shown to neither add nor drop
        // chest rows.
        int nb_coffres = compte(v, "Coffre");
        // a monster woken, hurt and poisoned; the boss hurt
        Monstre m = g.Mo.value[0];
        // Position passed twice, unchanged; etat 2, PV - 3 and poison 2 match the in-memory
        // changes below.
        v.databaseManager.up_monstre(m.x, m.y, 2, m.PV - 3, 2, m.e, m.x, m.y);
        m.etat = 2;
        m.etat_show = 2;
        m.PV -= 3;
        m.poison = 2;
        Monstre w = null;
        for (Monstre k : g.Mo.value)
            if (k instanceof Warden)
                w = k;
        assertNotNull(w);
        w.PV -= 50;
        v.databaseManager.up_monstre(w.x, w.y, w.etat, w.PV, w.poison, w.e, w.x, w.y);

        // Snapshots taken before the game is opened again, compared with the reloaded run below.
        List<String> hero = heros(h), chests = coffres(g), mobs = monstres(g), vu = vues(g);
        String[] troc = {g.damne.Troc[0].nom, g.damne.Troc[1].nom, g.damne.Troc[2].nom, g.damne.etat_qui.nom};
        int etat = g.damne.etat;

        // the game is opened again: continue
        v = choix();
        Host.tap(v, CONTINUER_X, CONTINUER_Y);
        assertEquals(2f, v.cursor, 0f);
        Game l = v.game;
        assertNotSame(g, l);
        assertEquals(hero, heros(l.H));
        assertEquals(chests, coffres(l));
        assertEquals(nb_coffres, compte(v, "Coffre"));
        assertEquals(mobs, monstres(l));
        // After the reload only one monster is in Mob, and it matches the first of Mo, the one
        // woken above.
        assertEquals(1, l.Mob.value.length);
        assertEquals(monstre(l.Mo.value[0]), monstre(l.Mob.value[0]));
        assertArrayEquals(troc, new String[]{l.damne.Troc[0].nom, l.damne.Troc[1].nom, l.damne.Troc[2].nom, l.damne.etat_qui.nom});
        assertEquals(etat, l.damne.etat);
        assertEquals(vu, vues(l));
        for (int e = 0; e <= g.nb_etage; e++)
            for (int x = 0; x < g.taille; x++)
                for (int y = 0; y < g.taille; y++)
                    assertEquals(e + " " + x + "," + y, g.M[e][x][y].etat, l.M[e][x][y].etat);
    }

    @Test
    public void mapGenerationCompletesForHundredsOfSeedsOnBothDifficulties() {
        // The view stays on the home screen; each Game below is built directly, without taps.
        GameView v = Host.view(Host.start());
        // one transaction, rolled back: the same writes, batched
        v.databaseManager.getWritableDatabase().beginTransaction();
        try {
            for (int s = 0; s < 300; s++) {
                int[] graine = new int[8];
                // Digits of n go least significant first into graine; for s = 1, n = 20264 gives
                // {4, 6, 2, 0, 2, 0, 0, 0}.
                for (int i = 0, n = s * 7919 + 12345; i < 8; i++, n /= 10)
                    graine[i] = n % 10;
                for (int d = 0; d < 2; d++) {
                    // s % 2 alternates the first argument between 0 and 1 and d covers both values
                    // of the last, 600 maps in all.
                    Game g = new Game(s % 2, false, v.databaseManager, v.superdatabaseManager, graine, v, d);
                    for (int e = 0; e < g.nb_etage; e++)
                        assertEquals(s + " " + d + " " + e, "escalier montant", g.M[e][g.coord_escl[e][0]][g.coord_escl[e][1]].etat);
                }
            }
        } finally {
            // In finally, so a failed assert still ends the transaction; with no
            // setTransactionSuccessful call, all the writes are undone.
            v.databaseManager.getWritableDatabase().endTransaction();
        }
    }
}
