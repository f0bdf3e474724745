/*
 * Builds and runs one game: a 101 by 101 grid per floor, five floors grown room by room from an
 * eight-digit seed, and a boss floor drawn by hand on top of them. The constructor starts either a
 * new game or a continued one. A new game wipes the store D and saves the hero and what generation
 * places. A continued game reads the seed back, replays the identical generation and lets
 * D.generate and D.generate_coffre bring in the saved state. Map_generator drives Piece,
 * Is_possible and generate through the shared list coord_constructor of open exits, and every
 * RANDOM draw must happen in the same order on both paths. deplacement then moves the hero,
 * handles stairs, the bag pickup and the boss floor's door and switches, and refreshes sight
 * through Visible and Rec_visible.
 */
package welvedor.example.spaceroom.main.Class;

import java.util.Random;

import welvedor.example.spaceroom.main.Class.Debug.Stat;
import welvedor.example.spaceroom.main.Class.Listes.Liste;
import welvedor.example.spaceroom.main.Class.Listes.Liste_Monstre;
import welvedor.example.spaceroom.main.Modele.GameView;

public class Game {

    /**
     * View this game reports to: achievements are raised and reset through g.achivement, and
     * g.aide.etat is set to 0 in the constructor when SD.is_he_already_know(0) is false.
     */
    public GameView g;

    // intialisateur de données

    public int taille;
    /**
     * Count of generated floors, indices 0 to nb_etage - 1; index nb_etage is the hand-built boss
     * floor, so the map has nb_etage + 1 levels while coord_escl has only nb_etage.
     */
    public int nb_etage;
    /**
     * Passed to every Monstre and Warden; a value of 1 also changes how type-4 rooms are filled in
     * Piece.
     */
    public int difficulti;

    /**
     * Save store: written while a new game is generated and after each move, and read back (seed,
     * chest ids, saved state) when enregistre is true.
     */
    public DatabaseManager D;
    /**
     * Second store, handed to Damne and asked in the constructor whether the help state starts at
     * 0.
     */
    public SuperDatabaseManager SD;

    // map

    public Case[][][] M;

    /**
     * Up-staircase position of each generated floor, written by the type-5 piece; a hero taking
     * the down staircase from floor e + 1 lands on coord_escl[e].
     */
    public int[][] coord_escl;
    /**
     * Work list of open exits, each entry {x, y, sens}: the last built cell and the direction the
     * next piece must grow in. Pieces append to the end, and callers pop from the front (index 0)
     * or the back (-1), so the order of pops shapes the floor.
     */
    public Liste coord_constructor;
    /**
     * Coordinates currently marked visible on the hero's floor, kept so Visible and the stair
     * moves can turn them into seen cells (vue) without scanning the whole grid.
     */
    public Liste case_visible;

    public Liste_Monstre Mob;
    /**
     * Every monster on every floor, each carrying its own floor e; generation appends to it only
     * in a new game, and deplacement and Rec_visible walk the whole list.
     */
    public Liste_Monstre Mo;

    /**
     * Number of junction pieces (types 2 and 3) actually built on the floor being generated;
     * generate stops at 2 + 1.5 * e, and Map_generator resets it after each floor.
     */
    public int piece_constr;

    /**
     * Eight decimal digits that steer generation directly: the start room's door side, the first
     * junction type of each floor, the junction types picked in generate and the boss-floor guard
     * layout.
     */
    public int[] seed;
    /**
     * The same digits read as one number with seed[0] as units, given to Rand together with the
     * digits.
     */
    public int seed_;

    /**
     * Tallies of what generation put in each junction (a monster or nothing) and each type-4 room
     * (chests or monsters).
     */
    public Stat stat;

    /**
     * Index of the seed digit that picks the next junction type in generate; it advances modulo 8
     * and carries over from one floor to the next.
     */
    public int cursor_seed;
    /**
     * Raised by one the first time each boss-floor switch is stepped on in this session, capped at
     * 2.
     */
    public int pioche_dernier_lvl;

    // autre

    public boolean enregistre;
    /**
     * Source of every random draw during generation; it is built only once the final seed is
     * known, so a continued game that reloads its seed replays the same draws.
     */
    public Rand RANDOM;

    /**
     * Hero whose e, x, y and orientation are read and changed by deplacement, Visible and
     * Rec_visible.
     */
    public Hero H;
    public Damne damne;

    // puzzle

    public boolean interrupteurGauche;
    /**
     * These two flags are set the first time the hero steps on the left or the right boss-floor
     * switch, so each switch raises pioche_dernier_lvl and saves its own cell only once per
     * session.
     */
    public boolean interrupteurDroite;

    /**
     * A graine whose first slot is -1 asks for a fresh random seed; otherwise its first eight
     * digits are copied. A new game (enregistre false) clears D, saves the hero and its starting
     * objects, and generates the map while saving what it places. A continued game swaps in
     * D.Seed(), regenerates the same map and then calls D.generate. Damne is created last because
     * it receives H.
     */
    public Game(int e, boolean enregistre, DatabaseManager B, SuperDatabaseManager superDatabaseManager, int[] graine, GameView g, int difficulti) {

        this.g = g;

        this.taille = 101;
        this.nb_etage = 5;
        this.difficulti = difficulti;

        D = B;
        SD = superDatabaseManager;

        // Indexed floor, x, y over floors 0..nb_etage; every Case exists from the start, and
        // Is_possible and Rec_visible treat a null etat as a cell nothing has been built on.
        M = new Case[nb_etage + 1][taille][taille];

        for (int i = 0; i < nb_etage+1; i++){
            for (int j = 0; j < taille; j++){
                for (int k = 0; k < taille; k++){
                    M[i][j][k] = new Case();
                }
            }
        }

        // Only generated floors get an up staircase from the type-5 piece; the boss floor's
        // staircase is placed by hand in Map_generator.
        coord_escl = new int[nb_etage][2];
        coord_constructor = new Liste(new int[0][]);
        case_visible = new Liste(new int[0][]);
        Mob = new Liste_Monstre();
        Mo = new Liste_Monstre();

        piece_constr = 0;

        seed = new int[8];
        // -1 in the first slot means no seed was given, so each digit is drawn from
        // java.util.Random in 0..9.
        if (graine[0] == -1){
            for (int i = 0; i < 8; i++){
                seed[i] = new Random().nextInt(10);
            }
        }
        else{
            for (int i = 0; i < 8; i++){
                seed[i] = graine[i];
            }
        }

        // seed[0] is the units digit: {1,2,3,4,5,6,7,8} gives 87654321. Math.pow returns a double,
        // and the compound += narrows each sum back to int.
        seed_ = 0;
        for (int i = 0; i < 8; i++){
            seed_ += seed[i] * Math.pow(10, i);
        }

        stat = new Stat();

        cursor_seed = 0;
        pioche_dernier_lvl = 0;

        this.enregistre = enregistre;

        // D.drop() runs before every save below, so the hero row, the three starting objects and
        // the bag are written into an empty store before Map_generator adds chests and monsters.
        if (!enregistre) {
            RANDOM = new Rand(seed, seed_);
            H = new Hero(e, taille, B, RANDOM);

            D.drop();

            D.sauv_hero(H.e, H.x, H.y, H.PV, H.force, H.discretion, H.role, H.taille_sac, seed_, 0, this.difficulti);
            D.sauv_ob(null, 2, 1);
            D.sauv_ob(null, 3, 1);
            D.sauv_ob(null, 4, 1);
            H.sauv_sac();

            Map_generator();
            this.g.achivement.Up_Achivement(8);
        }
        else{
            // The saved seed overrides whatever graine held. RANDOM and Hero are then created in
            // the same order as for a new game, so Map_generator meets the same draws and rebuilds
            // the same layout before D.generate applies the save.
            seed = D.Seed();
            seed_ = 0;
            for (int i = 0; i < 8; i++){
                seed_ += seed[i] * Math.pow(10, i);
            }

            RANDOM = new Rand(seed, seed_);
            H = new Hero(e, taille, B, RANDOM);

            Map_generator();
            D.generate(this);
        }

        damne = new Damne(superDatabaseManager, H, this.g, enregistre);

        interrupteurGauche = false;
        interrupteurDroite = false;

        // Achievement memos restart on both paths; memo_prise_ob is read in deplacement when the
        // hero first reaches the boss floor.
        this.g.achivement.memo_attente = 0;
        this.g.achivement.memo_prise_ob = true;
        this.g.achivement.memo_warden_est_il_en_vie = true;

        if (!SD.is_he_already_know(0)){
            this.g.aide.etat = 0;
        }

    }

    /**
     * For each generated floor it builds a start room (type 1) at the centre, a corridor from its
     * door and a first junction (type 2 or 3 by the parity of seed[e]). It then grows more
     * junctions through generate, turns every remaining exit but one into a corridor ending in a
     * type-4 room, and gives the last exit a corridor and the type-5 stair room. The boss floor,
     * its chests and (new game only) its guards follow, and the first view is opened last.
     */
    private void Map_generator(){

        for (int e = 0; e < nb_etage; e++){

            // Door side from two seed digits: seed[e] = 4 and seed[e+1] = 7 give 47 % 4 = 3, a
            // door on the +y side. Floor 4 reads seed[5], still within the eight digits.
            Piece(1, taille / 2, taille / 2, e, (seed[e]*10 + seed[e+1])%4);

            // Above floor 0, the centre where the hero arrives from below becomes the way back
            // down.
            if (e != 0){
                M[e][taille / 2][taille / 2].etat = "escalier descendant";
            }

            // After the start room the list holds only its door; the corridor then pushes its end
            // cell, which the next pop takes to attach the first junction.
            int[] coord = coord_constructor.pop(0);
            Piece(0, coord[0], coord[1], e, coord[2]);

            coord = coord_constructor.pop(0);
            Piece(2 + seed[e]%2, coord[0], coord[1], e, coord[2]);

            // A refused first junction pushes no exit, and then generate is skipped.
            if (coord_constructor.len() != 0){
                generate(e, enregistre);
            }

            // A corridor pushes exactly one entry and a type-4 room none, so each pass shrinks the
            // list by one, turning every remaining exit but one into a dead-end room.
            while(coord_constructor.len() > 1){
                coord = coord_constructor.pop(-1);
                Piece(0, coord[0], coord[1], e, coord[2]);

                coord = coord_constructor.pop(-1);
                Piece(4, coord[0], coord[1], e, coord[2]);
            }

            // The last exit gets the stair room; type 5 always sets coord_escl[e], either inside a
            // built room or on the attach cell itself when no room fits.
            coord = coord_constructor.pop(0);
            Piece(0, coord[0], coord[1], e, coord[2]);

            coord = coord_constructor.pop(-1);
            Piece(5, coord[0], coord[1], e, coord[2]);

            // Reset so the next floor's generate counts its junctions from zero.
            piece_constr = 0;

        }

        // Fixed cell inside the floor-0 start room, whose floor spans 49..51 on both axes around
        // the centre 50.
        M[0][taille/2 + 1][taille/2 + 1].etat = "damne";

        // Boss salle

        int cursor = taille/2;
        // Boss floor around the centre 50: a start room whose door is on the -y side (sens 1).
        // Because e equals nb_etage, Piece pushes no exit and places no chest.
        Piece(1, cursor, cursor, nb_etage, 1);

        M[nb_etage][cursor][cursor].etat = "escalier descendant";

        // Arena wall, x 44..56 and y 36..48; its y 48 row overwrites the start room's wall and
        // door, so the door at (50, 48) is set again right after.
        for (int j = 0; j < 12; j++){
            M[nb_etage][cursor - 6][cursor - 14 + j].etat = "mur";
            M[nb_etage][cursor + j - 6][cursor - 2].etat = "mur";
            M[nb_etage][cursor + 6][cursor - 2 - j].etat = "mur";
            M[nb_etage][cursor + 6 - j][cursor - 14].etat = "mur";
        }

        M[nb_etage][cursor][cursor - 2].etat = "porte";

        // Arena floor, x 45..55 and y 37..47.
        for (int j = 0; j < 11; j++){
            for (int i = 0; i < 11; i++){
                M[nb_etage][cursor - 5 + j][cursor - 13 + i].etat = "sol";
            }
        }

        // A one-cell passage past the y 36 wall leads to the up staircase at (50, 34). It is
        // blocked at (50, 36) and (50, 35); the left and right switches in deplacement each open
        // one of these, so both switches are needed to reach the stairs.
        M[nb_etage][cursor - 1][cursor - 15].etat = "mur";
        M[nb_etage][cursor - 1][cursor - 16].etat = "mur";
        M[nb_etage][cursor + 1][cursor - 15].etat = "mur";
        M[nb_etage][cursor + 1][cursor - 16].etat = "mur";
        M[nb_etage][cursor][cursor - 14].etat = "mur";

        M[nb_etage][cursor][cursor - 15].etat = "mur";
        M[nb_etage][cursor][cursor - 16].etat = "escalier montant";

        // Two side alcoves, each 2 by 3 cells of floor, joined to the arena through the cells x 44
        // and x 56 on y 41..43 that become floor here; the switches sit at (43, 42) and (57, 42).
        for (int j = 0; j < 3; j++){
            M[nb_etage][cursor - 9 + j][cursor - 6].etat = "mur";
            M[nb_etage][cursor - 9 + j][cursor - 10].etat = "mur";
            M[nb_etage][cursor + 9 - j][cursor - 6].etat = "mur";
            M[nb_etage][cursor + 9 - j][cursor - 10].etat = "mur";

            M[nb_etage][cursor - 8 + j][cursor - 7].etat = "sol";
            M[nb_etage][cursor - 8 + j][cursor - 8].etat = "sol";
            M[nb_etage][cursor - 8 + j][cursor - 9].etat = "sol";
            M[nb_etage][cursor + 8 - j][cursor - 7].etat = "sol";
            M[nb_etage][cursor + 8 - j][cursor - 8].etat = "sol";
            M[nb_etage][cursor + 8 - j][cursor - 9].etat = "sol";

            M[nb_etage][cursor - 9][cursor - 9 + j].etat = "mur";
            M[nb_etage][cursor + 9][cursor - 9 + j].etat = "mur";
        }

        M[nb_etage][cursor-7][cursor-8].etat = "interrupteur off";
        M[nb_etage][cursor+7][cursor-8].etat = "interrupteur off";

        // Closed room with walls at x 46..54 and y 63..69 and floor at x 47..53 and y 64..68;
        // deplacement raises achievement 14 inside this box.
        for (int j = 0; j < 7; j++){
            M[nb_etage][cursor - 3 + j][cursor + 13].etat = "mur";
            M[nb_etage][cursor - 3 + j][cursor + 19].etat = "mur";
            M[nb_etage][cursor - 4][cursor + 13 + j].etat = "mur";
            M[nb_etage][cursor + 4][cursor + 13 + j].etat = "mur";
        }

        for (int j = 0; j < 7; j++){
            for (int i = 0; i < 5; i++){
                M[nb_etage][cursor - 3 + j][cursor + 14 + i].etat = "sol";
            }
        }

        // One material set per chest at (48, 65), (48, 66) and (48, 67).
        String[][] sac = {{"pierre", "os", "bois", "papier", "fil"}, {"fer", "poudre", "or", "silex", "tissu"}, {"poison", "fluide magique", "miroir", "batterie", "canard"}};

        // coffres du boss : crees dans une nouvelle partie, repris de la base dans une partie continuee
        int[][] coffres_boss = {{cursor - 2, cursor + 15, 2}, {cursor - 2, cursor + 16, 2}, {cursor - 2, cursor + 17, 2}, {cursor, cursor + 16, 4}, {cursor, cursor + 17, 0}, {cursor + 2, cursor + 17, 4}};
        // Entries are {x, y, chest type}. A new game lets set_coffre place the chest; a continued
        // game builds the Coffre directly and links it to its saved row through D.idCoffre, so the
        // names set below fall on the same chest.
        for (int[] c : coffres_boss){
            if (!enregistre){
                M[nb_etage][c[0]][c[1]].set_coffre(c[2], nb_etage, c[0], c[1], D, RANDOM);
            }
            else{
                M[nb_etage][c[0]][c[1]].etat = "coffre";
                M[nb_etage][c[0]][c[1]].coffre = new Coffre(c[2], nb_etage, c[0], c[1], D, RANDOM);
                M[nb_etage][c[0]][c[1]].coffre.idCoffre = D.idCoffre(nb_etage, c[0], c[1]);
            }
        }

        for (int j = 0; j < 3; j++){
            for (int i = 0; i < 5; i++){
                // i / 3 and i % 3 walk O row by row, so i = 4 lands on O[1][1]; only five slots
                // are named, and O[1][2] is cleared to null afterwards.
                M[nb_etage][cursor - 2][cursor + 15 + j].coffre.O[i / 3][i % 3].nom = sac[j][i];
            }
            M[nb_etage][cursor - 2][cursor + 15 + j].coffre.O[1][2].nom = null;
        }

        String[][] sac_boss = {{"amulette de esquive", "arme fragil", "arbalete", "dossier", "pioche", "arme solide", "TNT", "fleche", "vetement"}, {"armure", "amulette de force", "bottes d'or"}};

        // The chest at (50, 66) gets all nine sac_boss[0] names over its 3 by 3 grid, and the one
        // at (50, 67) only its first row.
        for (int i = 0; i < 9; i++){
            M[nb_etage][cursor][cursor + 16].coffre.O[i / 3][i % 3].nom = sac_boss[0][i];
        }

        for (int i = 0; i < 3; i++){
            M[nb_etage][cursor][cursor + 17].coffre.O[0][i].nom = sac_boss[1][i];
        }

        String[] sac_1er_boss = {"fleche perforante", "super arme solide", "super arbalete", "super amulette de force", "vetement de garde", "carte electronique", "cape d'invisibilite", "super explosif", "canatator"};

        // The chest at (52, 67) gets all nine names.
        for (int i = 0; i < 9; i++){
            M[nb_etage][cursor + 2][cursor + 17].coffre.O[i / 3][i % 3].nom = sac_1er_boss[i];
        }

        // le contenu fixe est sauve ; une partie continuee reprend ce qui reste
        for (int[] c : coffres_boss){
            // Saving waits until every name is set; on a continued game D.generate_coffre is
            // applied on top of these fixed contents instead.
            if (!enregistre){
                M[nb_etage][c[0]][c[1]].coffre.sauv();
            }
            else{
                D.generate_coffre(M[nb_etage][c[0]][c[1]].coffre);
            }
        }

        // mobs

        if (!enregistre) {

            // The warden sits at (50, 40) inside the arena and is saved with kind 2; the groups
            // below are saved with kind 0 and then kind 1.
            Warden warden = new Warden(nb_etage, cursor, cursor - 10, this.difficulti);
            Mo.add(warden);
            D.sauv_monstre(warden.e, 2, cursor, cursor - 10, warden.PV, 0, 0);

            // les PV enregistrés sont ceux du premier monstre de chaque groupe
            Monstre garde;
            Monstre sentinelle;
            Monstre monstre;

            // seed[7] % 3 picks one of three fixed layouts. Layout 0 has seven kind-0 monsters at
            // (50,38), (47,38), (53,38), (45,42), (55,42), (49,43) and (51,43), and two kind-1
            // monsters at (48,40) and (52,40). Kind-0 monsters are built with first argument 2 and
            // then moved to nb_etage through e; kind-1 monsters are built on nb_etage directly.
            if (seed[7]%3 == 0){

                garde = new Monstre(2, 0, cursor, cursor - 12, this.difficulti);
                garde.e = nb_etage;
                Mo.add(garde);
                D.sauv_monstre(nb_etage, 0, cursor, cursor - 12, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 3, cursor - 12, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 3, cursor - 12, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor + 3, cursor - 12, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor + 3, cursor - 12, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 5, cursor - 8, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 5, cursor - 8, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor + 5, cursor - 8, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor + 5, cursor - 8, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 1, cursor - 7, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 1, cursor - 7, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor + 1, cursor - 7, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor + 1, cursor - 7, garde.PV, 0, 0);

                sentinelle = new Monstre(nb_etage, 0, cursor - 2, cursor - 10, this.difficulti);
                Mo.add(sentinelle);
                D.sauv_monstre(nb_etage, 1, cursor - 2, cursor - 10, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 2, cursor - 10, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 2, cursor - 10, sentinelle.PV, 0, 0);

            }
            else if (seed[7]%3 == 1){
                // Layout 1: kind 0 at (55,40), (45,40), (55,44) and (45,44); kind 1 at (48,42),
                // (52,42), (48,38) and (52,38).
                garde = new Monstre(2, 0, cursor + 5, cursor - 10, this.difficulti);
                garde.e = nb_etage;
                Mo.add(garde);
                D.sauv_monstre(nb_etage, 0, cursor + 5, cursor - 10, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 5, cursor - 10, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 5, cursor - 10, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor + 5, cursor - 6, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor + 5, cursor - 6, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 5, cursor - 6, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 5, cursor - 6, garde.PV, 0, 0);

                sentinelle = new Monstre(nb_etage, 0, cursor - 2, cursor - 8, this.difficulti);
                Mo.add(sentinelle);
                D.sauv_monstre(nb_etage, 1, cursor - 2, cursor - 8, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 2, cursor - 8, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 2, cursor - 8, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor - 2, cursor - 12, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor - 2, cursor - 12, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 2, cursor - 12, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 2, cursor - 12, sentinelle.PV, 0, 0);

            }
            else{

                // Layout 2: kind 0 at (53,39) and (47,39); kind 1 at (49,37), (51,37), (45,37),
                // (55,37), (49,41) and (51,41).
                garde = new Monstre(2, 0, cursor + 3, cursor - 11, this.difficulti);
                garde.e = nb_etage;
                Mo.add(garde);
                D.sauv_monstre(nb_etage, 0, cursor + 3, cursor - 11, garde.PV, 0, 0);

                monstre = new Monstre(2, 0, cursor - 3, cursor - 11, this.difficulti);
                monstre.e = nb_etage;
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 0, cursor - 3, cursor - 11, garde.PV, 0, 0);

                sentinelle = new Monstre(nb_etage, 0, cursor - 1, cursor - 13, this.difficulti);
                Mo.add(sentinelle);
                D.sauv_monstre(nb_etage, 1, cursor - 1, cursor - 13, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 1, cursor - 13, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 1, cursor - 13, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor - 5, cursor - 13, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor - 5, cursor - 13, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 5, cursor - 13, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 5, cursor - 13, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor - 1, cursor - 9, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor - 1, cursor - 9, sentinelle.PV, 0, 0);

                monstre = new Monstre(nb_etage, 0, cursor + 1, cursor - 9, this.difficulti);
                Mo.add(monstre);
                D.sauv_monstre(nb_etage, 1, cursor + 1, cursor - 9, sentinelle.PV, 0, 0);
            }
        }

        // First view on floor 0: the centre is marked first, and Visible then turns it into a seen
        // cell before it marks cells around H.e, H.x and H.y.
        M[0][taille/2][taille/2].visible = true;
        case_visible.add(new int[]{taille/2, taille/2});
        Visible(0);

    }

    /**
     * Builds one piece on floor e hanging off (x, y) and growing toward sens: 0 is +x, 1 is -y, 2
     * is -x, 3 is +y, the same code deplacement and Rec_visible use. Type 0 is a corridor, 1 the 5
     * by 5 start room, 2 a junction room, 3 a small hub, 4 a dead-end room and 5 the stair room.
     * Types other than 1 first ask Is_possible; on refusal the attach cell becomes a wall, or the
     * staircase for type 5. New exits are appended to coord_constructor.
     */
    private void Piece(int type, int x, int y, int e, int sens){

        if ((type == 0)){

            // Corridor length is the draw plus one. For sens 0 the check starts at (x+1, y-1) with
            // extents (taille_f-1, 2) and tests x+1..x+taille_f on rows y-1 and y+1, exactly where
            // the side walls go.
            int taille_f = RANDOM.rand_modulo(0, 5);
            taille_f++;

            int[][] coord_sens = {{x + 1, y - 1, taille_f - 1, 2}, {x - 1, y - 1, 2, taille_f - 1}, {x - 1, y - 1, taille_f - 1, 2}, {x - 1, y + 1, 2, taille_f - 1}};

            if (Is_possible(coord_sens[sens][0], coord_sens[sens][1], e, sens, coord_sens[sens][2], coord_sens[sens][3])){

                // Step i lays floor on the (i+1)-th cell ahead and walls on both sides of it.
                for (int i = 0; i < taille_f; i++){

                    int[][] cursor = {{x + 1 + i, y, x + 1 + i, y + 1, x + 1 + i, y - 1}, {x, y - 1 - i, x - 1, y - 1 - i, x + 1, y - 1 - i}, {x - 1 - i, y, x - 1 - i, y + 1, x - 1 - i, y - 1}, {x, y + 1 + i, x - 1, y + 1 + i, x + 1, y + 1 + i}};

                    M[e][cursor[sens][0]][cursor[sens][1]].etat = "sol";
                    M[e][cursor[sens][2]][cursor[sens][3]].etat = "mur";
                    M[e][cursor[sens][4]][cursor[sens][5]].etat = "mur";

                }

                // The last floor cell is the next attach point: sens 2 from (30, 40) with taille_f
                // 3 pushes {27, 40, 2}.
                int[][] fin = {{x + taille_f, y}, {x, y - taille_f}, {x - taille_f, y}, {x, y + taille_f}};

                coord_constructor.add(new int[]{fin[sens][0], fin[sens][1], sens});

            }
            else {
                // On refusal the same exit is pushed back and its cell walled, so the caller's
                // next pop takes it straight back and tries its room from the same cell.
                coord_constructor.add(new int[]{x, y, sens});
                M[e][x][y].etat = "mur";
            }

        }
        else if (type == 1){

            // construction des murs

            for (int j = 0; j < 5; j++){
                // 5 by 5 wall square around (x, y) with a 3 by 3 floor and a door in the middle of
                // side sens; it skips Is_possible because it is only placed at a floor centre.
                M[e][x - 2 + j][y - 2].etat = "mur";
                M[e][x - 2 + j][y + 2].etat = "mur";
            }
            for (int j = 0; j < 3; j++){
                M[e][x - 2][y - 1 + j].etat = "mur";
                M[e][x + 2][y - 1 + j].etat = "mur";
            }
            // sol
            for (int j = 0; j < 3; j++){
                M[e][x - 1 + j][y - 1].etat = "sol";
                M[e][x - 1 + j][y].etat = "sol";
                M[e][x - 1 + j][y + 1].etat = "sol";
            }

            // porte

            int[][] coord_porte = {{x + 2, y}, {x, y - 2}, {x - 2, y}, {x, y + 2}};

            M[e][coord_porte[sens][0]][coord_porte[sens][1]].etat = "porte";

            // On generated floors the door is the floor's first exit, and the floor corner (x-1,
            // y-1) gets a chest whose first items depend on the floor.
            if (e != nb_etage) {
                coord_constructor.add(new int[]{coord_porte[sens][0], coord_porte[sens][1], sens});

                if (!enregistre) {
                    // set_coffre places and fills the chest; the named slots then overwrite its
                    // first items, and sauv stores the result.
                    M[e][x - 1][y - 1].set_coffre(1, e, x - 1, y - 1, D, RANDOM);

                    if (e == 0) {
                        M[e][x - 1][y - 1].coffre.O[0][0].nom = "pierre";
                        M[e][x - 1][y - 1].coffre.O[0][1].nom = "pain";
                    } else if (e == 1) {
                        M[e][x - 1][y - 1].coffre.O[0][0].nom = "pain";
                    } else if (e == 2 || e == 3) {
                        M[e][x - 1][y - 1].coffre.O[0][0].nom = "pansement";
                    } else if (e == 4) {
                        M[e][x - 1][y - 1].coffre.O[0][0].nom = "potion de vie";
                    }
                    M[e][x - 1][y - 1].coffre.sauv(); // sauve les objets fixes du coffre
                } else {
                    // Continued game: the chest is rebuilt without set_coffre, and its contents
                    // come from the saved row that D.idCoffre finds.
                    M[e][x - 1][y - 1].etat = "coffre";
                    M[e][x - 1][y - 1].coffre = new Coffre(e + 1, e, x - 1, y - 1, D, RANDOM);
                    M[e][x - 1][y - 1].coffre.idCoffre = D.idCoffre(e, x - 1, y - 1);
                    D.generate_coffre(M[e][x - 1][y - 1].coffre);
                }
            }

        }
        else if (type == 2){

            // Three picks of exit slots; if fewer than two slots end up set, slots 0 and 1 are
            // forced, so a junction always opens at least two sides. Slot i opens direction (sens
            // + 3 + i) % 4, which for sens 0 gives 3, 0 and 1, never back toward 2.
            int[] binary = new int[]{0, 0, 0};
            binary[RANDOM.rand_modulo(1, 3)] = 1;
            binary[RANDOM.rand_modulo(1, 3)] = 1;
            binary[RANDOM.rand_modulo(1, 3)] = 1;

            if (binary[0] + binary[1] + binary[2] < 2){
                binary[0] = 1;
                binary[1] = 1;
            }

            // Inner size is 4 plus a draw on each axis. decalage places the entrance along the
            // wall it crosses, whose length is taille_c[(sens+1)%2].
            int[] taille_c = {RANDOM.rand_modulo(0, 3) + 4, RANDOM.rand_modulo(0, 3) + 4};

            int decalage = RANDOM.rand_modulo(1, taille_c[(sens + 1)%2]) + 1;

            int[][] coord_sens = {{x + 1, y - decalage}, {x - decalage, y - 1}, {x - 1, y - decalage}, {x - decalage, y + 1}};

            if (Is_possible(coord_sens[sens][0], coord_sens[sens][1], e, sens, taille_c[0], taille_c[1])){

                // coord_mur is the smallest-x, smallest-y corner of the wall rectangle of
                // (taille_c[0]+2) by (taille_c[1]+2) cells. For sens 1 it is (x-decalage,
                // y-2-taille_c[1]), so the far wall ends at y-1, where the door goes.
                int[][] coord_mur = {{coord_sens[0][0], coord_sens[0][1]}, {coord_sens[1][0], coord_sens[1][1] - 1 - taille_c[1]}, {coord_sens[2][0] - 1 - taille_c[0], coord_sens[2][1]}, {coord_sens[3][0], coord_sens[3][1]}};

                int j, i;

                for (j = 0; j < taille_c[0] + 2; j++) {
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1]].etat = "mur";
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1] + taille_c[1] + 1].etat = "mur";
                }

                for (j = 0; j < taille_c[1]; j++) {
                    M[e][coord_mur[sens][0]][coord_mur[sens][1] + 1 + j].etat = "mur";
                    M[e][coord_mur[sens][0] + taille_c[0] + 1][coord_mur[sens][1] + j + 1].etat = "mur";
                    for (i = 0; i < taille_c[0]; i++) {
                        M[e][coord_mur[sens][0] + 1 + i][coord_mur[sens][1] + j + 1].etat = "sol";
                    }
                }

                int[][] coord_porte = {{x + 1, y}, {x, y - 1}, {x - 1, y}, {x, y + 1}};

                M[e][coord_porte[sens][0]][coord_porte[sens][1]].etat = "porte";

                int add;

                // Each open slot gets a door at offset add along its wall, pushed with its new
                // direction. For sens 0, slot 1 lands on the far wall at x+2+taille_c[0], and
                // slots 0 and 2 on the walls at y-decalage+taille_c[1]+1 and y-decalage.
                for (i = 0; i < 3; i++) {
                    if (binary[i] == 1) {
                        add = RANDOM.rand_modulo(0, taille_c[(sens + i)%2]) + 1;

                        int[][][] porte = {{{x + 1 + add, y + taille_c[1] - decalage + 1}, {x + 2 + taille_c[0], y - decalage + add}, {x + 1 + add, y - decalage}}, {{x + taille_c[0] - decalage + 1, y - 1 - add}, {x - decalage + add, y - 2 - taille_c[1]}, {x - decalage, y - 1 - add}}, {{x - 1 - add, y - decalage}, {x - 2 - taille_c[0], y - decalage + add}, {x - 1 - add, y + taille_c[1] - decalage + 1}}, {{x - decalage, y + 1 + add}, {x - decalage + add, y + 2 + taille_c[1]}, {x + taille_c[0] - decalage + 1, y + 1 + add}}};

                        M[e][porte[sens][i][0]][porte[sens][i][1]].etat = "porte";

                        coord_constructor.add(new int[]{porte[sens][i][0], porte[sens][i][1], (sens + 3 + i) % 4});
                    }
                }

                // Counted only when the room is built; this count is what lets generate stop.
                piece_constr += 1;

                // The cell and the monster kind are drawn on both paths, so a continued game uses
                // up the same draws even though it saves no monster here.
                if (RANDOM.rand_modulo(0, 3) == 0){
                    stat.nb_intersection_monstre += 1;
                    int[] ob = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_c[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_c[1]) + 1};
                    int ref_mob = RANDOM.rand_modulo(0, 2);

                    if (!enregistre) {
                        Mo.add(new Monstre(e, ref_mob, ob[0], ob[1], this.difficulti));
                        D.sauv_monstre(Mo.value[Mo.value.length - 1].e, ref_mob, ob[0], ob[1], Mo.value[Mo.value.length - 1].PV, 0, 0);
                    }

                }
                else{
                    stat.nb_intersection_rien += 1;
                }
            }
            else {
                // Refused junction: no exit is pushed, so this branch of the floor ends at a wall.
                M[e][x][y].etat = "mur";
            }

        }

        else if (type == 3){

            // Same exit rule as type 2, but the piece is a fixed 3 by 3 block of wall whose centre
            // becomes the hub cell; the entrance side and each open side get a floor cell in the
            // middle of that side.
            int[] binary = new int[]{0, 0, 0};
            binary[RANDOM.rand_modulo(1, 3)] = 1;
            binary[RANDOM.rand_modulo(1, 3)] = 1;
            binary[RANDOM.rand_modulo(1, 3)] = 1;

            if (binary[0] + binary[1] + binary[2] < 2){
                binary[0] = 1;
                binary[1] = 1;
            }

            int[][] coord_sens = {{x + 1, y - 1}, {x - 1, y - 1}, {x - 1, y - 1}, {x - 1, y + 1}};

            if (Is_possible(coord_sens[sens][0], coord_sens[sens][1], e, sens, 2, 2)){

                // coord_mur is the block's smallest-x, smallest-y corner; porte[sens] is the
                // middle of the side facing back to (x, y), and coord[d] is the middle of the side
                // facing direction d.
                int[][] coord_mur = {{coord_sens[0][0], coord_sens[0][1]}, {coord_sens[1][0], coord_sens[1][1] - 2}, {coord_sens[2][0] - 2, coord_sens[2][1]}, {coord_sens[3][0], coord_sens[3][1]}};

                int j, i;

                for (j = 0; j < 3; j++) {
                    for (i = 0; i < 3; i++) {
                        M[e][coord_mur[sens][0] + j][coord_mur[sens][1] + i].etat = "mur";
                    }
                }

                M[e][coord_mur[sens][0] + 1][coord_mur[sens][1] + 1].etat = "hub";

                int[][] porte = {{coord_mur[sens][0], coord_mur[sens][1] + 1}, {coord_mur[sens][0] + 1, coord_mur[sens][1] + 2}, {coord_mur[sens][0] + 2, coord_mur[sens][1] + 1}, {coord_mur[sens][0] + 1, coord_mur[sens][1]}};

                M[e][porte[sens][0]][porte[sens][1]].etat = "sol";

                int[][] coord = {{coord_mur[sens][0] + 2, coord_mur[sens][1] + 1}, {coord_mur[sens][0] + 1, coord_mur[sens][1]}, {coord_mur[sens][0], coord_mur[sens][1] + 1}, {coord_mur[sens][0] + 1, coord_mur[sens][1] + 2}};

                for (i = 0; i < 3; i++) {
                    if (binary[i] == 1) {
                        int sortie = (sens + 3 + i) % 4;
                        M[e][coord[sortie][0]][coord[sortie][1]].etat = "sol";
                        // The exit cell itself is pushed, so the next corridor starts at the
                        // block's edge.
                        coord_constructor.add(new int[]{coord[sortie][0], coord[sortie][1], sortie});
                    }
                }

                piece_constr += 1;
            }
            else {
                M[e][x][y].etat = "mur";
            }



        }

        else if (type == 4){

            // construction des murs

            int[] taille_S = {RANDOM.rand_modulo(0, 3) + 4, RANDOM.rand_modulo(0, 3) + 4};

            // Room sized and placed like a type-2 junction but with no exits; what it holds comes
            // from ob.
            int decalage = RANDOM.rand_modulo(1, taille_S[(sens + 1)%2]) + 1;

            int[][] coord_sens = {{x + 1, y - decalage}, {x - decalage, y - 1}, {x - 1, y - decalage}, {x - decalage, y + 1}};

            if (Is_possible(coord_sens[sens][0], coord_sens[sens][1], e, sens, taille_S[0], taille_S[1])){

                int[][] coord_mur = {{coord_sens[0][0], coord_sens[0][1]}, {coord_sens[1][0], coord_sens[1][1]-1-taille_S[1]}, {coord_sens[2][0]-1-taille_S[0], coord_sens[2][1]}, {coord_sens[3][0], coord_sens[3][1]}};

                int j, i;

                for (j = 0; j < taille_S[0] + 2; j++){
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1]].etat = "mur";
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1] + taille_S[1] + 1].etat = "mur";
                }

                for (j = 0; j < taille_S[1]; j++){
                    M[e][coord_mur[sens][0]][coord_mur[sens][1] + 1 + j].etat = "mur";
                    M[e][coord_mur[sens][0] + taille_S[0] + 1][coord_mur[sens][1] + j + 1].etat = "mur";
                    for (i = 0; i < taille_S[0]; i++){
                        M[e][coord_mur[sens][0] + i + 1][coord_mur[sens][1] + j + 1].etat = "sol";
                    }
                }

                int[][] coord_porte = {{x + 1, y}, {x, y - 1}, {x - 1, y}, {x, y + 1}};

                M[e][coord_porte[sens][0]][coord_porte[sens][1]].etat = "porte";

                // cursor[sens] holds the first cell inside the door and the one behind it; a chest
                // drawn on the first cell is moved to the second, so no chest sits right inside
                // the door.
                int[][] cursor = {{x + 2, y, x+3, y}, {x, y-2, x, y-3}, {x-2, y, x-3, y}, {x, y+2, x, y+3}};

                // Read by thresholds: ob <= 1 gives three chests, <= 5 one chest, <= 8 one
                // monster, <= 9 two monsters.
                int ob = RANDOM.rand_modulo(0, 10);

                // With difficulti 1 the draw is bucketed: 0 stays 0 (three chests), 1..3 become 2
                // (one chest), 4..7 become 7 (one monster), and 8..9 become 9 (two monsters).
                if (difficulti == 1){
                    if (ob == 0){
                        ob = 0;
                    }
                    else if (ob < 4){
                        ob = 2;
                    }
                    else if (ob < 8){
                        ob = 7;
                    }
                    else if (ob < 10){
                        ob = 9;
                    }
                }

                if (ob <= 1){
                    stat.nb_salles_3coffres++;

                    // Three separate placements; only the cell just inside the door is avoided.
                    for (i = 0; i < 3; i++){

                        int[] cursor_ob = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                        if (cursor_ob[0] == cursor[sens][0] && cursor_ob[1] == cursor[sens][1]){
                            cursor_ob[0] = cursor[sens][2];
                            cursor_ob[1] = cursor[sens][3];
                        }

                        if (!enregistre){
                            M[e][cursor_ob[0]][cursor_ob[1]].set_coffre(e, e, cursor_ob[0], cursor_ob[1], D, RANDOM);
                        }
                        else{
                            M[e][cursor_ob[0]][cursor_ob[1]].etat = "coffre";
                            M[e][cursor_ob[0]][cursor_ob[1]].coffre = new Coffre(e, e, cursor_ob[0], cursor_ob[1], D, RANDOM);
                            M[e][cursor_ob[0]][cursor_ob[1]].coffre.idCoffre = D.idCoffre(e, cursor_ob[0], cursor_ob[1]);
                            D.generate_coffre(M[e][cursor_ob[0]][cursor_ob[1]].coffre);
                        }

                    }
                }
                else if (ob <= 5){
                    stat.nb_salles_coffre++;

                    int[] cursor_ob = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                    if (cursor_ob[0] == cursor[sens][0] && cursor_ob[1] == cursor[sens][1]){
                        cursor_ob[0] = cursor[sens][2];
                        cursor_ob[1] = cursor[sens][3];
                    }

                    if (!enregistre){
                        M[e][cursor_ob[0]][cursor_ob[1]].set_coffre(e, e, cursor_ob[0], cursor_ob[1], D, RANDOM);
                    }
                    else {
                        M[e][cursor_ob[0]][cursor_ob[1]].etat = "coffre";
                        M[e][cursor_ob[0]][cursor_ob[1]].coffre = new Coffre(e, e, cursor_ob[0], cursor_ob[1], D, RANDOM);
                        M[e][cursor_ob[0]][cursor_ob[1]].coffre.idCoffre = D.idCoffre(e, cursor_ob[0], cursor_ob[1]);
                        D.generate_coffre(M[e][cursor_ob[0]][cursor_ob[1]].coffre);
                    }

                }
                else if (ob <= 8){
                    stat.nb_salles_monstre++;

                    // Drawn on both paths to keep the sequence aligned; only a new game creates
                    // and saves the monster.
                    int[] ob_ = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                    int ref_mob = RANDOM.rand_modulo(0, 2);

                    if (!enregistre) {
                        Mo.add(new Monstre(e, ref_mob, ob_[0], ob_[1], this.difficulti));
                        D.sauv_monstre(Mo.value[Mo.value.length - 1].e, ref_mob, ob_[0], ob_[1], Mo.value[Mo.value.length - 1].PV, 0, 0);

                    }

                }
                else if (ob <= 9){
                    stat.nb_salles_2monstres++;

                    if (!enregistre) {

                        int[] ob_ = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                        int ref_mob = RANDOM.rand_modulo(0, 2);

                        Mo.add(new Monstre(e, ref_mob, ob_[0], ob_[1], this.difficulti));
                        D.sauv_monstre(Mo.value[Mo.value.length - 1].e, ref_mob, ob_[0], ob_[1], Mo.value[Mo.value.length - 1].PV, 0, 0);

                        int[] premier = ob_;

                        ob_ = new int[]{coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                        // The second cell is redrawn until it differs from the first, so the two
                        // monsters never share a cell.
                        while (ob_[0] == premier[0] && ob_[1] == premier[1]) {
                            ob_ = new int[]{coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};
                        }

                        ref_mob = RANDOM.rand_modulo(0, 2);

                        Mo.add(new Monstre(e, ref_mob, ob_[0], ob_[1], this.difficulti));
                        D.sauv_monstre(Mo.value[Mo.value.length - 1].e, ref_mob, ob_[0], ob_[1], Mo.value[Mo.value.length - 1].PV, 0, 0);
                    }
                    else{

                        // mêmes tirages que ci-dessus pour garder la suite aléatoire identique

                        int[] ob_ = {coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                        RANDOM.rand_modulo(0, 2);

                        int[] premier = ob_;

                        ob_ = new int[]{coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};

                        // Same redraw loop as the new-game branch, so the number of draws matches
                        // even when several retries happen.
                        while (ob_[0] == premier[0] && ob_[1] == premier[1]) {
                            ob_ = new int[]{coord_mur[sens][0] + RANDOM.rand_modulo(0, taille_S[0]) + 1, coord_mur[sens][1] + RANDOM.rand_modulo(0, taille_S[1]) + 1};
                        }

                        RANDOM.rand_modulo(0, 2);

                    }
                }

            }
            else {
                // No exit is pushed; the corridor ends at a wall.
                M[e][x][y].etat = "mur";
            }
        }

        else if (type == 5){

            // 5 c'est la salle d'escalier 🪜

            // construction des murs

            int[] taille_S = {RANDOM.rand_modulo(0, 3) + 3, RANDOM.rand_modulo(0, 3) + 3};

            // Inner size is 3 plus a draw per axis, and this decalage draw starts from 0 rather
            // than 1; walls and door are laid as in type 4.
            int decalage = RANDOM.rand_modulo(0, taille_S[(sens + 1)%2]) + 1;

            int[][] coord_sens = {{x + 1, y - decalage}, {x - decalage, y - 1}, {x - 1, y - decalage}, {x - decalage, y + 1}};

            if (Is_possible(coord_sens[sens][0], coord_sens[sens][1], e, sens, taille_S[0], taille_S[1])){

                int[][] coord_mur = {{coord_sens[0][0], coord_sens[0][1]}, {coord_sens[1][0], coord_sens[1][1]-1-taille_S[1]}, {coord_sens[2][0]-1-taille_S[0], coord_sens[2][1]}, {coord_sens[3][0], coord_sens[3][1]}};

                int j, i;

                for (j = 0; j < taille_S[0] + 2; j++){
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1]].etat = "mur";
                    M[e][coord_mur[sens][0] + j][coord_mur[sens][1] + taille_S[1] + 1].etat = "mur";
                }

                for (j = 0; j < taille_S[1]; j++){
                    M[e][coord_mur[sens][0]][coord_mur[sens][1] + 1 + j].etat = "mur";
                    M[e][coord_mur[sens][0] + taille_S[0] + 1][coord_mur[sens][1] + j + 1].etat = "mur";
                    for (i = 0; i < taille_S[0]; i++){
                        M[e][coord_mur[sens][0] + i + 1][coord_mur[sens][1] + j + 1].etat = "sol";
                    }
                }

                int[][] coord_porte = {{x + 1, y}, {x, y - 1}, {x - 1, y}, {x, y + 1}};

                M[e][coord_porte[sens][0]][coord_porte[sens][1]].etat = "porte";

                // Middle floor cell: with taille_S {5, 4} it is the corner plus (3, 3).
                M[e][coord_mur[sens][0] + taille_S[0]/2 + 1][coord_mur[sens][1] + taille_S[1]/2 + 1].etat = "escalier montant";

                coord_escl[e] = new int[]{coord_mur[sens][0] + taille_S[0]/2 + 1, coord_mur[sens][1] + taille_S[1]/2 + 1};

                // A refused corridor leaves its end cell as a wall; reopening it keeps the path
                // from the corridor to this room's door.
                if (M[e][x][y].etat == "mur"){
                    M[e][x][y].etat = "sol";
                }

            }
            else {
                // No room fits, so the attach cell itself becomes the staircase and the floor
                // still has a way up.
                M[e][x][y].etat = "escalier montant";
                coord_escl[e] = new int[]{x, y};
            }
        }
    }

    /**
     * Accepts a footprint only when it stays inside the grid with one cell of margin and both of
     * its long edges are empty; any non-null etat on them refuses. (x, y) is the near corner. Sens
     * 0 and 2 scan along x (stepping -x for 2) on rows y and y+ext_y; sens 1 and 3 scan along y
     * (stepping -y for 1) on columns x and x+ext_x. The interior is not tested.
     */
    private Boolean Is_possible(int x, int y, int e, int sens, int ext_x, int ext_y){

        int j;

        // le mur du fond d'une salle (types 2, 4, 5) est une case au-dela de ext : une case de marge au bord
        boolean[][] bool_taille = {{x + ext_x >= taille - 1, y + ext_y >= taille - 1}, {x + ext_x >= taille - 1, y - ext_y < 1}, {x - ext_x < 1, y + ext_y >= taille - 1}, {x + ext_x >= taille - 1, y + ext_y >= taille - 1}};

        if (!bool_taille[sens][0] && !bool_taille[sens][1]) {
            // The loop length follows the extent along sens: sens 0 with ext_x 4 takes 5 steps,
            // and sens 1 with ext_y 2 takes 3.
            for (j = 0; j < (sens+1)%2 * ext_x + sens%2 * ext_y + 1; j++) {
                int[][] coord_condition = {{x + j, y, x + j, y + ext_y}, {x, y - j, x + ext_x, y - j}, {x - j, y, x - j, y + ext_y}, {x, y + j, x + ext_x, y + j}};
                if (M[e][coord_condition[sens][0]][coord_condition[sens][1]].etat != null || M[e][coord_condition[sens][2]][coord_condition[sens][3]].etat != null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Each pass takes the exits pending at its start from the last to the first; pop(len-r-1)
     * stays among them because new exits are appended after. Each exit gets a corridor and a
     * junction at its end. The pass returns once piece_constr, which counts Map_generator's first
     * junction too, reaches 2 + 1.5 * e: 2 on floor 0, 4 on floor 1, 8 on floor 4. Otherwise it
     * recurses on the exits opened meanwhile.
     */
    private void generate(int e, boolean enr){

        int[] coord;

        int len = coord_constructor.len();
        for (int r = 0; r < len; r++){

            coord = coord_constructor.pop(len-r-1);

            Piece(0, coord[0], coord[1], e, coord[2]);

            coord = coord_constructor.pop(-1);

            // The parity of the next seed digit picks the junction: a digit of 7 gives type 3
            // (hub), a digit of 4 gives type 2.
            Piece(2 + seed[cursor_seed]%2, coord[0], coord[1], e, coord[2]);
            cursor_seed = (cursor_seed + 1) % 8;

            if (piece_constr >= 2 + 1.5 * e){
                return;
            }
        }
        generate(e, enr);
    }

    /**
     * Turns the hero to sens and tries one step; returns false when the step is taken, and true
     * when the target is off the grid or occupable refuses it. After a step it applies what the
     * new cell triggers, then refreshes and saves the view unless the hero has climbed past the
     * boss floor.
     */
    public boolean deplacement(int sens){

        this.g.achivement.memo_attente = -1;

        H.orientation = sens;

        int[][] sign = {{H.x + 1, H.y}, {H.x, H.y - 1}, {H.x - 1, H.y}, {H.x, H.y + 1}};

        if ((sign[sens][0] >= 0 && sign[sens][1] >= 0) && (sign[sens][0] < taille && sign[sens][1] < taille)){

            if (M[H.e][sign[sens][0]][sign[sens][1]].occupable(this, sign[sens][0], sign[sens][1])){

                H.x = sign[sens][0];
                H.y = sign[sens][1];

                // The old floor's visible cells become seen before H.e changes, because
                // case_visible holds coordinates of the floor being left. The hero arrives at the
                // next floor's centre, where the down staircase is; climbing from the boss floor
                // leaves H.e at nb_etage + 1 and keeps the position.
                if (M[H.e][H.x][H.y].etat.equals("escalier montant")){

                    int[] coord;

                    for (int i = 0; i < case_visible.len(); i++){
                        coord = case_visible.value[i];
                        M[H.e][coord[0]][coord[1]].visible = false;
                        M[H.e][coord[0]][coord[1]].vue = true;
                    }
                    case_visible.value = new int[0][];

                    H.e += 1;

                    if (H.e != nb_etage + 1){

                        H.x = taille / 2;
                        H.y = taille / 2;

                    }

                    // Achievement 13 is raised on reaching the boss floor while memo_prise_ob is
                    // still true.
                    if (H.e == nb_etage && this.g.achivement.memo_prise_ob == true){
                        this.g.achivement.Up_Achivement(13);
                    }

                }
                else if (M[H.e][H.x][H.y].etat.equals("escalier descendant")){

                    // Down: the hero lands on the up staircase of the floor below, recorded in
                    // coord_escl when that floor was built.
                    int[] coord;

                    for (int i = 0; i < case_visible.len(); i++){
                        coord = case_visible.value[i];
                        M[H.e][coord[0]][coord[1]].visible = false;
                        M[H.e][coord[0]][coord[1]].vue = true;
                    }
                    case_visible.value = new int[0][];

                    H.e -= 1;

                    H.x = coord_escl[H.e][0];
                    H.y = coord_escl[H.e][1];

                }
                else if (M[H.e][H.x][H.y].etat.equals("sac")){

                    // The bag grows only while taille_sac is under 6, but the cell is cleared and
                    // saved either way.
                    if (H.taille_sac < 6){
                        H.sac_up();
                    }

                    M[H.e][H.x][H.y].etat = "sol";
                    D.sauv_case(H.e, H.x, H.y, true, "sol");

                }

                // changement des murs boss
                if (H.e == nb_etage && H.x == taille / 2 && H.y == taille / 2 - 3){

                    // One step inside the arena door, at (50, 47): the door at (50, 48) becomes a
                    // wall and is saved, and every monster in Mo, on any floor, gets etat and
                    // etat_show set to -1.
                    M[nb_etage][taille / 2][taille / 2 - 2].etat = "mur";
                    D.sauv_case(H.e, taille / 2, taille / 2 - 2, true, "mur");

                    for (int i = 0; i < Mo.value.length; i++){
                        Mo.value[i].etat = -1;
                        Mo.value[i].etat_show = -1;
                    }

                }

                // interrupteur gauche
                if (H.e == nb_etage && H.x == taille / 2 - 7 && H.y == taille / 2 - 8){

                    // Left switch at (43, 42) opens (50, 36) and shows as on. The bonus and the
                    // saved switch cell change only the first time, while the opened cell is saved
                    // on every visit.
                    M[nb_etage][taille / 2][taille / 2 - 14].etat = "sol";

                    M[nb_etage][taille / 2 - 7][taille / 2 - 8].etat = "interrupteur on";

                    if (!interrupteurGauche){

                        interrupteurGauche = true;

                        this.pioche_dernier_lvl = Math.min(this.pioche_dernier_lvl + 1, 2);

                        D.sauv_case(H.e, taille / 2 - 7, taille / 2 - 8, true, "interrupteur on");

                    }

                    D.sauv_case(H.e, taille / 2, taille / 2 - 14, true, "sol");
                }
                // interrupteur droite
                if (H.e == nb_etage && H.x == taille / 2 + 7 && H.y == taille / 2 - 8){

                    M[nb_etage][taille / 2][taille / 2 - 15].etat = "sol";

                    M[nb_etage][taille / 2 + 7][taille / 2 - 8].etat = "interrupteur on";

                    if (!interrupteurDroite){

                        interrupteurDroite = true;

                        this.pioche_dernier_lvl = Math.min(this.pioche_dernier_lvl + 1, 2);

                        D.sauv_case(H.e, taille / 2 + 7, taille / 2 - 8, true, "interrupteur on");

                    }

                    D.sauv_case(H.e, taille / 2, taille / 2 - 15, true, "sol");

                }

                int mil = taille / 2;

                // Anywhere in the box x 46..54, y 63..69 on the boss floor, walls of the closed
                // room included.
                if (H.e == nb_etage && H.y >= mil+13 && H.y <= mil+19 && H.x >= mil-4 && H.x <= mil+4){

                    this.g.achivement.Up_Achivement(14);

                }

                // M has only nb_etage + 1 floors, so after climbing past the boss floor M[H.e]
                // would be out of range; the view refresh and the save are skipped.
                if (H.e != nb_etage + 1){
                    Visible(sens);

                    D.sauv_visibilite(H.e, H.x, H.y, H.orientation);
                }

                return false;

            }
            return true;
        }
        return true;
    }

    /**
     * Recomputes sight: the previous set turns into seen cells, the hero's cell is marked, and
     * Rec_visible spreads ahead, behind and then to each side. A cell marked by an earlier
     * direction is not expanded again, so this order decides which branch explores a shared cell.
     */
    public void Visible(int sens){

        int[] coord;

        for (int i = 0; i < case_visible.len(); i++){
            coord = case_visible.value[i];
            M[H.e][coord[0]][coord[1]].visible = false;
            M[H.e][coord[0]][coord[1]].vue = true;
        }
        case_visible.value = new int[0][];

        M[H.e][H.x][H.y].visible = true;
        case_visible.add(new int[]{H.x, H.y});

        Rec_visible(sens%4, H.x, H.y, H.e);
        Rec_visible((sens+2)%4, H.x, H.y, H.e);

        Rec_visible((sens+1)%4, H.x, H.y, H.e);
        Rec_visible((sens+3)%4, H.x, H.y, H.e);

    }

    /**
     * Looks at the three cells one step further toward sens, the straight one and its two
     * neighbours; from (x, y) with sens 1 these are (x-1, y-1), (x, y-1) and (x+1, y-1). The area
     * therefore widens by one cell per side each step, a 90-degree cone. Null cells are skipped,
     * and cells already visible are neither added nor expanded, which ends the recursion. Walls
     * and doors are marked visible but stop the cone.
     */
    private void Rec_visible(int sens, int x, int y, int e) {

        int i, j;

        int[][][] sens_8 = {{{x + 1, y - 1}, {x + 1, y}, {x + 1, y + 1}},
                {{x - 1, y - 1}, {x, y - 1}, {x + 1, y - 1}},
                {{x - 1, y - 1}, {x - 1, y}, {x - 1, y + 1}},
                {{x - 1, y + 1}, {x, y + 1}, {x + 1, y + 1}}};

        for (i = 0; i < 3; i++) {
            if ((sens_8[sens][i][0] >= 0 && sens_8[sens][i][1] >= 0) && (sens_8[sens][i][0] < taille && sens_8[sens][i][1] < taille)) {

                if (M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat != null) {

                    if (!M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].visible) {

                        case_visible.add(new int[]{sens_8[sens][i][0], sens_8[sens][i][1]});
                        M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].visible = true;

                        if (M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("sol") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("coffre") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("escalier montant") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("escalier descendant") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("hub") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("sac") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("damne") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("interrupteur on") || M[e][sens_8[sens][i][0]][sens_8[sens][i][1]].etat.equals("interrupteur off")) {

                            Rec_visible(sens, sens_8[sens][i][0], sens_8[sens][i][1], e);

                            // Checked after the recursion, so cells further along are handled
                            // first; monsters on this floor standing on the newly seen open cell
                            // with etat below 1 get detection(this). Visible always passes H.e as
                            // e, so the H.e in Mo.is_in matches e.
                            if (Mo.is_in(sens_8[sens][i][0], sens_8[sens][i][1], H.e)) {
                                for (j = 0; j < Mo.value.length; j++) {
                                    if (Mo.value[j].x == sens_8[sens][i][0] && Mo.value[j].y == sens_8[sens][i][1] && Mo.value[j].e == e && Mo.value[j].etat < 1) {
                                        Mo.value[j].detection(this);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
