/*
 * Draws a credits page (a title, three lines of text and an image) with a back arrow. It also
 * counts taps on an undrawn area in the bottom-right corner. The count lives in compt_reset_tuto
 * on this instance, so it carries across draws until it reaches six or the back arrow is tapped.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import welvedor.example.spaceroom.R;

public class Tuto {
    private GameView gameView;
    /**
     * Taps counted toward the reset; it stays between 0 and 5 between calls, because it drops to 0
     * as soon as it reaches 6.
     */
    private int compt_reset_tuto;

    public Tuto(GameView gameView) {
        this.gameView = gameView;
        compt_reset_tuto = 0;
    }

    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(gameView.imgFlecheRetour,gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.paint);

        // Texte
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);

        gameView.paint.setTextSize(gameView.getWidth()/20.0F);
        gameView.paint.setStrokeWidth(1f);
        Resources resources = gameView.getResources();

        canvas.drawText(resources.getString(R.string.Credits_),gameView.getWidth()/2,gameView.f(200),gameView.paint);


        canvas.drawText(resources.getString(R.string.Credits_createur),gameView.getWidth()/2,gameView.f(500),gameView.paint);
        canvas.drawText(resources.getString(R.string.Credits_version),gameView.getWidth()/2,gameView.f(700),gameView.paint);
        canvas.drawText(resources.getString(R.string.Credits_annee),gameView.getWidth()/2,gameView.f(900),gameView.paint);

        // The image's left edge sits f(150) left of centre, a little below mid-height.
        canvas.drawBitmap(gameView.imgSuperSigma,gameView.getWidth()/2-gameView.f(150),gameView.getHeight()/2+gameView.f(50),gameView.paint);
    }

    public void onSingleTapUp(MotionEvent event) {
        final RectF rect_retour = new RectF(gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.f(250),gameView.getHeight()-gameView.f(100));


        if(rect_retour.contains(event.getX(),event.getY())){
            gameView.cursor = 0;
            compt_reset_tuto = 0;
            gameView.postInvalidate();
        }

        // six taps on this area reset the help screens
        final RectF rect_reset_tuto = new RectF(gameView.getWidth()-gameView.f(250),gameView.getHeight()-gameView.f(200),gameView.getWidth()-gameView.f(100),gameView.getHeight()-gameView.f(100));
        if(rect_reset_tuto.contains(event.getX(),event.getY())){
            // Taps elsewhere on the screen don't clear the count; only the back arrow or reaching
            // six does. For example, five taps here, one tap on empty space and then one more tap
            // here still trigger the reset.
            compt_reset_tuto = compt_reset_tuto +1;
            if(compt_reset_tuto >= 6){
                compt_reset_tuto = 0;
                gameView.superdatabaseManager.reset_Aide();
                // The toast is built on gameView.context; the counter is already zeroed, so the
                // next tap starts over at one.
                Toast.makeText(gameView.context,R.string.Tuto_reset, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
