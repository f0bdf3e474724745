/*
 * Draws a victory dialog: an orange rounded square with a title, the imgA bitmap and the back
 * arrow. A tap in the band across the box that holds the image returns the view to cursor 0.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class Victoire {
    private GameView gameView;

    public Victoire(GameView gameView) {
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas) {

        final Resources resources = gameView.getResources();


        // on commence par dessiner le rectangle
        final RectF rect = new RectF(gameView.getWidth()/2-gameView.getWidth()/3,gameView.getHeight()/2-gameView.getWidth()/3,gameView.getWidth()/2+gameView.getWidth()/3,gameView.getHeight()/2+gameView.getWidth()/3);
        gameView.paint.setColor(gameView.orange);
        canvas.drawRoundRect(rect,40f,40f,gameView.paint);


        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);

        gameView.paint.setTextSize(gameView.getWidth()/20.0F);
        gameView.paint.setStrokeWidth(1f);
        canvas.drawText(resources.getString(R.string.Victoire_),gameView.getWidth()/2,gameView.getHeight()/2-gameView.getWidth()*2/10+gameView.f(100),gameView.paint);


        // Scaled to half the width by a fifth of it and placed from width/4 at mid-height, so it
        // is centred horizontally; every draw makes a new scaled bitmap.
        canvas.drawBitmap(Bitmap.createScaledBitmap(gameView.imgA, gameView.getWidth()/2, gameView.getWidth()*2/10, true), gameView.getWidth()/2-gameView.getWidth()/4,gameView.getHeight()/2,gameView.paint);

        // The arrow sits inside that image band, f(75) left of centre.
        canvas.drawBitmap(gameView.imgFlecheRetour,gameView.getWidth()/2-gameView.f(75),gameView.getHeight()/2+gameView.getWidth()/10-gameView.f(50),gameView.paint);

    }


    public void onSingleTapUp(MotionEvent event) {

        // The hit area spans the box's full width (width/6 to 5width/6) but only the height of the
        // image band: at width 1080, x runs from 180 to 900 and y from mid-height down by 216.
        final RectF rect_retour = new RectF(gameView.getWidth()/2-gameView.getWidth()/3,gameView.getHeight()/2, gameView.getWidth()/2+gameView.getWidth()/3,gameView.getHeight()/2+gameView.getWidth()*2/10);
        if(rect_retour.contains(event.getX(),event.getY())){
            gameView.cursor = 0;
            gameView.postInvalidate();
        }
    }
}
