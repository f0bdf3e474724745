/*
 * Creates the four profile tables the first time the database is opened, and on a version change
 * drops and rebuilds them, so all stored progress is lost. test reports whether a profile row
 * exists, and sauv_ seeds a fresh profile: one Profil row, achievements 1 to 16, recipes 0 to 20
 * and helps 0 to 9, all at zero. Single values are read through lire. The update methods only
 * change the seeded rows in place and never insert any, so sauv_ must run before them.
 */
package welvedor.example.spaceroom.main.Class;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the profile database (SuperGame.db): what outlives a run, i.e. achievements, wins and
 * losses, the craft book and the help already seen.
 */
public class SuperDatabaseManager extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which here discards every table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "SuperGame.db";

    public SuperDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Table du profil : une seule ligne
        //idProfil | victoire_0 | defaite_0 | victoire_1 | defaite_1 | craft_book
        db.execSQL("create table Profil ( " +
                " idProfil integer primary key autoincrement, " +
                " victoire_0 integer not null, " +
                " defaite_0 integer not null, " +
                " victoire_1 integer not null, " +
                " defaite_1 integer not null, " +
                " craft_book integer not null" + // 1 si le livre de craft existe
                ")");

        //Table des succes : etat = -1 debloque, sinon la progression
        db.execSQL("create table Achivement ( " +
                " idAchivement integer primary key, " +
                " etat integer not null" +
                ")");

        //Table des recettes du livre de craft : 0 a 11 simples, 12 a 20 complexes
        db.execSQL("create table Recette ( " +
                " idRecette integer primary key, " +
                " connue integer not null" +
                ")");

        //Table des aides deja vues
        db.execSQL("create table Aide ( " +
                " idAide integer primary key, " +
                " vue integer not null" +
                ")");

        Log.i("SUPERDATABASE","oncreat");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists Profil");
        db.execSQL("drop table if exists Achivement");
        db.execSQL("drop table if exists Recette");
        db.execSQL("drop table if exists Aide");
        onCreate(db);
    }

    /**
     * Binds each argument as its String.valueOf text and returns column 0 of the first row. The
     * query must yield a row, because getInt runs without checking moveToFirst: count(*) always
     * yields one, and the id lookups rely on the rows sauv_ inserted.
     */
    private int lire(String req, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        Cursor cursor = this.getReadableDatabase().rawQuery(req, a);
        cursor.moveToFirst();
        int p = cursor.getInt(0);
        cursor.close();
        return p;
    }

    public boolean test() {
        // count(*) returns one row even when the table is empty, so this can run before sauv_.
        return lire("select count(*) from Profil") != 0;
    }

    /// ecrit un profil neuf
    public void sauv_() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into Profil (victoire_0,defaite_0,victoire_1,defaite_1,craft_book) values (0,0,0,0,0)");
        // Achievement ids start at 1, while recipe and help ids start at 0, so an id outside 1..16
        // finds no achievement row.
        for (int i = 1; i <= 16; i++) db.execSQL("insert into Achivement (idAchivement,etat) values (?,0)", new Object[]{i});
        // There are 21 recipe rows, matching the split in the Recette table of 0 to 11 simple and
        // 12 to 20 complex.
        for (int i = 0; i < 21; i++) db.execSQL("insert into Recette (idRecette,connue) values (?,0)", new Object[]{i});
        for (int i = 0; i < 10; i++) db.execSQL("insert into Aide (idAide,vue) values (?,0)", new Object[]{i});
    }

    public int read_Achivement(int id) {
        // Returns -1 once the achievement is unlocked, and otherwise its progress, as the
        // Achivement table defines etat.
        return lire("select etat from Achivement where idAchivement = ?", id);
    }

    public void Up_Achivement(int id, int etat) {
        this.getWritableDatabase().execSQL("update Achivement set etat = ? where idAchivement = ?", new Object[]{etat, id});
    }

    /// victoires et defaites du personnage 0 puis du personnage 1
    public int[] generate_() {
        // Columns come back in select order, so p is {wins 0, losses 0, wins 1, losses 1}.
        Cursor cursor = this.getReadableDatabase().rawQuery("select victoire_0,defaite_0,victoire_1,defaite_1 from Profil", null);
        cursor.moveToFirst();
        int[] p = new int[4];
        for (int i = 0; i < 4; i++) p[i] = cursor.getInt(i);
        cursor.close();
        return p;
    }

    public void change_(int v0, int d0, int v1, int d1) {
        // Adds the deltas to the stored totals rather than overwriting them, and with no where
        // clause it updates every Profil row. For example, change_(1,0,0,0) after 2 wins for
        // character 0 stores 3.
        this.getWritableDatabase().execSQL("update Profil set victoire_0 = victoire_0 + ?, defaite_0 = defaite_0 + ?, victoire_1 = victoire_1 + ?, defaite_1 = defaite_1 + ?", new Object[]{v0, d0, v1, d1});
    }

    public boolean a_t_il_deja_gagner() {
        // The sum is computed in SQL, so a single win by either character is enough.
        return lire("select victoire_0 + victoire_1 from Profil") > 0;
    }

    public boolean is_carft_book_existe() {
        return lire("select craft_book from Profil") == 1;
    }

    public void add_craft_book() {
        this.getWritableDatabase().execSQL("update Profil set craft_book = 1");
    }

    /// true -> recette connue
    public boolean[] read_carft_book() {
        // order by idRecette makes p[i] the recipe with id i, so p[12] is recipe 12. The length
        // follows the row count, which is 21 after sauv_.
        Cursor cursor = this.getReadableDatabase().rawQuery("select connue from Recette order by idRecette", null);
        boolean[] p = new boolean[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) p[i] = cursor.getInt(0) == 1;
        cursor.close();
        return p;
    }

    public void change_craft_book(int id) {
        this.getWritableDatabase().execSQL("update Recette set connue = 1 where idRecette = ?", new Object[]{id});
    }

    public boolean if_in(int id) {
        // Reads the same known flag as read_carft_book, but for one recipe id.
        return lire("select connue from Recette where idRecette = ?", id) == 1;
    }

    public boolean is_he_already_know(int id) {
        return lire("select vue from Aide where idAide = ?", id) == 1;
    }

    public void Up_Aide(int id) {
        this.getWritableDatabase().execSQL("update Aide set vue = 1 where idAide = ?", new Object[]{id});
    }

    /**
     * Clears the seen flag of every help row at once, so each help can be shown again.
     */
    public void reset_Aide() {
        this.getWritableDatabase().execSQL("update Aide set vue = 0");
    }
}
