package welvedor.example.spaceroom.main.Class.Listes;

import java.util.Arrays;

import welvedor.example.spaceroom.main.Class.Monstre;

/**
 * Liste des monstres ; value contient exactement les monstres presents.
 */
public class Liste_Monstre {
    public Monstre[] value;

    public Liste_Monstre() {
        // Starts empty, so value.length is always the number of monsters.
        this.value = new Monstre[0];
    }

    public void add(Monstre m) {
        value = Arrays.copyOf(value, value.length + 1);
        value[value.length - 1] = m;
    }

    /**
     * Later monsters shift left by one, so an index loop that removes entries must not step past
     * the next one.
     */
    public void suppr(int i) {
        Monstre[] v = new Monstre[value.length - 1];
        System.arraycopy(value, 0, v, 0, i);
        System.arraycopy(value, i + 1, v, i, value.length - i - 1);
        value = v;
    }

    /// vrai si un monstre est sur la case (x, y) de l'etage e
    public boolean is_in(int x, int y, int e) {
        // Every entry's fields are read, so no entry may be null. Stops at the first monster found
        // on the cell.
        for (Monstre m : value) {
            if (m.x == x && m.y == y && m.e == e) return true;
        }
        return false;
    }
}
