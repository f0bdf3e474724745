/*
 * Draws a recipe card for the entry selected by view.craft_book_qui and handles touches on it.
 * onDraw and onLongPress both build the same slot rectangles from the view size and view.f, so
 * each drawn slot is also the long-press area that names its ingredient through view.Nom_Ob.
 * Indices below 12 read the simple recipe arrays, and higher ones read the complex arrays shifted
 * by 12, which add a centre item. A single tap clears the selection and asks for a redraw, and all
 * state lives in the shared GameView.
 */
package welvedor.example.spaceroom.main.Modele;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.main.Class.Ob;
import welvedor.example.spaceroom.main.Class.Rand;

public class CraftBookInfo {

    /**
     * Every drawing, paint and selection value is read from or written to this view; this class
     * keeps no state of its own.
     */
    private GameView view;

    public CraftBookInfo(GameView view) {
        this.view = view;
    }

    public void onDraw(Canvas canvas) {
        view.getResources();

        //Barre de texte
        RectF rectF;
        // The card is inset by a tenth of the width and height on each side; for example, at a
        // width of 1080 it spans x 108 to 972.
        rectF = new RectF(view.getWidth()/10,view.getHeight()/10,view.getWidth()-view.getWidth()/10,view.getHeight()-view.getHeight()/10);
        view.paint.setColor(view.gray);
        canvas.drawRoundRect(rectF, 50, 50, view.paint);
        view.paint.setColor(view.black);
        view.paint.setTextAlign(Paint.Align.CENTER);
        view.paint.setTextSize(view.getWidth() / 20.0F);
        view.paint.setStrokeWidth(1);

        String string = new String();
        String nom;
        // The index splits across two arrays; for example, 14 reads liste_resultat_complexe[2].
        if(view.craft_book_qui < 12){
            nom = view.craft.liste_resultat[view.craft_book_qui].nom;
        }else{
            nom = view.craft.liste_resultat_complexe[view.craft_book_qui-12].nom;
        }
        int compteur=0;
        // This finds the position of the result name in Liste_ob, and that same position picks the
        // display label from Liste_ob_string.
        while(!nom.equals(view.Liste_ob[compteur]) && compteur<view.Liste_ob.length){
            compteur++;
        }

        canvas.drawText(view.Liste_ob_string[compteur]+" :", view.getWidth()/2 , view.getHeight()/5, view.paint);

        // The shared paint stays in FILL style, with the colour and centred alignment set here,
        // after this method returns.
        view.paint.setStyle(Paint.Style.FILL);
        view.paint.setColor(view.light_gray);


        // There are four slots, each f(200) square, placed in a cross whose arms are offset by
        // f(300) from a middle square at w/2±f(100): top, left, right and bottom, in that order.
        rectF = new RectF(view.getWidth()/2-view.f(400)+view.f(300), view.getHeight()/2-view.f(400) , view.getWidth()/2-view.f(200)+view.f(300), view.getHeight()/2-view.f(200));
        canvas.drawRoundRect(rectF, 10, 10, view.paint);
        rectF = new RectF(view.getWidth()/2-view.f(400), view.getHeight()/2-view.f(400)+view.f(300) , view.getWidth()/2-view.f(200), view.getHeight()/2-view.f(200)+view.f(300));
        canvas.drawRoundRect(rectF, 10, 10, view.paint);
        rectF = new RectF(view.getWidth()/2-view.f(400)+2*view.f(300), view.getHeight()/2-view.f(400)+view.f(300) , view.getWidth()/2-view.f(200)+2*view.f(300), view.getHeight()/2-view.f(200)+view.f(300));
        canvas.drawRoundRect(rectF, 10, 10, view.paint);
        rectF = new RectF(view.getWidth()/2-view.f(400)+view.f(300), view.getHeight()/2-view.f(400)+2*view.f(300) , view.getWidth()/2-view.f(200)+view.f(300), view.getHeight()/2-view.f(200)+2*view.f(300));
        canvas.drawRoundRect(rectF, 10, 10, view.paint);


        // Item positions are indexed by recipe slot rather than by drawing order: 0 is right, 1 is
        // top, 2 is left and 3 is bottom.
        float pos[][] = new float[][]{
                {view.getWidth()/2-view.f(400)+2*view.f(300) , view.getHeight()/2-view.f(400)+view.f(300)},
                {view.getWidth()/2-view.f(400)+view.f(300) , view.getHeight()/2-view.f(400)},
                {view.getWidth()/2-view.f(400) , view.getHeight()/2-view.f(400)+view.f(300)},
                {view.getWidth()/2-view.f(400)+view.f(300) , view.getHeight()/2-view.f(400)+2*view.f(300)}
        };

        String[] liste_craft;
        if(view.craft_book_qui < 12){
            liste_craft = view.craft.liste_craft[view.craft_book_qui];
        }else{
            liste_craft = view.craft.liste_craft_complexe[view.craft_book_qui-12];
            // Only complex recipes fill the middle square, using liste_craft[4] as the item shown
            // there.
            rectF = new RectF( view.getWidth()/2-view.f(100),view.getHeight()/2-view.f(100), view.getWidth()/2+view.f(100), view.getHeight()/2+view.f(100) );
            canvas.drawRoundRect(rectF, 10, 10, view.paint);
            // Each preview item is built with level 0 and the same fixed Rand arguments on every
            // draw.
            Ob item = new Ob(liste_craft[4] , 0 , new Rand(new int[]{0, 1, 2, 3, 4, 5, 6, 7} , 342391));

            view.Draw_Ob(canvas , item , view.getWidth()/2-view.f(100) ,view.getHeight()/2-view.f(100));
        }

        // Empty (null) slots leave their light-gray square blank.
        for(int i = 0; i < 4; i++){
            if(liste_craft[i] != null){
                Ob item = new Ob(liste_craft[i] , 0 , new Rand(new int[]{0, 1, 2, 3, 4, 5, 6, 7} , 342391));
                view.Draw_Ob(canvas , item , pos[i][0] , pos[i][1]);
            }
        }


    }

    /**
     * A tap anywhere closes the card by resetting craft_book_qui to -1 and setting cursor to 8,
     * then requests a redraw.
     */
    public void onSingleTapUp(MotionEvent e) {
        view.cursor = 8;
        view.craft_book_qui = -1;
        view.postInvalidate();
    }

    public void onLongPress(MotionEvent e) {
        // These rectangles must match the ones drawn in onDraw. If the layout changes in one place
        // and not the other, presses will hit the wrong slot.
        RectF
                Etabia=new RectF(view.getWidth()/2-view.f(400)+view.f(300), view.getHeight()/2-view.f(400) , view.getWidth()/2-view.f(200)+view.f(300), view.getHeight()/2-view.f(200)),
                Etabib=new RectF(view.getWidth()/2-view.f(400), view.getHeight()/2-view.f(400)+view.f(300) , view.getWidth()/2-view.f(200), view.getHeight()/2-view.f(200)+view.f(300)),
                Etabic=new RectF(view.getWidth()/2-view.f(400)+2*view.f(300), view.getHeight()/2-view.f(400)+view.f(300) , view.getWidth()/2-view.f(200)+2*view.f(300), view.getHeight()/2-view.f(200)+view.f(300)),
                Etabid=new RectF(view.getWidth()/2-view.f(400)+view.f(300), view.getHeight()/2-view.f(400)+2*view.f(300) , view.getWidth()/2-view.f(200)+view.f(300), view.getHeight()/2-view.f(200)+2*view.f(300));

        String[] liste_craft;
        if(view.craft_book_qui < 12){
            liste_craft = view.craft.liste_craft[view.craft_book_qui];
        }else{
            liste_craft = view.craft.liste_craft_complexe[view.craft_book_qui-12];

            RectF centre=new RectF( view.getWidth()/2-view.f(100),view.getHeight()/2-view.f(100), view.getWidth()/2+view.f(100), view.getHeight()/2+view.f(100) );
            // The centre slot is checked without a null test, because complex recipes are read as
            // always having index 4.
            if(centre.contains(e.getX(),e.getY())) {
                view.Nom_Ob(liste_craft[4]);
            }

        }



        // The mapping mirrors pos in onDraw: top is index 1, left is 2, right is 0 and bottom is
        // 3.
        if(Etabia.contains(e.getX(),e.getY()) && liste_craft[1] != null) {
            view.Nom_Ob(liste_craft[1]);

        }
        if(Etabib.contains(e.getX(),e.getY()) && liste_craft[2] != null) {
            view.Nom_Ob(liste_craft[2]);

        }
        if(Etabic.contains(e.getX(),e.getY()) && liste_craft[0] != null) {
            view.Nom_Ob(liste_craft[0]);

        }
        if(Etabid.contains(e.getX(),e.getY()) && liste_craft[3] != null) {
            view.Nom_Ob(liste_craft[3]);

        }
    }
}
