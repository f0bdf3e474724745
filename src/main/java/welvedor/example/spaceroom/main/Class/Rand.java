/*
 * Deterministic random source with three independent streams, each walking its own fixed 10x9
 * table from a start row picked from the seed. The same seed and the same order of calls on a
 * stream reproduce the same draws.
 */
package welvedor.example.spaceroom.main.Class;

public class Rand {
    int[] seed;
    int seed_;
    int cursor_seed_1;
    int super_cursor_seed_1;
    int encore_un_cursor_seed_1;
    int cursor_seed_2;
    int super_cursor_seed_2;
    int encore_un_cursor_seed_2;
    int cursor_seed_3;
    int super_cursor_seed_3;
    int encore_un_cursor_seed_3;
    int[][] enigma_1;
    int[][] enigma_2;
    int[][] enigma_3;

    public Rand(int[] seed,int seed_) {
        this.seed = seed;
        this.seed_ = seed_;
        // Each stream's start row is a signed sum of seed[0..7] made non-negative and taken mod 8,
        // with a different sign pattern per stream; seed needs at least eight entries.
        cursor_seed_1 = Math.abs(seed[0]-seed[1]+seed[2]-seed[3]+seed[4]-seed[5]+seed[6]-seed[7])%8;
        // Column cursors start at -1 so the first draw reads column 0.
        super_cursor_seed_1 = -1;
        encore_un_cursor_seed_1 = 0;
        cursor_seed_2 = Math.abs(seed[0]+seed[1]-seed[2]+seed[3]+seed[4]-seed[5]+seed[6]+seed[7])%8;
        super_cursor_seed_2 = -1;
        encore_un_cursor_seed_2 = 0;
        cursor_seed_3 = Math.abs(seed[0]+seed[1]+seed[2]-seed[3]-seed[4]-seed[5]+seed[6]+seed[7])%8;
        super_cursor_seed_3 = -1;
        encore_un_cursor_seed_3 = 0;
        enigma_1 = new int[][]{{5,9,8,1,0,4,3,4,2},{6,9,7,2,2,4,7,3,9},{7,4,4,5,0,2,1,1,3},{4,8,6,5,6,8,1,9,0},{6,4,5,3,6,6,2,8,5},{7,1,7,5,7,5,1,8,7},{3,9,3,4,4,8,8,1,2},{6,9,8,0,0,2,5,0,8},{6,2,3,6,3,2,1,7,0},{9,3,7,0,9,0,5,9,1}};
        enigma_2 = new int[][]{{3,3,8,7,6,2,2,6,9},{5,7,6,5,4,1,2,0,3},{2,7,5,5,4,1,0,1,7},{4,4,6,0,5,7,9,8,9},{0,8,5,6,8,8,8,7,6},{1,4,6,1,9,6,4,9,4},{8,4,2,2,2,3,9,1,8},{2,7,3,2,4,5,3,7,5},{3,1,0,9,5,9,9,0,3},{8,0,7,1,6,0,1,3,0}};
        enigma_3 = new int[][]{{8,6,5,3,7,2,9,8,6},{7,3,9,0,5,6,6,7,5},{8,4,8,0,6,7,1,4,3},{9,2,4,7,1,4,2,9,5},{9,0,5,7,1,8,5,9,1},{2,6,2,2,9,4,8,3,2},{3,5,9,3,0,8,5,7,1},{2,1,3,1,2,3,4,6,3},{5,6,7,0,1,9,8,4,4},{0,8,0,6,7,0,4,1,0}};
    }

    /**
     * Moves the chosen stream one cell forward and returns that entry mod modulo, which must be
     * nonzero. number_paquet 0 and 1 pick the first two streams; any other value uses the third.
     * After the last column the column wraps to 0 and the row offset grows by one, with rows
     * cycling mod 8: from start row 3, draws 1-9 read row 3 and the tenth reads row 4.
     */
    public int rand_modulo(int number_paquet,int modulo) {
        if (number_paquet == 0) {
            super_cursor_seed_1 += 1;
            if (super_cursor_seed_1 == enigma_1[0].length) {
                super_cursor_seed_1 = 0;
                encore_un_cursor_seed_1 += 1;
            }
            return enigma_1[(cursor_seed_1+encore_un_cursor_seed_1)%8][super_cursor_seed_1]%modulo;
        } else if (number_paquet == 1) {
            super_cursor_seed_2 += 1;
            if (super_cursor_seed_2 == enigma_2[0].length) {
                super_cursor_seed_2 = 0;
                encore_un_cursor_seed_2 += 1;
            }
            return enigma_2[(cursor_seed_2+encore_un_cursor_seed_2)%8][super_cursor_seed_2]%modulo;
        } else {
            super_cursor_seed_3 += 1;
            if (super_cursor_seed_3 == enigma_3[0].length) {
                super_cursor_seed_3 = 0;
                encore_un_cursor_seed_3 += 1;
            }
            return enigma_3[(cursor_seed_3+encore_un_cursor_seed_3)%8][super_cursor_seed_3]%modulo;
        }
    }
}
