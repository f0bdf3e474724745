package welvedor.example.spaceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welvedor.example.spaceroom.main.Class.Game;
import welvedor.example.spaceroom.main.Class.Monstre;
import welvedor.example.spaceroom.main.Class.Warden;
import welvedor.example.spaceroom.main.Class.Listes.Liste_Monstre;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Playing the map and fighting: the pad, stairs, turning, waiting, the monsters' turn,
 * death, attack, digging, TNT / super explosive / crossbow through the target screen, the boss
 * floor and victory. A run is started through the home and character screens; the tests then
 * arrange the hero and the monsters around the first floor's start room (x 49..51, y 49..51,
 * chest at 49,49, trader at 51,51) or on the boss floor and play through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    // 1080 x 1920: the hero's cell is drawn in screen column 7, row 10 (72 px cells)
    private static final float HERO_X = 540, HERO_Y = 756;
    /**
     * Directions are numbered as deplacement and orientation use them: 0 east (x + 1), 1 north (y
     * - 1), 2 west (x - 1), 3 south (y + 1).
     */
    private static final float PAD_X0 = 405, PAD_Y0 = 1630; // droite (0)
    private static final float PAD_X1 = 270, PAD_Y1 = 1495; // haut (1)
    private static final float A_X = 945, A_Y = 1630;
    /**
     * Also where a new run puts the hero on floor 0.
     */
    private static final int C = 50; // centre of a floor

    /** A new run for the first character, its help read, no monster anywhere. */
    private static GameView nouvellePartie() {
        GameView v = Host.view(Host.start());
        Host.tap(v, 540, 960); // jouer
        Host.tap(v, 300, 900); // premier personnage
        assertEquals(2f, v.cursor, 0f);
        lireAide(v);
        // Empty lists replace the generated monsters, so only the ones a test adds can act.
        v.game.Mo = new Liste_Monstre();
        v.game.Mob = new Liste_Monstre();
        v.game.H.esquive = -1f; // the hero never dodges
        return v;
    }

    private static void lireAide(GameView v) {
        // Taps until the help closes, which is etat -1.
        while (v.aide.etat != -1)
            Host.tap(v, 540, 900);
    }

    private static void fermerSucces(GameView v) {
        // Long presses until both popup counters are back to 0.
        while (v.achivement.faut_il_draw != 0 || v.achivement.faut_il_encore_draw != 0)
            Host.longPress(v, 540, 300);
    }

    /** The hero on floor e at (x, y), facing o, with what he sees recomputed. */
    private static void placer(GameView v, int e, int x, int y, int o) {
        Game g = v.game;
        // Cleared on the old floor before g.H.e changes, or cells there would stay visible.
        for (int[] c : g.case_visible.value)
            g.M[g.H.e][c[0]][c[1]].visible = false;
        g.H.e = e;
        g.H.x = x;
        g.H.y = y;
        g.H.orientation = o;
        // Emptied so that Visible(o) works from the new cell only.
        g.case_visible.value = new int[0][];
        g.Visible(o);
        // The next idle(v, ms) then redraws the map around the new cell.
        v.invalidate();
    }

    /** A monster of the hero's floor on a floor cell, saved as Game saves them; etat > 0 is awake. */
    private static Monstre monstre(GameView v, int type, int x, int y, int etat) {
        Game g = v.game;
        // Forces the cell to floor, whatever the generator put there.
        Monstre m = new Monstre(g.H.e, type, x, y, g.difficulti);
        m.etat = etat;
        m.esquive = -1f; // always hit
        g.M[g.H.e][x][y].etat = "sol";
        g.Mo.add(m);
        // Only awake monsters (etat > 0) go in Mob; asleep ones are only in Mo.
        if (etat > 0)
            g.Mob.add(m);
        // Written to the save as well, so tests can check that a death removes its row.
        v.databaseManager.sauv_monstre(g.H.e, type, x, y, m.PV, etat, 0);
        return m;
    }

    /** A tap whose frames are not drawn yet (floating labels fade as they are drawn). */
    private static void tapSansDessin(GameView v, float x, float y) {
        // touch() only runs the looper, so no frame is drawn and the labels are still at full life
        // when read.
        long t = SystemClock.uptimeMillis();
        Host.touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        Host.touch(v, t, MotionEvent.ACTION_UP, x, y);
    }

    private static int compte(GameView v, String sql, Object... args) {
        // rawQuery takes its ? arguments as strings.
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++)
            a[i] = String.valueOf(args[i]);
        Cursor c = v.databaseManager.getReadableDatabase().rawQuery(sql, a);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static int monstreSauve(GameView v, int e, int x, int y) {
        return compte(v, "select count(*) from Monstre where e=? and x=? and y=?", e, x, y);
    }

    private static int caseSauvee(GameView v, int e, int x, int y, String etat) {
        return compte(v, "select count(*) from Cases where e=? and x=? and y=? and etat=?", e, x, y, etat);
    }

    // ---- one test per job ----

    @Test
    public void padMovesOntoStairsUpThenDownAgain() {
        GameView v = nouvellePartie();
        int[] s = v.game.coord_escl[0];
        // The cell west of the stairs is opened so the hero can stand there facing them.
        v.game.M[0][s[0] - 1][s[1]].etat = "sol";
        v.game.M[1][C + 1][C].etat = "mur"; // so that the held pad stops at the next floor's centre
        placer(v, 0, s[0] - 1, s[1], 0);

        // One step east onto the stairs carries him up to floor 1's centre. The wall at (51, 50)
        // stops the pad, which is still held.
        Host.hold(v, PAD_X0, PAD_Y0, 150);

        assertEquals(1, v.game.H.e);
        assertEquals(C, v.game.H.x);
        assertEquals(C, v.game.H.y);
        assertEquals(1, v.databaseManager.qui()[1]); // saved
        assertTrue(v.game.M[1][C][C].visible);

        // off the down stairs and back onto them: the up stairs of floor 0
        assertFalse(v.game.deplacement(2));
        assertFalse(v.game.deplacement(0));
        assertEquals(0, v.game.H.e);
        assertEquals(s[0], v.game.H.x);
        assertEquals(s[1], v.game.H.y);
    }

    @Test
    public void flingOnTheMapTurnsTheHero() {
        GameView v = nouvellePartie();
        // A new run faces 3. A rightward fling gives 0, an upward one gives 1.
        assertEquals(3, v.game.H.orientation);
        Host.fling(v, 300, 500, 800, 500);
        assertEquals(0, v.game.H.orientation);
        Host.fling(v, 500, 900, 500, 300);
        assertEquals(1, v.game.H.orientation);
        assertEquals(C, v.game.H.x); // turned, not moved
    }

    @Test
    public void tapOnTheHeroWaitsAndTheAdjacentMonsterAttacks() {
        GameView v = nouvellePartie();
        Monstre m = monstre(v, 0, C + 1, C, 2); // garde faineant, force 5
        Host.tap(v, HERO_X, HERO_Y);
        // 20 PV minus the guard's 5.
        assertEquals(15f, v.game.H.PV, 0f);
        assertEquals(1, compte(v, "select count(*) from Hero where PV=15"));
        assertEquals(1, v.achivement.memo_attente);
        // It is adjacent, so it spent its turn attacking.
        assertEquals(C + 1, m.x); // attacked rather than moved
    }

    @Test
    public void twentyWaitsWinAnEasyRun() {
        GameView v = nouvellePartie();
        // The twentieth wait ends an easy run on the win screen (2.6).
        for (int i = 0; i < 20; i++)
            Host.tap(v, HERO_X, HERO_Y);
        assertEquals(2.6f, v.cursor, 0f);
        assertEquals(-1, v.superdatabaseManager.read_Achivement(16));
        assertFalse(v.databaseManager.test());
    }

    @Test
    public void heroKilledWhileHoldingThePadShowsTheKillerAndDropsTheRun() {
        GameView v = nouvellePartie();
        v.game.H.PV = 1;
        monstre(v, 1, C + 2, C, 2); // petite araignee, two cells east
        // The step east puts him next to the spider, whose bite takes his last PV.
        Host.hold(v, PAD_X0, PAD_Y0, 150); // one step east, then it bites

        assertEquals(2.1f, v.cursor, 0f);
        assertEquals("petite araignee", v.tueur);
        assertFalse(v.databaseManager.test());
        assertEquals(1, v.superdatabaseManager.generate_()[1]);
        assertFalse(v.joystick); // the pad is not still held for the next run

        Host.tap(v, 540, 1006); // the arrow
        assertEquals(0f, v.cursor, 0f);
    }

    @Test
    public void attackKillsTheMonsterInFrontAndRemovesItFromTheSave() {
        GameView v = nouvellePartie();
        placer(v, 0, C, C, 0);
        Monstre m = monstre(v, 1, C + 1, C, 2); // petite araignee, 8 PV; the hero hits 10
        assertEquals(1, monstreSauve(v, 0, C + 1, C));

        Host.tap(v, A_X, A_Y);

        assertEquals(0, v.game.Mo.value.length);
        assertEquals(0, v.game.Mob.value.length);
        assertEquals(0, monstreSauve(v, 0, C + 1, C));
        assertEquals(1, v.superdatabaseManager.read_Achivement(11)); // one spider counted
        assertTrue(m.PV <= 0);
    }

    @Test
    public void pickaxeDigsTheWallInFrontAndSavesIt() {
        GameView v = nouvellePartie();
        v.game.H.premiere_main.nom = "pioche";
        // The wall is west of (49, 50), which the hero faces with orientation 2.
        v.game.M[0][C - 2][C].etat = "mur";
        placer(v, 0, C - 1, C, 2);

        Host.tap(v, A_X, A_Y);

        assertEquals("sol", v.game.M[0][C - 2][C].etat);
        assertEquals(1, caseSauvee(v, 0, C - 2, C, "sol"));
        assertEquals(1, v.superdatabaseManager.read_Achivement(10));
    }

    @Test
    public void tntFromTheBagBlastsItsSquareThroughTheTargetScreen() {
        GameView v = nouvellePartie();
        v.game.H.sac[0][0].nom = "TNT";
        Monstre m = monstre(v, 0, C + 1, C, 0);
        m.PV = 60;
        placer(v, 0, C, C, 0);

        Host.tap(v, 905, 125); // portrait
        lireAide(v);
        Host.tap(v, 905, 1770); // sac
        lireAide(v);
        assertEquals(7f, v.cursor, 0f);
        // The first tap selects the TNT and the second uses it.
        Host.tap(v, 165, 460); // TNT, twice
        Host.tap(v, 165, 460);
        lireAide(v);
        assertEquals(2.3f, v.cursor, 0f);

        Host.tap(v, 9 * 72 + 36, 10 * 72 + 36); // the wall two cells east (52, 50)
        Host.tap(v, 270, 1600); // green
        assertEquals(2f, v.cursor, 0f);

        // Only the column x = 52 is checked: y 49..51 are all opened and saved.
        for (int y = C - 1; y <= C + 1; y++) {
            assertEquals("sol", v.game.M[0][C + 2][y].etat);
            assertEquals(1, caseSauvee(v, 0, C + 2, y, "sol"));
        }
        assertEquals(10f, m.PV, 0f); // 50 at easy
        assertNull(v.game.H.sac[0][0].nom);
        assertEquals(-1, v.superdatabaseManager.read_Achivement(15)); // the trader at (51, 51)
    }

    @Test
    public void lastStairsOfTheBossFloorWinAndCountIt() {
        GameView v = nouvellePartie();
        v.game.M[5][C][C - 14].etat = "sol"; // both switches on
        v.game.M[5][C][C - 15].etat = "sol";
        // A held pad up from (50, 35) reaches the boss floor's last stairs at (50, 34) and wins.
        placer(v, 5, C, C - 15, 1);

        Host.hold(v, PAD_X1, PAD_Y1, 150);

        assertEquals(2.6f, v.cursor, 0f);
        assertEquals(1, v.superdatabaseManager.generate_()[0]);
        assertEquals(-1, v.superdatabaseManager.read_Achivement(2)); // warden alive
        assertFalse(v.databaseManager.test());

        fermerSucces(v);
        lireAide(v);
        Host.tap(v, 540, 1068); // the arrow
        assertEquals(0f, v.cursor, 0f);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void wallsChestTraderMonstersAndShutDoorsBlockAndABagGrowsTheBag() {
        GameView v = nouvellePartie();
        Game g = v.game;
        placer(v, 0, C, C, 3);
        // The start room spans x 49..51 and y 49..51, so (50, 48) is wall and (49, 49) is the
        // chest.
        assertFalse(g.deplacement(1)); // to 50,49
        assertTrue(g.deplacement(1)); // the wall
        assertEquals(C - 1, g.H.y);
        assertTrue(g.deplacement(2)); // the chest at 49,49
        placer(v, 0, C, C, 3);
        assertFalse(g.deplacement(3)); // to 50,51
        assertTrue(g.deplacement(0)); // the trader
        monstre(v, 0, C - 1, C + 1, 0);
        assertTrue(g.deplacement(2)); // a monster
        assertEquals(C, g.H.x);
        g.M[0][C][C + 2].etat = "porte";
        assertTrue(g.deplacement(3)); // a door: no craft book yet
        v.superdatabaseManager.add_craft_book();
        assertFalse(g.deplacement(3));
        assertEquals(C + 2, g.H.y);

        // a bag on the floor adds a row, up to five rows, without losing what they hold
        placer(v, 0, C, C, 0);
        g.M[0][C + 1][C].etat = "sac";
        assertFalse(g.deplacement(0));
        assertEquals(3, g.H.taille_sac);
        assertEquals("sol", g.M[0][C + 1][C].etat);
        g.H.sac_up();
        g.H.sac_up();
        g.H.sac[4][0].nom = "pain";
        g.H.sac_up(); // already five rows: nothing lost
        g.M[0][C][C].etat = "sac";
        assertFalse(g.deplacement(2));
        assertEquals(5, g.H.taille_sac);
        assertEquals("pain", g.H.sac[4][0].nom);

        // on the map's edge, facing out: U finds nothing to use
        g.M[0][0][C].etat = "sol";
        placer(v, 0, 0, C, 2);
        Host.tap(v, 675, 1630); // U
        // He stays on the map and nothing is used.
        assertEquals(2f, v.cursor, 0f);
    }

    @Test
    public void aSeenMonsterWakesThenChasesThenAttacksAndPoisonKillsIt() {
        GameView v = nouvellePartie();
        Game g = v.game;
        // monstre() opened (52, 50) in the east wall, in line of sight from (50, 50).
        Monstre m = monstre(v, 0, C + 2, C, 0); // (52, 50) opened in the east wall
        placer(v, 0, C, C, 0);
        assertEquals(1, m.etat); // seen, hence detected
        assertEquals(1, g.Mob.value.length);

        // Action(false) plays the monsters' turn without the hero acting.
        v.Action(false);
        assertEquals(2, m.etat); // wakes only
        assertEquals(C + 2, m.x);

        g.H.botte_or = 0; // gold boots: frozen on every other turn
        v.Action(false);
        assertEquals(C + 2, m.x);
        v.Action(false);
        // It moves one cell west, and the save follows.
        assertEquals(C + 1, m.x); // followed the path
        assertEquals(1, monstreSauve(v, 0, C + 1, C));
        assertEquals(20f, g.H.PV, 0f);
        v.Action(false);
        assertEquals(15f, g.H.PV, 0f); // next to him: attacks

        // poison: a tenth of the PV, at least 2, each turn; at 0 it dies and leaves the save
        m.PV = 2;
        m.poison = 1;
        g.H.esquive = 2f; // the hero dodges
        v.Action(false);
        assertEquals(0, g.Mo.value.length);
        assertEquals(0, monstreSauve(v, 0, C + 1, C));
        assertEquals(15f, g.H.PV, 0f);
    }

    @Test
    public void aChasingMonsterTakesTheFirstStepOfItsPathThroughTwoHubsAndAttacksAtADeadEnd() {
        GameView v = nouvellePartie();
        Game g = v.game;
        int x0 = 20, y0 = 20; // a walled block of floor 0 with one way through: west, south, east
        for (int x = 1; x <= 7; x++)
            for (int y = 4; y <= 9; y++)
                g.M[0][x0 + x][y0 + y].etat = "mur";
        // With (5, 6) walled, the only way from (5, 5) to the hero at (5, 8) is 4,5; 3,5; hub 2,5;
        // 2,6; 2,7; hub 2,8; 3,8; 4,8.
        for (int[] c : new int[][]{{4, 5}, {3, 5}, {2, 6}, {2, 7}, {3, 8}, {4, 8}, {5, 8}, {6, 8}})
            g.M[0][x0 + c[0]][y0 + c[1]].etat = "sol";
        g.M[0][x0 + 2][y0 + 5].etat = "hub";
        g.M[0][x0 + 2][y0 + 8].etat = "hub";
        placer(v, 0, x0 + 5, y0 + 8, 1);
        Monstre m = monstre(v, 0, x0 + 5, y0 + 5, 2);
        v.Action(false);
        assertEquals(x0 + 4, m.x); // west, the way to the first hub
        assertEquals(y0 + 5, m.y);

        // at the closed end of a corridor, the monster next to him attacks
        g.Mo = new Liste_Monstre();
        g.Mob = new Liste_Monstre();
        // A closed corridor: y 12 open for x 1..3, walls around it, the hero at its west end.
        for (int x = 0; x <= 4; x++)
            for (int y = 11; y <= 13; y++)
                g.M[0][x0 + x][y0 + y].etat = (y == 12 && x >= 1 && x <= 3) ? "sol" : "mur";
        placer(v, 0, x0 + 1, y0 + 12, 0);
        monstre(v, 0, x0 + 2, y0 + 12, 2);
        v.Action(false);
        assertEquals(15f, g.H.PV, 0f);
    }

    @Test
    public void twoMonstersKillingTheHeroCountOneLossAndTheFirstKiller() {
        GameView v = nouvellePartie();
        v.game.H.PV = 1;
        monstre(v, 0, C + 1, C, 2);
        monstre(v, 1, C, C + 1, 2);
        // Two attackers at 1 PV: one loss is counted, and the killer named is the one added first.
        Host.tap(v, HERO_X, HERO_Y);
        assertEquals(2.1f, v.cursor, 0f);
        assertEquals(1, v.superdatabaseManager.generate_()[1]);
        assertEquals("garde faineant", v.tueur);
    }

    @Test
    public void attackMissesOnDodgeWeaponAndAmuletRaiseForceAndWaitHelpOnHard() {
        GameView v = nouvellePartie();
        Game g = v.game;
        placer(v, 0, C, C, 0);
        Monstre m = monstre(v, 0, C + 1, C, 2);
        m.PV = 100;
        m.esquive = 2f; // always dodges
        v.game.H.esquive = 2f;
        Host.tap(v, A_X, A_Y);
        assertEquals(100f, m.PV, 0f);

        m.esquive = -1f;
        g.H.premiere_main.nom = "arme solide";
        g.H.deuxieme_main.nom = "amulette de force";
        Host.tap(v, A_X, A_Y);
        assertEquals(100f - 25f, m.PV, 0f); // (10 + 10) * 1.25
        assertEquals(1, compte(v, "select count(*) from Monstre where x=? and y=? and PV=75", C + 1, C));

        // twenty waits on hard: help 9, the run goes on
        g.Mo = new Liste_Monstre();
        g.Mob = new Liste_Monstre();
        g.difficulti = 1;
        // The next wait is the twentieth.
        v.achivement.memo_attente = 19;
        Host.tap(v, HERO_X, HERO_Y);
        assertEquals(9, v.aide.etat);
        // On hard, the twentieth wait shows help 9 and the run goes on.
        assertEquals(2f, v.cursor, 0f);
        assertTrue(v.databaseManager.test());
    }

    @Test
    public void superExplosiveAndCrossbowsThroughTheTargetScreen() {
        GameView v = nouvellePartie();
        Game g = v.game;
        g.difficulti = 1;
        int[] s = g.coord_escl[0];
        placer(v, 0, C, C, 0);
        Monstre m = monstre(v, 0, C + 1, C, 0);
        m.PV = 200;

        // red cancels to the bag and keeps the item
        g.H.sac[0][0].nom = "super explosif";
        // Sets the target screen up directly: selec_type goes with the item's use, selec_sac_game
        // with its bag slot.
        v.selec_type = 2;
        v.selec_sac_game = new int[]{0, 0};
        v.cursor = 2.3f;
        // Column 9, row 10 is (52, 50), two cells east.
        Host.tap(v, 9 * 72 + 36, 10 * 72 + 36);
        // Red is at (810, 1600), green at (270, 1600).
        Host.tap(v, 810, 1600); // red
        assertEquals(7f, v.cursor, 0f);
        assertEquals("super explosif", g.H.sac[0][0].nom);

        // green: 5x5 around (52, 50), 80 - 25 at hard, the label says what was taken
        String dehors = g.M[0][C + 5][C].etat;
        v.selec_sac_game = new int[]{0, 0};
        v.cursor = 2.3f;
        Host.tap(v, 9 * 72 + 36, 10 * 72 + 36);
        tapSansDessin(v, 270, 1600); // green; the label is read before it fades
        assertEquals(200f - 55f, m.PV, 0f);
        assertEquals("-55", v.Ephe.value[v.Ephe.value.length - 1].message);
        // The square is x 50..54, y 48..52. (54, 52) and (50, 48) are its corners; (55, 50) lies
        // just outside.
        assertEquals("sol", g.M[0][C + 4][C + 2].etat);
        assertEquals("sol", g.M[0][C][C - 2].etat);
        assertEquals(dehors, g.M[0][C + 5][C].etat); // outside the square
        assertNull(g.H.sac[0][0].nom);
        fermerSucces(v); // the trader at (51, 51) was in it

        // super crossbow with a piercing arrow: doubled and poisoned, the arrow used
        g.H.sac[1][2].nom = "fleche perforante";
        v.selec_type = 6;
        v.selec_sac_game = new int[]{1, 2};
        v.cursor = 2.3f;
        // Column 8 is (51, 50), the monster's cell.
        Host.tap(v, 8 * 72 + 36, 10 * 72 + 36); // the monster
        Host.tap(v, 270, 1600);
        assertEquals(145f - 24f, m.PV, 0f); // (15 - 3) * 2
        assertEquals(5, m.poison);
        assertNull(g.H.sac[1][2].nom);
        assertEquals(1, compte(v, "select count(*) from Monstre where x=? and y=? and poison=5", C + 1, C));

        // a blast over stairs keeps them
        g.Mo = new Liste_Monstre();
        g.Mob = new Liste_Monstre();
        g.M[0][s[0] - 1][s[1]].etat = "sol";
        placer(v, 0, s[0] - 1, s[1], 0);
        g.H.sac[0][0].nom = "TNT";
        v.selec_type = 1;
        v.selec_sac_game = new int[]{0, 0};
        v.cursor = 2.3f;
        // Column 8 is now the stairs cell, east of the hero.
        Host.tap(v, 8 * 72 + 36, 10 * 72 + 36);
        Host.tap(v, 270, 1600);
        assertEquals("escalier montant", g.M[0][s[0]][s[1]].etat);

        // blasts on the map's edge: the square stops at the edge
        g.M[0][0][C].etat = "mur";
        g.M[0][1][C].etat = "sol";
        placer(v, 0, 1, C, 2);
        // Both blast types, centred on x = 0, reach past the edge. Each must clip its square there
        // and go back to the map.
        for (int type = 1; type <= 2; type++) {
            g.H.sac[0][0].nom = "TNT";
            v.selec_type = type;
            v.selec_sac_game = new int[]{0, 0};
            v.cursor = 2.3f;
            // Column 6 is x = 0, with the hero at x = 1.
            Host.tap(v, 6 * 72 + 36, 10 * 72 + 36); // the edge wall (0, 50)
            Host.tap(v, 270, 1600);
            assertEquals(2f, v.cursor, 0f);
            assertEquals("sol", g.M[0][0][C].etat);
            assertNull(g.H.sac[0][0].nom);
        }
    }

    @Test
    public void bossFloorDoorShutsSwitchesOpenTheWayAndTheWardenFightsAsAMonster() {
        GameView v = nouvellePartie();
        Game g = v.game;
        v.superdatabaseManager.add_craft_book();
        Warden w = new Warden(5, C - 5, C - 13, 0); // a far corner: seen, not detected
        g.Mo.add(w);
        placer(v, 5, C, C - 1, 1);

        // The door is at (50, 48).
        assertFalse(g.deplacement(1)); // the door
        assertFalse(g.deplacement(1)); // inside: it shuts behind him
        assertEquals("mur", g.M[5][C][C - 2].etat);
        assertEquals(1, caseSauvee(v, 5, C, C - 2, "mur"));
        // The warden in the far corner is seen but stays at etat -1.
        assertEquals(-1, w.etat);

        // the pickaxe cannot dig here before both switches
        g.H.premiere_main.nom = "pioche";
        // Facing west at (45, 46); the wall at (44, 46) must stay.
        placer(v, 5, C - 5, C - 4, 2);
        Host.tap(v, A_X, A_Y);
        assertEquals("mur", g.M[5][C - 6][C - 4].etat);

        // Stepping west from (44, 42) and east from (56, 42) treads the switches, and each opens
        // one of (50, 36) and (50, 35).
        placer(v, 5, C - 6, C - 8, 2);
        assertFalse(g.deplacement(2)); // left switch
        assertEquals("sol", g.M[5][C][C - 14].etat);
        assertEquals("mur", g.M[5][C][C - 15].etat);
        placer(v, 5, C + 6, C - 8, 0);
        assertFalse(g.deplacement(0)); // right switch
        assertEquals("sol", g.M[5][C][C - 15].etat);
        // It reaches 2 once both switches are trodden.
        assertEquals(2, g.pioche_dernier_lvl);

        placer(v, 5, C - 5, C - 4, 2);
        Host.tap(v, A_X, A_Y);
        // The same dig now works.
        assertEquals("sol", g.M[5][C - 6][C - 4].etat);

        // the treasure room
        g.M[5][C][C + 13].etat = "sol";
        // (50, 63) is opened, south of the hero at (50, 62).
        placer(v, 5, C, C + 12, 3);
        assertFalse(g.deplacement(3));
        assertEquals(-1, v.superdatabaseManager.read_Achivement(14));
        fermerSucces(v);

        // the warden next to the hero attacks as a monster, dies as one, and the win then gives 1
        g.Mo = new Liste_Monstre();
        g.Mob = new Liste_Monstre();
        g.H.premiere_main.nom = null;
        g.H.PV = 40;
        placer(v, 5, C, C - 8, 0);
        w = new Warden(5, C + 1, C - 8, 0);
        w.etat = 2;
        g.Mo.add(w);
        g.Mob.add(w);
        // Saved like any monster, so its death can be checked in the Monstre table.
        v.databaseManager.sauv_monstre(5, 2, C + 1, C - 8, w.PV, 2, 0);
        v.Action(false);
        // The warden hits for 30.
        assertEquals(40f - 30f, g.H.PV, 0f);

        w.PV = 5;
        w.esquive = -1f;
        Host.tap(v, A_X, A_Y);
        assertEquals(0, g.Mo.value.length);
        assertEquals(0, monstreSauve(v, 5, C + 1, C - 8));
        g.M[5][C][C - 15].etat = "sol";
        placer(v, 5, C, C - 15, 1);
        // Direction 1 with Action(true) plays the move a held pad up makes, onto the stairs at
        // (50, 34).
        v.joystick_ = 1;
        v.Action(true);
        assertEquals(2.6f, v.cursor, 0f);
        // Unlike the win with the warden alive, achievement 2 stays 0.
        assertEquals(-1, v.superdatabaseManager.read_Achivement(1));
        assertEquals(0, v.superdatabaseManager.read_Achivement(2));
    }
}
