/*
 * Draws a confirmation dialog over the view: a grey rounded square with two lines of text, a green
 * button on the left and a red one on the right. The red button is handled on tap-up and sets
 * cursor to 1. The green one is handled on touch down; it sets cursor to 2 and builds a new Game
 * from the view's qui_role, its two database managers and choix.quelle_difficulti. Each method
 * rebuilds the button rectangles from the same width and height formulas that onDraw uses.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Game;

public class Validation {
    private GameView gameView;

    public Validation(GameView gameView) {
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas) {


        final Resources resources = gameView.getResources();


        // on commence par dessiner le rectangle
        final RectF rect = new RectF(gameView.getWidth()/2-gameView.getWidth()/3,gameView.getHeight()/2-gameView.getWidth()/3,gameView.getWidth()/2+gameView.getWidth()/3,gameView.getHeight()/2+gameView.getWidth()/3);
        gameView.paint.setColor(gameView.gray);
        canvas.drawRoundRect(rect,50f,50f,gameView.paint);


        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);

        gameView.paint.setTextSize(gameView.getWidth()/20.0F);
        gameView.paint.setStrokeWidth(1f);
        canvas.drawText(resources.getString(R.string.Validation_etes_vous),gameView.getWidth()/2,gameView.getHeight()/2-gameView.getWidth()*2/10-gameView.f(50),gameView.paint);
        canvas.drawText(resources.getString(R.string.Validation_vouloire),gameView.getWidth()/2,gameView.getHeight()/2-gameView.getWidth()*2/10+gameView.f(50),gameView.paint);


        // getWidth() returns an int, so these divisions truncate. At width 1080 the green button
        // spans x 270 to 473 (540 minus 67), the red one spans 607 to 810, and both run from
        // mid-height down by 216.
        final RectF rect_oui = new RectF(gameView.getWidth()/4,gameView.getHeight()/2,gameView.getWidth()/2-gameView.getWidth()/16,gameView.getHeight()/2+gameView.getWidth()*2/10);
        gameView.paint.setColor(gameView.green);
        canvas.drawRoundRect(rect_oui,40f,40f,gameView.paint);

        final RectF rect_non = new RectF(gameView.getWidth()/2+gameView.getWidth()/16,gameView.getHeight()/2,gameView.getWidth()-gameView.getWidth()/4,gameView.getHeight()/2+gameView.getWidth()*2/10);
        gameView.paint.setColor(gameView.red);
        canvas.drawRoundRect(rect_non,40f,40f,gameView.paint);

    }

    public void onSingleTapUp(MotionEvent event) {


        final RectF rect_retour = new RectF(gameView.getWidth()/2+gameView.getWidth()/16,gameView.getHeight()/2,gameView.getWidth()-gameView.getWidth()/4,gameView.getHeight()/2+gameView.getWidth()*2/10);
        if(rect_retour.contains(event.getX(),event.getY())){
            gameView.cursor = 1;
            gameView.postInvalidate();
        }
    }

    public void onTouchEvent_ACTION_DOWN(float x, float y) {

        final RectF rect_oui = new RectF(gameView.getWidth()/4,gameView.getHeight()/2,gameView.getWidth()/2-gameView.getWidth()/16,gameView.getHeight()/2+gameView.getWidth()*2/10);

        if(rect_oui.contains(x,y)){
            gameView.cursor = 2;
            // The Game is built before invalidate, so the next draw with cursor 2 already finds it
            // in place.
            gameView.game = new Game(gameView.qui_role,false,gameView.databaseManager,gameView.superdatabaseManager,new int[]{-1}, gameView,gameView.choix.quelle_difficulti);

            gameView.invalidate();
        }

    }
}
