/*
 * Runs a trader encounter that hands over the craft book on the first meeting and later trades bag
 * items for one missing recipe. The constructor sets etat from the stored craft book: -1 while no
 * book exists, a recipe index while a trade is on offer, and 10000 when nothing is left to offer.
 * speak picks the dialogue lines from etat, and next_window moves Window one page at a time. It
 * acts on page 5 of the book dialogue and on page 2 of the trade, where it clears the bag slots
 * that is_troc_possible stored in id_troc.
 */
package welvedor.example.spaceroom.main.Class;

import android.content.res.Resources;

import java.util.Random;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Modele.GameView;

public class Damne {
    public GameView g;
    public Hero H;
    public Ob[] Troc; //3 troc
    public int[] id_troc; //Initialiser a -1
    /**
     * Dialogue page counter that next_window advances; it goes back to 0 when a dialogue ends or a
     * trade fails.
     */
    public int Window;
    public int etat;
    public Ob etat_qui;
    public SuperDatabaseManager SD;
    /**
     * When true, Troc and etat_qui come from generate_damne instead of a new random draw that is
     * then saved.
     */
    public boolean enregistre;

    public Damne(SuperDatabaseManager SD, Hero H,GameView g,boolean enregistre){
        this.g = g;
        this.enregistre = enregistre;
        this.etat = -1;
        this.SD = SD;
        this.H = H;
        Troc = new Ob[3];
        id_troc = new int[]{-1,-1,-1};
        Window = 0;
        this.etat_qui = new Ob("?",0,new Rand(new int[]{0,0,0,0,0,0,0,0},0));
        // Without a craft book, etat stays -1, so the encounter plays the book-giving dialogue.
        if (SD.is_carft_book_existe()){
            boolean[] book = SD.read_carft_book(); //True -> Deja possede
            int nb_manquantes = 0;
            // The last book entry is left out of this count and of the draw below, so it is never
            // offered.
            for (int i = 0;i < book.length-1; i++){
                if (!book[i]) nb_manquantes++;
            }
            if (nb_manquantes != 0){
                if (!this.enregistre) {
                    Random r = new Random();
                    // Picks the tirage-th missing recipe; e.g. missing entries 2, 5, 9 with tirage
                    // 1 gives etat 5.
                    int tirage = r.nextInt(nb_manquantes);

                    int rec = -1;
                    for (int i = 0; i < book.length - 1; i++) {
                        if (!book[i] && ++rec == tirage) this.etat = i;
                    }

                    if (this.etat > 11) { //Version super : il faut d'abord la recette de base
                        int[] base_recipe = new int[]{7, 5, 2, 10, 8, 3, 8, 6, 3};
                        // A super recipe becomes its base recipe while the base is not owned. For
                        // example, etat 13 reads base_recipe[1] = 5, so without recipe 5 the offer
                        // becomes recipe 5.
                        if (!SD.if_in(base_recipe[this.etat - 12])) this.etat = base_recipe[this.etat - 12];
                    }

                    String[][] objets = {
                            {"pierre", "os", "bois", "papier", "fil"},
                            {"fer","poudre","or","silex","tissu"},
                            {"poison","fluide magique","miroir","batterie","canard"},
                    };
                    // A comes from the first two rows, B from any row and C from the last two
                    // rows. The rerolls below draw all three from the last two rows only, until
                    // the three names differ.
                    String A = objets[r.nextInt(2)][r.nextInt(5)];
                    String B = objets[r.nextInt(3)][r.nextInt(5)];
                    String C = objets[r.nextInt(2)+1][r.nextInt(5)];
                    while (A == B || B == C || A == C) {
                        A = objets[r.nextInt(2)+1][r.nextInt(5)];
                        B = objets[r.nextInt(2)+1][r.nextInt(5)];
                        C = objets[r.nextInt(2)+1][r.nextInt(5)];
                    }

                    this.Troc[0] = new Ob(A, 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.Troc[1] = new Ob(B, 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.Troc[2] = new Ob(C, 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));

                    // The three wanted item names are saved with -1, and the offered recipe below
                    // is saved with its own etat index.
                    for (int i = 0; i < 3; i++) this.g.databaseManager.sauv_ob(this.Troc[i].nom, 5, -1);
                    String[] what = {    "amulette de esquive","arme fragil",
                            "arbalete","dossier","pioche",
                            "arme solide","TNT","fleche",
                            "vetement","armure","amulette de force",
                            "bottes d'or","fleche perforante","super arme solide",
                            "super arbalete","super amulette de force","vetement de garde",
                            "carte electronique","cape d'invisibilite","super explosif",
                            "canatator"};
                    // what is ordered by recipe index, so indices 12 and up are the super versions
                    // that base_recipe maps back.
                    this.etat_qui = new Ob(what[this.etat], 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.g.databaseManager.sauv_ob(this.etat_qui.nom, 5, this.etat);
                }else{
                    // These "?" placeholders stay unless generate_damne replaces them.
                    this.Troc[0] = new Ob("?", 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.Troc[1] = new Ob("?", 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.Troc[2] = new Ob("?", 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    this.etat_qui = new Ob("?", 0, new Rand(new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 0));
                    g.databaseManager.generate_damne(this);
                    // rien de sauve (livre recu dans cette partie) ou recette deja connue : plus rien a offrir
                    if (this.etat == -1 || SD.if_in(this.etat)) this.etat = 10000;
                }
            } else etat = 10000; //Pas de damne
        }
    }

    /**
     * A super recipe (etat above 11) needs all three Troc items, and any other recipe needs only
     * the first two. A failed check resets all three positions to -1, so next_window never uses a
     * leftover slot.
     */
    public boolean is_troc_possible(){
        if (etat > 11) {
            for (int i = 0; i < 3; i++) id_troc[i] = H.is_in_sac(this.Troc[i]);
            if (id_troc[0] == -1 || id_troc[1] == -1 || id_troc[2] == -1) {
                id_troc = new int[]{-1, -1, -1};
                return false;
            } else return true;
        }else{
            for (int i = 0; i < 2; i++) id_troc[i] = H.is_in_sac(this.Troc[i]);
            if (id_troc[0] == -1 || id_troc[1] == -1) {
                id_troc = new int[]{-1, -1, -1};
                return false;
            } else return true;
        }
    }

    public String[] speak(){
        Resources res = g.getResources();
        String et_name = "";
        int state = etat;
        // Every recipe index from 0 to 19 shares the trade dialogue of case 1.
        if (state > -1 && state < 20) state = 1;
        if (state == 1){
            int rec = 0;
            while(!etat_qui.nom.equals(g.Liste_ob[rec]))rec++;
            et_name = g.Liste_ob_string[rec];
        }
        switch(state) {
            case (-1): return new String[]{res.getString(R.string.Damne_moins1_1), res.getString(R.string.Damne_moins1_2), res.getString(R.string.Damne_moins1_3), res.getString(R.string.Damne_moins1_4), res.getString(R.string.Damne_moins1_5)};
            case (1): return new String[]{res.getString(R.string.Damne_1_1), res.getString(R.string.Damne_1_2), res.getString(R.string.Damnee_1_3)+"\n"+et_name};
            case (10000): return new String[]{res.getString(R.string.Damne_10000_1)};
            // Any other etat value, such as 20, gives a single empty line.
            default: return new String[]{""};
        }
    }

    public void next_window(){
        Window++;
        // Page 5 ends the book dialogue: the book is added, achievement 5 is raised and no trade
        // follows in this encounter.
        if (etat == -1 && Window == 5) {
            Window = 0;
            etat = 10000;
            g.achivement.Up_Achivement(5);
            SD.add_craft_book();
        }else if (etat > -1 && etat <20 && Window == 2) {
            if (is_troc_possible()) {
                if (etat<12) {
                    // id_troc packs a bag position over rows of four, so for example 6 clears
                    // sac[1][2].
                    for (int i = 0; i < 2; i++) H.sac[id_troc[i] / 4][id_troc[i] % 4].nom = null;
                } else {
                    for (int i = 0; i < 3; i++) H.sac[id_troc[i] / 4][id_troc[i] % 4].nom = null;
                }
                H.sauv_sac();
                // An already owned recipe still takes the items but leaves the book unchanged.
                if (!SD.if_in(etat)) {
                    SD.change_craft_book(etat);
                    // Succes quand toutes les recettes sont possedees
                    boolean[] book = g.superdatabaseManager.read_carft_book();
                    boolean all = true;
                    // Unlike the constructor's count, this check includes the last book entry.
                    for (int i = 0; i < book.length; i++) all = all && book[i];
                    if (all) g.achivement.Up_Achivement(6);
                }

            } else {
                // Without the items, the dialogue restarts from page 0, so page 3 is only reached
                // after a successful trade.
                Window = 0;
            }
        }else if (etat > -1 && etat < 20 && Window == 3) {
            // After the trade, etat 10000 keeps the encounter in its one-line closing dialogue.
            Window = 0;
            etat = 10000;
        }else if (etat == 10000 && Window == 1){
            Window = 0;
        }
    }

}
