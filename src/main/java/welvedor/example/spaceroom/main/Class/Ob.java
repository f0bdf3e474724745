/*
 * Creates one item, either from a given name or by drawing it from Rand stream 2 with odds set by
 * the floor tier ep/2, and tells by name whether an item is main-hand, off-hand, armour or
 * crafting material.
 */
package welvedor.example.spaceroom.main.Class;

import java.util.Random;

public class Ob {
    public String[][] liste_objet_simple = new String[][]{{"pierre", "os", "bois", "papier", "fil"}, {"fer", "poudre", "or", "silex", "tissu"}, {"poison", "fluide magique", "miroir", "batterie", "canard"}};
    public String[] liste_objet_complique = new String[]{"arme fragil", "arbalete", "fleche", "vetement"};
    public String[] liste_objet_vie = new String[]{"pain", "pansement", "potion de vie"};
    /**
     * Cumulative thresholds per tier, compared with alea2, for simple tier 0, tier 1 and tier 2
     * items.
     */
    public double[][] Taux_dapparition = new double[][]{{0.75, 1, 0}, {0.5, 0.875, 1}, {0.25, 0.75, 1}};
    public String nom = null;
    public Rand r;

    public Ob(String name, int ep, Rand r) {
        this.r=r;
        if (name != null) {
            nom = name;
        } else {
            // Two draws from stream 2 form a number from 0 to 99, scaled to 0.00-0.99; for example
            // draws 4 and 7 give 0.47.
            double alea1 = r.rand_modulo(2,10)*10 + r.rand_modulo(2,10);
            alea1 *= 0.01;
            double alea2 = r.rand_modulo(2,10)*10 + r.rand_modulo(2,10);
            alea2 *= 0.01;
            // Values below 0.9 give a material or crafted item; 0.90 to 0.99 give the tier's life
            // item.
            if (alea1 < 0.9) {// apparition objet simple ou complique
                // At ep=2 (row {0.5, 0.875, 1}), alea2 = 0.42 picks tier 0, 0.60 tier 1 and 0.95
                // tier 2; for ep 0 or 1 the second threshold is 1, above any alea2, so tier 2 is
                // never reached.
                if (Taux_dapparition[ep/2][0] > alea2) {
                    nom = liste_objet_simple[0][r.rand_modulo(2,5)];
                } else if (Taux_dapparition[ep/2][1] > alea2) {
                    // In tier 1, a one in three draw from java.util.Random, outside the seeded
                    // stream, gives one of the four crafted items instead of a material.
                    if (new Random().nextInt(3) == 0) {
                        nom = liste_objet_complique[r.rand_modulo(2,4)];
                    } else {
                        nom = liste_objet_simple[1][r.rand_modulo(2,5)];
                    }
                } else {
                    nom = liste_objet_simple[2][r.rand_modulo(2,5)];
                }
            } else {// apparition objet de vie
                // ep 0-1 give pain, 2-3 pansement, 4-5 potion de vie.
                nom = this.liste_objet_vie[ep/2];
            }
        }
    }

    /**
     * Each of the is_ checks matches nom exactly against a fixed list of names and returns false
     * for a null name.
     */
    public boolean is_premiere_main() {
        if (nom == null) {return false;}
        String[] liste = new String[]{"arme fragil", "arme solide", "super arme solide", "pioche"};
        for (int i_=0;i_<4;i_++) {
            if (nom.equals(liste[i_])) {return true;}
        }
        return false;
    }

    public boolean is_deuxieme_main() {
        if (nom == null) {return false;}
        String[] liste = new String[]{ "amulette de force", "super amulette de force", "amulette de esquive"};
        for (int i_=0;i_<3;i_++) {
            if (nom.equals(liste[i_])) {return true;}
        }
        return false;
    }

    public boolean is_armure() {
        if (nom == null) {return false;}
        String[] liste = new String[]{"vetement", "armure", "bottes d'or", "vetement de garde", "cape d'invisibilite"};
        for (int i_=0;i_<5;i_++) {
            if (nom.equals(liste[i_])) {return true;}
        }
        return false;
    }

    /**
     * True when nom is one of the fifteen simple materials; a null nom never matches.
     */
    public boolean is_craft() {
        for (int i=0; i<3; i++) {
            for (int j=0; j<5; j++) {
                if (liste_objet_simple[i][j].equals(nom)) {
                    return true;
                }
            }
        }
        return false;
    }
}
