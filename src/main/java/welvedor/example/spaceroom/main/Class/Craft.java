/*
 * Crafting table with four side slots (right, top, left, bottom) plus a center slot. Do checks the
 * four sides against the simple recipes. Super_Do also checks the center against the complex
 * recipes, where the center holds the item being upgraded. Recipe and result arrays are parallel
 * by index. A match clears the used slots, records the result name in resultat, bumps achievement
 * 7's counter and writes the item into the hero's first free bag slot. Qui and Super_Qui map
 * result names back to a shared numbering.
 */
package welvedor.example.spaceroom.main.Class;

import welvedor.example.spaceroom.main.Modele.GameView;

public class Craft {
    // liste de toute les recette
    public String[][] liste_craft; //right top left bottom
    public Ob[] liste_resultat;
    public String[][] liste_craft_complexe; //right top left bottom center
    public Ob[] liste_resultat_complexe;
    public Rand r;
    public GameView g;
    public Craft(GameView gV) {
        int i = 0;
        this.r = new Rand(new int[]{0,1,2,3,4,5,6,7},342391); // seed quelconque
        this.liste_craft = new String[][]{
                {"tissu","or", "pierre", "miroir"}, // amulette de esquive
                {null, "pierre", null, "bois"},     // arme fragil
                {"fil", "bois", "os", "bois"},      // arbalete
                {"papier", "papier", "papier", "papier"}, // dossier
                {"fer", "fer", "fer", "bois"},          // pioche
                {null, "fer", null, "bois"},            // arme solide
                {"poudre", "poudre", "poudre", "poudre"}, // TNT
                {null, "silex", null, "bois"},          //fleche
                {"tissu", null, "tissu", "tissu"}, // vetement
                {"fer", null, "fer", "fer"},            // armure
                {"silex","or", "poudre", "fer"},        // amulette de force
                {"tissu",null, "tissu", "or"}           // bottes d'or
        };
        // Entry k here is the product of recipe k in liste_craft, so both arrays must keep the
        // same order and length.
        this.liste_resultat = new Ob[]{
                new Ob("amulette de esquive", i, this.r),
                new Ob("arme fragil", i, this.r),
                new Ob("arbalete", i, this.r),
                new Ob("dossier", i, this.r),
                new Ob("pioche", i, this.r),
                new Ob("arme solide", i, this.r),
                new Ob("TNT", i, this.r),
                new Ob("fleche", i, this.r),
                new Ob("vetement", i, this.r),
                new Ob("armure", i, this.r),
                new Ob("amulette de force", i, this.r),
                new Ob("bottes d'or", i, this.r)
        };

        // grimoir birarre
        this.liste_craft_complexe = new String[][]{
                {null,null, null, "fluide magique", "fleche"},
                {null,null, null, "fluide magique", "arme solide"},
                {null,"poison", null, null, "arbalete"},
                {null,"poison", null, "fluide magique", "amulette de force"},
                {"papier", "fil", "papier", "fil", "vetement"},
                {"batterie",null,"batterie",null, "dossier"},
                {"miroir",null,"miroir",null, "vetement"},
                {null,"batterie",null,null, "TNT"},
                {"canard", "canard", "canard", "canard", "dossier"},
        };


        // Index-aligned with liste_craft_complexe; Super_Qui numbers these from 12, right after
        // the 12 simple results.
        this.liste_resultat_complexe = new Ob[]{
                new Ob("fleche perforante", i,this.r),
                new Ob("super arme solide", i,this.r),
                new Ob("super arbalete", i,this.r),
                new Ob("super amulette de force", i,this.r),
                new Ob("vetement de garde", i,this.r),
                new Ob("carte electronique", i,this.r),
                new Ob("cape d'invisibilite", i,this.r),
                new Ob("super explosif", i,this.r),
                new Ob("canatator", i,this.r)
        };

        this.g = gV;
        // Every slot starts as an Ob whose name is forced to null, which the matchers read as an
        // empty slot.
        this.center = new Ob(null, i, this.r);
        this.left = new Ob(null, i, this.r);
        this.top = new Ob(null, i, this.r);
        this.right = new Ob(null, i, this.r);
        this.bottom = new Ob(null, i, this.r);
        this.center.nom = null;
        this.left.nom = null;
        this.top.nom = null;
        this.right.nom = null;
        this.bottom.nom = null;
        this.resultat = null;
    }

    /**
     * Slot items, read by name only; an empty slot has nom == null.
     */
    public Ob center;
    public Ob left;
    public Ob top;
    public Ob right;
    public Ob bottom;
    /**
     * Name of the last crafted item; it keeps its value when a craft attempt fails.
     */
    public String resultat;

    /**
     * Checks the four side slots against each simple recipe; the center slot is neither checked
     * nor cleared here.
     */
    public void Do(Hero hero) {
        int ii = -1;
        for(int i = 0; i<this.liste_resultat.length; i++){
            int note = 0;
            // A slot matches when both it and the recipe cell are empty, or both hold the same
            // name; an item in a slot the recipe leaves empty counts as a mismatch.
            if( ((this.right.nom == null) && (this.liste_craft[i][0] == null)) || ((this.right.nom != null) && (this.liste_craft[i][0] != null) && (this.right.nom.equals(this.liste_craft[i][0]))) ) {
                note++;
            }
            if( ((this.top.nom == null) && (this.liste_craft[i][1] == null)) || ((this.top.nom != null) && (this.liste_craft[i][1] != null) && (this.top.nom.equals(this.liste_craft[i][1]))) ) {
                note++;
            }
            if( ((this.left.nom == null) && (this.liste_craft[i][2] == null)) || ((this.left.nom != null) && (this.liste_craft[i][2] != null) && (this.left.nom.equals(this.liste_craft[i][2]))) ) {
                note++;
            }
            if( ((this.bottom.nom == null) && (this.liste_craft[i][3] == null)) || ((this.bottom.nom != null) && (this.liste_craft[i][3] != null) && (this.bottom.nom.equals(this.liste_craft[i][3]))) ) {
                note++;
            }
            if(note == 4){
                // The first recipe with all 4 matches wins, and setting i to the length ends the
                // loop.
                ii = i; i = this.liste_resultat.length;
            }
        }
        if(ii != -1){
            this.g.achivement.Up_Achivement(7);
            this.left.nom = null;
            this.top.nom = null;
            this.right.nom = null;
            this.bottom.nom = null;
            this.resultat = this.liste_resultat[ii].nom;
            // Making a "dossier" raises hero.Dossier to at least 1 and never lowers it.
            if( (this.resultat.equals("dossier"))) hero.Dossier = Math.max(1, hero.Dossier);
            // pos_sac gives a flat index into a 4-column bag, e.g. 6 becomes sac[1][2]; the result
            // replaces whatever name that slot held.
            ii = hero.pos_sac();
            hero.sac[ii/4][ii%4].nom = this.resultat;
        }
    }

    /**
     * Same matching as Do over five slots, with the center holding the base item, e.g. "fluide
     * magique" at the bottom plus "fleche" in the center gives "fleche perforante".
     */
    public void Super_Do(Hero hero) {
        int ii = -1;
        for(int i = 0; i<this.liste_resultat_complexe.length; i++){
            int note = 0;
            if( ((this.right.nom == null) && (this.liste_craft_complexe[i][0] == null)) || ((this.right.nom != null) && (this.liste_craft_complexe[i][0] != null) && (this.right.nom.equals(this.liste_craft_complexe[i][0]))) ) {
                note++;
            }
            if( ((this.top.nom == null) && (this.liste_craft_complexe[i][1] == null)) || ((this.top.nom != null) && (this.liste_craft_complexe[i][1] != null) && (this.top.nom.equals(this.liste_craft_complexe[i][1]))) ) {
                note++;
            }
            if( ((this.left.nom == null) && (this.liste_craft_complexe[i][2] == null)) || ((this.left.nom != null) && (this.liste_craft_complexe[i][2] != null) && (this.left.nom.equals(this.liste_craft_complexe[i][2]))) ) {
                note++;
            }
            if( ((this.bottom.nom == null) && (this.liste_craft_complexe[i][3] == null)) || ((this.bottom.nom != null) && (this.liste_craft_complexe[i][3] != null) && (this.bottom.nom.equals(this.liste_craft_complexe[i][3]))) ) {
                note++;
            }
            if( ((this.center.nom == null) && (this.liste_craft_complexe[i][4] == null)) || ((this.center.nom != null) && (this.liste_craft_complexe[i][4] != null) && (this.center.nom.equals(this.liste_craft_complexe[i][4]))) ) {
                note++;
            }
            if(note == 5){
                // Setting i to 12, the simple recipe count, is above the 9 complex recipes, so it
                // also ends the loop.
                ii = i; i = this.liste_resultat.length;
            }
        }
        if(ii != -1){
            this.g.achivement.Up_Achivement(7);
            this.left.nom = null;
            this.top.nom = null;
            this.right.nom = null;
            this.bottom.nom = null;
            this.center.nom = null;
            this.resultat = this.liste_resultat_complexe[ii].nom;
            if( (this.resultat.equals("carte electronique"))) hero.Dossier = Math.max(2, hero.Dossier);
            else if( (this.resultat.equals("canatator"))) {
                // On difficulty 0, "canatator" raises Dossier to at least 3 and queues help state
                // 7; on other difficulties it only queues help state 8. Either help state is
                // queued only if the player has not seen it yet.
                if (this.g.game.difficulti == 0) {
                    hero.Dossier = Math.max(3, hero.Dossier);
                    if (!this.g.superdatabaseManager.is_he_already_know(7))this.g.aide.etat = 7;
                }
                else {
                    if (!this.g.superdatabaseManager.is_he_already_know(8))this.g.aide.etat = 8;
                }
            }
            ii = hero.pos_sac();
            hero.sac[ii/4][ii%4].nom = this.resultat;
        }
    }

    /**
     * Returns the simple recipe index for a result name; 0 is also returned when nothing matches,
     * so an unknown name looks the same as "amulette de esquive".
     */
    public int Qui(String nom){
        for(int i = 0; i < this.liste_resultat.length; i++){
            if(this.liste_resultat[i].nom.equals(nom)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Complex results are offset by 12, e.g. "super arbalete" gives 2 + 12 = 14; an unknown name
     * gives 0, the same as the first simple result.
     */
    public int Super_Qui(String nom){
        for(int i = 0; i < this.liste_resultat_complexe.length; i++){
            if(this.liste_resultat_complexe[i].nom.equals(nom)){
                return i+12;
            }
        }
        return 0;
    }
}
