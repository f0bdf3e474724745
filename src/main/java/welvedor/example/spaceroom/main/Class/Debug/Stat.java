package welvedor.example.spaceroom.main.Class.Debug;

/**
 * Compteurs des salles construites par le generateur de map.
 */
public class Stat {
    /**
     * Every counter starts at zero for each new Stat.
     */
    public int nb_intersection_monstre = 0;
    public int nb_intersection_rien = 0;
    public int nb_salles_3coffres = 0;
    public int nb_salles_coffre = 0;
    public int nb_salles_monstre = 0;
    public int nb_salles_2monstres = 0;
}
