/*
 * Shows a 4 by 4 grid of achievement cells with a back button; a tap either goes back or opens one
 * achievement. Cells are numbered 1 to 16 row by row by counting i up before each cell. onDraw and
 * onSingleTapUp build the same rectangles in the same order, so the number a tap stores in
 * achivement.AchivementInfo matches the picture drawn there. A cell shows its own sprite from
 * imgAchivements when superdatabaseManager.read_Achivement returns -1, and a shared locked sprite
 * otherwise.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class AchivementWindow {
    // zone de declaration
    private GameView gameView;

    // constructeur
    public AchivementWindow(GameView gameView) {
        this.gameView = gameView;
    }

    // gestion affichage
    public void onDraw(Canvas canvas) {
        Resources resources = gameView.getResources();
        // boutton retour
        canvas.drawBitmap(gameView.imgFlecheRetour,
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.paint);

        // message en haut
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        gameView.paint.setStrokeWidth(1);
        canvas.drawText(resources.getString(R.string.Achivement_),
                gameView.getWidth() / 2,
                gameView.f(200),
                gameView.paint);

        // parametre commun a tout les carrer
        gameView.paint.setColor(gameView.light_gray);
        // Sprite cell size in pixels taken from the view width, e.g. 200 at 1080 px; screen
        // positions use f values instead, so the two sizes are computed separately.
        int res_v = gameView.getWidth() * 200/1080;
        // i is incremented before use, so the first cell is 1, matching the 1-based numbers that
        // read_Achivement and AchivementInfo take.
        int i = 0;
        RectF rectF;

        // afficahage de tout les carrer d'achivement (ligne j, colonne k)
        for (int j = 0 ; j < 4 ; j++) {
            // Cells are f(200) wide and spaced f(250) apart: k from 0 to 3 puts left edges from
            // w/2 - f(475) to w/2 + f(275), so the grid spans w/2 ± f(475) and is centred; rows
            // use the same pattern on the height. Example: j = 1, k = 2 is cell 7, with its
            // top-left at (w/2 + f(25), h/2 - f(225)).
            for (int k = 0; k < 4; k++) {
                i++;

                // creation du fond du carre
                rectF = new RectF(
                        gameView.getWidth()/2 - gameView.f(475) + gameView.f(250) * k,
                        gameView.getHeight()/2 - gameView.f(475) + gameView.f(250) * j,
                        gameView.getWidth()/2 - gameView.f(275) + gameView.f(250) * k,
                        gameView.getHeight()/2 - gameView.f(275) + gameView.f(250) * j
                );
                // The light_gray colour set before the loops stays on the paint, since drawBitmap
                // does not change it. The sprite crop uses the cell's own column and row, so cell
                // i takes sheet position ((i-1)%4, (i-1)/4), the same cell AchivementInfo
                // computes.
                canvas.drawRoundRect(rectF, 10, 10, gameView.paint);

                // si l'achivement est obtenu
                if (gameView.superdatabaseManager.read_Achivement(i) == -1) {
                    // recuperer l'image de l'achivemnet en question
                    canvas.drawBitmap(Bitmap.createBitmap(
                                    gameView.imgAchivements,
                                    k * res_v,
                                    j * res_v,
                                    res_v,
                                    res_v
                            ),
                            gameView.getWidth()/2 - gameView.f(475) + gameView.f(250) * k,
                            gameView.getHeight()/2 - gameView.f(475) + gameView.f(250) * j,
                            gameView.paint);
                }
                else {
                    // recuperer l'image de l'achivemnet non attein
                    canvas.drawBitmap(Bitmap.createBitmap(
                                    gameView.imgAchivements,
                                    0,
                                    res_v*4,
                                    res_v,
                                    res_v
                            ),
                            gameView.getWidth()/2 - gameView.f(475) + gameView.f(250) * k,
                            gameView.getHeight()/2 - gameView.f(475) + gameView.f(250) * j,
                            gameView.paint);
                }
            }
        }
    }

    // gestion de l'interraction utilisateur
    public void onSingleTapUp(MotionEvent event) {
        // boutton retour
        RectF rect_retour = new RectF(
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.f(250),
                gameView.getHeight() - gameView.f(100)
        );
        // Back sets cursor to 4, but the grid loop below still runs on the same tap.
        if (rect_retour.contains(event.getX(), event.getY())) {
            gameView.cursor = 4;
            gameView.postInvalidate();
        }

        // Same counting and rectangles as onDraw; a change to the grid layout must be made in both
        // methods.
        int i = 0;
        RectF rectF;
        // gestion des techie des achivements (ligne j, colonne k)
        for (int j = 0 ; j < 4 ; j++) {
            for (int k = 0; k < 4; k++) {
                i++;
                rectF = new RectF(
                        gameView.getWidth()/2 - gameView.f(475) + gameView.f(250) * k,
                        gameView.getHeight()/2 - gameView.f(475) + gameView.f(250) * j,
                        gameView.getWidth()/2 - gameView.f(275) + gameView.f(250) * k,
                        gameView.getHeight()/2 - gameView.f(275) + gameView.f(250) * j
                );
                // A hit stores the 1-based cell number and sets cursor to 9.5;
                // AchivementInfo.onSingleTapUp later sets 9 and -1.
                if (rectF.contains(event.getX(), event.getY())) {
                    gameView.cursor = 9.5f;
                    gameView.achivement.AchivementInfo = i;
                    gameView.postInvalidate();
                }
            }
        }
    }

}
