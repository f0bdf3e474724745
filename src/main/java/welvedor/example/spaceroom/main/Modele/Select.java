/*
 * Runs a target-picking screen for using a bag item on the map. onDraw paints a red cancel button
 * and, once a cell is picked, a green confirm button and a red frame around that cell.
 * onSingleTapUp tests cancel, then confirm, then the map grid, so one tap cancels, applies the
 * item or picks a cell. Shared state lives on the GameView: selec_game is the picked screen cell,
 * selec_sac_game the bag slot, selec_type the effect, and cursor the mode set on leaving. Applying
 * the item edits map cells and monsters, saves them, empties the bag slot and resets both
 * selections to {-1, -1}.
 */
package welvedor.example.spaceroom.main.Modele;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.main.Class.Ephemere;

public class Select {

    /**
     * Every read and write, whether drawing state, selections, map, monsters or sound, goes
     * through this view; Select keeps no state of its own.
     */
    private GameView view;

    /**
     * The view is only stored here; nothing is drawn or read until onDraw or onSingleTapUp runs.
     */
    public Select(GameView ccc) {
        this.view = ccc;
    }

    /**
     * The cancel button is drawn every frame; the confirm button and cell frame appear only while
     * selec_game[0] is not -1, the sentinel for no pick.
     */
    public void onDraw(Canvas canvas) {
        view.paint.setColor(view.red);
        // The button is 150 by 100 in units of view.f, centred three quarters across and five
        // sixths down; onSingleTapUp rebuilds the same rectangle for its hit test, so both must
        // change together.
        RectF rect = new RectF(view.getWidth() * 3 / 4 - view.f(75), view.getHeight() * 5 / 6 - view.f(50), view.getWidth() * 3 / 4 + view.f(75), view.getHeight() * 5 / 6 + view.f(50));
        canvas.drawRoundRect(rect, 5, 5, view.paint);
        if (view.selec_game[0] != -1) {
            view.paint.setColor(view.green);
            rect = new RectF(view.getWidth() / 4 - view.f(75), view.getHeight() * 5 / 6 - view.f(50), view.getWidth() / 4 + view.f(75), view.getHeight() * 5 / 6 + view.f(50));
            canvas.drawRoundRect(rect, 5, 5, view.paint);
            // Cells are square, sized from the width divided by the number of columns shown, so
            // screen cell (x, y) starts at x and y times this value.
            float taille_d_une_box = view.getWidth() / view.zoom[0];
            view.paint.setColor(view.red);
            // The frame spills 5 pixels past each side of the cell; drawing the cell again right
            // after leaves only that red border showing.
            rect = new RectF(view.selec_game[0] * taille_d_une_box - 5, view.selec_game[1] * taille_d_une_box - 5, (view.selec_game[0] + 1) * taille_d_une_box + 5, (view.selec_game[1] + 1) * taille_d_une_box + 5);
            canvas.drawRect(rect, view.paint);
            // The camera offset passed here matches decalhx and decalhy in onSingleTapUp, which
            // turn a screen cell into a map cell.
            view.gamewindow.Draw_case(view.selec_game[0], view.selec_game[1], view.game.H.x - view.zoom[0] / 2, view.game.H.y - view.zoom[1] / 2, taille_d_une_box, canvas);
        }
    }

    /**
     * The hit tests run in a fixed order, each either returning or falling through: cancel, then
     * confirm (only with a picked cell), then the map grid.
     */
    public void onSingleTapUp(MotionEvent e) {
        RectF rect = new RectF(view.getWidth() * 3 / 4 - view.f(75), view.getHeight() * 5 / 6 - view.f(50), view.getWidth() * 3 / 4 + view.f(75), view.getHeight() * 5 / 6 + view.f(50));
        if (rect.contains(e.getX(), e.getY())) {
            // Cancelling sets cursor mode 7 and drops both the picked cell and the bag slot
            // without using the item.
            view.cursor = 7;
            view.selec_game = new int[]{-1, -1};
            view.selec_sac_game = new int[]{-1, -1};
            view.postInvalidate();
            return;
        }
        float taille_d_une_box = view.getWidth() / view.zoom[0];
        // This is the map coordinate of the top-left screen cell: the hero's position minus half
        // the visible grid. With hero x 12 and 9 columns, decalhx is 12 - 4 = 8, so screen column
        // 3 is map column 11.
        int decalhx = view.game.H.x - view.zoom[0] / 2;
        int decalhy = view.game.H.y - view.zoom[1] / 2;
        if (view.selec_game[0] != -1) {
            rect = new RectF(view.getWidth() / 4 - view.f(75), view.getHeight() * 5 / 6 - view.f(50), view.getWidth() / 4 + view.f(75), view.getHeight() * 5 / 6 + view.f(50));
            if (rect.contains(e.getX(), e.getY())) {
                // Mode 2 is set before any effect runs, so every Ephemere label made below carries
                // cursor 2.
                view.cursor = 2;
                // Types 1 and 2 hit an area and always use up the item; types 3 and up hit one
                // monster and use up the item only if a monster stands on the picked cell.
                if (view.selec_type == 1) {
                    view.achivement.Up_Achivement(12);
                    int cpt = 0;
                    // globcpt and i cover a 3 by 3 square centred on the picked cell, offsets -1
                    // to 1. Picked screen cell (4, 3) with offsets (8, 20) covers map x 11 to 13
                    // and y 22 to 24.
                    for(int globcpt = 0; globcpt < 3; globcpt++)
                    {
                        for (int i = 0; i < 3; i++) {
                            // Cells of the square outside the map (a selection on the edge) are
                            // skipped.
                            if (view.selec_game[0] + decalhx - 1 + globcpt < 0 || view.selec_game[0] + decalhx - 1 + globcpt >= view.game.taille || view.selec_game[1] + decalhy - 1 + i < 0 || view.selec_game[1] + decalhy - 1 + i >= view.game.taille) continue;
                            // Terrain becomes floor only when the hero's floor index is below
                            // nb_etage or pioche_dernier_lvl is 2; otherwise monsters in the
                            // square are still damaged but cells keep their state.
                            if (view.game.H.e < view.game.nb_etage || view.game.pioche_dernier_lvl == 2) {
                                if (view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat != null) {
                                    // Up and down stair cells are left unchanged; every other
                                    // state, including a null one in the else branch, becomes
                                    // "sol" and is saved to the database at once.
                                    if (!view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat.equals("escalier montant") && !view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat.equals("escalier descendant")) {
                                        // Clearing a "damne" cell also advances achievement 15
                                        // before the state is overwritten.
                                        if (view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat.equals("damne")) {
                                            view.achivement.Up_Achivement(15);
                                        }
                                        view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat = "sol";
                                        view.databaseManager.sauv_case(view.game.H.e, view.selec_game[0] + decalhx - 1 + globcpt, view.selec_game[1] + decalhy - 1 + i, true, "sol");
                                    }
                                } else {
                                    view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 1 + globcpt][view.selec_game[1] + decalhy - 1 + i].etat = "sol";
                                    view.databaseManager.sauv_case(view.game.H.e, view.selec_game[0] + decalhx - 1 + globcpt, view.selec_game[1] + decalhy - 1 + i, true, "sol");
                                }
                            }
                            // is_in only says some monster is on the cell; the loop after it finds
                            // its index, and the last match in the array wins. cpt is reset so an
                            // index from an earlier cell is not reused.
                            if (view.game.Mo.is_in(view.selec_game[0] + decalhx - 1 + globcpt, view.selec_game[1] + decalhy - 1 + i, view.game.H.e)) {
                                cpt = 0;
                                for (int j = 0; j < view.game.Mo.value.length; j++) {
                                    if (view.game.Mo.value[j].x == view.selec_game[0] + decalhx - 1 + globcpt && view.game.Mo.value[j].y == view.selec_game[1] + decalhy - 1 + i && view.game.Mo.value[j].e == view.game.H.e) {
                                        cpt = j;
                                    }
                                }
                                // Damage falls with difficulty: 50 - 10*d, e.g. 30 at d 2; the
                                // floating label shows the same amount.
                                view.game.Mo.value[cpt].PV = view.game.Mo.value[cpt].PV - (50 - view.game.difficulti * 10);
                                // The label sits at the cell centre in screen coordinates, so it
                                // uses the offset -1 + globcpt without the camera shift.
                                view.Ephe.add(new Ephemere(view.cursor, (int) ((view.selec_game[0] - 1 + globcpt) * taille_d_une_box + taille_d_une_box / 2), (int) ((view.selec_game[1] - 1 + i) * taille_d_une_box + taille_d_une_box / 2), String.valueOf(-(50 - view.game.difficulti * 10)), view.red, view.getWidth() / view.f(20)));
                                // At zero health or less, the monster's mort handles the death and
                                // receives the cell's map position; only the surviving branch
                                // saves the monster here.
                                if (view.game.Mo.value[cpt].PV <= 0.0F) {
                                    view.game.Mo.value[cpt].mort(view, view.game, cpt, view.selec_game[0] + decalhx - 1 + globcpt, view.selec_game[1] + decalhy - 1 + i);
                                } else {
                                    // A surviving monster with etat zero or below is woken to etat
                                    // 1 and added to Mob, after an is_in check so it is not listed
                                    // twice.
                                    if (view.game.Mo.value[cpt].etat <= 0) {
                                        view.game.Mo.value[cpt].etat = 1;
                                        view.game.Mo.value[cpt].etat_show = 1;
                                        if (!view.game.Mob.is_in(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].e)) {
                                            view.game.Mob.add(view.game.Mo.value[cpt]);
                                        }

                                    }
                                    // Saves the new health, etat and poison; the monster's own x
                                    // and y fill both position slots of the call.
                                    view.databaseManager.up_monstre(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].etat, view.game.Mo.value[cpt].PV, view.game.Mo.value[cpt].poison, view.game.Mo.value[cpt].e, view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y);
                                }
                            }
                        }
                    }
                    // The chosen bag slot is emptied by nulling its name and the bag is saved
                    // before the explosion sound plays.
                    view.game.H.sac[view.selec_sac_game[0]][view.selec_sac_game[1]].nom = null;
                    view.game.H.sauv_sac();
                    view.son.Explosion_start();
                } else if (view.selec_type == 2) {
                    view.achivement.Up_Achivement(12);
                    int cpt = 0;
                    for(int globcpt = 0; globcpt < 5; globcpt++)
                    {
                        for (int i = 0; i < 5; i++) {
                            if (view.selec_game[0] + decalhx - 2 + globcpt < 0 || view.selec_game[0] + decalhx - 2 + globcpt >= view.game.taille || view.selec_game[1] + decalhy - 2 + i < 0 || view.selec_game[1] + decalhy - 2 + i >= view.game.taille) continue;
                            if (view.game.H.e < view.game.nb_etage || view.game.pioche_dernier_lvl == 2) {
                                if (view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat != null) {
                                    if (!view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat.equals("escalier montant") && !view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat.equals("escalier descendant")) {
                                        if (view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat.equals("damne")) {
                                            view.achivement.Up_Achivement(15);
                                        }
                                        view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat = "sol";
                                        view.databaseManager.sauv_case(view.game.H.e, view.selec_game[0] + decalhx - 2 + globcpt, view.selec_game[1] + decalhy - 2 + i, true, "sol");
                                    }
                                } else {
                                    view.game.M[view.game.H.e][view.selec_game[0] + decalhx - 2 + globcpt][view.selec_game[1] + decalhy - 2 + i].etat = "sol";
                                    view.databaseManager.sauv_case(view.game.H.e, view.selec_game[0] + decalhx - 2 + globcpt, view.selec_game[1] + decalhy - 2 + i, true, "sol");
                                }
                            }
                            if (view.game.Mo.is_in(view.selec_game[0] + decalhx - 2 + globcpt, view.selec_game[1] + decalhy - 2 + i, view.game.H.e)) {
                                cpt = 0;
                                for (int j = 0; j < view.game.Mo.value.length; j++) {
                                    if (view.game.Mo.value[j].x == view.selec_game[0] + decalhx - 2 + globcpt && view.game.Mo.value[j].y == view.selec_game[1] + decalhy - 2 + i && view.game.Mo.value[j].e == view.game.H.e) {
                                        cpt = j;
                                    }
                                }
                                // Type 2 damage: 80 - 25*d, e.g. 30 at d 2, as the label shows.
                                view.game.Mo.value[cpt].PV = view.game.Mo.value[cpt].PV - (80 - view.game.difficulti * 25);
                                view.Ephe.add(new Ephemere(view.cursor, (int) ((view.selec_game[0] - 2 + globcpt) * taille_d_une_box + taille_d_une_box / 2), (int) ((view.selec_game[1] - 2 + i) * taille_d_une_box + taille_d_une_box / 2), String.valueOf(-(80 - view.game.difficulti * 25)), view.red, view.getWidth() / view.f(20)));
                                if (view.game.Mo.value[cpt].PV <= 0.0F) {
                                    view.game.Mo.value[cpt].mort(view, view.game, cpt, view.selec_game[0] + decalhx - 2 + globcpt, view.selec_game[1] + decalhy - 2 + i);
                                } else {
                                    if (view.game.Mo.value[cpt].etat <= 0) {
                                        view.game.Mo.value[cpt].etat = 1;
                                        view.game.Mo.value[cpt].etat_show = 1;
                                        if (!view.game.Mob.is_in(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].e)) {
                                            view.game.Mob.add(view.game.Mo.value[cpt]);
                                        }

                                    }
                                    view.databaseManager.up_monstre(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].etat, view.game.Mo.value[cpt].PV, view.game.Mo.value[cpt].poison, view.game.Mo.value[cpt].e, view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y);
                                }
                            }
                        }
                    }
                    view.game.H.sac[view.selec_sac_game[0]][view.selec_sac_game[1]].nom = null;
                    view.game.H.sauv_sac();
                    view.son.Explosion_start();
                } else if (view.selec_type >= 3) {
                    // A cell with no monster skips this whole block, including the sound and using
                    // up the item, but the selection is still cleared below.
                    if (view.game.Mo.is_in(view.selec_game[0] + decalhx, view.selec_game[1] + decalhy, view.game.H.e)) {
                        int cpt = 0;
                        for (int i = 0; i < view.game.Mo.value.length; i++) {
                            if (view.game.Mo.value[i].x == view.selec_game[0] + decalhx && view.game.Mo.value[i].y == view.selec_game[1] + decalhy && view.game.Mo.value[i].e == view.game.H.e) {
                                cpt = i;
                            }
                        }
                        // Damage is (15 - 3*d) times a factor, (type + 1) % 2 + 1, that is 1 for
                        // odd types and 2 for even ones. At d 1, type 3 deals 12 and type 4 deals
                        // 24.
                        view.game.Mo.value[cpt].PV = view.game.Mo.value[cpt].PV - (15 - view.game.difficulti * 3) * ((view.selec_type + 1) % 2 + 1);
                        view.Ephe.add(new Ephemere(view.cursor, (int) (view.selec_game[0] * taille_d_une_box + taille_d_une_box / 2), (int) (view.selec_game[1] * taille_d_une_box + taille_d_une_box / 2), String.valueOf(-(15 - view.game.difficulti * 3) * ((view.selec_type + 1) % 2 + 1)), view.red, view.getWidth() / view.f(20)));
                        if (view.game.Mo.value[cpt].PV <= 0.0F) {
                            view.game.Mo.value[cpt].mort(view, view.game, cpt, decalhx + view.selec_game[0], decalhy + view.selec_game[1]);
                        } else {
                            // Types 5 and above also give a surviving monster poison 5, which the
                            // save below records.
                            if (view.selec_type >= 5) {
                                view.game.Mo.value[cpt].poison = 5;
                            }
                            if (view.game.Mo.value[cpt].etat <= 0) {
                                view.game.Mo.value[cpt].etat = 1;
                                view.game.Mo.value[cpt].etat_show = 1;
                                if (!view.game.Mob.is_in(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].e)) {
                                    view.game.Mob.add(view.game.Mo.value[cpt]);
                                }
                            }
                            view.databaseManager.up_monstre(view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y, view.game.Mo.value[cpt].etat, view.game.Mo.value[cpt].PV, view.game.Mo.value[cpt].poison, view.game.Mo.value[cpt].e, view.game.Mo.value[cpt].x, view.game.Mo.value[cpt].y);
                        }
                        // Sound and item use come after the death or damage handling and happen
                        // whether or not the monster died.
                        view.son.Arbalette_start();
                        view.game.H.sac[view.selec_sac_game[0]][view.selec_sac_game[1]].nom = null;
                        view.game.H.sauv_sac();
                    }
                }
                // Visibility is recomputed from the hero's orientation after cells may have turned
                // to floor. The selection is then reset and the view redrawn, even when no effect
                // applied.
                view.game.Visible(view.game.H.orientation);
                view.selec_game = new int[]{-1, -1};
                view.selec_sac_game = new int[]{-1, -1};
                view.postInvalidate();
                return;
            }
        }
        // Runs after the button checks on a tap that hit neither button, so a map cell under a
        // button is not selected by that button's tap.
        for (int x = 0; x < view.zoom[0]; x++) {
            for (int y = 0; y < view.zoom[1]; y++) {
                rect = new RectF(x * taille_d_une_box, y * taille_d_une_box, (x + 1) * taille_d_une_box, (y + 1) * taille_d_une_box);
                if (decalhx + x >= 0 && decalhx + x < view.game.taille) {
                    if (decalhy + y >= 0 && decalhy + y < view.game.taille) {
                        if (rect.contains(e.getX(), e.getY())) {
                            if (view.game.M[view.game.H.e][x + decalhx][y + decalhy].visible == true) {
                                // Stores screen-grid coordinates, not map ones; the effects add
                                // decalhx and decalhy back, and onDraw passes them to Draw_case.
                                view.selec_game = new int[]{x, y};
                                view.postInvalidate();
                            }
                        }
                    }
                }
            }
        }
    }
}
