/*
 * Shows a recipe book as two grids over GameView: twelve cells in 3 rows of 4 for
 * craft.liste_resultat and nine cells in 3 rows of 3 for craft.liste_resultat_complexe. One
 * counter, ob, runs across both grids, 0 to 11 then 12 to 20, and indexes the boolean array from
 * superdatabaseManager.read_carft_book, so only entries marked true are drawn or named. A tap on
 * an entry accepted by if_in stores its index in gameView.craft_book_qui and switches cursor to
 * 8.5f; the return button restores the cursor held in Cursor_memori.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class CraftBook {
    private GameView gameView;
    /**
     * Cursor value restored by the return button; starts at 4 and is public, so it can be set from
     * outside.
     */
    public int Cursor_memori;
    public CraftBook(GameView gameView){
        this.gameView = gameView;
        Cursor_memori = 4;
    }

    public void onDraw(Canvas canvas){
        Resources resources = gameView.getResources();
        //Bouton retour

        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.f(100), gameView.getHeight() - gameView.f(200), gameView.paint);

        //Titre

        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth()/20f);
        gameView.paint.setStrokeWidth(1);
        canvas.drawText(resources.getString(R.string.CraftBook_),gameView.getWidth()/2,gameView.f(125),gameView.paint);

        //Recettes connues, lues dans la base

        boolean[] S = gameView.superdatabaseManager.read_carft_book();

        //Affichage
        int ob = -1;
        // Light gray is set once before both loops and used for every cell background, which is
        // drawn before the cell's object.
        gameView.paint.setColor(gameView.light_gray);
        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 4; c++){
                ob++;
                // Top-grid cell (l, c) starts at width/2 - f(475) + f(250)*c and height/2 - f(775)
                // + f(250)*l; here 4*l + c equals ob, so row 1, column 2 reads entry 6.
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(475) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(775) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(275) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(575) + gameView.f(250)*l);

                canvas.drawRoundRect(fenetre_craft, 10, 10, gameView.paint);
                if (S[ob] == true) {
                    gameView.Draw_Ob(canvas,gameView.craft.liste_resultat[4*l+c],gameView.getWidth()/2 - gameView.f(475) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(775) + gameView.f(250)*l);
                }
            }
        }
        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 3; c++){
                ob++;
                // The bottom grid starts at width/2 - f(350) and height/2 + f(25); its list index
                // is 3*l + c while ob keeps counting from 12, so row 1, column 2 reads
                // liste_resultat_complexe[5] and S[17].
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(350) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(25) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(150) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(225) + gameView.f(250)*l);
                canvas.drawRoundRect(fenetre_craft, 10, 10, gameView.paint);
                if (S[ob] == true) {
                    gameView.Draw_Ob(canvas,gameView.craft.liste_resultat_complexe[3*l+c],gameView.getWidth()/2 - gameView.f(350) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(25) + gameView.f(250)*l);
                }
            }
        }

    }

    public void onSingleTapUp(MotionEvent e){
        //Bouton Retour

        RectF b_return = new RectF(gameView.f(100), gameView.getHeight() - gameView.f(200), gameView.f(250), gameView.getHeight() - gameView.f(100));

        // The return check does not end the method; the cell checks below still run for the same
        // tap.
        if (b_return.contains(e.getX(),e.getY())){
            gameView.cursor = Cursor_memori;
            gameView.postInvalidate();
        }
        int ob = -1;

        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 4; c++){
                ob++;
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(475) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(775) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(275) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(575) + gameView.f(250)*l);
                if (fenetre_craft.contains(e.getX(),e.getY())){
                    // Only entries accepted by if_in are stored in craft_book_qui, as the running
                    // index ob.
                    if (gameView.superdatabaseManager.if_in(ob) == true){
                        gameView.craft_book_qui = ob;
                    }
                }
            }
        }
        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 3; c++){
                ob++;
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(350) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(25) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(150) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(225) + gameView.f(250)*l);
                if (fenetre_craft.contains(e.getX(),e.getY())){
                    if (gameView.superdatabaseManager.if_in(ob) == true){
                        gameView.craft_book_qui = ob;
                    }
                }
            }
        }
        // This tests the stored field rather than this tap, so it also fires when craft_book_qui
        // already held an index other than -1, and it replaces a cursor just set by the return
        // button.
        if (gameView.craft_book_qui != -1) {
            gameView.cursor = 8.5f;
            gameView.invalidate();
        }
    }

    /**
     * Rebuilds the cells and the ob count exactly as onDraw does and names the pressed entry only
     * when its flag in the array is true.
     */
    public void onLongPress(MotionEvent e){

        boolean[] S = gameView.superdatabaseManager.read_carft_book();
        int ob = -1;

        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 4; c++){
                ob++;
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(475) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(775) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(275) + gameView.f(250)*c,gameView.getHeight()/2 - gameView.f(575) + gameView.f(250)*l);
                if (fenetre_craft.contains(e.getX(),e.getY())){
                    if (S[ob] == true){
                        gameView.Nom_Ob(gameView.craft.liste_resultat[4*l+c].nom);
                    }
                }
            }
        }
        for (int l = 0; l < 3;l++){
            for(int c = 0; c < 3; c++){
                ob++;
                RectF fenetre_craft = new RectF(gameView.getWidth()/2 - gameView.f(350) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(25) + gameView.f(250)*l,gameView.getWidth()/2 - gameView.f(150) + gameView.f(250)*c,gameView.getHeight()/2 + gameView.f(225) + gameView.f(250)*l);
                if (fenetre_craft.contains(e.getX(),e.getY())){
                    if (S[ob] == true){
                        gameView.Nom_Ob(gameView.craft.liste_resultat_complexe[3*l+c].nom);
                    }
                }
            }
        }

    }
}
