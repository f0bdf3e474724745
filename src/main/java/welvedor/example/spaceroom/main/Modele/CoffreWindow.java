/*
 * Draws and handles input for a chest screen laid over GameView, working on one chest reached
 * through game.M at index game.H.e and the two gameView.coord_coofre values. onDraw paints the
 * frame, the return and take-all bitmaps, the title and a grid of taille rows by 3 columns,
 * outlining the slot held in the chest's selct pair. onSingleTapUp rebuilds the same rectangles to
 * hit-test taps: a first tap on a slot selects it, a second tap on the selected slot takes its
 * object, and take-all empties every slot it can. Healing items raise H.PV instead of going to the
 * bag, and the chest, bag and H are saved after changes.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class CoffreWindow {
    private GameView gameView;


    public CoffreWindow(GameView gameView){
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas){
        Resources resources = gameView.getResources();
        // Window inset by one tenth of the view width and height on each side; with a 1000 by 2000
        // view it spans 100,200 to 900,1800. Integer division drops any remainder before the
        // values become floats.
        RectF fenetre_craft = new RectF(gameView.getWidth()/10,gameView.getHeight()/10,
                gameView.getWidth()-gameView.getWidth()/10, gameView.getHeight()-
                gameView.getHeight()/10);

        // The paint belongs to GameView, so every colour, alignment, size and style set here stays
        // on it for later drawing; each block below sets what it needs before it draws.
        gameView.paint.setColor(gameView.gray);

        //Fenetre coffre
        canvas.drawRoundRect(fenetre_craft, 20, 20, gameView.paint);

        //fleche retour

        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.getWidth()/10 + gameView.f(100), gameView.getHeight()*9/10 - gameView.f(200), gameView.paint);


        //Bouton tout prendre

        canvas.drawBitmap(gameView.imgToutPrendre, gameView.getWidth()*9/10 - gameView.f(250), gameView.getHeight()*9/10 - gameView.f(200), gameView.paint);


        //Titre

        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth()/20f);
        gameView.paint.setStrokeWidth(1);
        // Title centred horizontally at one fifth of the view height.
        canvas.drawText(resources.getString(R.string.Coffre_),gameView.getWidth()/2,gameView.getHeight()/5,gameView.paint);

        //Coffre
        int taille = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.taille;

        //selection

        if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[0] != -1){
            // The selection outline is drawn before the slots and uses 410 and 190 where the slots
            // use 400 and 200, so once the light gray slot is painted over it only a black border
            // around the selected slot remains.
            int L = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[0];
            int C = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[1];
            RectF coffre = new RectF(gameView.getWidth()/2 - gameView.f(410) + gameView.f(300)*C,gameView.getHeight()/2 - gameView.f(410) + gameView.f(300)*L,gameView.getWidth()/2 - gameView.f(190) + gameView.f(300)*C,gameView.getHeight()/2 - gameView.f(190) + gameView.f(300)*L);
            gameView.paint.setColor(gameView.black);
            canvas.drawRoundRect(coffre, 10, 10, gameView.paint);
        }

        //Cases du coffre

        for (int l = 0;l < taille;l++){
            // Slot (l, c) spans width/2 - f(400) + f(300)*c to width/2 - f(200) + f(300)*c
            // horizontally, and the same with height and l vertically. The same formula is
            // repeated in onSingleTapUp and onLongPress, so a change here must be mirrored there
            // for taps to land on the drawn slots.
            for(int c = 0; c<3; c++){
            RectF coffre = new RectF(gameView.getWidth()/2 - gameView.f(400) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(400) + gameView.f(300)*l,gameView.getWidth()/2 - gameView.f(200) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(200) + gameView.f(300)*l);
            // FILL is set for every slot, resetting whatever style the paint held before.
            gameView.paint.setStyle(Paint.Style.FILL);
            gameView.paint.setColor(gameView.light_gray);
            canvas.drawRoundRect(coffre, 10, 10, gameView.paint);
                // A slot counts as empty when its object's nom is null; only occupied slots are
                // passed to Draw_Ob, at the slot's top-left corner.
                if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom != null){
                    gameView.Draw_Ob(canvas,gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c],gameView.getWidth()/2 - gameView.f(400) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(400) + gameView.f(300)*l);
                }
            }
        }
    }

    /**
     * Runs three hit tests in order, return button, chest slots, take-all, with no early exit, so
     * one tap is checked against all of them.
     */
    public void onSingleTapUp(MotionEvent e){
        //Bouton retour

        RectF b_return = new RectF(gameView.getWidth()/10 + gameView.f(100), gameView.getHeight()*9/10 - gameView.f(200), gameView.getWidth()/10 + gameView.f(250), gameView.getHeight()*9/10 - gameView.f(100));

        // This box starts at the same point where onDraw places the return arrow bitmap.
        if (b_return.contains(e.getX(),e.getY())){
            // Leaving sets cursor to 2f, clears the stored selection and saves both the chest and
            // the bag before asking for a redraw.
            gameView.cursor = 2f;
            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct = new int[]{-1, -1};
            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
            gameView.game.H.sauv_sac();
            gameView.postInvalidate();
        }

        //Coffre
        int taille = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.taille;

        // The selected slot's rectangle uses the slot formula from onDraw; the inf and sup values
        // are equal, so it covers exactly one slot. With selct = {-1, -1} it lies one step up and
        // left of slot (0, 0), and a tap there enters the branch below but is ignored by the -1
        // check.
        int liminf_i = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[0];
        int limsup_i = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[0];
        int liminf_j = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[1];
        int limsup_j = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct[1];
        RectF coffre = new RectF(gameView.getWidth()/2 - gameView.f(400) + gameView.f(300)*liminf_j,gameView.getHeight()/2 - gameView.f(400) + gameView.f(300)*liminf_i,gameView.getWidth()/2 - gameView.f(200) + gameView.f(300)*limsup_j,gameView.getHeight()/2 - gameView.f(200) + gameView.f(300)*limsup_i);

        // A tap inside the selected slot is the second tap, which takes the object; every other
        // tap goes to the else branch, which selects whatever slot it hits.
        if (coffre.contains(e.getX(),e.getY())){
            if (liminf_i != -1){
                //prise objet
                if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom != null){
                    // Three names are used on the spot instead of going to the bag: pain adds 5,
                    // pansement 10 and potion de vie 25 to H.PV, capped by Math.min at 100, so a
                    // potion taken at 97 gives 100, not 122. Each saves H through up_H, empties
                    // the slot and saves the chest.
                    if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom.equals("pain")){
                            gameView.game.H.PV = Math.min(gameView.game.H.PV + 5, 100);
                            gameView.databaseManager.up_H(gameView.game);
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom = null;
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
                    }
                    else if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom.equals("pansement")){
                            gameView.game.H.PV = Math.min(gameView.game.H.PV + 10, 100);
                            gameView.databaseManager.up_H(gameView.game);
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom = null;
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
                    }else if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom.equals("potion de vie")){
                            gameView.game.H.PV = Math.min(gameView.game.H.PV + 25, 100);
                            gameView.databaseManager.up_H(gameView.game);
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom = null;
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
                    }
                    else {
                        // Any other object moves only when is_place() is true; otherwise it stays
                        // in the chest and only the selection is cleared below.
                        if (gameView.game.H.is_place()) {
                            int pos_sac = gameView.game.H.pos_sac();
                            // pos_sac gives a flat index over a bag 4 cells wide: index 6 becomes
                            // row 1, column 2.
                            int c = pos_sac % 4;
                            int l = pos_sac / 4;
                            // Only the name is copied into the bag cell; the bag is saved before
                            // the chest slot is emptied and saved.
                            gameView.game.H.sac[l][c].nom = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom;
                            gameView.game.H.sauv_sac();
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[liminf_i][liminf_j].nom = null;
                            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
                            // Taking "or" reports achievement 9; memo_prise_ob is set false after
                            // every move into the bag.
                            if (gameView.game.H.sac[l][c].nom.equals("or")){
                                gameView.achivement.Up_Achivement(9);
                            }
                            gameView.achivement.memo_prise_ob = false;
                        }
                    }
                }

                // The selection is cleared after any take attempt, including one that left the
                // object in place because the bag was full.
                gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct = new int[]{-1, -1};
                gameView.postInvalidate();
                }
            }else{
                // The tapped slot's row and column go into selct, so the next tap on that slot
                // takes its object and a tap on another slot only moves the selection.
                for (int l = 0;l < taille;l++){
                for(int c = 0; c<3; c++){
                    RectF coffre_ = new RectF(gameView.getWidth()/2 - gameView.f(400) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(400) + gameView.f(300)*l,gameView.getWidth()/2 - gameView.f(200) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(200) + gameView.f(300)*l);
                    if (coffre_.contains(e.getX(),e.getY())){
                        gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct = new int[]{l, c};
                        gameView.postInvalidate();
                    }
                }
                }
            }

        //Tout prendre
        RectF b_tout_prendre = new RectF(gameView.getWidth()*9/10 - gameView.f(250), gameView.getHeight()*9/10 - gameView.f(200), gameView.getWidth()*9/10 - gameView.f(100), gameView.getHeight()*9/10 - gameView.f(100));

        // Take-all walks the slots in row order with the same rules as a single take but without
        // saving per item; healing items stack, each step capped at 100, and once the bag has no
        // room the remaining non-healing items stay in the chest.
        if (b_tout_prendre.contains(e.getX(),e.getY())){
            for (int l = 0;l < taille;l++){
                for(int c = 0; c<3; c++){
                    if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom != null){
                        if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom.equals("pain")){
                                gameView.game.H.PV = Math.min(gameView.game.H.PV + 5, 100);
                                gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom = null;
                        }else if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom.equals("pansement")){
                                gameView.game.H.PV = Math.min(gameView.game.H.PV + 10, 100);
                                gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom = null;
                        }else if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom.equals("potion de vie")){
                                gameView.game.H.PV = Math.min(gameView.game.H.PV + 25, 100);
                                gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom = null;
                        }
                        else {
                            if (gameView.game.H.is_place()) {
                                int pos_sac = gameView.game.H.pos_sac();
                                int c_ = pos_sac % 4;
                                int l_ = pos_sac / 4;
                                gameView.game.H.sac[l_][c_].nom = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom;
                                gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom = null;
                                if (gameView.game.H.sac[l_][c_].nom.equals("or")) {
                                    gameView.achivement.Up_Achivement(9);
                                }
                                gameView.achivement.memo_prise_ob = false;
                            }
                        }
                    }
                }
            }

            // Changes are saved once after the loop, H first, then the bag, then the chest, and
            // the selection is reset; this runs even when nothing was taken.
            gameView.databaseManager.up_H(gameView.game);
            gameView.game.H.sauv_sac();
            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.sauv();
            gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.selct = new int[]{-1, -1};
            gameView.postInvalidate();

        }

    }

    /**
     * Names an occupied slot through Nom_Ob using the slot rectangles from onDraw; empty slots and
     * presses outside the grid do nothing.
     */
    public void onLongPress(MotionEvent e){

        int taille = gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.taille;

        for (int l = 0;l < taille;l++){
            for(int c = 0; c<3; c++){
                RectF coffre_ = new RectF(gameView.getWidth()/2 - gameView.f(400) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(400) + gameView.f(300)*l,gameView.getWidth()/2 - gameView.f(200) + gameView.f(300)*c,gameView.getHeight()/2 - gameView.f(200) + gameView.f(300)*l);
                if (coffre_.contains(e.getX(),e.getY())){
                    if (gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom != null) {
                        gameView.Nom_Ob(gameView.game.M[gameView.game.H.e][gameView.coord_coofre[0]][gameView.coord_coofre[1]].coffre.O[l][c].nom);
                    }
                }
            }
        }

    }
}
