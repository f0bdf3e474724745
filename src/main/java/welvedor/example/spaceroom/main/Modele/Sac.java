/*
 * Draws the item grid screen and turns taps on it into changes to the hero's items, crafting slots
 * and the view's mode. The grid has taille_sac rows and four columns. Each slot is 200 scaled
 * units square, on a 250-unit pitch measured from the view center. All state lives on the shared
 * GameView. indicateur_sac picks the mode: 0 means managing items with a trash can, and 1 to 5
 * mean picking an item for a craft position. H.selct holds the highlighted slot and sac_tape
 * tracks repeated presses. onDraw, onSingleTapUp, onTouchEvent_ACTION_DOWN and onLongPress each
 * rebuild the same slot rectangles, so a layout change must be made in all four.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import welvedor.example.spaceroom.R;

/**
 * Keeps only the GameView reference. Everything it draws or changes (paint, hero data, cursor,
 * craft slots) is read from and written to that view.
 */
public class Sac {

    private GameView gameView;

    public Sac(GameView gameView) {
        this.gameView = gameView;
    }


    /**
     * Draws the controls first, then the selection highlight, then the slots on top. This order
     * lets the larger highlight show as a border around the selected slot. With a negative
     * indicateur_sac, no title is drawn.
     */
    public void onDraw(Canvas canvas) {
        Resources res = gameView.getResources();

        // The back arrow's tap area in onSingleTapUp starts at this same corner and is 150 by 100
        // scaled units.
        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.f(100), gameView.getHeight() - gameView.f(200), gameView.paint);
        if(gameView.indicateur_sac == 0) {
            // The trash icon appears only in mode 0, which is also the only mode in which its tap
            // area reacts.
            canvas.drawBitmap(gameView.imgPoubelle, gameView.getWidth() - gameView.f(250), gameView.getHeight() - gameView.f(200), gameView.paint);
        }

        // paint is the view's shared Paint, so these settings stay in force for whatever draws
        // next. It ends this method set to light_gray.
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize((gameView.getWidth()) / 20.0F);
        gameView.paint.setStrokeWidth(1);
        if(gameView.indicateur_sac == 0) {
            canvas.drawText(res.getString(R.string.Sac_), gameView.getWidth() / 2, gameView.f(200), gameView.paint);
        } else if(gameView.indicateur_sac > 0) {
            canvas.drawText(res.getString(R.string.Choix_choose), gameView.getWidth() / 2, gameView.f(200), gameView.paint);
        }

        // selct is {row, column}, and -1 in the first entry means nothing is selected. The x here
        // is therefore a row and y a column.
        if(gameView.game.H.selct[0] != -1) {
            int x = gameView.game.H.selct[0];
            int y = gameView.game.H.selct[1];
            // The highlight uses the black set above. It reaches 10 units past the slot on every
            // side: left edge -485 against the slot's -475, right edge -265 against -275.
            canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - gameView.f(485) + gameView.f(250) * y, gameView.getHeight() / 2 - gameView.f(610) + gameView.f(250) * x, gameView.getWidth() / 2 - gameView.f(265) + gameView.f(250) * y, gameView.getHeight() / 2 - gameView.f(390) + gameView.f(250) * x), 10, 10, gameView.paint);
        }
        // For example, the slot at row 1, column 2 spans x from W/2+f(25) to W/2+f(225) and y from
        // H/2-f(350) to H/2-f(150).
        for(int i = 0; i < gameView.game.H.taille_sac; i++) {
            for(int ii = 0; ii < 4; ii++) {
                RectF Dirc = new RectF(gameView.getWidth() / 2 - gameView.f(475) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(600) + gameView.f(250) * i, gameView.getWidth() / 2 - gameView.f(275) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(400) +  gameView.f(250) * i);
                gameView.paint.setColor(gameView.light_gray);
                canvas.drawRoundRect(Dirc, 10, 10, gameView.paint);
                // A null nom marks an empty slot, which stays a bare gray square. Filled slots are
                // drawn by Draw_Ob from the slot's top-left corner.
                if(gameView.game.H.sac[i][ii].nom != null) {
                    gameView.Draw_Ob(canvas, gameView.game.H.sac[i][ii], gameView.getWidth() / 2 - gameView.f(475) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(600) +  gameView.f(250) * i);
                }
            }
        }
    }

    /**
     * Tests the back arrow, every grid slot and the trash can in turn. A back tap does not return
     * early, so the slot and trash tests still run for the same point.
     */
    public void onSingleTapUp(MotionEvent motionEvent) {
        RectF Dirc_fleche_retour = new RectF(gameView.f(100), gameView.getHeight() - gameView.f(200), gameView.f(250), gameView.getHeight() - gameView.f(100));
        if(Dirc_fleche_retour.contains(motionEvent.getX(), motionEvent.getY())) {
            if(gameView.indicateur_sac == 0) {
                // From mode 0 the back arrow sets cursor 5, and from a craft pick it sets cursor
                // 6. In both cases it clears the highlight and the press sequence, so the screen
                // reopens with no stale selection.
                gameView.cursor = 5;
                gameView.game.H.selct = new int[]{-1, -1};
                gameView.sac_tape = new int[]{0, 0, 0};
                gameView.postInvalidate();
            } else if(gameView.indicateur_sac > 0) {
                gameView.cursor = 6;
                gameView.game.H.selct = new int[]{-1, -1};
                gameView.sac_tape = new int[]{0, 0, 0};
                gameView.postInvalidate();
            }
        }
        // In mode 0 a slot tap only moves the selection, even onto an empty slot. In modes 1 to 4
        // a craftable item swaps with the left, top, right or bottom craft slot. In mode 5 only a
        // non-craftable item swaps with the center.
        for(int i = 0; i < gameView.game.H.taille_sac; i++) {
            for(int ii = 0; ii < 4; ii++) {
                RectF Dirc = new RectF(gameView.getWidth() / 2 - gameView.f(475) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(600) + gameView.f(250) * i, gameView.getWidth() / 2 - gameView.f(275) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(400) +  gameView.f(250) * i);
                if(Dirc.contains(motionEvent.getX(), motionEvent.getY())) {
                    if(gameView.indicateur_sac == 0) {
                        gameView.game.H.selct = new int[]{i, ii};
                    } else if(gameView.indicateur_sac == 1) {
                        if (gameView.game.H.sac[i][ii].nom != null) {
                            if (gameView.game.H.sac[i][ii].is_craft()) {
                                // The swap trades names. If the craft slot was empty, its null nom
                                // moves into the grid and empties that slot; otherwise the
                                // previous craft item comes back into the grid. No sauv_sac call
                                // follows these swaps.
                                String temp = gameView.craft.left.nom;
                                gameView.craft.left.nom = gameView.game.H.sac[i][ii].nom;
                                gameView.game.H.sac[i][ii].nom = temp;
                                // Setting cursor 6 only after a successful swap means a tap on an
                                // empty or wrong-kind slot leaves this screen open.
                                gameView.cursor = 6;
                            }
                        }
                    } else if(gameView.indicateur_sac == 2) {
                        if (gameView.game.H.sac[i][ii].nom != null) {
                            if (gameView.game.H.sac[i][ii].is_craft()) {
                                String temp = gameView.craft.top.nom;
                                gameView.craft.top.nom = gameView.game.H.sac[i][ii].nom;
                                gameView.game.H.sac[i][ii].nom = temp;
                                gameView.cursor = 6;
                            }
                        }
                    } else if(gameView.indicateur_sac == 3) {
                        if (gameView.game.H.sac[i][ii].nom != null) {
                            if (gameView.game.H.sac[i][ii].is_craft()) {
                                String temp = gameView.craft.right.nom;
                                gameView.craft.right.nom = gameView.game.H.sac[i][ii].nom;
                                gameView.game.H.sac[i][ii].nom = temp;
                                gameView.cursor = 6;
                            }
                        }
                    } else if(gameView.indicateur_sac == 4) {
                        if (gameView.game.H.sac[i][ii].nom != null) {
                            if (gameView.game.H.sac[i][ii].is_craft()) {
                                String temp = gameView.craft.bottom.nom;
                                gameView.craft.bottom.nom = gameView.game.H.sac[i][ii].nom;
                                gameView.game.H.sac[i][ii].nom = temp;
                                gameView.cursor = 6;
                            }
                        }
                    } else if(gameView.indicateur_sac == 5) {
                        if (gameView.game.H.sac[i][ii].nom != null) {
                            if (!gameView.game.H.sac[i][ii].is_craft()) {
                                String temp = gameView.craft.center.nom;
                                gameView.craft.center.nom = gameView.game.H.sac[i][ii].nom;
                                gameView.game.H.sac[i][ii].nom = temp;
                                gameView.cursor = 6;
                            }
                        }
                    }
                    // A redraw is requested for any slot hit, even one that changed nothing.
                    gameView.postInvalidate();
                }
            }
        }
        // This rectangle matches the drawn trash icon: 150 units wide, ending f(100) from the
        // right edge.
        RectF Dirc_poubelle = new RectF(gameView.getWidth() - gameView.f(250), gameView.getHeight() - gameView.f(200), gameView.getWidth() - gameView.f(100), gameView.getHeight() - gameView.f(100));
        if(Dirc_poubelle.contains(motionEvent.getX(), motionEvent.getY())) {
            if(gameView.indicateur_sac == 0) {
                // Discarding needs a current selection; without one the tap only redraws. It also
                // plays the trash sound.
                if(gameView.game.H.selct[0] != -1) {
                    gameView.son.Poubelle_start();
                    // Throwing away any of these three named items resets H.Dossier to 0.
                    if ("dossier".equals(gameView.game.H.sac[gameView.game.H.selct[0]][gameView.game.H.selct[1]].nom) || ("carte electronique".equals(gameView.game.H.sac[gameView.game.H.selct[0]][gameView.game.H.selct[1]].nom) || ("canatator".equals(gameView.game.H.sac[gameView.game.H.selct[0]][gameView.game.H.selct[1]].nom)))) {
                        gameView.game.H.Dossier = 0;
                    }
                    // The slot is emptied and the grid saved. selct is not cleared, so the
                    // highlight stays on the now empty slot.
                    gameView.game.H.sac[gameView.game.H.selct[0]][gameView.game.H.selct[1]].nom = null;
                    gameView.game.H.sauv_sac();
                }
                gameView.postInvalidate();
            }
        }
    }

    /**
     * Handles repeated presses in mode 0 only. sac_tape is {armed flag, row, column}. The first
     * press on a slot arms it. Pressing a different slot re-records it and stays armed. A second
     * press on the recorded slot acts on its item and then resets. For example, pressing (0,1),
     * then (2,3), then (2,3) acts on (2,3).
     */
    public void onTouchEvent_ACTION_DOWN(float x, float y) {
        for(int i = 0; i < gameView.game.H.taille_sac; i++) {
            for(int ii = 0; ii < 4; ii++) {
                RectF Dirc = new RectF(gameView.getWidth() / 2 - gameView.f(475) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(600) + gameView.f(250) * i, gameView.getWidth() / 2 - gameView.f(275) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(400) + gameView.f(250) * i);
                if(Dirc.contains(x, y)) {
                    if(gameView.indicateur_sac == 0) {
                        if(gameView.sac_tape[0] == 0) {
                            gameView.sac_tape[1] = i;
                            gameView.sac_tape[2] = ii;
                            gameView.sac_tape[0] = 1;
                        } else if(gameView.sac_tape[0] == 1) {
                            // A second tap on the same slot equips or uses the item
                            if(gameView.sac_tape[1] == i && gameView.sac_tape[2] == ii) {
                                if (gameView.game.H.sac[i][ii].nom != null) {
                                    // Armor, first-hand and second-hand items each swap with their
                                    // equipped slot, and the item taken off goes back into this
                                    // grid slot. The grid is saved before up_ob_h is called, with
                                    // 3 here, 2 for the first hand and 4 for the second hand.
                                    if (gameView.game.H.sac[i][ii].is_armure()) {
                                        String temp = gameView.game.H.sac[i][ii].nom;
                                        gameView.game.H.sac[i][ii].nom = gameView.game.H.armure.nom;
                                        gameView.game.H.armure.nom = temp;
                                        gameView.game.H.sauv_sac();
                                        gameView.databaseManager.up_ob_h(gameView.game.H.armure.nom, 3);
                                        // temp is the piece just put on. botte_or becomes 0 when
                                        // the gold boots are equipped and -1 when they are the
                                        // piece just taken off.
                                        if ("bottes d'or".equals(temp)) {
                                            gameView.game.H.botte_or = 0;
                                        } else if ("bottes d'or".equals(gameView.game.H.sac[i][ii].nom)) {
                                            gameView.game.H.botte_or = -1;
                                        }
                                    } else if (gameView.game.H.sac[i][ii].is_premiere_main()) {
                                        String temp = gameView.game.H.sac[i][ii].nom;
                                        gameView.game.H.sac[i][ii].nom = gameView.game.H.premiere_main.nom;
                                        gameView.game.H.premiere_main.nom = temp;
                                        gameView.game.H.sauv_sac();
                                        gameView.databaseManager.up_ob_h(gameView.game.H.premiere_main.nom, 2);
                                    } else if (gameView.game.H.sac[i][ii].is_deuxieme_main()) {
                                        String temp = gameView.game.H.sac[i][ii].nom;
                                        gameView.game.H.sac[i][ii].nom = gameView.game.H.deuxieme_main.nom;
                                        gameView.game.H.deuxieme_main.nom = temp;
                                        gameView.game.H.sauv_sac();
                                        gameView.databaseManager.up_ob_h(gameView.game.H.deuxieme_main.nom, 4);
                                        // esquive is 0.3 when the dodge amulet becomes the
                                        // equipped second-hand item and 0.1 when it is taken off.
                                        if (gameView.game.H.deuxieme_main.nom.equals("amulette de esquive")) {
                                            gameView.game.H.esquive = 0.3f;
                                        } else if ("amulette de esquive".equals(gameView.game.H.sac[i][ii].nom)) {
                                            gameView.game.H.esquive = 0.1f;
                                        }
                                    } else if (gameView.game.H.sac[i][ii].nom.equals("TNT")) {
                                        gameView.selec_sac_game = new int[]{i, ii};
                                        gameView.cursor = 2.3f;
                                        gameView.selec_type = 1;
                                        if(!gameView.superdatabaseManager.is_he_already_know(6)) {
                                            gameView.aide.etat = 6;
                                        }
                                        // invalidate is called directly here, unlike the
                                        // postInvalidate used elsewhere in this class.
                                        gameView.invalidate();
                                    } else if (gameView.game.H.sac[i][ii].nom.equals("super explosif")) {
                                        gameView.selec_sac_game = new int[]{i, ii};
                                        gameView.cursor = 2.3f;
                                        gameView.selec_type = 2;
                                        if(!gameView.superdatabaseManager.is_he_already_know(6)) {
                                            gameView.aide.etat = 6;
                                        }
                                        gameView.invalidate();
                                    } else if (gameView.game.H.sac[i][ii].nom.equals("arbalete") || gameView.game.H.sac[i][ii].nom.equals("super arbalete")) {
                                        int xx = -1;
                                        int yy = -1;
                                        // The scan runs from the last slot back to the first and
                                        // overwrites on every match, so it keeps the first arrow
                                        // in row-major order. For example, with arrows at (2,1)
                                        // and (0,3), (2,1) is seen first and (0,3) last, so xx=0
                                        // and yy=3.
                                        for(int r = gameView.game.H.taille_sac - 1; r >= 0; r--) {
                                            for(int rr = 3; rr >= 0; rr--) {
                                                if(gameView.game.H.sac[r][rr].nom != null) {
                                                    if (gameView.game.H.sac[r][rr].nom.equals("fleche") || gameView.game.H.sac[r][rr].nom.equals("fleche perforante")) {
                                                        xx = r;
                                                        yy = rr;
                                                    }
                                                }
                                            }
                                        }
                                        // selec_type encodes the weapon and arrow pair. A plain
                                        // crossbow gives 3 with fleche or 4 with the piercing
                                        // arrow. The super crossbow gives 5 or 6. selec_sac_game
                                        // then points at the arrow's slot, not the weapon's.
                                        if(xx != -1) {
                                            if (gameView.game.H.sac[xx][yy].nom.equals("fleche")) {
                                                if (gameView.game.H.sac[i][ii].nom.equals("arbalete")) {
                                                    gameView.selec_type = 3;
                                                } else {
                                                    gameView.selec_type = 5;
                                                }
                                            } else {
                                                if (gameView.game.H.sac[i][ii].nom.equals("arbalete")) {
                                                    gameView.selec_type = 4;
                                                } else {
                                                    gameView.selec_type = 6;
                                                }
                                            }
                                            gameView.selec_sac_game = new int[]{xx, yy};
                                            gameView.cursor = 2.3f;
                                            if(!gameView.superdatabaseManager.is_he_already_know(6)) {
                                                gameView.aide.etat = 6;
                                            }
                                            gameView.invalidate();
                                        } else {
                                            // With no arrow in any slot, only a short toast is
                                            // shown and the cursor is unchanged.
                                            Toast.makeText(gameView.context, R.string.Toast_pasdemunition, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                                // The sequence resets after every second press on the same slot,
                                // including an empty slot or an item with no action.
                                gameView.sac_tape = new int[]{0, 0, 0};
                            } else {
                                gameView.sac_tape[1] = i;
                                gameView.sac_tape[2] = ii;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A long press on a non-empty slot passes its name to Nom_Ob. Empty slots and points outside
     * the grid do nothing.
     */
    public void onLongPress(MotionEvent motionEvent) {
        for(int i = 0; i < gameView.game.H.taille_sac; i++) {
            for(int ii = 0; ii < 4; ii++) {
                RectF Dirc = new RectF(gameView.getWidth() / 2 - gameView.f(475) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(600) + gameView.f(250) * i, gameView.getWidth() / 2 - gameView.f(275) + gameView.f(250) * ii, gameView.getHeight() / 2 - gameView.f(400) +  gameView.f(250) * i);
                if(Dirc.contains(motionEvent.getX(), motionEvent.getY())) {
                    if(gameView.game.H.sac[i][ii].nom != null) {
                        gameView.Nom_Ob(gameView.game.H.sac[i][ii].nom);
                    }
                }
            }
        }
    }
}
