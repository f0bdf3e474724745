package welvedor.example.spaceroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welvedor.example.spaceroom.main.Class.Hero;
import welvedor.example.spaceroom.main.Class.SuperDatabaseManager;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Crafting from the bag, the craft book and its recipes, and the trader, played through the
 * screens as GameView joins them on a 1080 x 1920 view.
 */
@RunWith(RobolectricTestRunner.class)
public class CraftTest {

    // crafting screen (cursor 6)
    private static final int[] HAUT = {540, 360}, GAUCHE = {240, 660}, DROITE = {840, 660},
            BAS = {540, 960}, CENTRE = {540, 660}, BOUTON = {540, 1260}, RESULTAT = {540, 1560},
            RETOUR = {175, 1770};

    /** Closes the achievement popup (long press) and taps through any help, as a player would. */
    private static void passe(GameView v) {
        // Neither loop has a bound. Each runs until its condition clears.
        while (v.achivement.faut_il_draw != 0 || v.achivement.faut_il_encore_draw != 0)
            Host.longPress(v, 540, 960);
        while (v.aide.etat != -1)
            Host.tap(v, 540, 960);
    }

    private static void tap(GameView v, int[] p) {
        Host.tap(v, p[0], p[1]);
        passe(v);
    }

    /** Centre of bag cell (i, ii) on the bag screen (cursor 7). */
    private static int[] sac(int i, int ii) {
        // Same layout as the bag in ChestBagTest: 250 px steps from (165, 460).
        return new int[]{165 + 250 * ii, 460 + 250 * i};
    }

    /** Home, play, first character: a new run on the map (cursor 2). */
    private static GameView nouvellePartie() {
        GameView v = Host.view(Host.start());
        passe(v);
        tap(v, new int[]{540, 960});
        // (300, 900) picks the first character.
        tap(v, new int[]{300, 900});
        assertEquals(2f, v.cursor, 0f);
        return v;
    }

    /** From the map, the profile (cursor 5). */
    private static void profil(GameView v) {
        tap(v, new int[]{905, 125});
        assertEquals(5f, v.cursor, 0f);
    }

    /** From the profile: home, play, continue the saved run (read back from Game.db). */
    private static void continuer(GameView v) {
        tap(v, new int[]{175, 100});
        assertEquals(0f, v.cursor, 0f);
        tap(v, new int[]{540, 960});
        // (540, 1460) on the play screen continues the saved run.
        tap(v, new int[]{540, 1460});
        assertEquals(2f, v.cursor, 0f);
    }

    /** From the map, profile then crafting. */
    private static void atelier(GameView v) {
        profil(v);
        tap(v, new int[]{540, 1770});
        assertEquals(6f, v.cursor, 0f);
    }

    /** Puts names in the bag from its first cell on, and saves it. */
    private static void remplit(GameView v, String... noms) {
        // k/4 is the row and k%4 the column: k = 5 fills sac[1][1].
        for (int k = 0; k < noms.length; k++) v.game.H.sac[k / 4][k % 4].nom = noms[k];
        // Saved at once, so a continued run reads these names back.
        v.game.H.sauv_sac();
    }

    /** Taps a crafting slot, then the bag cell k (row k/4, column k%4) to put its item there. */
    private static void pose(GameView v, int[] slot, int k) {
        tap(v, slot);
        assertEquals(7f, v.cursor, 0f);
        tap(v, sac(k / 4, k % 4));
        assertEquals(6f, v.cursor, 0f);
    }

    private static int compte(Hero h, String nom) {
        int n = 0;
        // Only the first taille_sac rows are counted.
        for (int i = 0; i < h.taille_sac; i++)
            for (int j = 0; j < 4; j++)
                if (nom.equals(h.sac[i][j].nom)) n++;
        return n;
    }

    /**
     * From the map: one turn east (as the pad does, once: a held pad repeats with real time), turn
     * south by fling, U facing the trader at (taille/2+1, taille/2+1).
     */
    private static void versLeDamne(GameView v) {
        int t = v.game.taille;
        // One Action call with joystick_ 0 moves one cell east, as the x assert checks.
        v.joystick_ = 0;
        v.Action(true);
        // A downward fling turns the hero south (orientation 3) without moving him.
        Host.fling(v, 300, 400, 300, 800);
        assertEquals(t / 2 + 1, v.game.H.x);
        assertEquals(t / 2, v.game.H.y);
        assertEquals(3, v.game.H.orientation);
        // (675, 1630) is U. 2.4 is the trader screen.
        tap(v, new int[]{675, 1630});
        assertEquals(2.4f, v.cursor, 0f);
    }

    /** The profile's recipes: all known but those given. */
    private static void connues_sauf(SuperDatabaseManager sd, int... inconnues) {
        // All 21 recipes are marked known, then the given ids are set back to 0.
        for (int i = 0; i < 21; i++) sd.change_craft_book(i);
        for (int i : inconnues)
            sd.getWritableDatabase().execSQL("update Recette set connue = 0 where idRecette = ?", new Object[]{i});
    }

    @Test
    public void unCraftSimpleDepuisLeSacVaDansLeSacEtLeLivrePuisSePorte() {
        GameView v = nouvellePartie();
        remplit(v, "pierre", "bois");
        atelier(v);
        pose(v, HAUT, 0);
        pose(v, BAS, 1);
        assertEquals("pierre", v.craft.top.nom);
        assertEquals("bois", v.craft.bottom.nom);

        tap(v, BOUTON);
        // pierre on top and bois below give arme fragil, which is recipe 1.
        assertEquals("arme fragil", v.craft.resultat);
        assertNull(v.craft.top.nom);
        assertNull(v.craft.bottom.nom);
        assertEquals(1, compte(v.game.H, "arme fragil"));
        assertTrue(v.superdatabaseManager.if_in(1));
        // The first craft moves achievement 7 to 1.
        assertEquals(1, v.superdatabaseManager.read_Achivement(7));

        // Two taps on the result equip it, taking it out of the bag.
        tap(v, RESULTAT);
        tap(v, RESULTAT);
        assertEquals("arme fragil", v.game.H.premiere_main.nom);
        assertEquals(0, compte(v.game.H, "arme fragil"));
    }

    @Test
    public void porterUneAmuletteCrafteeRetireLEsquive() {
        GameView v = nouvellePartie();
        v.game.H.deuxieme_main.nom = "amulette de esquive";
        v.game.H.esquive = 0.3f;
        remplit(v, "silex", "or", "poudre", "fer");
        atelier(v);
        // Silex right, or on top, poudre left, fer at the bottom.
        pose(v, DROITE, 0);
        pose(v, HAUT, 1);
        pose(v, GAUCHE, 2);
        pose(v, BAS, 3);
        tap(v, BOUTON);
        assertEquals("amulette de force", v.craft.resultat);
        tap(v, RESULTAT);
        tap(v, RESULTAT);
        assertEquals("amulette de force", v.game.H.deuxieme_main.nom);
        // Replacing the dodge amulet removes its 0.2: 0.3 becomes 0.1.
        assertEquals(0.1f, v.game.H.esquive, 0f);
    }

    @Test
    public void unMauvaisAssemblageNeCraftePasEtLeRetourRendLesObjets() {
        GameView v = nouvellePartie();
        remplit(v, "pierre", "pierre");
        atelier(v);
        pose(v, HAUT, 0);
        pose(v, BAS, 1);

        tap(v, BOUTON);
        // No match leaves resultat null, keeps the items in their slots and learns nothing.
        assertNull(v.craft.resultat);
        assertEquals("pierre", v.craft.top.nom);
        assertEquals("pierre", v.craft.bottom.nom);
        assertFalse(v.superdatabaseManager.read_carft_book()[1]);

        // Leaving the craft screen puts the slot items back into the bag.
        tap(v, RETOUR);
        assertEquals(5f, v.cursor, 0f);
        assertNull(v.craft.top.nom);
        assertNull(v.craft.bottom.nom);
        assertEquals(2, compte(v.game.H, "pierre"));
    }

    @Test
    public void uneRecetteAuCentreCrafteSonResultatEtRemplitLeLivre() {
        GameView v = nouvellePartie();
        // Recipe 12 is the only one unknown, so crafting it fills the book and unlocks achievement
        // 6 (-1).
        connues_sauf(v.superdatabaseManager, 12); // cette recette remplit le livre
        remplit(v, "fleche", "fluide magique");
        atelier(v);
        pose(v, CENTRE, 0);
        pose(v, BAS, 1);

        tap(v, BOUTON);
        assertEquals("fleche perforante", v.craft.resultat);
        assertNull(v.craft.center.nom);
        assertEquals(1, compte(v.game.H, "fleche perforante"));
        assertEquals(0, compte(v.game.H, "fleche"));
        assertTrue(v.superdatabaseManager.if_in(12));
        assertEquals(-1, v.superdatabaseManager.read_Achivement(6));
    }

    @Test
    public void leLivreMontreLesRecettesConnuesEtLeurRecette() {
        GameView v = Host.view(Host.start());
        v.superdatabaseManager.add_craft_book();
        v.superdatabaseManager.change_craft_book(12); // fleche perforante
        passe(v);
        // (905, 100) on the home screen opens statistics (cursor 4), and (905, 1770) there opens
        // the book (cursor 8).
        tap(v, new int[]{905, 100}); // statistiques
        assertEquals(4f, v.cursor, 0f);
        tap(v, new int[]{905, 1770});
        assertEquals(8f, v.cursor, 0f);

        // An unknown recipe does not open.
        tap(v, new int[]{165, 285}); // amulette de esquive, inconnue
        assertEquals(8f, v.cursor, 0f);
        Host.longPress(v, 290, 1085); // fleche perforante
        assertEquals(v.Liste_ob_string[19], ShadowToast.getTextOfLatestToast());
        tap(v, new int[]{290, 1085});
        // A known recipe opens its detail (8.5), with craft_book_qui set to the recipe id.
        assertEquals(8.5f, v.cursor, 0f);
        assertEquals(12, v.craft_book_qui);
        Host.longPress(v, 540, 1260); // case du bas : fluide magique
        assertEquals(v.Liste_ob_string[13], ShadowToast.getTextOfLatestToast());

        tap(v, new int[]{540, 960});
        assertEquals(8f, v.cursor, 0f);
        tap(v, RETOUR);
        assertEquals(4f, v.cursor, 0f);
    }

    @Test
    public void laPremiereRencontreDuDamneDonneLeLivre() {
        GameView v = nouvellePartie();
        assertFalse(v.superdatabaseManager.is_carft_book_existe());
        versLeDamne(v);
        // Four taps only move through the dialogue. The fifth gives the book.
        for (int i = 0; i < 4; i++) Host.tap(v, 540, 960);
        assertEquals(2.4f, v.cursor, 0f);
        assertFalse(v.superdatabaseManager.is_carft_book_existe());
        Host.tap(v, 540, 960);
        assertTrue(v.superdatabaseManager.is_carft_book_existe());
        assertEquals(-1, v.superdatabaseManager.read_Achivement(5));
        // faut_il_draw holds 5, the achievement just unlocked.
        assertEquals(5, v.achivement.faut_il_draw);
        passe(v);
        assertEquals(2f, v.cursor, 0f);
        profil(v);
        tap(v, new int[]{905, 75});
        assertEquals(8f, v.cursor, 0f);

        // la partie continuee : le livre est la, il n'a plus rien a offrir
        tap(v, RETOUR);
        continuer(v);
        // Once the book is owned, the trader of a continued run has etat 10000 and offers nothing.
        assertEquals(10000, v.game.damne.etat);
    }

    @Test
    public void leTrocGardeDansLaPartiePrendLesObjetsEtMarqueLaRecette() {
        GameView v = Host.view(Host.start());
        v.superdatabaseManager.add_craft_book();
        // With only recipe 12 unknown, the trader offers it: etat 12.
        connues_sauf(v.superdatabaseManager, 12); // seule la fleche perforante manque
        passe(v);
        tap(v, new int[]{540, 960});
        tap(v, new int[]{300, 900});
        assertEquals(12, v.game.damne.etat);
        String[] troc = {v.game.damne.Troc[0].nom, v.game.damne.Troc[1].nom, v.game.damne.Troc[2].nom};
        // The bread among the trade items must stay in the bag after the trade.
        remplit(v, troc[0], "pain", troc[1], troc[2]);

        // la partie continuee rend la meme offre, lue dans Game.db
        profil(v);
        continuer(v);
        assertEquals(12, v.game.damne.etat);
        assertArrayEquals(troc, new String[]{v.game.damne.Troc[0].nom, v.game.damne.Troc[1].nom, v.game.damne.Troc[2].nom});

        versLeDamne(v);
        // The first tap shows the offer and the second makes the trade.
        Host.tap(v, 540, 960);
        assertFalse(v.superdatabaseManager.if_in(12));
        Host.tap(v, 540, 960);
        assertTrue(v.superdatabaseManager.if_in(12));
        for (String nom : troc) assertEquals(0, compte(v.game.H, nom));
        assertEquals(1, compte(v.game.H, "pain"));
        passe(v); // le livre est plein : succes 6
        assertEquals(-1, v.superdatabaseManager.read_Achivement(6));
        // la recette montree : la fleche au centre, sous la case du haut
        Host.longPress(v, 540, 1160);
        assertEquals(v.Liste_ob_string[18], ShadowToast.getTextOfLatestToast());
        Host.tap(v, 540, 960);
        assertEquals(2f, v.cursor, 0f);
    }

    @Test
    public void sansLesObjetsRienNeSeTroqueEtPuisIlNaPlusRienAOffrir() {
        GameView v = Host.view(Host.start());
        v.superdatabaseManager.add_craft_book();
        // Recipe 1 asks for two items and the bag gets only one, so the trade must fail.
        connues_sauf(v.superdatabaseManager, 1); // seule l'arme fragile manque : deux objets
        passe(v);
        tap(v, new int[]{540, 960});
        tap(v, new int[]{300, 900});
        assertEquals(1, v.game.damne.etat);
        remplit(v, v.game.damne.Troc[0].nom); // un seul des deux
        versLeDamne(v);
        Host.tap(v, 540, 960);
        // (390, 960) is the first of the two items shown.
        Host.longPress(v, 390, 960); // le premier des deux objets montres
        String nom = v.game.damne.Troc[0].nom;
        // The toast's index is the item's position in Liste_ob.
        assertEquals(v.Liste_ob_string[java.util.Arrays.asList(v.Liste_ob).indexOf(nom)], ShadowToast.getTextOfLatestToast());
        Host.tap(v, 540, 960);
        assertEquals(2f, v.cursor, 0f);
        assertFalse(v.superdatabaseManager.if_in(1));
        assertEquals(1, compte(v.game.H, v.game.damne.Troc[0].nom));

        // la recette apprise ailleurs, la partie continuee n'a plus rien a offrir
        v.superdatabaseManager.change_craft_book(1);
        profil(v);
        continuer(v);
        assertEquals(10000, v.game.damne.etat);
        // The continued run keeps the hero where the earlier walk left him, so turning south and U
        // reach the trader again.
        Host.fling(v, 300, 400, 300, 800);
        tap(v, new int[]{675, 1630});
        assertEquals(2.4f, v.cursor, 0f);
        // A trader with nothing to offer says one line, closed by one tap.
        assertEquals(1, v.game.damne.speak().length);
        Host.tap(v, 540, 960);
        assertEquals(2f, v.cursor, 0f);
    }

    @Test
    public void uneArbaleteCrafteeTrouveLaFlecheRevenueDeGameDb() {
        GameView v = nouvellePartie();
        // The fleche in cell 0 stays out of the recipe. Cells 1 to 4 go to the slots.
        remplit(v, "fleche", "fil", "bois", "os", "bois");
        profil(v);
        continuer(v); // le sac relu de Game.db
        assertEquals("fleche", v.game.H.sac[0][0].nom);

        atelier(v);
        pose(v, DROITE, 1);
        pose(v, HAUT, 2);
        pose(v, GAUCHE, 3);
        pose(v, BAS, 4);
        tap(v, BOUTON);
        assertEquals("arbalete", v.craft.resultat);
        assertTrue(v.superdatabaseManager.if_in(2));
        tap(v, RESULTAT);
        tap(v, RESULTAT);
        // A crossbow crafted with an arrow in the bag goes straight to aiming, with type 3 and the
        // arrow at (0, 0).
        assertEquals(2.3f, v.cursor, 0f);
        assertEquals(3, v.selec_type);
        assertArrayEquals(new int[]{0, 0}, v.selec_sac_game);
    }
}
