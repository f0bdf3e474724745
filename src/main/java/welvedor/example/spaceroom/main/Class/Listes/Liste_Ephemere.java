/*
 * Keeps the shown Ephemere messages in an array sized to exactly its entries: add copies it one
 * slot longer, and suppr rebuilds it one slot shorter.
 */
package welvedor.example.spaceroom.main.Class.Listes;

import java.util.Arrays;

import welvedor.example.spaceroom.main.Class.Ephemere;

/**
 * Liste des messages ephemeres affiches.
 */
public class Liste_Ephemere {
    public Ephemere[] value;

    public Liste_Ephemere() {
        this.value = new Ephemere[0];
    }

    public void add(Ephemere m) {
        value = Arrays.copyOf(value, value.length + 1);
        value[value.length - 1] = m;
    }

    /**
     * i must be a valid index; the entries after it shift down by one place.
     */
    public void suppr(int i) {
        Ephemere[] v = new Ephemere[value.length - 1];
        System.arraycopy(value, 0, v, 0, i);
        System.arraycopy(value, i + 1, v, i, value.length - i - 1);
        value = v;
    }
}
