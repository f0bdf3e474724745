/*
 * Draws the title screen and turns taps on it into changes of the shared GameView state. Both
 * methods place everything from the GameView's width, height and its f values, so each tap
 * rectangle in onSingleTapUp repeats the coordinates of a bitmap drawn in onDraw; moving one
 * without the other leaves a button that looks right but does not respond. A tap only changes
 * cursor or settings_memori, or ends the activity, then calls postInvalidate so the GameView
 * redraws.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class Accueil {
    // zone de declaration
    private GameView gameView;

    // constructeur
    public Accueil (GameView gameView) {
        // Keeps the GameView whose paint, bitmaps, colours and state every draw and tap here use.
        this.gameView = gameView;
    }

    // gestion affichage
    public void onDraw(Canvas canvas) {
        // affichage Title/logo
        canvas.drawBitmap(gameView.imgA,
                gameView.getWidth() / 2 - gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(200),
                gameView.paint);

        // parametre text attitre
        gameView.paint.setColor(gameView.black);
        // The paint is shared with the other screens, so alignment, size and stroke are set here
        // on each draw rather than assumed from an earlier one.
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        // Title size is a tenth of the view width with integer division, e.g. 100 px on a 1000 px
        // wide view.
        gameView.paint.setTextSize(gameView.getWidth() / 10);
        gameView.paint.setStrokeWidth(1);

        // titre jeux
        Resources resources = gameView.getResources();
        canvas.drawText(resources.getString(R.string._app_name),
                gameView.getWidth() / 2,
                gameView.f(500),
                gameView.paint);

        // affichage d'instruction de jeu
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        // The text size drops to a twentieth of the width just before, and this line is centred on
        // the same point as the logo, so it lies inside the play tap area.
        canvas.drawText(resources.getString(R.string.Accueil_start),
                gameView.getWidth() / 2,
                gameView.getHeight() / 2,
                gameView.paint);

        // parametre boutton
        canvas.drawBitmap(gameView.imgFlecheRetour,
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.paint);
        canvas.drawBitmap(gameView.imgSettings,
                gameView.f(100),
                gameView.f(50),
                gameView.paint);
        canvas.drawBitmap(gameView.imgHelp,
                gameView.getWidth() - gameView.f(250),
                gameView.getHeight() - gameView.f(200),
                gameView.paint);
        canvas.drawBitmap(gameView.imgStat,
                gameView.getWidth() - gameView.f(250),
                gameView.f(50),
                gameView.paint);
    }

    // gestion interaction utilisateur
    public void onSingleTapUp(MotionEvent event) {
        // boutton fin
        RectF bouton_fin = new RectF(
                gameView.f(100),
                gameView.getHeight() - gameView.f(200),
                gameView.f(250),
                gameView.getHeight() - gameView.f(100)
        );
        // Buttons are tested one after another without else, so every rectangle is still checked
        // on a tap even after an earlier one matched.
        if (bouton_fin.contains(event.getX(), event.getY())) {
            // fin finishes the activity; postInvalidate is still called afterwards.
            gameView.context.fin();
            gameView.postInvalidate();
        }

        // boutton play
        RectF bouton_play = new RectF(
                gameView.getWidth()/2 - gameView.f(200),
                gameView.getHeight()/2 - gameView.f(200),
                gameView.getWidth()/2 + gameView.f(200),
                gameView.getHeight()/2 + gameView.f(200)
        );
        // The play area is the f(400) square around the centre where the logo is drawn; it moves
        // cursor up by one instead of setting a fixed value.
        if (bouton_play.contains(event.getX(), event.getY())) {
            gameView.cursor++;
            gameView.postInvalidate();
        }

        // boutton settings
        RectF bouton_settings = new RectF(
                gameView.f(100),
                gameView.f(50),
                gameView.f(250),
                gameView.f(150)
        );
        if (bouton_settings.contains(event.getX(), event.getY())) {
            gameView.cursor = 3;
            // settings_memori is reset to 0 together with the jump to cursor 3.
            gameView.settings_memori = 0;
            gameView.postInvalidate();
        }

        // boutton aide
        RectF bouton_aide = new RectF(
                gameView.getWidth() - gameView.f(250),
                gameView.getHeight() - gameView.f(200),
                gameView.getWidth() - gameView.f(100),
                gameView.getHeight() - gameView.f(100)
        );
        if (bouton_aide.contains(event.getX(), event.getY())) {
            // The help button in the bottom-right corner sets cursor to 10.
            gameView.cursor = 10;
            gameView.postInvalidate();
        }

        // boutton stat
        RectF bouton_stat = new RectF(
                gameView.getWidth() - gameView.f(250),
                gameView.f(50),
                gameView.getWidth() - gameView.f(100),
                gameView.f(150)
        );
        if (bouton_stat.contains(event.getX(), event.getY())) {
            // The stat button in the top-right corner sets cursor to 4.
            gameView.cursor = 4;
            gameView.postInvalidate();
        }
    }
}
