/*
 * Draws the character choice screen and handles taps and long presses on it. Two cards, the left
 * with imgSamTex and the right with imgDiakrisis, map to role 0 and 1. When databaseManager.test()
 * is true a continue banner is added, and tapping a card only records qui_role and sets cursor to
 * 1.5; otherwise the tap creates a new Game at once and sets cursor to 2. quelle_difficulti holds
 * the difficulty for new games and is toggled by a button that exists only while
 * superdatabaseManager.a_t_il_deja_gagner() is true.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Game;

public class Choix {
    // zone de declaration
    private GameView gameView;
    /**
     * Difficulty for new games: 0 shows EASY and any other value HARD; the toggle only ever writes
     * 0 or 1, and each new Choix starts at 0.
     */
    public int quelle_difficulti;

    // constructeur
    public Choix (GameView gameView_) {
        this.gameView = gameView_;
        quelle_difficulti = 0;
    }

    // gestion affichage
    public void onDraw(Canvas canvas) {
        // recuperation de la logique
        Resources resources = gameView.getResources();

        // parametre du texte
        gameView.paint.setColor(gameView.black);
        // The shared paint is reset here; this width/20 size also applies to the continue banner
        // text below, which sets no size of its own.
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        gameView.paint.setStrokeWidth(1);
        canvas.drawText(resources.getString(R.string.Choix_choose),
                gameView.getWidth() / 2,
                gameView.f(360),
                gameView.paint);

        // fleche de retour
        canvas.drawBitmap(gameView.imgFlecheRetour,
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.paint);

        // chois de combat
        Bitmap mBitmap = Bitmap.createScaledBitmap(gameView.imgA, (int) gameView.f(475), (int) gameView.f(475), true);
        // imgA is scaled to an f(475) square and drawn behind each character picture; 475 matches
        // the card tap rectangles, which run from -500 to -25 and from +25 to +500 across the
        // centre and from -275 to +200 down.
        canvas.drawBitmap(mBitmap,
                gameView.getWidth() / 2 - gameView.f(500),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.paint);
        canvas.drawBitmap(gameView.imgSamTex,
                gameView.getWidth() / 2 - gameView.f(500),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.paint);
        canvas.drawBitmap(mBitmap,
                gameView.getWidth() / 2 + gameView.f(25),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.paint);
        canvas.drawBitmap(gameView.imgDiakrisis,
                gameView.getWidth() / 2 + gameView.f(25),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.paint);

        // possibiliter contienir si la partie deja lancer ou non
        if (gameView.databaseManager.test()) {
            // The banner is imgA stretched to f(700) by f(200) and centred horizontally at h/2 +
            // f(400), the same area the continue tap tests.
            mBitmap = Bitmap.createScaledBitmap(gameView.imgA, (int) gameView.f(700), (int) gameView.f(200), true);
            canvas.drawBitmap(mBitmap,
                    gameView.getWidth() / 2 - gameView.f(350),
                    gameView.getHeight() / 2 + gameView.f(400),
                    gameView.paint);
            // The banner text is black when the saved difficulty is 0 and red for any other value.
            if (gameView.databaseManager.Difficulti() == 0) {
                gameView.paint.setColor(gameView.black);
            }
            else {
                gameView.paint.setColor(gameView.red);
            }
            // qui returns an array: element 0 picks the character label, where 0 and 1 draw one
            // and any other value draws none, and element 1 minus 5 is shown as the level, e.g. 8
            // shows 3.
            int[] mot_ = gameView.databaseManager.qui();
            if (mot_[0] == 0) {
                gameView.paint.setTextAlign(Paint.Align.CENTER);
                // The resource string and the number are joined into one line, drawn below the
                // banner's centre at h/2 + f(500).
                canvas.drawText(resources.getString(R.string.Choix_ST_lvl) + String.valueOf(mot_[1] - 5),
                        gameView.getWidth() / 2,
                        gameView.getHeight() / 2 + gameView.f(500),
                        gameView.paint);
            }
            else if (mot_[0] == 1) {
                gameView.paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(resources.getString(R.string.Choix_D_lvl) + String.valueOf(mot_[1] - 5),
                        gameView.getWidth() / 2,
                        gameView.getHeight() / 2 + gameView.f(500),
                        gameView.paint);
            }
        }

        // affichage des elements de mode difficiler
        if (gameView.superdatabaseManager.a_t_il_deja_gagner()) {
            mBitmap = Bitmap.createScaledBitmap(gameView.imgA, (int)gameView.f(150), (int)gameView.f(100), true);
            canvas.drawBitmap(mBitmap,
                    gameView.getWidth() - gameView.f(250),
                    gameView.getHeight() - gameView.f(200),
                    gameView.paint
            );

            // The toggle label is smaller, at width/24, and centred over the f(150) by f(100)
            // button image.
            gameView.paint.setTextSize(gameView.getWidth() / 24.0F);
            gameView.paint.setTextAlign(Paint.Align.CENTER);
            // Green EASY for 0, red HARD otherwise.
            if (quelle_difficulti == 0) {
                gameView.paint.setColor(gameView.green);
                canvas.drawText("EASY",
                        gameView.getWidth() - gameView.f(175),
                        gameView.getHeight() - gameView.f(135),
                        gameView.paint);
            }
            else {
                gameView.paint.setColor(gameView.red);
                canvas.drawText("HARD",
                        gameView.getWidth() - gameView.f(175),
                        gameView.getHeight() - gameView.f(135),
                        gameView.paint);
            }
        }
    }

    /** gestion interraction utilisateur */
    public void onSingleTapUp(MotionEvent event) {
        // boutton retour a l'acceuil
        RectF bouton = new RectF(
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.f(250),
                gameView.getHeight() - gameView.f(100)
        );
        // Back decrements cursor by one rather than setting a value.
        if (bouton.contains(event.getX(), event.getY())) {
            gameView.cursor--;
            gameView.postInvalidate();
        }

        // boutton continuer normal
        bouton = new RectF(
                gameView.getWidth() / 2 - gameView.f(500),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.getWidth() / 2 - gameView.f(25),
                gameView.getHeight() / 2 + gameView.f(200)
        );
        // With a saved game, tapping a card does not start play: cursor 1.5 and qui_role record
        // the picked role. Without one, a fresh Game starts and cursor becomes 2.
        if (bouton.contains(event.getX(), event.getY())) {
            if (gameView.databaseManager.test()) {
                gameView.cursor = 1.5f;
                gameView.qui_role = 0;
                gameView.postInvalidate();
            }
            else {
                gameView.cursor = 2;
                // Game receives role 0, false, both managers, a one-element array holding -1, the
                // GameView and quelle_difficulti; new games are the only place the toggle is read.
                gameView.game = new Game(
                        0,
                        false,
                        gameView.databaseManager,
                        gameView.superdatabaseManager,
                        new int[]{-1},
                        gameView,
                        quelle_difficulti
                );
                gameView.postInvalidate();
            }
        }

        // boutton lancer la partie diakirsis
        bouton = new RectF(
                gameView.getWidth() / 2 + gameView.f(25),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.getWidth() / 2 + gameView.f(500),
                gameView.getHeight() / 2 + gameView.f(200)
        );
        if (bouton.contains(event.getX(), event.getY())) {
            if (gameView.databaseManager.test()) {
                gameView.cursor = 1.5f;
                gameView.qui_role = 1;
                gameView.postInvalidate();
            }
            else {
                gameView.cursor = 2;
                // Same as the left card but with role 1.
                gameView.game = new Game(
                        1,
                        false,
                        gameView.databaseManager,
                        gameView.superdatabaseManager,
                        new int[]{-1},
                        gameView,
                        quelle_difficulti
                );
                gameView.postInvalidate();
            }
        }

        // boutton continuer diakirisis et normal
        if (gameView.databaseManager.test()) {
            // This tap area is active only while the banner is drawn, since both depend on
            // databaseManager.test().
            bouton = new RectF(
                    gameView.getWidth() / 2 - gameView.f(350),
                    gameView.getHeight() / 2 + gameView.f(400),
                    gameView.getWidth() / 2 + gameView.f(350),
                    gameView.getHeight() / 2 + gameView.f(600)
            );
            if (bouton.contains(event.getX(), event.getY())) {
                gameView.cursor = 2;
                // Continue passes true, takes the difficulty from databaseManager.Difficulti()
                // instead of quelle_difficulti, and passes 0 as the first argument.
                gameView.game = new Game(
                        0,
                        true,
                        gameView.databaseManager,
                        gameView.superdatabaseManager,
                        new int[]{-1},
                        gameView,
                        gameView.databaseManager.Difficulti()
                );
                gameView.postInvalidate();
            }
        }

        // boutton difficulti
        if (gameView.superdatabaseManager.a_t_il_deja_gagner()) {
            // The tap rectangle matches the f(150) by f(100) button image in the bottom-right
            // corner.
            bouton = new RectF(
                    gameView.getWidth() - gameView.f(250),
                    gameView.getHeight() - gameView.f(200),
                    gameView.getWidth() - gameView.f(100),
                    gameView.getHeight() - gameView.f(100)
            );
            if (bouton.contains(event.getX(), event.getY())) {
                // Flips 0 to 1 and any other value to 0.
                if (quelle_difficulti == 0) {
                    quelle_difficulti = 1;
                }
                else {
                    quelle_difficulti = 0;
                }
                gameView.postInvalidate();
            }
        }
    }

    /** gestion interraction utilisateur */
    public void onLongPress(MotionEvent event) {
        // boutton continuer normal
        RectF bouton = new RectF(
                gameView.getWidth() / 2 - gameView.f(500),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.getWidth() / 2 - gameView.f(25),
                gameView.getHeight() / 2 + gameView.f(200)
        );
        // A long press on a card always goes to cursor 1.6 with qui_role set, whether or not a
        // saved game exists, and creates no Game.
        if (bouton.contains(event.getX(), event.getY())) {
            gameView.cursor = 1.6f;
            gameView.qui_role = 0;
            gameView.postInvalidate();
        }

        // boutton lancer la partie diakirsis
        bouton = new RectF(
                gameView.getWidth() / 2 + gameView.f(25),
                gameView.getHeight() / 2 - gameView.f(275),
                gameView.getWidth() / 2 + gameView.f(500),
                gameView.getHeight() / 2 + gameView.f(200)
        );
        if (bouton.contains(event.getX(), event.getY())) {
            // Same for the right card, with role 1.
            gameView.cursor = 1.6f;
            gameView.qui_role = 1;
            gameView.postInvalidate();
        }
    }
}
