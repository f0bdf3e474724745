/*
 * Draws a death screen stating what killed the player, from gameView.tueur, with a back arrow. A
 * tap on that arrow sets gameView.cursor to 0 and asks for a redraw.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class Mort {
    private GameView gameView;

    public Mort(GameView gameView) {
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas) {
        // Mort_start runs on every redraw of this screen, not only the first.
        gameView.son.Mort_start();
        Resources res = gameView.getResources();

        // The panel covers one fifth to three fifths of the height.
        RectF rect = new RectF(gameView.getWidth() / 10, gameView.getHeight() / 5, gameView.getWidth() - gameView.getWidth() / 10, gameView.getHeight() * 3 / 5);
        gameView.paint.setColor(gameView.gray);
        canvas.drawRoundRect(rect, 50, 50, gameView.paint);

        // The arrow's top-left corner here matches the tap box in onSingleTapUp, which spans
        // f(150) wide and f(100) tall above height*3/5 - height/20.
        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.getWidth() / 2 - gameView.f(75), gameView.getHeight() * 3 / 5 - gameView.getHeight() / 20 - gameView.f(100), gameView.paint);

        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        gameView.paint.setStrokeWidth(1);
        canvas.drawText(res.getString(R.string.Mort_vous_etes_mort), gameView.getWidth() / 2, gameView.getHeight() / 5 + gameView.getHeight() / 10, gameView.paint);
        canvas.drawText(res.getString(R.string.Mort_tuee_par), gameView.getWidth() / 2, gameView.getHeight() / 5 + gameView.getHeight() * 3 / 20, gameView.paint);

        // The first column holds the keys compared with gameView.tueur; the second holds the
        // localised text shown.
        String[][] tueurs = new String[][]{{"garde faineant", res.getString(R.string.Mort_garde_faineant)}, {"petite araignee", res.getString(R.string.Mort_petite_araignee)}, {"garde experimente", res.getString(R.string.Mort_garde_experimente)}, {"grande araignee", res.getString(R.string.Mort_grande_araignee)}, {"soldat arme", res.getString(R.string.Mort_soldat_arme)}, {"le truc", res.getString(R.string.Mort_le_truc)}, {"warden", res.getString(R.string.Mort_warden)}, {"éboulement", res.getString(R.string.Mort_eboulement)}};

        for (int i = 0; i < 8; i++) {
            // tueur must be non-null. If it matches no key, the third line is left blank.
            if (gameView.tueur.equals(tueurs[i][0])) {
                canvas.drawText(tueurs[i][1], gameView.getWidth() / 2, gameView.getHeight() * 2 / 5, gameView.paint);
            }
        }
    }

    public void onSingleTapUp(MotionEvent e) {
        RectF rectf = new RectF(gameView.getWidth() / 2 - gameView.f(75), gameView.getHeight() * 3 / 5- gameView.getHeight() / 20 - gameView.f(100), gameView.getWidth() / 2 + gameView.f(75), gameView.getHeight() * 3 / 5- gameView.getHeight() / 20);
        // Taps outside the arrow are ignored and cause no redraw.
        if (rectf.contains(e.getX(), e.getY())) {
            gameView.cursor = 0f;
            gameView.postInvalidate();
        }
    }
}
