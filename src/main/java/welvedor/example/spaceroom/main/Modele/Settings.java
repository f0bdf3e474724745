/*
 * Draws the settings screen of the shared GameView and turns touches on it into changes to that
 * view's fields: zoom, the music and sound switches, and sensi. onDraw reads those fields to
 * colour the buttons and place the slider knob. onSingleTapUp and the ACTION_DOWN/ACTION_MOVE
 * handlers rebuild the same rectangles from the same f(...) coordinates to hit-test a touch, so
 * any layout change has to be made in both places. All drawing goes through the shared
 * gameView.paint, so each block sets colour, alignment, size or stroke before it draws.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class Settings {

    /**
     * Held for the object's lifetime; every position this screen draws and every setting it
     * changes is read from or written to this view.
     */
    private GameView gameView;


    public Settings(GameView gameView) {
        this.gameView=gameView;
    }

    public void onDraw(Canvas canvas) {
        final Resources resources = gameView.getResources();
        canvas.drawBitmap(gameView.imgFlecheRetour,gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.paint);
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);

        // Title size follows the screen width: a 1080-pixel-wide view gives 54.
        gameView.paint.setTextSize(gameView.getWidth()/20.0F);
        gameView.paint.setStrokeWidth(1f);
        canvas.drawText(resources.getString(R.string.Settings_),gameView.getWidth()/2,gameView.f(200),gameView.paint);


        // *************************grillle *******************************

        gameView.paint.setTextAlign(Paint.Align.LEFT);
        gameView.paint.setStrokeWidth(0.5f);


        canvas.drawText("Zoom :",gameView.f(50),gameView.f(325),gameView.paint);
        canvas.drawText("11*15",gameView.f(50),gameView.f(400),gameView.paint);
        canvas.drawText("15*20",gameView.getWidth()/2-gameView.f(100),gameView.f(400),gameView.paint);
        canvas.drawText("19*25",gameView.getWidth()-gameView.f(250),gameView.f(400),gameView.paint);


        // Only zoom[0] picks the highlighted button, which is orange while the others are light
        // grey; the second entry that onSingleTapUp stores (15, 20 or 25) is not read here.
        final RectF rectzoom11 = new RectF(gameView.f(50),gameView.f(450),gameView.f(250),gameView.f(650));
        if(gameView.zoom[0] == 11){
            gameView.paint.setColor(gameView.orange);
        }else{
            gameView.paint.setColor(gameView.light_gray);
        }
        canvas.drawRoundRect(rectzoom11,30f,30f,gameView.paint);


        // Centred on the middle of the width and 200 units wide like the other two buttons, so the
        // three sit left, centre and right.
        final RectF rectzoom15 = new RectF(gameView.getWidth()/2-gameView.f(100),gameView.f(450),gameView.getWidth()/2+gameView.f(100),gameView.f(650));
        if(gameView.zoom[0] == 15){
            gameView.paint.setColor(gameView.orange);
        }else{
            gameView.paint.setColor(gameView.light_gray);
        }
        canvas.drawRoundRect(rectzoom15,30f,30f,gameView.paint);

        final RectF rectzoom19 = new RectF(gameView.getWidth()-gameView.f(250),gameView.f(450),gameView.getWidth()-gameView.f(50),gameView.f(650));
        if(gameView.zoom[0] == 19){
            gameView.paint.setColor(gameView.orange);
        }else{
            gameView.paint.setColor(gameView.light_gray);
        }
        canvas.drawRoundRect(rectzoom19,30f,30f,gameView.paint);



        // *********************************************************************************



        gameView.paint.setColor(gameView.black);
        canvas.drawText(resources.getString(R.string.Settings_musique),gameView.f(50),gameView.f(860),gameView.paint);
        canvas.drawText(resources.getString(R.string.Settings_son),gameView.f(50),gameView.f(1060),gameView.paint);


        final RectF rect_musique = new RectF(gameView.getWidth()/2-gameView.f(75),gameView.f(775),gameView.getWidth()/2+gameView.f(75),gameView.f(925));
        final RectF rect_son = new RectF(gameView.getWidth()/2-gameView.f(75),gameView.f(975),gameView.getWidth()/2+gameView.f(75),gameView.f(1125));


        // Green while son.musique is true and red otherwise; the sound button below follows
        // son.son the same way.
        if(gameView.son.musique){
            gameView.paint.setColor(gameView.green);
        }else{
            gameView.paint.setColor(gameView.red);}
        canvas.drawRoundRect(rect_musique,20f,20f,gameView.paint);

        if(gameView.son.son){
            gameView.paint.setColor(gameView.green);
        }else{
            gameView.paint.setColor(gameView.red);}
        canvas.drawRoundRect(rect_son,20f,20f,gameView.paint);

        // ******************************************************************************************

      gameView.paint.setColor(gameView.black);
        canvas.drawText(resources.getString(R.string.Settings_sensi),gameView.f(50),gameView.f(1340),gameView.paint);

        gameView.paint.setStrokeWidth(8f);

        // The track runs from 400 to 960 and covers all seven knob boxes, which start 85 units
        // apart at 400, 485, 570, 655, 740, 825 and 910, each 50 wide.
        canvas.drawLine(gameView.f(400),gameView.f(1325),gameView.f(960),gameView.f(1325),gameView.paint);


        gameView.paint.setColor(gameView.orange);
        // This starting box equals the 50 position, so a sensi value outside the chain below draws
        // the knob where 50 would be.
        RectF rect_slide = new RectF(gameView.f(655),gameView.f(1300),gameView.f(705),gameView.f(1350));

        // Higher sensi sits further left: 500 at 400, 100 at 485, and so on down to 0 at 910;
        // raccourci maps the same boxes back to values.
        if(gameView.sensi == 50){
            rect_slide = new RectF(gameView.f(655),gameView.f(1300),gameView.f(705),gameView.f(1350));
        }else if(gameView.sensi == 75){
            rect_slide = new RectF(gameView.f(570),gameView.f(1300),gameView.f(620),gameView.f(1350));
        }else if(gameView.sensi == 100){
            rect_slide = new RectF(gameView.f(485),gameView.f(1300),gameView.f(535),gameView.f(1350));
        }else if(gameView.sensi == 500){
            rect_slide = new RectF(gameView.f(400),gameView.f(1300),gameView.f(450),gameView.f(1350));
        }else if(gameView.sensi == 25){
            rect_slide = new RectF(gameView.f(740),gameView.f(1300),gameView.f(790),gameView.f(1350));
        }else if(gameView.sensi == 10){
            rect_slide = new RectF(gameView.f(825),gameView.f(1300),gameView.f(875),gameView.f(1350));
        }else if(gameView.sensi == 0){
            rect_slide = new RectF(gameView.f(910),gameView.f(1300),gameView.f(960),gameView.f(1350));
        }

        canvas.drawRect(rect_slide,gameView.paint);


    }

    /**
     * Each touch area is tested with its own if rather than else-if, and each change is followed
     * by postInvalidate.
     */
    public void  onSingleTapUp(MotionEvent event) {

        final RectF rect_retour = new RectF(gameView.f(100),gameView.getHeight()-gameView.f(200),gameView.f(250),gameView.getHeight()-gameView.f(100));


        if(rect_retour.contains(event.getX(),event.getY())){
            // Goes back to whatever screen index is stored in settings_memori, not to a fixed
            // screen.
            gameView.cursor = gameView.settings_memori;
            gameView.postInvalidate();
        }

        final RectF rect_11 = new RectF(gameView.f(50),gameView.f(450),gameView.f(250),gameView.f(650));
        if(rect_11.contains(event.getX(),event.getY())){
            // A fresh two-element array replaces zoom. onSizeChanged is then called with the
            // current width and height as both the new and the old size, so the view's size
            // handling runs again under the new zoom without a real resize.
            gameView.zoom = new int[]{11, 15};
            gameView.onSizeChanged(gameView.getWidth(), gameView.getHeight(), gameView.getWidth(), gameView.getHeight());
            gameView.postInvalidate();
        }

        final RectF rect_15 = new RectF(gameView.getWidth()/2-gameView.f(100),gameView.f(450),gameView.getWidth()/2+gameView.f(100),gameView.f(650));
        if(rect_15.contains(event.getX(),event.getY())){
            gameView.zoom = new int[]{15, 20};
            gameView.onSizeChanged(gameView.getWidth(), gameView.getHeight(), gameView.getWidth(), gameView.getHeight());
            gameView.postInvalidate();
        }

        final RectF rect_19 = new RectF(gameView.getWidth()-gameView.f(250),gameView.f(450),gameView.getWidth()-gameView.f(50),gameView.f(650));
        if(rect_19.contains(event.getX(),event.getY())){
            gameView.zoom = new int[]{19, 25};
            gameView.onSizeChanged(gameView.getWidth(), gameView.getHeight(), gameView.getWidth(), gameView.getHeight());
            gameView.postInvalidate();
        }


        final RectF rect_musique = new RectF(gameView.getWidth()/2-gameView.f(75),gameView.f(775),gameView.getWidth()/2+gameView.f(75),gameView.f(925));
        if(rect_musique.contains(event.getX(),event.getY())){
            // The current flag decides the action: music that is on is stopped, and music that is
            // off is started.
            if(gameView.son.musique){
                gameView.son.stop_musique();
            }else{
                gameView.son.play_musique();
            }
            gameView.postInvalidate();
        }

        final RectF rect_son = new RectF(gameView.getWidth()/2-gameView.f(75),gameView.f(975),gameView.getWidth()/2+gameView.f(75),gameView.f(1125));
        if(rect_son.contains(event.getX(),event.getY())){
            if(gameView.son.son){
                gameView.son.stop_son();
            }else{
                gameView.son.play_son();
            }
            gameView.postInvalidate();
        }

    }

    /**
     * Both touch down and drag go to raccourci, so the knob can be set by tapping one position or
     * by sliding a finger across them.
     */
    public void onTouchEvent_ACTION_DOWN(float x, float y) {
        raccourci(x, y);
    }
    public void onTouchEvent_ACTION_MOVE(float x, float y) {
        raccourci(x, y);
    }

    /**
     * Maps the point to one of seven 50-unit boxes on the slider row, y 1300 to 1350 in f units.
     * For example, x at f(500) falls in 485..535 and sets sensi to 100. A point in one of the
     * 35-unit gaps between boxes, or off the row, leaves sensi unchanged, but the view is still
     * invalidated.
     */
    private void raccourci(float x, float y) {
        final RectF rect500 = new RectF(gameView.f(400),gameView.f(1300),gameView.f(450),gameView.f(1350));
        final RectF rect100 = new RectF(gameView.f(485),gameView.f(1300),gameView.f(535),gameView.f(1350));
        final RectF rect75 = new RectF(gameView.f(570),gameView.f(1300),gameView.f(620),gameView.f(1350));
        final RectF rect50 = new RectF(gameView.f(655),gameView.f(1300),gameView.f(705),gameView.f(1350));
        final RectF rect25 = new RectF(gameView.f(740),gameView.f(1300),gameView.f(790),gameView.f(1350));
        final RectF rect10 = new RectF(gameView.f(825),gameView.f(1300),gameView.f(875),gameView.f(1350));
        final RectF rect0 = new RectF(gameView.f(910),gameView.f(1300),gameView.f(960),gameView.f(1350));


        if(rect500.contains(x,y)){
           gameView.sensi = 500;
        }else if(rect100.contains(x,y)){
            gameView.sensi = 100;
        }else if(rect75.contains(x,y)){
            gameView.sensi = 75;
        }else if(rect50.contains(x,y)){
            gameView.sensi = 50;
        }else if(rect25.contains(x,y)){
            gameView.sensi = 25;
        }else if(rect10.contains(x,y)){
            gameView.sensi = 10;
        }else if(rect0.contains(x,y)){
            gameView.sensi = 0;
        }
        gameView.invalidate();
    }
}
