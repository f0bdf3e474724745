/*
 * Holds one dungeon grid cell: its kind string, two visibility flags and an optional chest.
 * occupable decides whether something may enter the cell. set_coffre turns the cell into a
 * persisted chest.
 */
package welvedor.example.spaceroom.main.Class;

public class Case {
    public String etat;
    public Boolean visible;
    public Boolean vue;
    public Coffre coffre;
    public Case() {
        this.etat = null;
        this.visible = false;
        this.vue = false;
        this.coffre = null;
    }
    /**
     * Walls, chests, "damne" cells and unset cells block; a door is open only once the craft book
     * exists; a cell that game.Mo.is_in reports for game.H.e also blocks.
     */
    public Boolean occupable(Game game, int X, int Y) {
        if (this.etat == null) return false;
        if (this.etat.equals("coffre")) return false;
        if (this.etat.equals("mur")) return false;
        if (this.etat.equals("damne")) return false;
        if (this.etat.equals("porte")) {
            if (!game.SD.is_carft_book_existe()) {return false;}
        }
        if (game.Mo.is_in(X, Y, game.H.e)) return false;
        return true;
    }
    public void set_coffre(int niv, int x, int y, int Etage, DatabaseManager base, Rand alea) {
        this.etat = "coffre";
        this.coffre = new Coffre(niv, x,y,Etage, base, alea);
        // The chest row must be saved first, because idCoffre looks up the id from that row; sauv
        // then needs that id to store the loot.
        base.sauv_coffre(x,y,Etage, niv);
        this.coffre.idCoffre = base.idCoffre(x,y,Etage);
        this.coffre.sauv();
    }
}
