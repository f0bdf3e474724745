package welvedor.example.spaceroom.main.Class;

/**
 * Le boss du dernier etage : un Monstre plus fort que les autres, renforce par la difficulte.
 */
public class Warden extends Monstre {

    public Warden(int e, int x, int y, int difficulti) {
        // These fields are set after super, so they replace what Monstre assigned. With difficulti
        // 5, force is 2·5+30 = 40.
        super(e, 0, x, y, difficulti);
        nom = "warden";
        PV = 150;
        // comme Monstre : chaque point de difficulte ajoute 2 de force
        force = 2 * difficulti + 30;
        vigilance = 2;
        speed = 1;
        esquive = 0.2f;
    }
}
