package welvedor.example.spaceroom.main.Class;

/**
 * Player state. Location is (e, x, y), meaning floor and cell; the bag is taille_sac rows of 4
 * slots, and a slot whose nom is null is empty.
 */
public class Hero {
    public int e;
    public int x;
    public int y;
    public float PV;
    public float force;
    public float discretion;
    public int role;
    public int orientation;

    public Ob premiere_main;
    public Ob deuxieme_main;
    public Ob armure;

    public int taille_sac;
    public Ob[][] sac;

    public float esquive;

    public int[] selct; //[0] nieme caractéristique, [1] selct[0] pr lien entre database et game, -1 alors inexistante

    public int Dossier; //Variable indiquant si le joueur à le dossier

    public int botte_or ;

    public DatabaseManager D;
    public Rand r;

    //Constructeur
    public Hero(int role,int tc,DatabaseManager data,Rand rand){
        this.D = data;
        this.r = rand;
        this.role = role;
        this.PV = 20;
        this.e = 0;
        // Starts at the centre of a tc by tc floor, on floor 0.
        this.x = tc/2;
        this.y = tc/2;
        this.orientation = 3;  // Sud
        // The role lowers the stats: role 0 gives force 10 and discretion 5, and role 1 gives 6
        // and 3.
        this.force = 10 - role*4;
        this.discretion = 5 - role*2;
        this.esquive = 0.1f;

        // The starting bag is 2 rows of 4, so 8 slots.
        this.taille_sac = 2;
        this.sac = new Ob[this.taille_sac][4];
        for (int i = 0; i < this.taille_sac; i++){
            for (int j = 0; j < 4; j++){
                this.sac[i][j] = new Ob(null,0,this.r);
                this.sac[i][j].nom = null;
            }
        }


        this.selct = new int[]{-1,-1};
        this.Dossier = 0;

        this.premiere_main = new Ob(null,0,this.r);
        this.deuxieme_main = new Ob(null,0,this.r);
        this.armure = new Ob(null,0,this.r);

        this.premiere_main.nom = null;
        this.deuxieme_main.nom = null;
        this.armure.nom = null;

        this.botte_or = -1;
    }

    /**
     * Counts the filled slots before the first empty one, scanning row by row; a full bag gives
     * taille_sac*4.
     */
    public int pos_sac(){
        int i = 0;
        int j = 0;
        int c = 0;
        while(i < this.taille_sac && this.sac[i][j].nom != null){
            c += 1;
            j++;
            if (j == 4){
                i++;
                j = 0;
            }
        }
        return c;
    }

    public void sauv_sac(){
        // The saved bag is replaced as a whole: old bag rows are deleted, then non-null names are
        // written in slot order with idmere 1.
        this.D.delete_sac();
        for(int i = 0; i < this.taille_sac; i++){
            for (int j = 0; j < 4; j++){
                if (this.sac[i][j].nom != null){
                    this.D.sauv_ob(this.sac[i][j].nom,0,1);
                }
            }
        }
    }

    public boolean is_place(){
        for (int i = 0; i < this.taille_sac; i++){
            for (int j = 0; j < 4; j++){
                if (this.sac[i][j].nom == null){
                    return true;
                }
            }
        }
        return false;
    }

    public void sac_up(){
        /*
        Fonction qui augmente la taille du sac du joueur
         */
        if (this.taille_sac == 5) return; // deja au maximum : rien a ajouter ni a perdre
        this.taille_sac = Math.min(this.taille_sac+1,5);

        Ob[][] sac1 = new Ob[this.taille_sac][4];
        // Existing rows are kept as the same objects, and only the new last row gets fresh empty
        // objects.
        for (int i = 0; i < this.taille_sac - 1; i++){
            for (int j = 0; j < 4; j++){
                sac1[i][j] = this.sac[i][j];
            }
        }
        for (int j = 0; j < 4; j++){
            sac1[this.taille_sac - 1][j] = new Ob(null,0,this.r);
            sac1[this.taille_sac - 1][j].nom = null;
        }
        this.sac = sac1;
    }

    public int is_in_sac(Ob O){
        //Renvoie l'indice de l'obj si il est dans le sac sinon renvoie -1
        int p = -1;
        for (int i = 0; i < this.taille_sac; i++){
            for (int j = 0; j < 4; j++){
                if (this.sac[i][j].nom != null && this.sac[i][j].nom.equals(O.nom)){
                    // Flat index row*4 + column, so row 1, column 2 gives 6. When names repeat,
                    // the last match wins.
                    p = i*4 + j;
                }
            }
        }
        return p;
    }
}
