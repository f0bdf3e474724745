package welvedor.example.spaceroom.main.Class.Listes;

import java.util.Arrays;

/**
 * Liste de Liste : chaque Liste est une branche du chemin explore.
 */
public class Super_Liste {
    public Liste[] value;

    public Super_Liste(Liste[] value) {
        this.value = value;
    }

    public void add(int[][] a) {
        value = Arrays.copyOf(value, value.length + 1);
        // The given array is stored as is, not copied, so later writes to a show in the branch.
        value[value.length - 1] = new Liste(a);
    }

    public int len() {
        return value.length;
    }

    public void suppr(int i) {
        Liste[] v = new Liste[value.length - 1];
        System.arraycopy(value, 0, v, 0, i);
        System.arraycopy(value, i + 1, v, i, value.length - i - 1);
        value = v;
    }

    /// vrai si aucune entree d'aucune liste n'est egale a a
    public boolean is_not_already(int[] a) {
        // Scans every entry of every branch, so the cost grows with the total number of
        // coordinates. Arrays.equals compares length and contents.
        for (Liste l : value) {
            for (int[] b : l.value) {
                if (Arrays.equals(a, b)) return false;
            }
        }
        return true;
    }
}
