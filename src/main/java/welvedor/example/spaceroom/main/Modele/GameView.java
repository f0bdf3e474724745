/*
 * Hosts the whole game on one Android View. The float field cursor names the current screen, and
 * onDraw, the raw touch handler and the GestureDetector callbacks each compare it with fixed
 * values to hand drawing or input to one of the window objects built in postConstruct, each of
 * which is given this view. Bitmaps are scaled from a 1080-pixel-wide reference, most of them on
 * the first onDraw, once the width is known. While an achievement popup is flagged or a help page
 * is open, input is kept from the windows. Action runs one game turn: the hero's step, the
 * end-of-level check, a delay of sensi milliseconds, then monster attacks, approach, poison and
 * wandering, and finally a redraw. The fields game, son, achivement, databaseManager,
 * superdatabaseManager and context are not assigned in this class but are dereferenced on draw,
 * touch and Action, so they must be set before the view is shown.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;

import java.util.Random;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Achivement;
import welvedor.example.spaceroom.main.Class.Craft;
import welvedor.example.spaceroom.main.Class.DatabaseManager;
import welvedor.example.spaceroom.main.Class.Ephemere;
import welvedor.example.spaceroom.main.Class.Game;
import welvedor.example.spaceroom.main.Class.Listes.Liste_Ephemere;
import welvedor.example.spaceroom.main.Class.Ob;
import welvedor.example.spaceroom.main.Class.Son;
import welvedor.example.spaceroom.main.Class.SuperDatabaseManager;
import welvedor.example.spaceroom.main.Main.MainActivity;

/***
 * La classe GameView prend en charge le code du jeu ( c'est a dire que cette classe s'occupe de gerer si l'ecran est cliquer et si oui ou, quoi dessiner et ou, calculer ...etc...)
 * Elle utilisera les different fenetre afin de proceder mais se sera cette activiter qui executera la fonction contenu dans chaque fenetre.
 */
public class GameView extends View implements GestureDetector.OnGestureListener {

    /**
     * Set from outside. Nom_Ob builds its Toast from this field rather than from getContext(), so
     * it must hold the activity before any object name is shown.
     */
    public MainActivity context;
    /**
     * Shared by the windows, the Ephemere entries and the help overlay. Colour, alignment and text
     * size stay as the last drawer left them, so a drawer that depends on one must set it itself,
     * as Draw_Ob does before writing a name.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen code, matched by exact float equality. 0 selects accueil; 1 up to 2 selects choix,
     * with validation (1.5) and seed (1.6) drawn over it; 2 up to 3 selects gamewindow, with mort,
     * coffrewindow, select, damnewindow and victoire at 2.1, 2.2, 2.3, 2.4 and 2.6. The menus run
     * from 3 to 10, with 8.5 and 9.5 drawn over 8 and 9. A value such as 2.1f matches only because
     * it is set with the same float literal it is compared against.
     */
    public float cursor;

    ///intancie les differents objet que peut contenir la vue
    public Game game;
    public DatabaseManager databaseManager;
    public SuperDatabaseManager superdatabaseManager;
    public Achivement achivement;
    public Son son;
    public Craft craft;
    /**
     * Short-lived texts. onDraw draws only the entries whose own cursor equals this view's cursor,
     * so an entry added on one screen waits until that screen comes back.
     */
    public Liste_Ephemere Ephe;
    public CraftBook craftbook;
    public Choix choix;

    ///variable des seed
    public int[] seed_selec;
    public int seed_show;
    /**
     * Starts at 7, the last index of the eight-entry seed_selec, whose slots all start at -1.
     */
    public int seed_selec_cursor;

    ///variable pour les images
    public Bitmap imgFlecheRetour, imgSettings, imgSamTex, imgDiakrisis, imgSacBouton, imgPoubelle,
            imgStat, imgCraft, imgToutPrendre, imgHelp, imgRetourMenu, imgAchivementsIcone, imgAchivements,
            imgTouchesGame, imgA, imgSilhouetteST, imgSilhouetteD, imgOnSizeChangeGame, imgPersoHabits,
            imgOb, imgDossier, imgCraftBook, imgSuperSigma, imgSacAuSol,
            imginterruptureON, imginterruptureOFF ;

    //variable utiliser dans game
    public int qui_role;
    /**
     * zoom[0] is the number of tiles across the width, so a tile is getWidth()/15, which is 72 px
     * at 1080. Halving gives 7 and 10, the screen tile that the poison label formula in Action
     * uses as the hero's position.
     */
    public int[] zoom;
    private GestureDetector gestureDetector;
    public int selec_type;
    /**
     * Starts at {-1, -1}, as does selec_sac_game.
     */
    public int[] selec_game;
    public int[] selec_sac_game;
    /**
     * Starts at -1.
     */
    public int craft_book_qui;
    public int cheatcode_compt;
    /**
     * True until the first onDraw has loaded the object sheet and button bitmaps and started the
     * sound. It is cleared there, so a later size change does not rescale those bitmaps.
     */
    public boolean premier_draw;
    public int indicateur_sac;

    ///variable pour le joystic
    public boolean joystick;
    /**
     * Direction code handed to game.deplacement by Action.
     */
    public int joystick_;
    /**
     * Milliseconds that Action busy-waits each turn. It defaults to 50, and the wait is cut off at
     * 10 seconds whatever the value.
     */
    public int sensi;
    /**
     * Holds "?" until a fatal hit in Action stores the attacking monster's nom here.
     */
    public String tueur;
    public int[] sac_tape;//taper du sac

    ///autre
    public int settings_memori;

    public int selec_profil;

    /// variable pour l'objet
    public String[] Liste_ob; /// une liste equivalent pour changer les nom
    /**
     * Kept index-for-index with Liste_ob. Entry i of Liste_ob, entry i here and cell i of the
     * object sheet all describe the same object.
     */
    public String[] Liste_ob_string; /// noms traduits des objets
    /**
     * Read once from resources in postConstruct and reused by the windows as plain ARGB ints.
     */
    public int black, background, green, red, brown, gray, orange, light_gray; // couleur
    public int teal_200, teal_700, vert_gris ;

    /**
     * Both constructors go through postConstruct, so a view built in code and one inflated from a
     * layout start in the same state.
     */
    public GameView(Context context) {
        super(context);
        postConstruct();
    }

    /**
     * Constructor used when the view is inflated from XML with attributes.
     */
    public GameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        postConstruct();
    }

    /**
     * Runs once from either constructor. Resources are usable here, but getWidth() is still 0
     * before layout, which is why bitmap scaling waits for onSizeChanged and the first onDraw.
     */
    public void postConstruct() {
        // This view is its own gesture listener, so onSingleTapUp, onLongPress and onFling below
        // receive the events that onTouchEvent feeds to this detector.
        this.gestureDetector = new GestureDetector(this.getContext(), this);
        // Cursor 0 makes onDraw and onSingleTapUp start on accueil.
        this.cursor = 0;
        this.accueil = new Accueil(this);
        this.choix = new Choix(this);
        this.validation = new Validation(this);
        this.seed = new Seed(this);
        this.gamewindow = new GameWindow(this);
        this.mort = new Mort(this);
        this.coffrewindow = new CoffreWindow(this);
        this.select = new Select(this);
        this.victoire = new Victoire(this);
        this.settings = new Settings(this);
        this.statistique = new Statistique(this);
        this.profil = new Profil(this);
        this.craftwindow = new CraftWindow(this);
        this.sac = new Sac(this);
        this.craftbook = new CraftBook(this);
        this.craftbookinfo = new CraftBookInfo(this);
        this.achivementWindow = new AchivementWindow(this);
        this.tuto = new Tuto(this);
        this.damnewindow = new DamneWindow(this);
        this.achivementinfo = new AchivementInfo(this);
        this.aide = new Aide(this);

        // 15 tiles across by 20 down. At 1080 px wide a tile is 72 px, which onSizeChanged uses
        // for the tile-sized bitmaps.
        this.zoom = new int[]{15, 20};

        this.settings_memori = 0;

        this.qui_role = 0;

        this.coord_coofre = new int[]{0, 0};

        // Built after the windows, with the same back-reference to this view.
        this.craft = new Craft(this);

        this.indicateur_sac = 0;
        this.joystick = false;
        this.joystick_ = 0;
        // Turn delay in milliseconds read by the busy-wait in Action.
        this.sensi = 50;

        this.tueur = "?";

        this.sac_tape = new int[]{0, 0, 0};

        this.selec_profil = 0;

        this.seed_show = 0;
        // Eight slots, each set to -1 by the loop below, with seed_selec_cursor on the last slot.
        this.seed_selec = new int[8];
        for (int i = 0; i < 8; i++)
            seed_selec[i] = -1;
        this.seed_selec_cursor = 7;

        // Starts empty and is filled by Ephe.add calls in Action.
        Ephe = new Liste_Ephemere();
        selec_game = new int[]{-1, -1};
        selec_type = 0;
        selec_sac_game = new int[]{-1, -1};
        craft_book_qui = -1;
        premier_draw = true;/// boolean uniquement pour pouvoir utiliser onscreenchange une seul fois

        cheatcode_compt = 0;

        Resources res = getResources();
        // Internal names matched against ob.nom. A name's position fixes both its sprite cell and
        // its translated string; "pain" at index 7 uses column 2, row 1 of the sheet and
        // R.string.Ob_8.
        Liste_ob = new String[]{"pierre", "bois", "os", "papier", "arme fragil", "arme solide",
                "super arme solide",
                "pain", "fer",
                "vetement", "armure", "poison",
                "potion de vie", "fluide magique", "pioche",
                "arbalete", "fil", "super arbalete",
                "fleche", "fleche perforante",
                "canard", "tissu", "silex", "or", "miroir",
                "batterie", "poudre", "pansement",
                "amulette de force", "super amulette de force",
                "dossier", "canatator",
                "bottes d'or", "super explosif", "TNT",
                "cape d'invisibilite", "vetement de garde",
                "carte electronique", "amulette de esquive"};

        // Same 39 entries in the same order, so index i holds R.string.Ob_(i+1).
        Liste_ob_string = new String[]{res.getString(R.string.Ob_1), res.getString(R.string.Ob_2),
                res.getString(R.string.Ob_3),
                res.getString(R.string.Ob_4), res.getString(R.string.Ob_5),
                res.getString(R.string.Ob_6), res.getString(R.string.Ob_7),
                res.getString(R.string.Ob_8), res.getString(R.string.Ob_9),
                res.getString(R.string.Ob_10), res.getString(R.string.Ob_11),
                res.getString(R.string.Ob_12), res.getString(R.string.Ob_13),
                res.getString(R.string.Ob_14), res.getString(R.string.Ob_15),
                res.getString(R.string.Ob_16), res.getString(R.string.Ob_17),
                res.getString(R.string.Ob_18), res.getString(R.string.Ob_19),
                res.getString(R.string.Ob_20), res.getString(R.string.Ob_21),
                res.getString(R.string.Ob_22), res.getString(R.string.Ob_23),
                res.getString(R.string.Ob_24), res.getString(R.string.Ob_25),
                res.getString(R.string.Ob_26), res.getString(R.string.Ob_27),
                res.getString(R.string.Ob_28), res.getString(R.string.Ob_29),
                res.getString(R.string.Ob_30), res.getString(R.string.Ob_31),
                res.getString(R.string.Ob_32), res.getString(R.string.Ob_33),
                res.getString(R.string.Ob_34), res.getString(R.string.Ob_35),
                res.getString(R.string.Ob_36), res.getString(R.string.Ob_37),
                res.getString(R.string.Ob_38), res.getString(R.string.Ob_39)};


        ///couleur
        background = res.getColor(R.color.background);
        // Colours are resolved now so that draw code can pass them straight to paint.setColor.
        black = res.getColor(R.color.black);
        gray = res.getColor(R.color.gray);
        light_gray = res.getColor(R.color.light_gray);
        red = res.getColor(R.color.red);
        brown = res.getColor(R.color.brown);
        green = res.getColor(R.color.green);
        teal_200 = res.getColor(R.color.teal_200);
        teal_700 = res.getColor(R.color.teal_700);
        orange = res.getColor(R.color.orange);
        vert_gris = res.getColor(R.color.vert_gris);


    }

    /***
     * Charge les images et les met a l'echelle selon la taille de l'ecran.
     */
    public void onSizeChanged_(int x, int y) {
        // Buttons scale on a 1080 by 1984 reference, width and height separately. On a 720 by 1280
        // screen the width gives 720*150/1080 = 100 and the height gives 1280*100/1984 = 64 after
        // integer division.
        int taille_bout_x = 150;
        taille_bout_x = (x * taille_bout_x) / 1080;

        int taille_bout_y = 100;
        taille_bout_y = (y * taille_bout_y) / 1984;

        // 200 per 1080 of width, which is 133 at 720. imgAchivements is 4 by 5 of this unit.
        int accueille_x = (x * 200) / 1080;

        // A square 475/1080 of the width, which is 316 at 720, used for both character portraits.
        int samtex_x = (x * 475) / 1080;

        // Each bitmap is decoded at resource size and then replaced by a scaled copy, so the field
        // ends up holding only the scaled one.
        this.imgFlecheRetour = BitmapFactory.decodeResource(getResources(), R.drawable.flecheretour);
        this.imgFlecheRetour = Bitmap.createScaledBitmap(imgFlecheRetour, taille_bout_x, taille_bout_y, true);

        this.imgSettings = BitmapFactory.decodeResource(getResources(), R.drawable.settings);
        this.imgSettings = Bitmap.createScaledBitmap(imgSettings, taille_bout_x, taille_bout_y, true);

        this.imgSamTex = BitmapFactory.decodeResource(getResources(), R.drawable.samtex3);
        this.imgSamTex = Bitmap.createScaledBitmap(imgSamTex, samtex_x, samtex_x, true);//475

        this.imgDiakrisis = BitmapFactory.decodeResource(getResources(), R.drawable.diakrisis3);
        this.imgDiakrisis = Bitmap.createScaledBitmap(imgDiakrisis, samtex_x, samtex_x, true);//475

        this.imgSacBouton = BitmapFactory.decodeResource(getResources(), R.drawable.sacbouton);
        this.imgSacBouton = Bitmap.createScaledBitmap(imgSacBouton, taille_bout_x, taille_bout_y, true);

        this.imgPoubelle = BitmapFactory.decodeResource(getResources(), R.drawable.poubelle);
        this.imgPoubelle = Bitmap.createScaledBitmap(imgPoubelle, taille_bout_x, taille_bout_y, true);

        this.imgStat = BitmapFactory.decodeResource(getResources(), R.drawable.stat);
        this.imgStat = Bitmap.createScaledBitmap(imgStat, taille_bout_x, taille_bout_y, true);

        this.imgCraft = BitmapFactory.decodeResource(getResources(), R.drawable.craft);
        this.imgCraft = Bitmap.createScaledBitmap(imgCraft, taille_bout_x, taille_bout_y, true);

        this.imgToutPrendre = BitmapFactory.decodeResource(getResources(), R.drawable.toutprendre);
        this.imgToutPrendre = Bitmap.createScaledBitmap(imgToutPrendre, taille_bout_x, taille_bout_y, true);

        this.imgHelp = BitmapFactory.decodeResource(getResources(), R.drawable.help);
        this.imgHelp = Bitmap.createScaledBitmap(imgHelp, taille_bout_x, taille_bout_y, true);

        this.imgRetourMenu = BitmapFactory.decodeResource(getResources(), R.drawable.retourmenu);
        this.imgRetourMenu = Bitmap.createScaledBitmap(imgRetourMenu, taille_bout_x, taille_bout_y, true);

        this.imgAchivementsIcone = BitmapFactory.decodeResource(getResources(), R.drawable.achivementsicone);
        // 1.25 times a button's width and 1.2 times its height.
        this.imgAchivementsIcone = Bitmap.createScaledBitmap(imgAchivementsIcone, (int) (taille_bout_x * 1.25),
                (int) (taille_bout_y * 1.2), true);

        this.imgAchivements = BitmapFactory.decodeResource(getResources(), R.drawable.achivements);
        this.imgAchivements = Bitmap.createScaledBitmap(imgAchivements, accueille_x * 4, accueille_x * 5, true);

        this.imgTouchesGame = BitmapFactory.decodeResource(getResources(), R.drawable.touchesgame);
        // Sized from getWidth() rather than x; onDraw passes getWidth() as x, so both give the
        // same result.
        this.imgTouchesGame = Bitmap.createScaledBitmap(imgTouchesGame, (getWidth() * 5) / 8, (getWidth()) / 8, true);

        this.imgA = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        this.imgA = Bitmap.createScaledBitmap(imgA, (400 * x) / 1080, (400 * x) / 1080, true);

        this.imgSilhouetteST = BitmapFactory.decodeResource(getResources(), R.drawable.silhouettest);
        // A square 1.25 times the screen width, larger than the view across.
        this.imgSilhouetteST = Bitmap.createScaledBitmap(imgSilhouetteST, (int) (getWidth() * 1.25),
                (int) (getWidth() * 1.25), true);

        this.imgSilhouetteD = BitmapFactory.decodeResource(getResources(), R.drawable.silhouetted);
        this.imgSilhouetteD = Bitmap.createScaledBitmap(imgSilhouetteD, (int) (getWidth() * 1.25),
                (int) (getWidth() * 1.25), true);

        this.imgSuperSigma = BitmapFactory.decodeResource(getResources(), R.drawable.supersigma);
        // A square of f(300), 300/1080 of the width.
        this.imgSuperSigma = Bitmap.createScaledBitmap(imgSuperSigma, (int) f(300), (int) f(300), true);

        this.imgCraftBook = BitmapFactory.decodeResource(getResources(), R.drawable.craftbook);
        // Scaled from the height: 150/1984 of y for both sides.
        this.imgCraftBook = Bitmap.createScaledBitmap(imgCraftBook, (150 * y) / 1984, (150 * y) / 1984, true);
    }

    /***
     * meme chose mais pour les objet, et en plus c'est un pack d'image ( 5x8 -> pixel a 200 en oto -> donc chaque img fait une taille de 200)
     */
    public void onSizeChanged_Ob(int x, int y) {
        // One sheet cell is 200 px at 1080 wide. At 720 it is 133, so the sheet becomes 665 by
        // 1064.
        int adapt = (200 * x) / 1080; /// calcul sur 1080

        this.imgOb = BitmapFactory.decodeResource(getResources(), R.drawable.object);
        // The sheet is 5 columns by 8 rows, 40 cells, which is enough for the 39 names of
        // Liste_ob.
        this.imgOb = Bitmap.createScaledBitmap(imgOb, adapt * 5, adapt * 8, true);

        this.imgDossier = BitmapFactory.decodeResource(getResources(), R.drawable.dossier);
        this.imgDossier = Bitmap.createScaledBitmap(imgDossier, adapt, adapt, true);
    }

    /***
     * Dessine l'image de l'objet, ou son nom si l'objet n'a pas d'image.
     * @param canvas dessin
     * @param ob objet qui contient plusieur varable
     * @param x pos x a dessir
     * @param y pos y a dessir
     */
    public void Draw_Ob(Canvas canvas, Ob ob, float x, float y) {
        // Cell size, computed by the same integer formula as adapt in onSizeChanged_Ob, so crops
        // fall on cell borders as long as the sheet was scaled at the current width.
        int f = (200 * getWidth()) / 1080;
        int i = 0;

        // Linear search of Liste_ob for ob.nom. On a match, i is pushed past the end so the loop
        // stops after the draw.
        while (i < Liste_ob.length) {
            if (ob.nom.equals(Liste_ob[i])) {
                // Crops cell (i % 5, i / 5), which for index 7 at 1080 wide starts at x 400, y 200
                // and is 200 px square. A new cropped bitmap is made on each call.
                canvas.drawBitmap(Bitmap.createBitmap(imgOb,
                        (i % 5) * f,
                        (i / 5) * f, f, f
                ), x, y, paint);
                i = Liste_ob.length * 2; ///sortie du while car on a trouver l'objet
            }
            i++;
        }
        // With 39 names, a match leaves i at 2*39+1 = 79 and skips this block. No match leaves i
        // at 39, which is under 49, so the raw nom is written at an offset of f(100), the middle
        // of a cell.
        if (i < Liste_ob.length + 10) { ///ancien ob
            paint.setColor(black);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getWidth() / 20.0F);
            paint.setStrokeWidth(1);
            canvas.drawText(ob.nom, x + f(100), y + f(100), paint);
        }
    }

    /***
     * Affiche dans un Toast le nom traduit de l'objet.
     * @param nom_Ob non de l'objet
     */
    public void Nom_Ob(String nom_Ob) {
        // Precondition: nom_Ob must equal an entry of Liste_ob, since the loop stops only on a
        // match. The index found is then read in Liste_ob_string.
        int i = 0;
        while (!nom_Ob.equals(Liste_ob[i]))
            i++;
        Toast.makeText(context, Liste_ob_string[i], Toast.LENGTH_SHORT).show();
    }

    ///FONCTIONEMENT PRINCIPALE

    public int[] coord_coofre;
    private CoffreWindow coffrewindow;


    ///LA MAP
    public GameWindow gamewindow;
    private Mort mort;

    /******* ACCEUIL *******/
    private Accueil accueil;
    private Validation validation;
    private Seed seed;
    /******* ACCEUIL *******/

    /******* MAP *******/
    private Select select;
    private Victoire victoire;
    private DamneWindow damnewindow;
    /******* MAP *******/

    /******* menu *******/
    private Settings settings;
    private Statistique statistique;
    private Profil profil;
    private Sac sac;
    /******* menu *******/


    /******* craft *******/
    private CraftWindow craftwindow;
    private CraftBookInfo craftbookinfo;
    /******* craft *******/

    /******* Achivements *******/
    private AchivementWindow achivementWindow;
    private AchivementInfo achivementinfo;
    /******* Achivements *******/

    /*******other *******/
    private Tuto tuto;
    public Aide aide;
    public int aide_au_down; // aide affichee au debut du geste


    /**
     * Every event first goes to the gesture detector for taps, long presses and flings. The raw
     * down, move, cancel and up events then go to the few windows that track fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // une aide ouverte par ce ACTION_DOWN ne doit pas avancer au tap de ce meme geste
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) aide_au_down = aide.etat;
        // Fed before the blocking test below, so the gesture callbacks still see events while a
        // popup or help page blocks raw routing; those callbacks do their own checks.
        gestureDetector.onTouchEvent(event);
        // Raw events reach the windows only when no achievement popup is flagged or queued and no
        // help page is open (aide.etat is -1).
        if (achivement.faut_il_draw == 0 && achivement.faut_il_encore_draw == 0 && aide.etat == -1) {
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    // getActionIndex is the pointer that went down, and it is clamped so a
                    // negative value cannot reach getX.
                    int pointerIndex = MotionEventCompat.getActionIndex(event);
                    pointerIndex = Math.max(pointerIndex, 0);
                    float x = MotionEventCompat.getX(event, pointerIndex);
                    float y = MotionEventCompat.getY(event, pointerIndex);
                    // Only validation, gamewindow, settings, profil and sac receive the raw down
                    // position, and only at these exact cursor values.
                    if (cursor == 1.5f) {
                        validation.onTouchEvent_ACTION_DOWN(x, y);
                    }
                    if (cursor == 2f) {
                        gamewindow.onTouchEvent_ACTION_DOWN(x, y);
                    }
                    if (cursor == 3f) {
                        settings.onTouchEvent_ACTION_DOWN(x, y);
                    }
                    if (cursor == 5f) {
                        profil.onTouchEvent_ACTION_DOWN(x, y);
                    }
                    if (cursor == 7f) {
                        sac.onTouchEvent_ACTION_DOWN(x, y);
                    }
                    break;
                case (MotionEvent.ACTION_MOVE):
                    // findPointerIndex looks up pointer id 0, the first finger. If that finger has
                    // lifted it returns -1, which is clamped to index 0.
                    int pointerIndex_ = MotionEventCompat.findPointerIndex(event, 0);
                    pointerIndex_ = Math.max(pointerIndex_, 0);
                    float x_ = MotionEventCompat.getX(event, pointerIndex_);
                    float y_ = MotionEventCompat.getY(event, pointerIndex_);
                    if (cursor == 2f) {
                        gamewindow.onTouchEvent_ACTION_MOVE(x_, y_);
                    }
                    if (cursor == 3f) {
                        settings.onTouchEvent_ACTION_MOVE(x_, y_);
                    }
                    break;
                // Cancel and up go only to gamewindow, so the game screen learns that the gesture
                // ended whether it finished normally or was taken away.
                case (MotionEvent.ACTION_CANCEL):
                    if (cursor == 2f) {
                        gamewindow.onTouchEvent_ACTION_CANCEL();
                    }
                    break;
                case (MotionEvent.ACTION_UP):
                    if (cursor == 2f) {
                        gamewindow.onTouchEvent_ACTION_UP();
                    }
                    break;
            }
        }
        // Returns true for every event so the view keeps receiving the rest of a gesture after
        // ACTION_DOWN.
        return true;
    }

    /// met a l'echelle une taille prevue pour un ecran de 1080 pixels de large
    public float f(float base_pixel) {
        // Converts a size designed for a 1080-wide screen: f(100) is 66.67 on a 720-wide view. It
        // returns a float so fractions are kept until a caller casts.
        return (getWidth() * base_pixel) / 1080;
    }

    ///GESTION DE DESSIN

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame clears the view, draws the window or windows chosen by cursor, then Ephemere
        // texts, the help overlay and the achievement popup, each layer over the previous one.
        super.onDraw(canvas);

        // The first draw is the first point in this class where the width is used to scale the
        // button and object bitmaps. They must exist before the windows below draw them.
        if (premier_draw) {
            onSizeChanged_Ob(this.getWidth(), this.getHeight());
            onSizeChanged_(this.getWidth(), this.getHeight());
            son.Accueille_start();
            premier_draw = false;
        }

        // Fills the whole view with the background colour so nothing from the previous frame shows
        // through.
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

        if (this.cursor == 0)
            accueil.onDraw(canvas);
        // A range test, so choix is also drawn underneath validation at 1.5 and seed at 1.6.
        if (this.cursor >= 1 && this.cursor < 2)
            choix.onDraw(canvas);
        if (this.cursor == 1.5f)
            validation.onDraw(canvas);
        if (this.cursor == 1.6f)
            seed.onDraw(canvas);
        // gamewindow is drawn under the 2.1 to 2.6 overlays because any cursor from 2 up to 3
        // passes this test.
        if (this.cursor >= 2 && this.cursor < 3)
            gamewindow.onDraw(canvas);
        if (this.cursor == 2.1f)
            mort.onDraw(canvas);
        if (this.cursor == 2.2f)
            coffrewindow.onDraw(canvas);
        if (this.cursor == 2.3f)
            select.onDraw(canvas);
        if (this.cursor == 2.4f)
            damnewindow.onDraw(canvas);
        if (this.cursor == 2.6f)
            victoire.onDraw(canvas);
        if (this.cursor == 3)
            settings.onDraw(canvas);
        if (this.cursor == 4)
            statistique.onDraw(canvas);
        if (this.cursor == 5)
            profil.onDraw(canvas);
        if (this.cursor == 6)
            craftwindow.onDraw(canvas);
        if (this.cursor == 7)
            sac.onDraw(canvas);
        // craftbook stays visible under craftbookinfo at 8.5, as achivementWindow does under
        // achivementinfo at 9.5.
        if (this.cursor >= 8 && this.cursor < 9)
            craftbook.onDraw(canvas);
        if (this.cursor == 8.5f)
            craftbookinfo.onDraw(canvas);
        if (this.cursor >= 9 && this.cursor < 10)
            achivementWindow.onDraw(canvas);
        if (this.cursor == 9.5)
            achivementinfo.onDraw(canvas);
        if (this.cursor == 10)
            tuto.onDraw(canvas);

        //EPHEMERE

        int nb = -1;
        // Ephemere entries are drawn after the windows so they sit on top. nb keeps the index of
        // the last entry drawn for this screen, or -1 if none was drawn.
        for (int i = 0; i < Ephe.value.length; i++) {
            if (Ephe.value[i].cursor == this.cursor) {
                Ephe.value[i].Draw(canvas, paint);
                // An entry whose etat has reached 7 is removed right after its last draw.
                if (Ephe.value[i].etat == 7)
                    Ephe.suppr(i);
                nb = i;
            }
        }
        // If anything was drawn, the UI thread waits 40 ms and asks for another frame. The redraws
        // keep coming until no entry remains for this screen.
        if (nb != -1) {
            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() < start + 40)
                ;
            this.invalidate();
        }

        // The help overlay is drawn after the texts and before the popup, so the popup covers it.
        if (aide.etat != -1) {
            aide.onDraw(canvas, paint);
        }

        if (this.achivement.faut_il_draw != 0) {
            this.achivement.Draw(canvas, this);
        }
    }

    /**
     * Tile-sized bitmaps are rebuilt on each size change. At 1080 wide a tile is 72 px, giving 288
     * by 432, 576 by 360, 57 by 57 (288/5 with integer division) and 72 by 72 for the two switch
     * images.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        try {
            // A width under 15 gives a tile of 0, and createScaledBitmap rejects a zero size. The
            // catch below logs that failure and leaves these fields as they were, which is null
            // before the first success.
            int taille = getWidth() / zoom[0];
            this.imgOnSizeChangeGame = BitmapFactory.decodeResource(getResources(), R.drawable.onsizechangegame);
            this.imgOnSizeChangeGame = Bitmap.createScaledBitmap(imgOnSizeChangeGame, taille * 4, taille * 6, true);
            this.imgPersoHabits = BitmapFactory.decodeResource(getResources(), R.drawable.persohabits);
            this.imgPersoHabits = Bitmap.createScaledBitmap(imgPersoHabits, taille * 8, taille * 5, true);
            this.imgSacAuSol = BitmapFactory.decodeResource(getResources(), R.drawable.sacausol);
            this.imgSacAuSol = Bitmap.createScaledBitmap(imgSacAuSol, taille * 4 / 5, taille * 4 / 5, true);
            this.imginterruptureOFF = BitmapFactory.decodeResource(getResources(), R.drawable.interrupteuroff);
            this.imginterruptureOFF = Bitmap.createScaledBitmap(imginterruptureOFF, taille, taille, true);
            this.imginterruptureON = BitmapFactory.decodeResource(getResources(), R.drawable.interrupteuron);
            this.imginterruptureON = Bitmap.createScaledBitmap(imginterruptureON, taille, taille, true);
        } catch (Exception e) {
            Log.e("ERROR", "Cannot load card images");
        }
    }

    /**
     * Its result is not used, since onTouchEvent ignores the detector's return value and returns
     * true itself.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    /**
     * A tap goes to at most one window, chosen by the exact cursor value, unless an achievement
     * popup is flagged or queued. While help is open, the tap advances the help instead.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (achivement.faut_il_draw == 0 && achivement.faut_il_encore_draw == 0) {

            if (aide.etat == -1) {
                // Unlike onDraw's ranges, only cursor exactly 1 reaches choix. At 1.5 or 1.6 the
                // tap goes to validation or seed alone, and 8.5 and 9.5 likewise reach only their
                // info windows.
                if (this.cursor == 0) {
                    accueil.onSingleTapUp(event);
                } else if (this.cursor == 1) {
                    choix.onSingleTapUp(event);
                } else if (this.cursor == 1.5f) {
                    validation.onSingleTapUp(event);
                } else if (this.cursor == 1.6f) {
                    seed.onSingleTapUp(event);
                } else if (this.cursor == 2f) {
                    gamewindow.onSingleTapUp(event);
                } else if (this.cursor == 2.1f) {
                    mort.onSingleTapUp(event);
                } else if (this.cursor == 2.2f) {
                    coffrewindow.onSingleTapUp(event);
                } else if (this.cursor == 2.3f) {
                    select.onSingleTapUp(event);
                } else if (this.cursor == 2.4f) {
                    damnewindow.onSingleTapUp(event);
                } else if (this.cursor == 2.6f) {
                    victoire.onSingleTapUp(event);
                } else if (this.cursor == 3f) {
                    settings.onSingleTapUp(event);
                } else if (this.cursor == 4f) {
                    statistique.onSingleTapUp(event);
                } else if (this.cursor == 5f) {
                    profil.onSingleTapUp(event);
                } else if (this.cursor == 6f) {
                    craftwindow.onSingleTapUp(event);
                } else if (this.cursor == 7f) {
                    sac.onSingleTapUp(event);
                } else if (this.cursor == 8f) {
                    craftbook.onSingleTapUp(event);
                } else if (this.cursor == 8.5f) {
                    craftbookinfo.onSingleTapUp(event);
                } else if (this.cursor == 9) {
                    achivementWindow.onSingleTapUp(event);
                } else if (this.cursor == 9.5) {
                    achivementinfo.onSingleTapUp(event);
                } else if (this.cursor == 10) {
                    tuto.onSingleTapUp(event);
                }
            } else if (aide_au_down != -1) {
                // A tap advances the help only if a page was already open at the ACTION_DOWN of
                // this gesture. With three texts in blabla[etat], the first two taps move to pages
                // 1 and 2, and the third reaches 3, closes the help and records it.
                aide.sous_etat++;
                if (aide.sous_etat == aide.blabla[aide.etat].length) {
                    // The page number is saved through Up_Aide before etat is reset to -1 on the
                    // next line, which would lose it.
                    this.superdatabaseManager.Up_Aide(aide.etat);
                    aide.etat = -1;
                    aide.sous_etat = 0;
                }
                // Redraw so the next help page, or the screen without help, appears.
                invalidate();
            }

        }
        return true;
    }

    /**
     * Scrolling is not handled here; the finger's moves reach gamewindow and settings through the
     * raw ACTION_MOVE path in onTouchEvent.
     */
    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        return false;
    }

    /**
     * A long press goes to the window for the exact cursor value when no popup is flagged.
     * Otherwise it dismisses the current popup.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (this.achivement.faut_il_draw == 0 && this.achivement.faut_il_encore_draw == 0) {

            if (this.cursor == 1) {
                choix.onLongPress(event);
            } else if (this.cursor == 2.2f) {
                coffrewindow.onLongPress(event);
            } else if (this.cursor == 2.4f) {
                damnewindow.onLongPress(event);
            } else if (this.cursor == 5f) {
                profil.onLongPress(event);
            } else if (this.cursor == 6f) {
                craftwindow.onLongPress(event);
            } else if (this.cursor == 7f) {
                sac.onLongPress(event);
            } else if (this.cursor == 8f) {
                craftbook.onLongPress(event);
            } else if (this.cursor == 8.5) {
                craftbookinfo.onLongPress(event);
            }
        } else {
            // A long press closes the popup, or shows the queued one in its place.
            this.achivement.faut_il_draw = this.achivement.faut_il_encore_draw;
            // The queue is emptied, so the next long press closes the popup just promoted.
            this.achivement.faut_il_encore_draw = 0;
            invalidate();
        }
    }


    /// FONCTIONEMENT DU TOUCHESCREEN

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float v, float v1) {
        // Flings go only to gamewindow on cursor 2, and the redraw happens only when no popup
        // blocks.
        if (achivement.faut_il_draw == 0 && achivement.faut_il_encore_draw == 0) {
            if (this.cursor == 2f) {
                gamewindow.onFling(event, event1, v, v1);
            }
            invalidate();
        }
        return true;
    }

    /**
     * One turn. When a is true the hero steps with joystick_. Monsters act only when a ends false,
     * either because Action was called with false or because deplacement returned false.
     */
    public void Action(boolean a) {
        Resources res = getResources();
        // No step is taken while the death screen (2.1) is showing.
        if (a && cursor != 2.1f) {
            boolean nop = game.deplacement(this.joystick_);
            // The hero's state is saved right after the step and before the end-of-level test.
            this.databaseManager.up_H(game);

            if (game.H.e == game.nb_etage + 1) { /// fin du niveau
                this.son.Victoire_start();
                // Sets H.e back to nb_etage, the value it had before the step past the last one,
                // and switches to the victoire screen.
                game.H.e--;
                cursor = 2.6f;
                // Help page 5 opens on victory only if superdatabaseManager does not yet report it
                // as known.
                if (!this.superdatabaseManager.is_he_already_know(5))
                    aide.etat = 5;
                this.databaseManager.drop();
                // When H.Dossier is 3, only achievement 4 is granted; no change_ counter is
                // touched.
                if (this.game.H.Dossier != 3) {
                    if (this.achivement.memo_warden_est_il_en_vie)
                        this.achivement.Up_Achivement(2);
                    else
                        this.achivement.Up_Achivement(1);
                    int Nb[] = this.superdatabaseManager.generate_();
                    // The four change_ arguments pair by role. Role 0 uses the first slot here and
                    // the second on death; any other role uses the third here and the fourth on
                    // death. Achievement 3 depends on Nb[2] for role 0 and on Nb[0] otherwise.
                    if (game.H.role == 0) {
                        this.superdatabaseManager.change_(1, 0, 0, 0);
                        if (Nb[2] > 0) {
                            this.achivement.Up_Achivement(3);
                        }
                    } else {
                        this.superdatabaseManager.change_(0, 0, 1, 0);
                        if (Nb[0] > 0) {
                            this.achivement.Up_Achivement(3);
                        }
                    }
                } else {
                    this.achivement.Up_Achivement(4);
                }
            }
            if (nop) {
                this.joystick = false;
            }
            // a stays true only when deplacement returned true, and a true a skips both monster
            // loops below.
            a = a && nop;
        }
        // Busy-waits sensi milliseconds on the calling thread; the second test stops the wait
        // after 10 seconds even if sensi is larger.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + sensi && System.currentTimeMillis() - start < 10000)
            ;

        // -1 means no boots. With boots, turns alternate between 1 and 0; on a 1 turn monsters
        // neither approach nor wander, but adjacent ones can still attack.
        if (this.game.H.botte_or != -1) { /// donc on a les bottes
            this.game.H.botte_or = (this.game.H.botte_or + 1) % 2; /// oscilate entre 1 et 0
        }

        ///regarde si des monstre sont la pour ATTAQUER donc pas en mode endormy
        if (this.game.Mob.value.length != 0 && !a && cursor != 2.1f && cursor != 2.6f && game.H.Dossier != 3) {
            for (int i = 0; i < this.game.Mob.value.length; i++) {
                // Only monsters on the hero's floor wake, attack or approach. The poison step
                // further down is outside this test and runs for each entry of Mob.
                if (game.H.e == this.game.Mob.value[i].e) {

                    // A monster in state 1 only changes to state 2 this turn, in Mob and in the
                    // matching Mo entry found by x, y and e. It is saved with the same coordinates
                    // as both new and old position.
                    if (this.game.Mob.value[i].etat == 1) {
                        this.game.Mob.value[i].etat = 2;
                        for (int Y = 0; Y < this.game.Mo.value.length; Y++) {
                            if (this.game.Mo.value[Y].x == this.game.Mob.value[i].x &&
                                    this.game.Mo.value[Y].y == this.game.Mob.value[i].y &&
                                    this.game.Mo.value[Y].e == this.game.Mob.value[i].e) {
                                this.game.Mo.value[Y].etat = 2;
                                this.databaseManager.up_monstre(this.game.Mo.value[Y].x, this.game.Mo.value[Y].y,
                                        this.game.Mo.value[Y].etat, this.game.Mo.value[Y].PV,
                                        this.game.Mo.value[Y].poison, this.game.Mo.value[Y].e,
                                        this.game.Mo.value[Y].x, this.game.Mo.value[Y].y);
                            }
                        }
                    } else { ///attaque
                        // Chemin fills chemin, and its first step is compared with the hero's
                        // tile. If they match the monster attacks; otherwise it steps one tile
                        // along the path.
                        this.game.Mob.value[i].Chemin(game);

                        if (this.game.Mob.value[i].chemin.length != 0) {
                            if (this.game.Mob.value[i].chemin[0][0] == this.game.H.x &&
                                    this.game.Mob.value[i].chemin[0][1] == this.game.H.y) {/// le monstre a attaquer
                                // nextFloat is in [0, 1), so an esquive of 0.25 lets about three
                                // hits in four through.
                                if (new Random().nextFloat() > game.H.esquive) {
                                    /// le heros n'a pas esquive
                                    float degat = 0;
                                    // Damage is negative and added to PV. For force 10: -9 with
                                    // vetement, vetement de garde, cape d'invisibilite or bottes
                                    // d'or, -6.6 with armure, 0 with any other named armour, and
                                    // -10 when nom is null.
                                    if (game.H.armure.nom != null) {
                                        if (game.H.armure.nom.equals("vetement") || game.H.armure.nom.equals("vetement de garde") || game.H.armure.nom.equals("cape d'invisibilite") || game.H.armure.nom.equals("bottes d'or"))
                                            degat = (float) (degat - ((this.game.Mob.value[i].force) * (0.9)));
                                        else if (game.H.armure.nom.equals("armure"))
                                            degat = (float) (degat - ((this.game.Mob.value[i].force) * (0.66)));
                                    } else {
                                        degat -= (this.game.Mob.value[i].force);
                                    }
                                    this.game.H.PV += degat;
                                    // The hero is saved before the death test, so the stored PV
                                    // includes this hit.
                                    this.databaseManager.up_H(game);
                                    // At 0 PV or below, the death screen is shown, the run is
                                    // dropped, the killer's name is kept for display and a death
                                    // is counted for the role, once: the monsters that hit after
                                    // him change nothing. The held pad is let go.
                                    if (this.game.H.PV <= 0 && cursor != 2.1f) {
                                        this.cursor = 2.1f;
                                        this.joystick = false;
                                        this.databaseManager.drop();
                                        tueur = this.game.Mob.value[i].nom;
                                        if (game.H.role == 0) {
                                            this.superdatabaseManager.change_(0, 1, 0, 0);
                                        } else {
                                            this.superdatabaseManager.change_(0, 0, 0, 1);
                                        }
                                    }
                                    // The label sits at half the width, 100 px down. Its size,
                                    // getWidth()/f(20), works out to 1080/20 = 54 for any non-zero
                                    // width.
                                    Ephe.add(new Ephemere(cursor, getWidth() / 2, 100, String.valueOf(degat), red, getWidth() / f(20)));
                                } else {
                                    // A dodged hit shows the translated miss text in orange
                                    // instead of a number.
                                    Ephe.add(new Ephemere(cursor, getWidth() / 2, 100, res.getString(R.string.Ephemere_rate), orange, getWidth() / f(20)));
                                }
                            } else {/// se rapproche sauf si il est tetanise par les bottes en or
                                if (this.game.H.botte_or != 1) {
                                    int x = this.game.Mob.value[i].chemin[0][0];
                                    int y = this.game.Mob.value[i].chemin[0][1];
                                    // The step is taken only if the target tile on the hero's
                                    // floor is occupable; otherwise the monster stays put this
                                    // turn.
                                    if (this.game.M[game.H.e][x][y].occupable(game, x, y)) {
                                        // Finds the Mo entry at the monster's current place. The
                                        // last match wins, and index stays 0 if none matches.
                                        int index = 0;
                                        for (int ti = 0; ti < this.game.Mo.value.length; ti++) {
                                            if (this.game.Mo.value[ti].x == this.game.Mob.value[i].x &&
                                                    this.game.Mo.value[ti].y == this.game.Mob.value[i].y &&
                                                    this.game.Mo.value[ti].e == this.game.Mob.value[i].e) {
                                                index = ti;
                                            }
                                        }
                                        // The last two arguments are the position before the move,
                                        // so this call must come before the fields below are
                                        // overwritten.
                                        this.databaseManager.up_monstre(x, y,
                                                this.game.Mob.value[i].etat, this.game.Mob.value[i].PV,
                                                this.game.Mob.value[i].poison, this.game.Mob.value[i].e,
                                                this.game.Mob.value[i].x, this.game.Mob.value[i].y);
                                        // Mo and Mob get the same new position so the x, y, e
                                        // lookups keep pairing them on later turns.
                                        this.game.Mo.value[index].x = x;
                                        this.game.Mo.value[index].y = y;
                                        this.game.Mob.value[i].x = x;
                                        this.game.Mob.value[i].y = y;
                                    }
                                }
                            }
                        }
                    }
                }

                // Finds this Mob entry's counterpart in Mo by x, y and e, keeping the last match,
                // or 0 if there is none.
                int indexM = 0;/// index du monstre dans la banque
                for (int k = 0; k < this.game.Mo.value.length; k++) {
                    if (this.game.Mo.value[k].x == this.game.Mob.value[i].x &&
                            this.game.Mo.value[k].y == this.game.Mob.value[i].y &&
                            this.game.Mo.value[k].e == this.game.Mob.value[i].e) {
                        indexM = k;
                    }
                }
                if (this.game.Mo.value[indexM].poison != 0) {//verifie si empoisoné
                    float taille = getWidth() / zoom[0];/// taille d'une case
                    /// on enleve un point de poison
                    this.game.Mo.value[indexM].poison--;
                    /// on enleve un dixieme des PV, au moins 2
                    int degat_poison = Math.max((int) (this.game.Mo.value[indexM].PV * 0.1), 2);
                    // Poison takes a tenth of PV, but at least 2: PV 35 loses 3, and PV 15 loses 2
                    // because 1.5 truncates to 1.
                    this.game.Mo.value[indexM].PV -= degat_poison;

                    // Converts the monster's tile offset from the hero into screen pixels. With
                    // zoom[0] = 15, a monster 2 tiles right of the hero is centred at (7 + 2) *
                    // taille + taille / 2.
                    Ephe.add(new Ephemere(cursor, (int) ((zoom[0] / 2 + this.game.Mo.value[indexM].x - this.game.H.x) * taille + taille / 2), (int) ((zoom[1] / 2 + this.game.Mo.value[indexM].y - this.game.H.y) * taille + taille / 2), String.valueOf(-degat_poison), red, getWidth() / f(20)));

                    // At 0 PV or below, mort takes over for this monster. Otherwise its new PV and
                    // remaining poison are saved at its unchanged position.
                    if (this.game.Mo.value[indexM].PV <= 0) {
                        this.game.Mo.value[indexM].mort(this, game, indexM, this.game.Mo.value[indexM].x, this.game.Mo.value[indexM].y);
                    } else {
                        this.databaseManager.up_monstre(this.game.Mo.value[indexM].x, this.game.Mo.value[indexM].y,
                                this.game.Mo.value[indexM].etat, this.game.Mo.value[indexM].PV,
                                this.game.Mo.value[indexM].poison, this.game.Mo.value[indexM].e,
                                this.game.Mo.value[indexM].x, this.game.Mo.value[indexM].y);
                    }

                }

            }
        }
        // Wandering is skipped when a is true, on a boots turn of 1, on the victory screen and
        // when H.Dossier is 3.
        if (this.game.Mo.value.length != 0 && !a && this.game.H.botte_or != 1 && cursor != 2.6f && game.H.Dossier != 3) {
            for (int i = 0; i < this.game.Mo.value.length; i++) {
                if (game.H.e == this.game.Mo.value[i].e) {
                    if (this.game.Mo.value[i].etat == -1) {
                        // The four neighbour tiles: right, up, left and down.
                        int[][] pos = {
                                {this.game.Mo.value[i].x + 1, this.game.Mo.value[i].y},
                                {this.game.Mo.value[i].x, this.game.Mo.value[i].y - 1},
                                {this.game.Mo.value[i].x - 1, this.game.Mo.value[i].y},
                                {this.game.Mo.value[i].x, this.game.Mo.value[i].y + 1}
                        };
                        // One random neighbour is tried. The monster moves only if that tile is
                        // occupable and is saved under its old position first; otherwise it stays.
                        int Z = new Random().nextInt(4);
                        if (this.game.M[game.H.e][pos[Z][0]][pos[Z][1]].occupable(game, pos[Z][0], pos[Z][1])) {
                            this.databaseManager.up_monstre(pos[Z][0], pos[Z][1], this.game.Mo.value[i].etat, this.game.Mo.value[i].PV, this.game.Mo.value[i].poison, this.game.Mo.value[i].e, this.game.Mo.value[i].x, this.game.Mo.value[i].y);
                            this.game.Mo.value[i].x = pos[Z][0];
                            this.game.Mo.value[i].y = pos[Z][1];
                        }
                        // detection runs for each wandering monster on the hero's floor whether or
                        // not it moved this turn.
                        this.game.Mo.value[i].detection(game);


                    }
                }
            }
        }
        // One redraw per Action call, after all state changes of the turn.
        invalidate();
    }

}
