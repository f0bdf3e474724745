/*
 * Robolectric tests that drive GameView with taps and long presses at screen coordinates. They
 * check the hero, the open chest, the cursor value of the current screen (0 home, 2 map, 2.2
 * chest, 5 profile, 6 craft, 7 bag, 8 craft book) and the rows saved in the Ob table. Each test
 * starts a fresh run with nouvellePartie, which records the level size t used to place the hero
 * beside the start room's chest. Help texts and achievement popups are closed after each screen
 * change before the next tap. Saved state is checked by querying Ob by lieu (0 bag, 1 chest, 2
 * first hand, 3 armour, 4 second hand) or by building a second Game that reads the run back.
 */
package welvedor.example.spaceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welvedor.example.spaceroom.main.Class.Coffre;
import welvedor.example.spaceroom.main.Class.Game;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Chests (take, heal, take all, names), the bag (equip, use, trash, names) and the
 * profile (stats, worn slots, unequip, seed, buttons), played through the screens on 1080 x 1920.
 */
@RunWith(RobolectricTestRunner.class)
public class ChestBagTest {
    /**
     * The view under test, replaced by each call to nouvellePartie.
     */
    private GameView v;
    private int t; // taille du niveau

    // A new run for the first character, with the help texts and the popups closed.
    private void nouvellePartie() {
        v = Host.view(Host.start());
        Host.tap(v, 540, 960); // jouer
        Host.tap(v, 300, 960); // premier personnage
        // Cursor 2 is the map, so the test stops here if the taps did not start a run.
        assertEquals(2f, v.cursor, 0f);
        // t is read once the run exists, because the chest and hero positions below are computed
        // from it.
        t = v.game.taille;
        fermer();
    }

    // Closes the help text (a tap per line) and the achievement popups (a long press each).
    private void fermer() {
        // Both loops are bounded, at most 10 taps and 3 long presses, so a popup that stays open
        // ends in the assert instead of looping forever.
        for (int i = 0; i < 10 && v.aide.etat != -1; i++)
            Host.tap(v, 540, 900);
        for (int i = 0; i < 3 && (v.achivement.faut_il_draw != 0 || v.achivement.faut_il_encore_draw != 0); i++)
            Host.longPress(v, 540, 300);
        assertEquals(-1, v.aide.etat);
    }

    // The hero stands below the start room's chest, turned to it, and presses U.
    private Coffre ouvrirCoffre() {
        // With t = 20 the hero stands at x 9, y 10 on floor 0, and the chest returned is
        // M[0][9][9].
        v.game.H.x = t / 2 - 1;
        v.game.H.y = t / 2;
        v.game.H.orientation = 1;
        Host.tap(v, 675, 1630); // U
        assertEquals(2.2f, v.cursor, 0f);
        fermer();
        return v.game.M[0][t / 2 - 1][t / 2 - 1].coffre;
    }

    /**
     * Chest cells are 300 px apart starting from (240, 660), so cell (0, 2) is tapped at (840,
     * 660).
     */
    private void tapCoffre(int l, int c) {
        Host.tap(v, 240 + 300 * c, 660 + 300 * l);
    }

    // Portrait on the map, then the bag button of the profile.
    private void ouvrirSac() {
        Host.tap(v, 905, 125);
        assertEquals(5f, v.cursor, 0f);
        fermer();
        Host.tap(v, 905, 1770);
        assertEquals(7f, v.cursor, 0f);
        fermer();
    }

    /**
     * Bag cells are 250 px apart starting from (165, 460), so cell (0, 1) is (415, 460), the spot
     * long-pressed for the gold boots.
     */
    private void tapSac(int i, int ii) {
        Host.tap(v, 165 + 250 * ii, 460 + 250 * i);
    }

    private List<String> noms(String where, String... args) {
        List<String> l = new ArrayList<>();
        // where is pasted into the SQL and args bind its placeholders. Names come back in the row
        // order the query returns.
        Cursor c = v.databaseManager.getReadableDatabase().rawQuery("select nom from Ob where " + where, args);
        while (c.moveToNext())
            l.add(c.getString(0));
        c.close();
        return l;
    }

    // The texts the screen draws, read off one frame.
    private List<String> textes() {
        List<String> l = new ArrayList<>();
        // Draws one frame into a canvas whose drawText records each string instead of painting it,
        // so asserts can look for exact texts.
        v.draw(new Canvas(Bitmap.createBitmap(Host.W, Host.H, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                l.add(text);
            }
        });
        return l;
    }

    private List<String> coffreSauve(Coffre k) {
        // lieu 1 together with the chest's id as idmere selects the items saved for that chest.
        return noms("lieu = 1 and idmere = ?", String.valueOf(k.idCoffre));
    }

    @Test
    public void prendreUnObjetDuCoffreLeMetDansLeSacEtLeSauve() {
        nouvellePartie();
        Coffre k = ouvrirCoffre();
        assertEquals("pierre", k.O[0][0].nom);
        // The first tap selects the cell and a second tap on the same cell takes the item.
        tapCoffre(0, 0); // choisir
        assertEquals(0, k.selct[0]);
        tapCoffre(0, 0); // prendre
        assertNull(k.O[0][0].nom);
        assertEquals("pierre", v.game.H.sac[0][0].nom);
        assertEquals(List.of("pierre"), noms("lieu = 0"));
        // The taken pierre is gone from the chest rows, while pain and the third item stay saved.
        assertEquals(List.of("pain", k.O[0][2].nom), coffreSauve(k));
        // Renaming the third item to or lets the test check that taking it sets achievement 9 to
        // progress 1.
        k.O[0][2].nom = "or";
        tapCoffre(0, 2);
        tapCoffre(0, 2);
        assertEquals("or", v.game.H.sac[0][1].nom);
        assertEquals(1, v.superdatabaseManager.read_Achivement(9));
        Host.tap(v, 283, 1578); // retour
        assertEquals(2f, v.cursor, 0f);
    }

    @Test
    public void sacPleinRienNeBouge() {
        nouvellePartie();
        // All 8 cells of the two-row bag are filled and armour is worn, so neither the chest item
        // nor the unequipped armour has a free cell.
        for (int i = 0; i < 8; i++)
            v.game.H.sac[i / 4][i % 4].nom = "bois";
        v.game.H.armure.nom = "vetement";
        Coffre k = ouvrirCoffre();
        tapCoffre(0, 0);
        tapCoffre(0, 0);
        assertEquals("pierre", k.O[0][0].nom);
        // A take that fails clears the selection to -1 instead of keeping it.
        assertEquals(-1, k.selct[0]);
        tapCoffre(0, 0); // la case se choisit de nouveau
        assertEquals(0, k.selct[0]);
        Host.tap(v, 283, 1578); // retour
        Host.tap(v, 905, 125); // portrait
        fermer();
        // A double tap on the worn armour slot of the profile: with the bag full the armour stays
        // worn and selec_profil is back to 0.
        Host.tap(v, 540, 1270);
        Host.tap(v, 540, 1270);
        assertEquals("vetement", v.game.H.armure.nom);
        assertEquals(0, v.selec_profil);
    }

    @Test
    public void unSoinRemontLesPVEtDisparait() {
        nouvellePartie();
        Coffre k = ouvrirCoffre();
        assertEquals("pain", k.O[0][1].nom);
        // Pain takes PV from 20 to 25 and is used up at once, so it never reaches the bag.
        v.game.H.PV = 20;
        tapCoffre(0, 1);
        tapCoffre(0, 1);
        assertEquals(25f, v.game.H.PV, 0f);
        assertNull(k.O[0][1].nom);
        assertNull(v.game.H.sac[0][0].nom);
        assertEquals(List.of("pierre", k.O[0][2].nom), coffreSauve(k));
    }

    @Test
    public void toutPrendreSArreteQuandLeSacEstPlein() {
        nouvellePartie();
        Coffre k = ouvrirCoffre();
        // Seven filled cells leave only sac[1][3] free. Tout prendre puts pierre there, eats the
        // pain (PV 20 to 25) and leaves the fer, so only fer stays saved in the chest and 8 bag
        // rows exist.
        for (int i = 0; i < 7; i++)
            v.game.H.sac[i / 4][i % 4].nom = "bois";
        k.O[0][2].nom = "fer";
        v.game.H.PV = 20;
        Host.tap(v, 797, 1578); // tout prendre
        assertEquals("pierre", v.game.H.sac[1][3].nom);
        assertEquals(25f, v.game.H.PV, 0f);
        assertEquals("fer", k.O[0][2].nom);
        assertNull(k.O[0][0].nom);
        assertEquals(List.of("fer"), coffreSauve(k));
        assertEquals(8, noms("lieu = 0").size());
    }

    @Test
    public void leCoffreVideReste() {
        nouvellePartie();
        Coffre k = ouvrirCoffre();
        tapCoffre(0, 0);
        tapCoffre(0, 0);
        Host.tap(v, 283, 1578); // retour
        String reste = k.O[0][2].nom;
        Coffre b = v.game.M[5][t / 2][t / 2 + 16].coffre; // boss floor: three rows, one item left
        // Cells 1 to 8 of the 3 x 3 grid come from i / 3 and i % 3 (i = 5 gives cell (1, 2)),
        // leaving only cell (0, 0) filled.
        for (int i = 1; i < 9; i++)
            b.O[i / 3][i % 3].nom = null;
        b.sauv();
        // A second Game built on the same managers reads the saved run. The start chest shows its
        // remaining items from the first cell on: pain, the third item, then an empty cell.
        Game g = new Game(0, true, v.databaseManager, v.superdatabaseManager, new int[]{-1}, v, 0);
        Coffre k2 = g.M[0][t / 2 - 1][t / 2 - 1].coffre;
        assertEquals("pain", k2.O[0][0].nom);
        assertEquals(reste, k2.O[0][1].nom);
        assertNull(k2.O[0][2].nom);
        assertEquals("pierre", g.H.sac[0][0].nom);
        Coffre b2 = g.M[5][t / 2][t / 2 + 16].coffre;
        assertEquals(b.O[0][0].nom, b2.O[0][0].nom);
        for (int i = 1; i < 9; i++)
            assertNull(b2.O[i / 3][i % 3].nom);
    }

    @Test
    public void lesNomsSAffichentAuLongAppui() {
        nouvellePartie();
        ouvrirCoffre();
        // (540, 660) is chest cell (0, 1), the pain, and the toast shows its display name.
        Host.longPress(v, 540, 660);
        assertEquals("Pain", ShadowToast.getTextOfLatestToast());
        Host.tap(v, 283, 1578);
        v.game.H.sac[0][1].nom = "bottes d'or";
        ouvrirSac();
        Host.longPress(v, 415, 460);
        assertEquals("Bottes d'or", ShadowToast.getTextOfLatestToast());
        v.game.H.premiere_main.nom = "pioche";
        Host.tap(v, 175, 1770); // retour au profil
        // On the profile, (190, 1370) is the first-hand slot, just set to pioche.
        Host.longPress(v, 190, 1370);
        assertEquals("Pioche", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unDoubleTapSurUneArmureLaPorteEtLaSauve() {
        nouvellePartie();
        v.game.H.sac[0][2].nom = "armure";
        ouvrirSac();
        tapSac(0, 2);
        tapSac(0, 2);
        assertEquals("armure", v.game.H.armure.nom);
        assertNull(v.game.H.sac[0][2].nom);
        // lieu 3 now holds the worn armour, and no bag row (lieu 0) is left.
        assertEquals(List.of("armure"), noms("lieu = 3"));
        assertTrue(noms("lieu = 0").isEmpty());
        Host.tap(v, 175, 1770); // retour
        assertEquals(5f, v.cursor, 0f);
    }

    @Test
    public void desequiperRemetDansLeSac() {
        nouvellePartie();
        v.game.H.deuxieme_main.nom = "amulette de esquive";
        v.game.H.esquive = 0.3f;
        // Saves the amulet under lieu 4 like a worn second-hand item, so unequipping has a row to
        // move to the bag.
        v.databaseManager.up_ob_h("amulette de esquive", 4);
        Host.tap(v, 905, 125); // portrait
        fermer();
        Host.tap(v, 890, 1370);
        Host.tap(v, 890, 1370);
        assertNull(v.game.H.deuxieme_main.nom);
        assertEquals("amulette de esquive", v.game.H.sac[0][0].nom);
        // Taking off the dodge amulet brings esquive from 0.3 back to 0.1.
        assertEquals(0.1f, v.game.H.esquive, 0f);
        assertEquals(List.of("amulette de esquive"), noms("lieu = 0"));
        // The lieu 4 row is kept with a null name instead of being deleted.
        assertEquals(1, noms("lieu = 4 and nom is null").size());
        Host.tap(v, 890, 1370); // le slot vide: rien ne change
        Host.tap(v, 890, 1370);
        assertNull(v.game.H.deuxieme_main.nom);
        assertEquals(List.of("amulette de esquive"), noms("lieu = 0"));
        // the gold boots taken off no longer freeze the monsters
        v.game.H.armure.nom = "bottes d'or";
        v.game.H.botte_or = 0;
        Host.tap(v, 540, 1270);
        Host.tap(v, 540, 1270);
        assertNull(v.game.H.armure.nom);
        assertEquals("bottes d'or", v.game.H.sac[0][1].nom);
        // botte_or goes from 0 while the boots are worn to -1 once they are back in the bag.
        assertEquals(-1, v.game.H.botte_or);
    }

    @Test
    public void laPoubelleVideLaCaseChoisie() {
        nouvellePartie();
        v.game.H.sac[0][0].nom = "dossier";
        v.game.H.sac[0][1].nom = "bois";
        // Dossier counts the carried file, and trashing the file brings it to 0.
        v.game.H.Dossier = 1;
        ouvrirSac();
        tapSac(0, 0);
        // On the bag screen with cell (0, 0) selected, this spot is the trash; on the profile the
        // same spot opens the bag.
        Host.tap(v, 905, 1770); // poubelle
        assertNull(v.game.H.sac[0][0].nom);
        assertEquals(0, v.game.H.Dossier);
        assertEquals(List.of("bois"), noms("lieu = 0"));
    }

    @Test
    public void leProfilMontreLesStatsEtLaGraine() {
        nouvellePartie();
        v.game.H.premiere_main.nom = "arme solide";
        v.game.H.deuxieme_main.nom = "super amulette de force";
        v.game.H.armure.nom = "armure";
        Host.tap(v, 905, 125); // portrait
        fermer();
        List<String> l = textes();
        // Each expected line is matched exactly, including its spacing and the % sign.
        assertTrue(l.toString(), l.contains("PV : 20.0 /100"));
        assertTrue(l.toString(), l.contains("Force : 30.0"));
        assertTrue(l.toString(), l.contains("Discrétion : 5.0"));
        assertTrue(l.toString(), l.contains("Esquive : 10 %"));
        assertTrue(l.toString(), l.contains("Armure : 34 %"));
        assertTrue(l.toString(), l.contains("Profil"));
        // A double tap at the top of the profile shows the seed as eight zero-padded digits, so
        // 1234 shows as 00001234.
        Host.tap(v, 540, 100);
        Host.tap(v, 540, 100);
        assertTrue(textes().contains(String.format("%08d", v.game.seed_)));
    }

    @Test
    public void lesBoutonsDuProfil() {
        nouvellePartie();
        Host.tap(v, 905, 125); // portrait
        fermer();
        // Without a craft book this button leaves the cursor at 5; after add_craft_book it opens
        // the book, cursor 8.
        Host.tap(v, 880, 75); // pas de livre de craft
        assertEquals(5f, v.cursor, 0f);
        v.superdatabaseManager.add_craft_book();
        Host.tap(v, 880, 75);
        assertEquals(8f, v.cursor, 0f);
        // Setting cursor directly returns to the profile without tapping a way out of the book.
        v.cursor = 5;
        Host.tap(v, 540, 1770); // craft
        assertEquals(6f, v.cursor, 0f);
        fermer();
        Host.tap(v, 240, 660); // case gauche du craft: le sac
        assertEquals(7f, v.cursor, 0f);
        fermer();
        Host.tap(v, 175, 1770); // retour au craft
        assertEquals(6f, v.cursor, 0f);
        v.cursor = 5;
        // The same back spot that led from the bag to craft leads from the profile to the map, so
        // its target depends on the current screen.
        Host.tap(v, 175, 1770); // retour a la carte
        assertEquals(2f, v.cursor, 0f);
        Host.tap(v, 905, 125);
        Host.tap(v, 175, 100); // accueil
        assertEquals(0f, v.cursor, 0f);
    }

    @Test
    public void leSacUtiliseTNTEtArbalete() {
        nouvellePartie();
        v.game.H.sac[0][0].nom = "arbalete";
        v.game.H.sac[0][1].nom = "TNT";
        ouvrirSac();
        tapSac(0, 0);
        tapSac(0, 0);
        // With no arrow in the bag the crossbow is refused with a toast and the bag stays open.
        // TNT needs no arrow and switches to aiming, cursor 2.3 with selec_type 1.
        assertEquals("Aucune flèche dans le sac", ShadowToast.getTextOfLatestToast());
        assertEquals(7f, v.cursor, 0f);
        tapSac(0, 1);
        tapSac(0, 1);
        assertEquals(2.3f, v.cursor, 0f);
        assertEquals(1, v.selec_type);
        fermer();
        v.cursor = 7;
        // An arrow placed at cell (1, 2) lets the crossbow aim with selec_type 4, and
        // selec_sac_game points at that arrow's cell.
        v.game.H.sac[1][2].nom = "fleche perforante";
        tapSac(0, 0);
        tapSac(0, 0);
        assertEquals(2.3f, v.cursor, 0f);
        assertEquals(4, v.selec_type);
        assertEquals(1, v.selec_sac_game[0]);
        assertEquals(2, v.selec_sac_game[1]);
    }

    @Test
    public void equiperArmeEtAmuletteEchangeAvecCeQuiEstPorte() {
        nouvellePartie();
        v.game.H.premiere_main.nom = "arme fragil";
        v.game.H.sac[0][0].nom = "pioche";
        v.game.H.sac[0][1].nom = "amulette de esquive";
        v.game.H.sac[0][2].nom = "bottes d'or";
        ouvrirSac();
        // Equipping a weapon swaps it with the one held, so arme fragil moves into pioche's bag
        // cell.
        tapSac(0, 0);
        tapSac(0, 0);
        assertEquals("pioche", v.game.H.premiere_main.nom);
        assertEquals("arme fragil", v.game.H.sac[0][0].nom);
        assertEquals(List.of("pioche"), noms("lieu = 2"));
        tapSac(0, 1);
        tapSac(0, 1);
        assertEquals(0.3f, v.game.H.esquive, 0f);
        assertEquals(List.of("amulette de esquive"), noms("lieu = 4"));
        tapSac(0, 2);
        tapSac(0, 2);
        assertEquals(0, v.game.H.botte_or);
        // Reading the run back shows that the swaps were saved: boots worn, dodge kept at 0.3 and
        // the old weapon in the bag.
        Game g = new Game(0, true, v.databaseManager, v.superdatabaseManager, new int[]{-1}, v, 0);
        assertEquals("bottes d'or", g.H.armure.nom);
        assertEquals(0.3f, g.H.esquive, 0f);
        assertEquals("arme fragil", g.H.sac[0][0].nom);
    }

    @Test
    public void changerLAmuletteDEsquiveRetireLEsquive() {
        nouvellePartie();
        v.game.H.sac[0][0].nom = "amulette de esquive";
        v.game.H.sac[0][1].nom = "amulette de force";
        ouvrirSac();
        tapSac(0, 0);
        tapSac(0, 0);
        // Replacing the dodge amulet with the force amulet has to remove its 0.2 dodge bonus, so
        // the profile shows 10 % again.
        tapSac(0, 1);
        tapSac(0, 1);
        assertEquals("amulette de force", v.game.H.deuxieme_main.nom);
        Host.tap(v, 175, 1770); // retour au profil
        assertTrue(textes().contains("Esquive : 10 %"));
    }
}
