/*
 * Holds a chest's loot grid, built from the chest level, and saves the named items into the
 * database under the chest's id.
 */
package welvedor.example.spaceroom.main.Class;

public class Coffre {
    // création des loot
    public Ob O[][]; // O[le loot][le slot]
    public int taille;
    public int[] coord;
    public int[] selct;
    public DatabaseManager D;
    public int idCoffre;
    public Rand rand;

    public Coffre(int niv, int x, int y, int Etage, DatabaseManager base, Rand alea) {
        // Rows grow every two levels: levels 0–1 give 1 row of 3 slots, levels 4–5 give 3 rows.
        this.taille = niv/2 +1;
        this.D = base;
        this.rand = alea;
        this.O = new Ob[this.taille][3];
        coord = new int[]{x,y,Etage};
        selct  = new int[]{-1,-1};
        this.generate();
    }
    public void generate() {
        for(int i = 0; i<this.taille; i++){
            for(int j = 0; j<3; j++) {
                this.O[i][j] = new Ob(null, this.coord[0], this.rand);
            }
        }
    }
    /**
     * Rewrites the chest's stored contents: old rows are deleted, then each slot with a name is
     * saved with quantity 1. idCoffre must already be set.
     */
    public void sauv() {
        this.D.delete_coffre(this.idCoffre);
        for(int i = 0; i<this.taille; i++){
            for(int j = 0; j<3; j++) {
                if (this.O[i][j].nom != null) this.D.sauv_ob(this.O[i][j].nom, 1, this.idCoffre);
            }
        }
    }

}
