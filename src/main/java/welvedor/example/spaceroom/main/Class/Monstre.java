/*
 * Models one enemy. The constructor takes its stats from tables chosen by floor tier. detection
 * decides from the hero's distance and gear whether the monster wakes and joins the active list
 * G.Mob. Chemin searches the floor grid G.M for a route to the hero and keeps only the first step
 * in chemin. mort takes the monster out of G.Mo and G.Mob and may drop a bag on its square. All of
 * these read and write shared game state through G rather than returning values.
 */
package welvedor.example.spaceroom.main.Class;

import java.util.Random;

import welvedor.example.spaceroom.main.Class.Listes.Liste;
import welvedor.example.spaceroom.main.Class.Listes.Super_Liste;
import welvedor.example.spaceroom.main.Modele.GameView;

public class Monstre {
    /**
     * Stat tables indexed [ep/2][type_monstre]: each row is a tier shared by two consecutive
     * values of ep, and each column is one of two monster kinds.
     */
    public String[][] liste_monstre_nom;
    public float[][] liste_monstre_PV;
    public float[][] liste_monstre_force;
    public int[][] liste_monstre_vigilance;
    public int[][] liste_monstre_speed;
    public float[][] liste_monstre_esquive;// 0 = 0% | 0.1 = 10%

    public String nom;
    public float PV;
    public float force;
    public int vigilance;
    public int speed;
    public float esquive;
    public int etat;//0=inactive;1=active
    public int etat_show;
    /**
     * After Chemin this holds at most one cell, the neighbouring square to step onto, or is empty
     * when no route was found.
     */
    public int[][] chemin;
    public int poison;//0 = pas de poison ; 1 = poison

    /**
     * e selects the level of G.M this monster stands on and is passed to G.Mob.is_in and
     * G.D.delete_monstre.
     */
    public int e;
    public int x;
    public int y;

    public Monstre(int ep,int type_monstre,int xx,int yy,int buff_force) {
        liste_monstre_nom = new String[][]{{"garde faineant","petite araignee"},{"garde experimente","grande araignee"},{"soldat arme","le truc"}};
        liste_monstre_PV = new float[][]{{10,8},{20,19},{60,50}};
        liste_monstre_force = new float[][]{{5,6},{10,10},{20,12}};
        liste_monstre_vigilance = new int[][]{{0,0},{0,0},{1,1}};
        liste_monstre_speed = new int[][]{{1,1},{1,2},{1,1}};
        liste_monstre_esquive = new float[][]{{0.05f,0.1f},{0.08f,0.15f},{0.1f,0.25f}};
        // ep must be 0 to 5 and type_monstre 0 or 1, or the lookups throw; for example ep=3,
        // type_monstre=1 selects row 1, column 1, giving "grande araignee" with 19 PV.
        nom = liste_monstre_nom[ep/2][type_monstre];
        PV = liste_monstre_PV[ep/2][type_monstre];
        // Each point of buff_force adds 2: with buff_force=2 at ep=3, type 1, force is 4 + 10 =
        // 14.
        force = 2*buff_force + liste_monstre_force[ep/2][type_monstre];
        vigilance = liste_monstre_vigilance[ep/2][type_monstre];
        speed = liste_monstre_speed[ep/2][type_monstre];
        esquive = liste_monstre_esquive[ep/2][type_monstre];
        etat = 0;
        etat_show = 0;
        // Starts with no planned step until Chemin fills it.
        chemin = new int[][]{};
        poison = 0;
        e = ep;
        x = xx;
        y = yy;
    }

    /**
     * Computes a detection radius h, then compares it with the Manhattan distance to the hero.
     * Under the cloak, and for guards under the guard clothing, h comes from G.difficulti instead
     * of discretion plus vigilance; the warden gets G.difficulti + 2 under either garment.
     */
    public void detection(Game G) {
        float h;
        if (G.H.armure.nom != null) {
            if (G.H.armure.nom.equals("cape d'invisibilite")) {
                if (!nom.equals("warden")) {
                    h = G.difficulti + 1;
                } else {
                    h = G.difficulti + 2;
                }
            } else {
                if (G.H.armure.nom.equals("vetement de garde")) {
                    if (nom.equals("garde faineant") || nom.equals("garde experimente") || nom.equals("soldat arme")) {
                        h = G.difficulti + 1;
                    } else {
                        if (!nom.equals("warden")) {
                            h = G.H.discretion + vigilance;
                        } else {
                            h = G.difficulti + 2;
                        }
                    }
                } else {
                    h = G.H.discretion + vigilance;
                }
            }
        } else {
            h = G.H.discretion + vigilance;
        }
        // Example: hero at (3,4) and monster at (5,5) are 2 + 1 = 3 apart; with discretion 2 and
        // vigilance 1, h is 3 and the monster is detected.
        if (Math.abs(G.H.x - x) + Math.abs(G.H.y - y) <= h) {
            etat = 1;
            etat_show = 1;
            // The is_in check keeps a monster from being added to G.Mob twice when detection runs
            // again.
            if (!G.Mob.is_in(x,y,e)) {
                G.Mob.add(this);
            }
        }
    }

    /**
     * Searches from the monster's square for the hero and stores the first step of the branch that
     * reaches it. deja_vu is a list of branches, each a queue of cells [x, y, heading] still to
     * expand; chemin holds, at the same position, the direction that branch started with. Each
     * pass expands only the head of branch 0, so branches are worked through one at a time in
     * order.
     */
    public void Chemin(Game G) {
        //SElectionne :
        int d;
        // Picks the start direction from dx = H.x - x and dy = H.y - y: 0 (x+1) when dx > dy and
        // dx + dy >= 0, 1 (y-1) when dx > dy and dx + dy < 0, 2 (x-1) when dx <= dy and dx + dy <
        // 0, else 3 (y+1); monster (2,2) and hero (5,3) give dx=3, dy=1, so d=0.
        if (x + (G.H.y - y) < G.H.x) {
            if (y + (x - G.H.x) <= G.H.y) {
                d = 0;
            } else {
                d = 1;
            }
        } else {
            if (y + (x - G.H.x) > G.H.y) {
                d = 2;
            } else {
                d = 3;
            }
        }
        //construit un tableau chemin et initialise le premier element
        Liste chemin = new Liste(new int[][]{{d,x,y}});
        //complete le chemin
        chemin.add(new int[]{(d+1)%4,x,y});
        chemin.add(new int[]{(d+2)%4,x,y});
        chemin.add(new int[]{(d+3)%4,x,y});
        //construit le tableau dejaVu/exploration possible à partir du premier element
        Super_Liste deja_vu = new Super_Liste(new Liste[]{(new Liste(new int[][]{{x,y,d}}))});
        deja_vu.add(new int[][]{{x,y,(d+1)%4}});
        deja_vu.add(new int[][]{{x,y,(d+2)%4}});
        deja_vu.add(new int[][]{{x,y,(d+3)%4}});
        // end stays true while the hero has not been reached; false means a route was found.
        boolean end = true;
        //Tant que des chemins sont possible et qu'on a pas trouver notre sortie
        for (int i=0;deja_vu.len()!=0 && end && i<1000;i++) {
            //Fin
            if (deja_vu.value[0].value[0][0] == G.H.x && deja_vu.value[0].value[0][1] == G.H.y) {end = false;}
            //explore : variables
            d = deja_vu.value[0].value[0][2];
            // The head of branch 0 is the cell being expanded and d is its heading; the loop stops
            // after 1000 passes, so a distant or unreachable hero leaves end true.
            int cx = deja_vu.value[0].value[0][0];
            // In the table below, index[d][1] is the cell straight ahead in heading d and
            // index[d][0], index[d][2] are the diagonal cells beside it; for d=0 at (4,4) they are
            // (5,3), (5,4) and (5,5).
            int cy = deja_vu.value[0].value[0][1];
            // pour chaque direction, les trois cases devant la position explorée
            int[][][] index =new int[][][]{
                    {
                            {cx+1,cy-1},
                            {cx+1,cy},
                            {cx+1,cy+1}},
                    {
                            {cx-1,cy-1},
                            {cx  ,cy-1},
                            {cx+1,cy-1}},
                    {
                            {cx-1,cy-1},
                            {cx-1,cy},
                            {cx-1,cy+1}},
                    {
                            {cx-1,cy+1},
                            {cx,cy+1},
                            {cx+1,cy+1}}};
            //explore en face
            if (G.M[e][index[d][1][0]][index[d][1][1]].occupable(G,index[d][1][0],index[d][1][1])) {
                // A door or hub cell opens three new branches from it, heading left, straight and
                // right; in every case the cell is also queued on the current branch.
                if (deja_vu.is_not_already(new int[]{index[d][1][0],index[d][1][1],d})) {
                    //end de chemin
                    if (G.M[e][index[d][1][0]][index[d][1][1]].etat.equals("porte")||G.M[e][index[d][1][0]][index[d][1][1]].etat.equals("hub")) {
                        // Finding the hero on a door or hub stops the search at once, with no new
                        // branches opened.
                        if (index[d][1][0]==G.H.x && index[d][1][1]==G.H.y) {
                            end = false;
                        } else {
                            //les trois chemins possible
                            deja_vu.add(new int[][]{{index[d][1][0],index[d][1][1],(d+3)%4}});
                            deja_vu.add(new int[][]{{index[d][1][0],index[d][1][1],d}});
                            deja_vu.add(new int[][]{{index[d][1][0],index[d][1][1],(d+1)%4}});
                            // The three entries pushed here keep chemin the same length as the
                            // branches pushed into deja_vu, so both lists are removed from
                            // together; each new branch keeps the first step of the branch it
                            // comes from.
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                        }
                    }
                    //explore
                    deja_vu.value[0].add(new int[]{index[d][1][0],index[d][1][1],d});
                }
                // prend à gauche
                if (G.M[e][index[d][0][0]][index[d][0][1]].occupable(G,index[d][0][0],index[d][0][1]) && deja_vu.is_not_already(new int[]{index[d][0][0],index[d][0][1],d})) {
                    // The diagonal cells are tried only when the straight-ahead cell was
                    // occupable, since these tests sit inside that one.
                    if (G.M[e][index[d][0][0]][index[d][0][1]].etat.equals("porte")||G.M[e][index[d][0][0]][index[d][0][1]].etat.equals("hub")) {
                        if (index[d][0][0]==G.H.x && index[d][0][1]==G.H.y) {
                            end = false;
                        } else {
                            //les trois chemins possible
                            deja_vu.add(new int[][]{{index[d][0][0],index[d][0][1],(d+3)%4}});
                            deja_vu.add(new int[][]{{index[d][0][0],index[d][0][1],d}});
                            deja_vu.add(new int[][]{{index[d][0][0],index[d][0][1],(d+1)%4}});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                        }
                    }
                    deja_vu.value[0].add(new int[]{index[d][0][0],index[d][0][1],d});
                }
                // prend à droite
                if (G.M[e][index[d][2][0]][index[d][2][1]].occupable(G,index[d][2][0],index[d][2][1]) && deja_vu.is_not_already(new int[]{index[d][2][0],index[d][2][1],d})) {
                    if (G.M[e][index[d][2][0]][index[d][2][1]].etat.equals("porte")||G.M[e][index[d][2][0]][index[d][2][1]].etat.equals("hub")) {
                        if (index[d][2][0]==G.H.x && index[d][2][1]==G.H.y) {
                            end = false;
                        } else {
                            //les trois chemins possible
                            deja_vu.add(new int[][]{{index[d][2][0],index[d][2][1],(d+3)%4}});
                            deja_vu.add(new int[][]{{index[d][2][0],index[d][2][1],d}});
                            deja_vu.add(new int[][]{{index[d][2][0],index[d][2][1],(d+1)%4}});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                            chemin.add(new int[]{chemin.value[0][0],x,y});
                        }
                    }
                    deja_vu.value[0].add(new int[]{index[d][2][0],index[d][2][1],d});
                }
            }
            //dessus
            deja_vu.value[0].suppr(0);
            //retour en arrière
            if (deja_vu.value[0].len()==0 && end) {
                // When a branch is used up, its deja_vu entry and the matching chemin entry are
                // removed together, so chemin.value[0] stays the direction of the branch being
                // followed; the branch that reached the hero is kept even if used up.
                deja_vu.suppr(0);
                chemin.suppr(0);
            }
        }
        //definie index : liste des chemins possible pour l'assignement
        int[][] index = new int[][]{{x+1,y},{x,y-1},{x-1,y},{x,y+1}};// cardinales
        // assigne le bon chemin à ce Monstre
        if (end == false && chemin.len() > 0) {
            // chemin.value[0][0] is the start direction of the branch that reached the hero, and
            // the cardinal table turns it into the neighbouring cell; for example 3 gives (x,
            // y+1).
            this.chemin = new int[][]{index[chemin.value[0][0]]};
        } else {
            // With no route found within 1000 passes, or no branch left, the monster gets no step.
            this.chemin = new int[][]{};
        }
    }

    /**
     * Copies stats, state, floor and position from M into this object; chemin and poison keep
     * their current values.
     */
    public void changement(Monstre M) {
        nom = M.nom;
        PV = M.PV;
        force = M.force;
        vigilance = M.vigilance;
        speed = M.speed;
        esquive = M.esquive;
        etat = M.etat;
        etat_show = M.etat_show;
        e = M.e;
        x = M.x;
        y = M.y;
    }

    /**
     * Removes a killed monster. i is its index in G.Mo, whose name drives the achievement effects;
     * the x, y parameters, not the fields, find it in G.Mob and mark where a bag may drop.
     */
    public void mort(GameView GV, Game G, int i, int x, int y) {
        if (G.Mo.value[i].nom.equals("petite araignee") || G.Mo.value[i].nom.equals("grande araignee")) {
            GV.achivement.Up_Achivement(11);
        } else {
            if (G.Mo.value[i].nom.equals("warden")) {
                GV.achivement.memo_warden_est_il_en_vie = false;
            }
        }
        // The saved entry is deleted using this monster's own fields, while the later steps use
        // the x, y parameters that shadow them.
        G.D.delete_monstre(e,this.x,this.y);
        G.Mo.suppr(i);
        // i is reused as a not-found marker; if several G.Mob entries share (x, y), the last one
        // wins.
        i = -1;
        for (int j=0;j<G.Mob.value.length;j++) {
            if (G.Mob.value[j].x == x && G.Mob.value[j].y == y) {
                i = j;
            }
        }
        // A bag can drop only for a monster that was in G.Mob, only while the hero's bag size is
        // below 6, and then with a 1 in 5 chance from nextInt(5).
        if (i != -1) {
            G.Mob.suppr(i);
            if (G.H.taille_sac < 6 && new Random().nextInt(5)==0) {
                // Stairs are never replaced by the bag; after it is placed, visibility is
                // recomputed and the cell is saved.
                if (!G.M[G.H.e][x][y].etat.equals("escalier montant") && !G.M[G.H.e][x][y].etat.equals("escalier descendant")) {
                    G.M[G.H.e][x][y].etat = "sac";
                    G.Visible(G.H.orientation);
                    G.D.sauv_case(G.H.e,x,y,true,"sac");
                }
            }
        }
    }
}
