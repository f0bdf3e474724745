/*
 * Saves and restores one game in a local SQLite database named Game.db, with tables for map cells,
 * the hero, chests, objects, monsters and visibility records. The save, update and delete methods
 * build SQL text directly, doubling single quotes inside text values. generate rebuilds a Game in
 * a fixed order: map cells, then the replayed visibility records, then the hero with bag and
 * equipment, then the monsters. generate_coffre and generate_damne fill a chest and a Damne trade
 * list from Ob rows. Slots are filled in the order the cursor returns rows.
 */
package welvedor.example.spaceroom.main.Class;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * empties every table.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "Game.db";

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this when Game.db does not exist yet. Every table except Ob stores a
     * level e and x,y coordinates, and the other methods use these to find rows again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Table des cases visités
        //idCase | e | x | y | vue | etat

        String req = "create table Cases ( " +
                " idCase integer primary key autoincrement, " +
                " e integer not null, " +
                " x integer not null, " +
                " y integer not null, " +
                " vue integer not null, " +
                " etat text not null" +
                ")";
        /*-vue indique si la case a été vu
           = 0 pas vue
           = 1 vue
        */

        db.execSQL(req);

        //Table du hero
        //idHero | e | x | y | PV | force | discretion | role | taille_sac | seed ( 8 premier chiffres de la seed ) | dossier | difficulti

        req = "create table Hero ( " +
                " idHero integer primary key autoincrement, " +
                " e integer not null, " +
                " x integer not null, " +
                " y integer not null, " +
                " PV real not null, " +
                " force real not null, " +
                " discretion real not null, " +
                " role integer not null, "+
                " taille_sac integer not null, "+
                " seed integer not null, "+
                " dossier integer not null, "+ //Si possesseur du dossier alors = 1 sinon 0
                " difficulti integer not null" +
                ")";

        // Seed() later splits the integer stored in seed into eight decimal digits.
        db.execSQL(req);

        //Table des Coffres

        req = "create table Coffre ( " +
                " idCoffre integer primary key autoincrement, " +
                " e integer not null, " +
                " x integer not null, " +
                " y integer not null, " +
                " taille integer not null" +
                ")";

        db.execSQL(req);

        //Table des Objets

        req = "create table Ob ( " +
                " idOb integer primary key autoincrement, " +
                " nom text, " +
                " lieu integer not null, " +    //0 = sac, 1 = coffre, 2 = premiere main, 3 = armure, 4 = deuxieme main, 5 = troc
                " idmere integer not null" +
                ")";

        // An object is tied to its owner through lieu plus idmere. Chest contents use lieu 1 with
        // the chest's idCoffre. Hero.sauv_sac stores bag items with lieu 0 and idmere 1. Trade
        // rows (lieu 5) use idmere -1 for trade slots and any other value for the Damne state.
        db.execSQL(req);

        //Table des monstres

        req = "create table Monstre ( " +
                " idMonstre integer primary key autoincrement, " +
                " e integer not null, " +
                " type integer not null, " +
                " x integer not null, " +
                " y integer not null, " +
                " PV real not null, " +
                " etat integer not null, " +
                " poison integer not null" +
                ")";

        db.execSQL(req);

        //Table de visibilité

        req = "create table Visibilite ( " +
                " idVisibilite integer primary key autoincrement, " +
                " e integer not null, " +
                " x integer not null, " +
                " y integer not null, " +
                " orientation integer not null" + //L'orientation est nécessaire lors du chargement de la sauvegarde
                ")";

        db.execSQL(req);

        Log.i("DATABASE","oncreat");
    }


    /**
     * Any version change drops all six tables and recreates them empty through onCreate, so an
     * existing save is discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists Cases");
        db.execSQL("drop table if exists Hero");
        db.execSQL("drop table if exists Coffre");
        db.execSQL("drop table if exists Ob");
        db.execSQL("drop table if exists Monstre");
        db.execSQL("drop table if exists Visibilite");
        onCreate(db);
    }

    /**
     * Empties every table but keeps the schema. SQLiteOpenHelper caches the open database, so the
     * repeated getWritableDatabase calls reuse one connection.
     */
    public void drop(){
        this.getWritableDatabase().execSQL("delete from Cases");
        this.getWritableDatabase().execSQL("delete from Hero");
        this.getWritableDatabase().execSQL("delete from Coffre");
        this.getWritableDatabase().execSQL("delete from Ob");
        this.getWritableDatabase().execSQL("delete from Monstre");
        this.getWritableDatabase().execSQL("delete from Visibilite");
    }

    public void sauv_case(int e, int x, int y, boolean vue, String etat){
        // Doubling each single quote stops an apostrophe in etat from ending the SQL string
        // literal early.
        etat = etat.replace("'","''");
        // vue is stored as 1 or 0. generate turns any nonzero value back into true.
        String req = "insert into Cases (e,x,y,vue,etat) values ("+String.valueOf(e)+","+String.valueOf(x)+","+String.valueOf(y)+","+ String.valueOf((vue)?1:0)+",'"+etat+"')";
        this.getWritableDatabase().execSQL(req);
    }

    /**
     * Each call inserts another row. test, qui, Seed, Difficulti and generate all read only the
     * first row the cursor returns.
     */
    public void sauv_hero(int e, int x, int y, float PV, float force, float discretion, int role, int taille_sac, int seed, int Dossier, int diff){
        String req = "insert into Hero (e,x,y,PV,force,discretion,role,taille_sac,seed,dossier,difficulti) values ("+String.valueOf(e)+","+String.valueOf(x)+","+String.valueOf(y)+","+String.valueOf(PV)+","+String.valueOf(force)+","+String.valueOf(discretion)+","+String.valueOf(role)+","+String.valueOf(taille_sac)+","+String.valueOf(seed)+","+String.valueOf(Dossier)+","+String.valueOf(diff)+")";
        this.getWritableDatabase().execSQL(req);
    }

    public void up_H(Game g){
        // There is no WHERE clause, so every Hero row is rewritten. The seed and difficulti
        // columns keep their inserted values.
        String req = "Update Hero set e ="+String.valueOf(g.H.e)+",x ="+String.valueOf(g.H.x)+",y ="+String.valueOf(g.H.y)+",PV ="+String.valueOf(g.H.PV)+",force ="+String.valueOf(g.H.force)+",discretion ="+String.valueOf(g.H.discretion)+",role ="+String.valueOf(g.H.role)+",taille_sac ="+String.valueOf(g.H.taille_sac)+",dossier ="+String.valueOf(g.H.Dossier);
        this.getWritableDatabase().execSQL(req);
    }

    public void delete_sac(){
        // Hero.sauv_sac calls this before reinserting the bag, so the table then holds only the
        // current bag contents.
        String req = "delete from Ob where lieu=0";
        this.getWritableDatabase().execSQL(req);
    }

    public void sauv_ob(String nom, int lieu , int idmere){
        // A null nom is written as SQL null, not the text 'null'. generate then reads it back as a
        // Java null, and the slot stays empty.
        if (nom != null){
            // For example, bottes d'or becomes bottes d''or inside the literal.
            nom = nom.replace("'","''");
            String req = "insert into Ob (nom,lieu,idmere) values ('"+nom+"',"+String.valueOf(lieu)+","+String.valueOf(idmere)+")";
            this.getWritableDatabase().execSQL(req);
        }else{
            String req = "insert into Ob (nom,lieu,idmere) values (null,"+String.valueOf(lieu)+","+String.valueOf(idmere)+")";

            this.getWritableDatabase().execSQL(req);
        }
    }

    public void up_ob_h(String nom, int lieu){
        if(nom != null){
            nom = nom.replace("'","''");
            // This changes every Ob row with this lieu, whatever its idmere. For lieu 2, 3 or 4
            // that is the single equipped item generate reads back.
            String req = "update Ob set nom = '"+nom+"' where lieu ="+lieu;
            this.getWritableDatabase().execSQL(req);
        }else{
            String req = "update Ob set nom = null where lieu ="+lieu;
            this.getWritableDatabase().execSQL(req);
        }
    }

    public void sauv_coffre(int e, int x, int y, int taille){
        String req = "insert into Coffre (e,x,y,taille) values ("+String.valueOf(e)+","+String.valueOf(x)+","+String.valueOf(y)+","+String.valueOf(taille)+")";
        this.getWritableDatabase().execSQL(req);
    }

    /**
     * Only this chest's objects are removed (lieu 1, idmere equal to idCoffre). The Coffre row
     * stays, so idCoffre() still finds it.
     */
    public void delete_coffre(int idCoffre){
        String req = "delete from Ob where idmere = "+String.valueOf(idCoffre)+" and lieu=1";
        this.getWritableDatabase().execSQL(req);
    }

    public void sauv_monstre(int e, int type, int x, int y, float PV, int etat, int poison){
        String req = "insert into Monstre (e,type,x,y,PV,etat,poison) values ("+String.valueOf(e)+","+String.valueOf(type)+","+String.valueOf(x)+","+String.valueOf(y)+","+String.valueOf(PV)+","+String.valueOf(etat)+","+String.valueOf(poison)+")";
        this.getWritableDatabase().execSQL(req);
    }

    /**
     * No id is passed, so the row is found by level e and its stored position lx,ly. The caller
     * must pass the position written at the last save or update.
     */
    public void up_monstre(int x, int y, int etat, float PV, int poison,int e, int lx, int ly){
        String req = "Update Monstre set x = "+String.valueOf(x)+", y = "+String.valueOf(y)+", etat = "+String.valueOf(etat)+", PV = "+String.valueOf(PV)+", poison = "+String.valueOf(poison)+" where e = "+String.valueOf(e)+" and x = "+String.valueOf(lx)+" and y = "+String.valueOf(ly);
        this.getWritableDatabase().execSQL(req);
    }

    /**
     * Matches on level and position, the same key up_monstre uses.
     */
    public void delete_monstre(int e, int x, int y){
        String req = "delete from Monstre where e="+String.valueOf(e)+" and x="+String.valueOf(x)+" and y="+String.valueOf(y);
        this.getWritableDatabase().execSQL(req);
    }

    public void sauv_visibilite(int e, int x, int y, int orientation){
        // Counting first means each level, cell and orientation combination is stored once,
        // however often it is saved. generate replays these rows.
        Cursor cursor = this.getWritableDatabase().rawQuery("Select COUNT(*) FROM Visibilite Where e="+e+" and x="+x+" and y="+y+" and orientation="+orientation,null);
        cursor.moveToFirst();

        if(cursor.getInt(0) == 0){
            String req = "insert into Visibilite (e,x,y,orientation) values ("+String.valueOf(e)+","+String.valueOf(x)+","+String.valueOf(y)+","+String.valueOf(orientation)+")";
            this.getWritableDatabase().execSQL(req);
        }
        cursor.close();
    }

    /**
     * The chest must exist. With no matching row, moveToFirst returns false and getInt has no row
     * to read.
     */
    public int idCoffre(int e,int x ,int y){
        String req = "select idCoffre from Coffre where e="+String.valueOf(e)+" and x="+String.valueOf(x)+" and y="+String.valueOf(y);
        Cursor cursor = this.getWritableDatabase().rawQuery(req, null);
        cursor.moveToFirst();
        int p = cursor.getInt(0);
        cursor.close();
        return p;
    }

    public boolean test(){
        // SQLite table names are not case-sensitive, so hero reads the Hero table. A count above
        // zero means a save exists.
        String req= "Select COUNT(*) FROM hero";

        Cursor cursor = this.getWritableDatabase().rawQuery(req, null);
        cursor.moveToFirst();

        boolean p = cursor.getInt(0)!=0;
        cursor.close();

        return p;
    }

    /**
     * Returns {role, e} from the first hero row.
     */
    public int[] qui(){
        String req = "Select role,e FROM hero";

        int[] p = new int[2];

        Cursor cursor = this.getWritableDatabase().rawQuery(req, null);
        cursor.moveToFirst();

        p[0] = cursor.getInt(0);
        p[1] = cursor.getInt(1);
        cursor.close();
        return p;
    }

    public int[] Seed(){
        String req= "Select seed FROM hero";
        int[] p = new int[8];
        int S;

        Cursor cursor = this.getWritableDatabase().rawQuery(req, null);
        cursor.moveToFirst();

        S = cursor.getInt(0);
        cursor.close();

        // Extraction des 8 premiers chiffres de la seed
        for(int i =0 ; i<8;i++){
            // The digit at position i is counted from the right, units first. For S = 12345678 and
            // i = 2: S/1000 truncates to 12345; 12345678 - 12345000 = 678; 678/100 = 6. The full
            // result is {8,7,6,5,4,3,2,1}. Digits above the eighth are dropped, and positions
            // beyond a shorter number give 0.
            p[i] = (S - ((int) (S / Math.pow(10.0, (i + 1))) * (int) (Math.pow(10.0, (i + 1))))) / ((int) (Math.pow(10.0, i)));
        }
        return p;
    }

    public int Difficulti(){
        String req= "Select difficulti FROM hero";

        Cursor cursor = this.getWritableDatabase().rawQuery(req, null);
        cursor.moveToFirst();

        int p = cursor.getInt(0);
        cursor.close();
        return p;
    }

    /**
     * The chest is looked up by c.idCoffre. c.O starts full of nulls, and the loops below set nom
     * on each slot, so every slot must hold an Ob once c.generate() returns. The saved names then
     * replace whatever generate put there.
     */
    public void generate_coffre(Coffre c){
        Cursor cursor = this.getWritableDatabase().rawQuery("select * from Coffre where idCoffre = "+String.valueOf(c.idCoffre),null);
        cursor.moveToFirst();
        int[] coord = new int[3];
        for(int i=0;i<3;i++){
            // The offset i+1 skips column 0 (idCoffre) and takes e, x and y in schema order.
            coord[i] = cursor.getInt(i+1);
        }
        c.coord = coord;
        // The stored taille becomes a row count. For example, 3 gives 3/2 + 1 = 2 rows of three
        // slots.
        c.taille = cursor.getInt(4)/2 + 1;
        cursor.close();
        c.O = new Ob[c.taille][3];

        c.generate();

        cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=1 and idmere = "+String.valueOf(c.idCoffre),null);
        cursor.moveToFirst();

        int i = 0;
        int j = 0;
        // Slots fill left to right, three per row. The chest must have no more saved objects than
        // taille*3 slots.
        while (!cursor.isAfterLast()){
            c.O[i][j].nom = cursor.getString(1);
            j++;
            if (j == 3){
                i++;
                j = 0;
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Clears every slot after the last filled one. j is reset only after the partial row is
        // finished, so clearing resumes exactly where filling stopped.
        while (i < c.taille){
            while (j < 3){
                c.O[i][j].nom = null;
                j++;
            }
            i++;
            j = 0;
        }
    }

    /**
     * The order is required. Cells are loaded first so that etat and vue exist when visibility is
     * replayed. The replay moves the hero around, and only afterwards is the real hero position
     * loaded over those temporary moves.
     */
    public void generate(Game g){
        int difficulti = Difficulti();

        //Importation de la map
        Cursor cursor = this.getWritableDatabase().rawQuery("select * from Cases",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            //e | x | y | vue | etat
            int e = cursor.getInt(1);
            int x = cursor.getInt(2);
            int y = cursor.getInt(3);
            int vue = cursor.getInt(4);
            String etat = cursor.getString(5);

            if (vue == 0){
                g.M[e][x][y].vue = false;
            }else {
                g.M[e][x][y].vue = true;
            }

            g.M[e][x][y].etat = etat;
            if ("interrupteur on".equals(etat)){
                // Each cell saved as interrupteur on adds one, capped at 2. Starting from 0, three
                // such cells give 1, 2, then 2.
                g.pioche_dernier_lvl = Math.min(g.pioche_dernier_lvl+1,2);
            }


            cursor.moveToNext();
        }
        cursor.close();

        //Importation de la visibilité
        cursor = this.getWritableDatabase().rawQuery("select * from Visibilite", null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            int e = cursor.getInt(1);
            int x = cursor.getInt(2);
            int y = cursor.getInt(3);
            int orientation = cursor.getInt(4);

            //Importation du joueur pour la fonction Visible
            g.H.e = e;
            g.H.x = x;
            g.H.y = y;

            // On a stair cell, the cells still listed in case_visible are marked seen and not
            // visible on level e+1 (up) or e-1 (down). The list is then emptied before Visible
            // runs.
            if (g.M[g.H.e][g.H.x][g.H.y].etat.equals("escalier montant")){
                //Visible n'accept pas les montés et descentes d'escalier
                for(int i =0;i<g.case_visible.len();i++){
                    int x1 = g.case_visible.value[i][0] ;
                    int y1 = g.case_visible.value[i][1] ;
                    g.M[g.H.e+1][x1][y1].visible = false;
                    g.M[g.H.e+1][x1][y1].vue = true;
                }
                g.case_visible.value = new int[0][];
            }else if(g.M[g.H.e][g.H.x][g.H.y].etat.equals("escalier descendant")){
                for(int i =0;i<g.case_visible.len();i++){
                    int x1 = g.case_visible.value[i][0] ;
                    int y1 = g.case_visible.value[i][1] ;
                    g.M[g.H.e-1][x1][y1].visible = false;
                    g.M[g.H.e-1][x1][y1].vue = true;
                }
                g.case_visible.value = new int[0][];
            }
            g.Visible(orientation);
            cursor.moveToNext();
        }
        cursor.close();

        //Chargement du hero

        cursor = this.getWritableDatabase().rawQuery("select * from Hero",null);
        cursor.moveToFirst();

        // Column 9 (seed) and column 11 (difficulti) are skipped here; Seed() and Difficulti()
        // read them.
        g.H.e = cursor.getInt(1);
        g.H.x = cursor.getInt(2);
        g.H.y = cursor.getInt(3);
        g.H.PV = cursor.getFloat(4);
        g.H.force = cursor.getFloat(5);
        g.H.discretion = cursor.getFloat(6);
        g.H.role = cursor.getInt(7);
        g.H.taille_sac = cursor.getInt(8);
        g.H.Dossier = cursor.getInt(10);
        cursor.close();

        // The bag is rebuilt at the saved size, with empty objects that the saved names then fill.
        // There are four slots per row, so at most taille_sac*4 bag rows can be placed.
        g.H.sac = new Ob[g.H.taille_sac][4];
        for (int i = 0; i < g.H.taille_sac; i++){
            for (int j = 0; j < 4; j++){
                g.H.sac[i][j] = new Ob(null,0,g.RANDOM);
                g.H.sac[i][j].nom = null;
            }
        }

        cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=0", null);
        cursor.moveToFirst();

        int i = 0;
        int j = 0;
        while (!cursor.isAfterLast()){
            g.H.sac[i][j].nom = cursor.getString(1);
            j++;
            if (j == 4){
                i++;
                j = 0;
            }
            cursor.moveToNext();
        }
        cursor.close();

        //On descend les armures, et equiments
        cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=2",null);
        cursor.moveToFirst();
        g.H.premiere_main.nom = cursor.getString(1);
        cursor.close();

        cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=3",null);
        cursor.moveToFirst();
        g.H.armure.nom = cursor.getString(1);
        cursor.close();

        cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=4",null);
        cursor.moveToFirst();
        g.H.deuxieme_main.nom = cursor.getString(1);
        cursor.close();

        // Equipment effects are not stored, so they are reapplied from the names. Wearing this
        // amulet sets esquive to 0.3.
        if(g.H.deuxieme_main.nom != null && g.H.deuxieme_main.nom.equals("amulette de esquive")){
            g.H.esquive = 0.3f;
        }
        if ("bottes d'or".equals(g.H.armure.nom)){
            // de meme, les bottes d'or portees reprennent leur effet
            g.H.botte_or = 0;
        }

        //Importation des monstres

        cursor = this.getWritableDatabase().rawQuery("select * from Monstre",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            //e | type | x | y | PV  | etat | poison
            int e = cursor.getInt(1);
            int type = cursor.getInt(2);
            int x = cursor.getInt(3);
            int y = cursor.getInt(4);
            float PV = cursor.getFloat(5);
            int etat = cursor.getInt(6);
            int poison = cursor.getInt(7);
            // Type 2 is rebuilt as a Warden and every other type as a Monstre. Each monster goes
            // into Mo. A nonzero etat also adds a separate second instance to Mob, carrying the
            // same PV, etat, etat_show and poison.
            if (type == 2) {
                g.Mo.add(new Warden(e, x, y, difficulti));
                g.Mo.value[g.Mo.value.length - 1].PV = PV;
                g.Mo.value[g.Mo.value.length - 1].poison = poison;
                if (etat != 0) {
                    g.Mo.value[g.Mo.value.length - 1].etat = etat;
                    g.Mo.value[g.Mo.value.length - 1].etat_show = etat;
                    g.Mob.add(new Warden(e, x, y, difficulti));
                    g.Mob.value[g.Mob.value.length - 1].PV = PV;
                    g.Mob.value[g.Mob.value.length - 1].etat = etat;
                    g.Mob.value[g.Mob.value.length - 1].etat_show = etat;
                    g.Mob.value[g.Mob.value.length - 1].poison = poison;
                }
            } else {
                // On level nb_etage, type 1 is rebuilt as type 0 built for level nb_etage. Other
                // types are built with level argument 2. In both cases e is then set back to
                // nb_etage.
                if (e == g.nb_etage) {
                    if (type == 1) {
                        g.Mo.add(new Monstre(g.nb_etage, 0, x, y, difficulti));
                    } else {
                        g.Mo.add(new Monstre(2, type, x, y, difficulti));
                    }
                    g.Mo.value[g.Mo.value.length - 1].e = g.nb_etage;
                } else {
                    g.Mo.add(new Monstre(e, type, x, y, difficulti));
                }
                g.Mo.value[g.Mo.value.length - 1].PV = PV;
                g.Mo.value[g.Mo.value.length - 1].poison = poison;
                if (etat != 0) {
                    g.Mo.value[g.Mo.value.length - 1].etat = etat;
                    g.Mo.value[g.Mo.value.length - 1].etat_show = etat;
                    if (e == g.nb_etage) {
                        if (type == 1) {
                            g.Mob.add(new Monstre(g.nb_etage, 0, x, y, difficulti));
                        } else {
                            g.Mob.add(new Monstre(2, type, x, y, difficulti));
                        }
                        g.Mob.value[g.Mob.value.length - 1].e = g.nb_etage;
                    } else {
                        g.Mob.add(new Monstre(e, type, x, y, difficulti));
                    }
                    g.Mob.value[g.Mob.value.length - 1].PV = PV;
                    g.Mob.value[g.Mob.value.length - 1].etat = etat;
                    g.Mob.value[g.Mob.value.length - 1].etat_show = etat;
                    g.Mob.value[g.Mob.value.length - 1].poison = poison;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        // The Hero table has no orientation column, so this final pass uses whatever orientation
        // g.H already has.
        g.Visible(g.H.orientation);
    }

    /**
     * Trade rows with idmere -1 fill D.Troc in cursor order. The index wraps modulo 3, so a fourth
     * row overwrites slot 0. Any other idmere sets D.etat_qui's name and D.etat, and the last such
     * row wins.
     */
    public void generate_damne(Damne D){
        Cursor cursor = this.getWritableDatabase().rawQuery("select * from Ob where lieu=5",null);
        cursor.moveToFirst();

        int i = 0;
        while(!cursor.isAfterLast()){
            String nom = cursor.getString(1);
            int idmere = cursor.getInt(3);

            if (idmere == -1){
                D.Troc[i].nom = nom;
                i++;
                i %= 3;
            }else{
                D.etat_qui.nom = nom;
                D.etat = idmere;
            }
            cursor.moveToNext();
        }
        cursor.close();
    }
}
