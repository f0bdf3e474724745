package welvedor.example.spaceroom.main.Class.Listes;

import java.util.Arrays;

/**
 * Liste de coordonnees ; value contient exactement les entrees presentes.
 */
public class Liste {
    public int[][] value;

    public Liste(int[][] value) {
        this.value = value;
    }

    public void add(int[] a) {
        // Each add copies the whole array, so n adds copy about n²/2 entries in all.
        value = Arrays.copyOf(value, value.length + 1);
        value[value.length - 1] = a;
    }

    /**
     * Enleve et renvoie l'entree i ; -1 designe la derniere.
     */
    public int[] pop(int i) {
        // Only -1 is mapped to the last entry. On an empty list, or with another negative index,
        // value[i] throws.
        if (i == -1) i = value.length - 1;
        int[] p = value[i];
        suppr(i);
        return p;
    }

    public int len() {
        return value.length;
    }

    public void suppr(int i) {
        // The array shrinks by exactly one, so the list must hold entry i. On an empty list the
        // size -1 throws.
        int[][] v = new int[value.length - 1][];
        System.arraycopy(value, 0, v, 0, i);
        System.arraycopy(value, i + 1, v, i, value.length - i - 1);
        value = v;
    }
}
