/*
 * Draws the statistics screen: a title, two image rows that each carry a victory and a defeat
 * label, and four counts from superdatabaseManager.generate_(). Icons along the bottom lead back,
 * to the achievements and, when is_carft_book_existe() is true, to the craft book. onSingleTapUp
 * hit-tests those icons and switches screens through gameView.cursor: 0 for back, 9 for
 * achievements and 8 for the craft book.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class Statistique {
    private GameView gameView;

    public Statistique(GameView gameView) {
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas) {
        final Resources resources = gameView.getResources();
        canvas.drawBitmap(gameView.imgFlecheRetour,gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.paint);

        // The craft book icon is drawn only when the database reports that it exists, and
        // onSingleTapUp checks the same condition before testing its area, so the icon can't be
        // tapped while it is hidden.
        if(gameView.superdatabaseManager.is_carft_book_existe()) canvas.drawBitmap(gameView.imgCraftBook,gameView.getWidth()-gameView.f(275),gameView.getHeight()-gameView.f(225),gameView.paint);// crafbook

        canvas.drawBitmap(gameView.imgAchivementsIcone,gameView.getWidth()/2-gameView.f(95),gameView.getHeight()-gameView.f(220),gameView.paint);// achivement

        // Fetched again on every draw; indices 0 to 3 are read below, so the array must hold at
        // least four values.
        int[] actu = gameView.superdatabaseManager.generate_();

        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);

        gameView.paint.setTextSize(gameView.getWidth()/20.0F);
        gameView.paint.setStrokeWidth(1f);

        canvas.drawText(resources.getString(R.string.Statistiques_),gameView.getWidth()/2,gameView.f(200),gameView.paint);

        gameView.paint.setTextAlign(Paint.Align.LEFT);


        canvas.drawText(resources.getString(R.string.Statistiques_vistoire),gameView.f(300),gameView.f(400),gameView.paint);
        canvas.drawText(resources.getString(R.string.Statistiques_defaite),gameView.f(300),gameView.f(550),gameView.paint);
        // The two labels repeat for the second image row, so rows at 400/550 pair with
        // actu[0]/actu[1] and rows at 800/950 pair with actu[2]/actu[3].
        canvas.drawText(resources.getString(R.string.Statistiques_vistoire),gameView.f(300),gameView.f(800),gameView.paint);
        canvas.drawText(resources.getString(R.string.Statistiques_defaite),gameView.f(300),gameView.f(950),gameView.paint);


        // Each draw makes a new filtered copy of the bitmap, scaled to 200 by 200 in f units.
        canvas.drawBitmap(Bitmap.createScaledBitmap(gameView.imgSamTex, (int) gameView.f(200), (int) gameView.f(200), true),gameView.f(50),gameView.f(350),gameView.paint);
        canvas.drawBitmap(Bitmap.createScaledBitmap(gameView.imgDiakrisis, (int) gameView.f(200), (int) gameView.f(200), true),gameView.f(50),gameView.f(750),gameView.paint);

        // Right alignment makes every count end at width minus f(200), whatever its number of
        // digits.
        gameView.paint.setTextAlign(Paint.Align.RIGHT);

        canvas.drawText(String.valueOf(actu[0]),gameView.getWidth()-gameView.f(200),gameView.f(400),gameView.paint);
        canvas.drawText(String.valueOf(actu[1]),gameView.getWidth()-gameView.f(200),gameView.f(550),gameView.paint);
        canvas.drawText(String.valueOf(actu[2]),gameView.getWidth()-gameView.f(200),gameView.f(800),gameView.paint);
        canvas.drawText(String.valueOf(actu[3]),gameView.getWidth()-gameView.f(200),gameView.f(950),gameView.paint);

    }


    public void onSingleTapUp(MotionEvent event) {

        final RectF rect_retour = new RectF(gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.f(250),gameView.getHeight()-gameView.f(100));

        if(rect_retour.contains(event.getX(),event.getY())){
            gameView.cursor = 0;
            gameView.postInvalidate();
        }

        if(gameView.superdatabaseManager.is_carft_book_existe()){
            final RectF rect_craftbook = new RectF(gameView.getWidth()-gameView.f(250),gameView.getHeight()-gameView.f(200),gameView.getWidth()-gameView.f(100),gameView.getHeight()-gameView.f(100));

            if(rect_craftbook.contains(event.getX(),event.getY())){
                // Cursor_memori is written before the screen switch, so the craft book screen
                // holds 4 the next time it is drawn.
                gameView.craftbook.Cursor_memori = 4;
                gameView.cursor = 8;
                gameView.postInvalidate();
            }

        }

        final RectF rect_achivement = new RectF(gameView.getWidth()/2-gameView.f(75),gameView.getHeight()-gameView.f(200),gameView.getWidth()/2+gameView.f(75),gameView.getHeight()-gameView.f(100));
        if(rect_achivement.contains(event.getX(),event.getY())){
            gameView.cursor = 9;
            gameView.postInvalidate();
        }
    }

}
