/*
 * Draws the in-game screen and turns touches into game actions for the GameView it holds, reading
 * and writing nearly all state through that view (game, paint, bitmaps, cursor, joystick flags).
 * onDraw paints a zoom[0] by zoom[1] grid of map cells centred on player H on floor H.e, one
 * Draw_case call per cell, then the health bar and on-screen controls. onSingleTapUp, onFling and
 * the ACTION_* handlers change shared view fields such as cursor, H.orientation, joystick and
 * joystick_, and the next onDraw reads them back. Orientation values 0, 1, 2 and 3 mean +x, -y, -x
 * and +y throughout, matching the direction buttons and the CASE arrays.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Ephemere;

public class GameWindow {

    /**
     * The GameView whose fields this class reads and mutates; it is assigned once in the
     * constructor and every method goes through it.
     */
    private GameView view;

    //constructeur de la class
    public GameWindow(GameView view){
        this.view= view;
    }

    //fonction principale de dessiner de re dessiner la rafraichissement de le jeux
    public void onDraw(Canvas canvas){

        //on initialise les dimensions
        float taille_d_une_box=view.getWidth()/view.zoom[0];
        // passer_x and passer_y are the map coordinates of the top-left visible cell, chosen so
        // the player lands on screen column zoom[0]/2 and row zoom[1]/2; with H.x=10 and
        // zoom[0]=9, passer_x is 6, so columns 6 to 14 show and the player is on column 4.
        int passer_x=view.game.H.x-view.zoom[0]/2;
        int passer_y =view.game.H.y-view.zoom[1]/2;
        for (int i=0;i<view.zoom[0];i++){
            for (int j=0;j<view.zoom[1];j++){
                // Cells are drawn column by column, and each Draw_case call stacks the tile, a
                // monster and the player in that order for its cell.
                Draw_case(i,j,passer_x,passer_y,taille_d_une_box,canvas);
            }
            // Clears any tint left by the last cell of the column, so the HUD drawn after the loop
            // starts without a colour filter.
            view.paint.setColorFilter(null);
        }


        //le bandeau rouge symbolisant les points de vie du joueur
        view.paint.setColor(view.red);
        // The bar width is proportional to H.PV out of 100: with PV 50 on a 1080 px wide view it
        // is 540 px wide and view.f(50) tall.
        canvas.drawRoundRect(new RectF(0,0,view.getWidth()*view.game.H.PV/100f, view.f(50)),0,0,view.paint);

        //bouton parametres
        if (view.cursor!=2.3f){
            // The settings button, portrait, controls and the held-direction repeat below are all
            // inside this block, so when cursor equals 2.3f only the grid and the health bar are
            // drawn.
            canvas.drawBitmap(view.imgSettings,view.f(100),view.f(75),view.paint);
            //portrait du joueur
            view.paint.setColor(view.teal_200);
        if (view.game.H.role==0){

            // The portrait is scaled to view.f(175) square, then a view.f(150) by view.f(100)
            // region starting 12 px from the left is cut out and placed at the top right, where
            // onSingleTapUp's portrait rectangle expects it.
            canvas.drawBitmap(Bitmap.createBitmap(Bitmap.createScaledBitmap(view.imgSamTex,(int)view.f(175),(int)view.f(175),true),12,0,(int)view.f(150),(int)view.f(100))
                    ,view.getWidth()-view.f(250),view.f(75),view.paint);
        }
        else {
            canvas.drawBitmap(Bitmap.createBitmap(Bitmap.createScaledBitmap(view.imgDiakrisis,(int)view.f(175),(int)view.f(175),true),12,0,(int)view.f(150),(int)view.f(100))
                    ,view.getWidth()-view.f(250),view.f(75),view.paint);
        }

        //les 4 boutons de direction
        float taille_box=view.getWidth()/8;
        float distance_entre_les_box=view.getHeight()*5/6;
        float taille_du_rectangle=(float)(1.5*taille_box);
        float juste_au_dessus=(float)(0.5*taille_box);
        //bande de fond
        RectF boule =new RectF(0,distance_entre_les_box-taille_du_rectangle,view.getWidth(),view.getHeight());
        view.paint.setColor(view.background);
        canvas.drawRect(boule, view.paint);


        //le bouton de direction 0
        Bitmap S_first_touche= Bitmap.createBitmap( view.imgTouchesGame,(int)taille_box,0,(int)taille_box,(int)taille_box);
        // The four buttons form a cross whose centre column is at w/2-2.5*box: direction 0 sits to
        // the right, 1 above, 2 to the left at 0.5*box, 3 below; raccourci tests the same four
        // rectangles.
        canvas.drawBitmap( S_first_touche,view.getWidth()/2-taille_du_rectangle,distance_entre_les_box-taille_box/2+ view.f(30),view.paint);

        //le bouton de direction 1
        Bitmap S_deux_touche= Bitmap.createBitmap( view.imgTouchesGame,(int)(2*taille_box),0,(int)taille_box,(int)taille_box);
        canvas.drawBitmap( S_deux_touche,view.getWidth()/2-(float)(2.5*taille_box),distance_entre_les_box-taille_du_rectangle+ view.f(30),view.paint);

        //le bouton de direction 2
        Bitmap S_trois_touche= Bitmap.createBitmap( view.imgTouchesGame,(int)(3*taille_box),0,(int)taille_box,(int)taille_box);
        canvas.drawBitmap( S_trois_touche,(float)(0.5*taille_box),distance_entre_les_box-juste_au_dessus+ view.f(30),view.paint);


        //le bouton de direction 3
        Bitmap S_quatre_touche= Bitmap.createBitmap( view.imgTouchesGame,(int)(4*taille_box),0,(int)taille_box,(int)taille_box);
        canvas.drawBitmap( S_quatre_touche,view.getWidth()/2-(float)(2.5*taille_box),distance_entre_les_box+juste_au_dessus+view.f(30),view.paint);

        //fond des boutons U (action) et A (attaque)
        Bitmap Sprite_haut=Bitmap.createScaledBitmap(Bitmap.createBitmap( view.imgTouchesGame,0,0,(int)taille_box,(int)taille_box),3*(int)taille_box/2,3*(int)taille_box/2,true);
        canvas.drawBitmap( Sprite_haut,view.getWidth()/2+taille_box/4,distance_entre_les_box-3*taille_box/4+ view.f(30),view.paint);//bouton U
        canvas.drawBitmap( Sprite_haut,view.getWidth()/2+9*taille_box/4,distance_entre_les_box-3*taille_box/4+ view.f(30),view.paint);//bouton A

        //dessiner le text dans les bouton
        view.paint.setColor(view.black);
        view.paint.setTextAlign(Paint.Align.CENTER);
        view.paint.setTextSize(view.getWidth()/20f);
        view.paint.setStrokeWidth(1);
        // With centre alignment the letters sit on each button's middle, w/2+box for U and
        // w/2+3*box for A.
        canvas.drawText("U",view.getWidth()/2+taille_box,distance_entre_les_box+ view.f(50),view.paint);
        canvas.drawText("A",view.getWidth()/2+3*taille_box,distance_entre_les_box+ view.f(50),view.paint);

        // While raccourci has flagged a direction button as held, every redraw calls
        // view.Action(true) once, and ACTION_UP or ACTION_CANCEL stop it by clearing joystick.
        if (view.joystick==true) {
            view.Action(true);
        }
    }}

    //la fonction de dessiner un case
    public void Draw_case(int x, int y, int player_memory_x, int player_memory_y, float taille_d_une_box, Canvas canvas){

        //on initlise le rectangle 2D
        RectF rect=new RectF(x*taille_d_une_box,y*taille_d_une_box,(x+1)*taille_d_une_box,(y+1)*taille_d_une_box);

        //le joueur a toujous vue du millieu
        x+=player_memory_x;
        y+=player_memory_y;

        //si il dehor du cube on suprime notre vision
        if (!(x<0)&&x<view.game.taille&&!(y<0)&&y<view.game.taille) {
            //si la case est invisible
            if (!view.game.M[view.game.H.e][x][y].vue&&!view.game.M[view.game.H.e][x][y].visible&&view.game.H.Dossier<=0) {
                view.paint.setColor(view.black);
                canvas.drawRoundRect(rect,0,0,view.paint);
            }

            else {
                // Visible cells, or any cell when Dossier is 3, are drawn untinted.
                if (view.game.M[view.game.H.e][x][y].visible ||view.game.H.Dossier==3){
                    view.paint.setColorFilter(null);
                }
                //si on la connais
                else {
                    // A remembered cell is darkened with a multiply filter; for unseen cells,
                    // Dossier 1 and 2 get their own tint, and any other Dossier value keeps
                    // whatever filter is already on the paint.
                    LightingColorFilter filter2=new LightingColorFilter(0xff7f7f7f,0x000000);
                    if (view.game.M[view.game.H.e][x][y].vue) view.paint.setColorFilter(filter2);
                    else if (view.game.H.Dossier==1){
                        LightingColorFilter filter3=new LightingColorFilter(0xff7f7faf,0x000000);
                        view.paint.setColorFilter(filter3);}
                    else if (view.game.H.Dossier==2){
                        LightingColorFilter filter4=new LightingColorFilter(0xff9f9fcf,0x000000);
                        view.paint.setColorFilter(filter4);
                    }
                }
                if (view.game.M[view.game.H.e][x][y].etat==null){
                    view.paint.setColor(view.black);
                    canvas.drawRoundRect(rect,0,0,view.paint);
                }
                else if ( view.game.M[view.game.H.e][x][y].etat.equals("mur")) {


                    view.paint.setColor(view.gray);
                    // Tiles are cut from imgOnSizeChangeGame in box-sized squares, column times
                    // box and row times box; walls, doors, down stairs and up stairs are columns
                    // 0, 1, 2 and 3 of row 2.
                    canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*0,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                }
                else if ( view.game.M[view.game.H.e][x][y].etat.equals("porte")) {

                    view.paint.setColor(view.gray);

                    canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*1,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                }

                else if ( view.game.M[view.game.H.e][x][y].etat.equals("escalier montant")) {
                    // Up stairs show their sprite when visible, remembered or Dossier is above 1.
                    if (view.game.M[view.game.H.e][x][y].visible) {

                        view.paint.setColor(view.gray);
                        canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*3,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                    } else if ( view.game.M[view.game.H.e][x][y].vue || view.game.H.Dossier>1) {

                        view.paint.setColor(view.gray);
                        canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*3,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                    }
                    else{
                        // Reached only when the cell is neither visible nor remembered and Dossier
                        // is above 0 but not above 1, so the stairs are painted as plain floor.
                        view.paint.setColor(view.light_gray);
                        canvas.drawRoundRect(rect,0,0, view.paint);
                    }
                }

                else if ( view.game.M[view.game.H.e][x][y].etat.equals("escalier descendant")) {

                    view.paint.setColor(view.gray);
                    canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*2,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);


                }
                else if ( view.game.M[view.game.H.e][x][y].etat.equals("coffre"))
                {

                    // The floor is painted first so the chest sprite has a background, and the
                    // chest itself is shown only under the same visible, remembered or Dossier
                    // above 1 rule as the stairs.
                    view.paint.setColor(view.light_gray);
                    canvas.drawRoundRect(rect,0,0, view.paint);

                    if ( view.game.M[view.game.H.e][x][y].visible|| view.game.M[view.game.H.e][x][y].vue || view.game.H.Dossier>1) {
                        canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*3,(int)taille_d_une_box*5,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                    }

                }
                else if (( view.game.M[view.game.H.e][x][y].etat.equals("interrupteur off")|| view.game.M[view.game.H.e][x][y].etat.equals("interrupteur on"))){

                    view.paint.setColor(view.light_gray);
                    canvas.drawRoundRect(rect,0,0, view.paint);

                    // Switches ignore Dossier: their on or off bitmap appears only on visible or
                    // remembered cells, otherwise just the floor colour is drawn.
                    if ( view.game.M[view.game.H.e][x][y].visible||  view.game.M[view.game.H.e][x][y].vue) {


                        if ( view.game.M[view.game.H.e][x][y].etat.equals("interrupteur off")){


                            canvas.drawBitmap(view.imginterruptureOFF,rect.left,rect.top, view.paint);


                        }
                        else {


                            canvas.drawBitmap(view.imginterruptureON,rect.left,rect.top, view.paint);



                        }
                    }

                }
                else if ( view.game.M[view.game.H.e][x][y].etat.equals("damne")) {
                    view.paint.setColor(view.light_gray);
                    canvas.drawRoundRect(rect,0,0, view.paint);

                    // A damne cell follows the chest rule, floor first and then its sprite at
                    // column 3, row 4.
                    if ( view.game.M[view.game.H.e][x][y].visible|| view.game.M[view.game.H.e][x][y].vue || view.game.H.Dossier>1) {
                        canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*3,(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                    }
                }

                else{

                    // sol, hub and sac set the floor colour; any other etat draws with the paint
                    // colour left over from the previous drawing.
                    if ( view.game.M[view.game.H.e][x][y].etat.equals("sol")|| view.game.M[view.game.H.e][x][y].etat.equals("hub")|| view.game.M[view.game.H.e][x][y].etat.equals("sac")) {
                        view.paint.setColor(view.light_gray);

                    }
                    canvas.drawRoundRect(rect,0,0, view.paint);


                    if ( view.game.M[view.game.H.e][x][y].etat.equals("sac")){

                        // The bag bitmap is inset by a fifth of a box from the cell's top-left
                        // corner.
                        canvas.drawBitmap(view.imgSacAuSol,rect.left+taille_d_une_box/5,rect.top+taille_d_une_box/5, view.paint);
                    }
                }

                // Monsters are drawn only on visible cells, or on any cell when Dossier is above
                // 2.
                if ( view.game.Mo.is_in(x,y, view.game.H.e)){
                    if ( view.game.M[view.game.H.e][x][y].visible || view.game.H.Dossier>2) {

                        int numero_du_monstre_sur_cette_case=0;
                        // The scan keeps the last index in Mo.value whose x, y and floor e match
                        // this cell.
                        for ( int h=0;h< view.game.Mo.value.length;h++){
                            if ( view.game.Mo.value[h].x==x&& view.game.Mo.value[h].y==y&& view.game.Mo.value[h].e== view.game.H.e) numero_du_monstre_sur_cette_case=h;
                        }

                        if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].poison!=0){
        // A poisoned monster is drawn through a green multiply filter, which also covers its
        // status icon below.
        LightingColorFilter filter_poison=new LightingColorFilter(0xff007f00,0x000000);
        view.paint.setColorFilter(filter_poison);
        }
                        if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("garde faineant")){
                            // Monster sprites use rows 3 and 4 of the sheet, one column per name;
                            // a name not in this list draws no sprite.
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*0,(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }


                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("petite araignee")){

                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*1,(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("garde experimente")){

                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*2,(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("grande araignee")){

                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*3,(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("soldat arme")){

                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*0,(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("le truc")){


                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*1,(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].nom.equals("warden")){

                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*2,(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);

                        }
                        //etat affiche du monstre
                        if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].etat_show==0){
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*0,(int)taille_d_une_box*5,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                        }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].etat_show==1){
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*1,(int)taille_d_une_box*5,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            // Setting etat_show to 2 after drawing means the column 1 icon appears
                            // for a single frame only.
                            view.game.Mo.value[numero_du_monstre_sur_cette_case].etat_show=2;   }
                        else if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].etat_show==-1){
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box*2,(int)taille_d_une_box*5,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                        }
                    }}

                // The player is drawn last so it covers the tile and any monster, and the filter
                // is cleared first so tints never apply to it.
                if (x== view.game.H.x&&y== view.game.H.y){

                    view.paint.setColorFilter(null);

                    //joueur de role 0
                    if ( view.game.H.role==0){

                        if ( view.game.H.armure.nom!=null){
                            if ( view.game.H.armure.nom.equals("vetement")){
                                // With armour, the sprite comes from imgPersoHabits with column
                                // equal to the orientation and one row per armour name.
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*0,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("armure")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*1,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("bottes d'or")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("vetement de garde")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("cape d'invisibilite")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                        }
                        else {
                            // Without armour, role 0 uses row 0 of the tile sheet at the
                            // orientation's column.
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*0,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                        }



                    }
                    else {
                        //autre role
                        if ( view.game.H.armure.nom!=null){
                            if ( view.game.H.armure.nom.equals("vetement")){
                                // The other role uses the same armour rows, but its columns are
                                // shifted by 4, so columns 4 to 7 hold its orientations.
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box*( view.game.H.orientation+4),(int)taille_d_une_box*0,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("armure")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box*( view.game.H.orientation+4),(int)taille_d_une_box*1,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("bottes d'or")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box*( view.game.H.orientation+4),(int)taille_d_une_box*2,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("vetement de garde")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box*( view.game.H.orientation+4),(int)taille_d_une_box*3,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                            else if ( view.game.H.armure.nom.equals("cape d'invisibilite")){
                                canvas.drawBitmap(Bitmap.createBitmap(view.imgPersoHabits,(int)taille_d_une_box*( view.game.H.orientation+4),(int)taille_d_une_box*4,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                            }
                        }
                        else {
                            // Without armour, the other role uses row 1 of the tile sheet.
                            canvas.drawBitmap(Bitmap.createBitmap(view.imgOnSizeChangeGame,(int)taille_d_une_box* view.game.H.orientation,(int)taille_d_une_box*1,(int)taille_d_une_box,(int)taille_d_une_box),rect.left,rect.top, view.paint);
                        }

                    }


                }

            }}
        else {

            view.paint.setColor(view.black);
            canvas.drawRoundRect(rect,0,0, view.paint);
        }

    }




    /**
     * Each hit test below is independent, with no else between them, so a tap runs every handler
     * whose rectangle contains it.
     */
    public void onSingleTapUp(MotionEvent e) {

        Resources res = view.getResources();
        float taille_d_une_box=view.getWidth()/ view.zoom[0];
        //si le joueur tape sur sa case (ATTENTE)
        RectF rect=new RectF(view.getWidth()/2-taille_d_une_box,((float)( view.zoom[1]/2))*taille_d_une_box-taille_d_une_box,view.getWidth()/2+taille_d_une_box,((float)( view.zoom[1]/2))*taille_d_une_box+taille_d_une_box);
        if (rect.contains(e.getX(),e.getY())){

            //achievement : attendre 20 fois
            if ( view.achivement.memo_attente!=-1) {
                view.achivement.memo_attente++;

                if ( view.achivement.memo_attente==20){

                    // On difficulty 0 the 20th wait plays the victory sound, unlocks achievement
                    // 16, sets cursor to 2.6 and drops the saved game; on other difficulties it
                    // shows help entry 9 if it was not seen yet.
                    if ( view.game.difficulti==0){

                        view.son.Victoire_start();
                        view.achivement.Up_Achivement(16);
                        view.cursor =2.6f;



                        //supprimer a database
                        view.databaseManager.drop();


                    }
                    else {
                        if (!view.superdatabaseManager.is_he_already_know(9)){
                            view.aide.etat=9;
                        }
                    }
                }
            }

            // Every wait shows a temporary message at the top centre and calls view.Action(false),
            // whether or not the counter is active.
            view.Ephe.add(new Ephemere( view.cursor, view.getWidth()/2,100,res.getString(R.string.Ephemere_attente), view.teal_700,( view.getWidth()/( view.f(20f)))));
            view.Action(false);

        }//si on clique sur param
        // The settings rectangle matches the bitmap drawn at view.f(100), view.f(75); a hit sets
        // cursor 3 with settings_memori 2 and asks for a redraw.
        RectF params_button=new RectF( view.f(100), view.f(70), view.f(250), view.f(175));
        if (params_button.contains(e.getX(),e.getY())){
            view.cursor =3;
            //aller dans la page param
            view.settings_memori=2;
            view.postInvalidate();
        }
        //si on tape sur portrait
        RectF portrait_button=new RectF( view.getWidth()-view.f(250), view.f(75), view.getWidth()-view.f(100),  view.f(175));
        if (portrait_button.contains(e.getX(),e.getY())){
            view.cursor =5;
            if (!view.superdatabaseManager.is_he_already_know(2)){
                view.aide.etat=2;
            }
            view.postInvalidate();
        }

        //si le joueur tape sur les button ACTION
        float taille_box_for_button_touche=view.getWidth()/8;
        float taille_du_rectangle_for_button_touche=(float)(3*taille_box_for_button_touche/4);
        // The action rectangle is the drawn U button, 1.5 boxes wide and tall, centred vertically
        // on five sixths of the height plus view.f(30).
        RectF bouton_quatre=new RectF(view.getWidth()/2+taille_box_for_button_touche/4,view.getHeight()*5/6-taille_du_rectangle_for_button_touche+ view.f(30),view.getWidth()/2+7*taille_box_for_button_touche/4,view.getHeight()*5/6+ taille_du_rectangle_for_button_touche+ view.f(30));

        if (bouton_quatre.contains(e.getX(),e.getY())) {
            //trouver les coordonnees de la case en fasse

            int[][] CASE = {{view.game.H.x+1, view.game.H.y},{view.game.H.x, view.game.H.y -1},{view.game.H.x-1, view.game.H.y},{view.game.H.x, view.game.H.y +1}};
            // au bord de la carte, la case en face peut etre dehors : rien a utiliser
            boolean dans_la_carte = CASE[view.game.H.orientation][0]>=0&& CASE[view.game.H.orientation][0]<= view.game.taille-1&&CASE[view.game.H.orientation][1]>=0&&CASE[view.game.H.orientation][1]<= view.game.taille-1;

            //si il tape sur un coffre
            if (dans_la_carte && view.game.M[view.game.H.e][CASE[view.game.H.orientation][0]][CASE[view.game.H.orientation][1]].coffre!=null){
                // A chest in front sets cursor 2.2 and stores its coordinates in coord_coofre for
                // later use.
                view.cursor=2.2f;
                view.coord_coofre=new int[]{CASE[view.game.H.orientation][0],CASE[view.game.H.orientation][1]};
                if (!view.superdatabaseManager.is_he_already_know(1)){
                    view.aide.etat=1;
                }
            }
            //si il tape sur un maudis
            if (dans_la_carte && view.game.M[view.game.H.e][CASE[view.game.H.orientation][0]][CASE[view.game.H.orientation][1]].etat!=null)

                if (view.game.M[view.game.H.e][CASE[view.game.H.orientation][0]][CASE[view.game.H.orientation][1]].etat.equals("damne"))view.cursor=2.4f;

            view.postInvalidate();
        }


        // The attack rectangle is the drawn A button, two boxes to the right of U.
        RectF bouton_ATTAQUE=new RectF(view.getWidth()/2+9* taille_box_for_button_touche/4,view.getHeight()*5/6-taille_du_rectangle_for_button_touche+ view.f(30),view.getWidth()/2+(float)(15* taille_box_for_button_touche/4),view.getHeight()*5/6+ taille_du_rectangle_for_button_touche+ view.f(30));
        if (bouton_ATTAQUE.contains(e.getX(),e.getY())) {

            //trouver les coordonnees de la case en fasse

            int[][] CASE2 = {{view.game.H.x+1, view.game.H.y},{view.game.H.x, view.game.H.y -1},{view.game.H.x-1, view.game.H.y},{view.game.H.x, view.game.H.y +1}};

            //s'il y a un monstre qui est en face
            if ( view.game.Mo.is_in(
                    CASE2[view.game.H.orientation][0],
                    CASE2[view.game.H.orientation][1], view.game.H.e) && view.game.H.Dossier!=3) {

                //on calcule l'esquive du mastre
                //trouver le numero du monstre
                int numero_du_monstre_sur_cette_case=0;
                for ( int h=0;h< view.game.Mo.value.length;h++){
                    if ( view.game.Mo.value[h].x==CASE2[view.game.H.orientation][0]&& view.game.Mo.value[h].y==CASE2[view.game.H.orientation][1]&& view.game.Mo.value[h].e== view.game.H.e) numero_du_monstre_sur_cette_case=h;

                }
                // nextFloat is in [0,1) and the hit lands only when it exceeds esquive, so esquive
                // 0.3 gives about a 70% hit rate.
                float quelle_valeur= new Random().nextFloat();
                //si il n'y a pas d'esquive
                if (quelle_valeur> view.game.Mo.value[numero_du_monstre_sur_cette_case].esquive){

                    //on tape !
                    //on calcule la force du joueur
                    float vrai_force =  view.game.H.force;
                    if ( view.game.H.premiere_main.nom!=null)
                    {
                        if ( view.game.H.premiere_main.nom.equals("arme fragil")|| view.game.H.premiere_main.nom.equals("pioche")){
                            vrai_force+=5;
                        }                  else if ( view.game.H.premiere_main.nom.equals("arme solide")){
                            vrai_force+=10;
                        }                   else if ( view.game.H.premiere_main.nom.equals("super arme solide")){
                            vrai_force+=20;
                        }


                    }

                    if ( view.game.H.deuxieme_main.nom!=null) {
                        if ( view.game.H.deuxieme_main.nom.equals("amulette de force")){
                            vrai_force*=1.25;
                        } else if ( view.game.H.deuxieme_main.nom.equals("super amulette de force")){
                            vrai_force*=1.5;
                        }
                    }
                    // on applique
                    view.game.Mo.value[numero_du_monstre_sur_cette_case].PV-=vrai_force;
                    //dessinne ephemele


                    int[][] position = {{(int)((view.getWidth()/2)+taille_d_une_box),view.getWidth()* view.zoom[1]/( view.zoom[0]*2)},{view.getWidth()/2,(int)((view.getWidth()* view.zoom[1]/( view.zoom[0]*2))-taille_d_une_box)},{(int)((view.getWidth()/2)-taille_d_une_box),view.getWidth()* view.zoom[1]/( view.zoom[0]*2)},{view.getWidth()/2,(int)((view.getWidth()* view.zoom[1]/( view.zoom[0]*2))+taille_d_une_box)}};


                    // The damage text is the negated float, so 25 damage appears as -25.0 in red.
                    view.Ephe.add(new Ephemere( view.cursor,position[view.game.H.orientation][0],position[view.game.H.orientation][1],String.valueOf(-vrai_force), view.red,( view.getWidth()/( view.f(20f)))));

                    //on regarde si le mastre est mort
                    if ( view.game.Mo.value[numero_du_monstre_sur_cette_case].PV<=0) {

                        // At 0 PV or below the monster's mort handles the death; otherwise its new
                        // PV and state are written to the save through up_monstre.
                        view.game.Mo.value[numero_du_monstre_sur_cette_case].mort( view,  view.game, numero_du_monstre_sur_cette_case,CASE2[view.game.H.orientation][0],CASE2[view.game.H.orientation][1]);
                    }
                    else {
                        //on le sauvegarde la valeur de le monstre
                        view.databaseManager.up_monstre( view.game.Mo.value[numero_du_monstre_sur_cette_case].x,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].y,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].etat,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].PV,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].poison,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].e,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].x,
                                 view.game.Mo.value[numero_du_monstre_sur_cette_case].y
                        );

                    }
                    //son de l'attaque
                    view.son.Attack_start();

                }
                //raté !
                else {


                    int[][] position = {{(int)((view.getWidth()/2)+taille_d_une_box),view.getWidth()* view.zoom[1]/( view.zoom[0]*2)},{view.getWidth()/2,(int)((view.getWidth()* view.zoom[1]/( view.zoom[0]*2))-taille_d_une_box)},{(int)((view.getWidth()/2)-taille_d_une_box),view.getWidth()* view.zoom[1]/( view.zoom[0]*2)},{view.getWidth()/2,(int)((view.getWidth()* view.zoom[1]/( view.zoom[0]*2))+taille_d_une_box)}};
                    view.Ephe.add(new Ephemere( view.cursor,position[view.game.H.orientation][0],position[view.game.H.orientation][1],res.getString(R.string.Ephemere_rate), view.orange,( view.getWidth()/( view.f(20f)))));

                }
                // view.Action(false) runs after any attack, whether it hit or missed.
                view.Action(false);


            }
            //si le joueur a une pioche dans les main VOIR SI IL PEUT DIG
            if ( view.game.H.premiere_main.nom!=null) {
                // The pickaxe check runs after the attack block and independently of it, on the
                // same facing cell.
                if ( view.game.H.premiere_main.nom.equals("pioche")){

                    if (CASE2[view.game.H.orientation][0]>=0&& CASE2[view.game.H.orientation][0]<= view.game.taille-1&&CASE2[view.game.H.orientation][1]>=0&&CASE2[view.game.H.orientation][1]<= view.game.taille-1){


                        boolean test=( view.game.M[view.game.H.e][CASE2[view.game.H.orientation][0]][CASE2[view.game.H.orientation][1]].etat==null|| view.game.M[view.game.H.e][CASE2[view.game.H.orientation][0]][CASE2[view.game.H.orientation][1]].etat.equals("mur"));
                        // Digging needs an empty or wall cell, and is allowed on floors below
                        // nb_etage or on any floor when pioche_dernier_lvl is 2.
                        if (test&&(view.game.H.e< view.game.nb_etage || view.game.pioche_dernier_lvl==2)){
                            // On difficulty 1, digging into an empty (null) cell has a 1 in 20
                            // chance of a cave-in: cursor 2.1, the save is dropped, tueur is set
                            // and change_ is called with different arguments for role 0 and the
                            // other role.
                            if ( view.game.difficulti==1 && view.game.M[view.game.H.e][CASE2[view.game.H.orientation][0]][CASE2[view.game.H.orientation][1]].etat==null &&  new Random().nextInt(20)==0){
                                view.cursor=2.1f;
                                //supprimer a database
                                view.databaseManager.drop();
                                view.tueur="éboulement";
                                if ( view.game.H.role==0) view.superdatabaseManager.change_(0,1,0,0);
                                else view.superdatabaseManager.change_(0,0,0,1);

                            }
                            else {
                                // A successful dig turns the cell into sol in memory and in the
                                // save, refreshes visibility in the facing direction, unlocks
                                // achievement 10 and calls view.Action(false).
                                view.game.M[view.game.H.e][CASE2[view.game.H.orientation][0]][CASE2[view.game.H.orientation][1]].etat="sol";
                                //upadate sauvegarde de case
                                view.databaseManager.sauv_case( view.game.H.e,CASE2[view.game.H.orientation][0],CASE2[view.game.H.orientation][1],true,"sol");
                                view.game.Visible(view.game.H.orientation);
                                //achievement
                                view.achivement.Up_Achivement(10);
                                view.Action(false);
                            }
                        }
                    }
                    else {

                        // Facing outside the map with a pickaxe takes the same cave-in path as the
                        // random one, with no dice roll.
                        view.cursor=2.1f;
                        //supprimer a database
                        view.databaseManager.drop();
                        view.tueur="éboulement";
                        if ( view.game.H.role==0) view.superdatabaseManager.change_(0,1,0,0);
                        else view.superdatabaseManager.change_(0,0,0,1);
                    }
                }
            }


            // The redraw is requested whenever the attack button was hit, even if nothing
            // happened.
            view.postInvalidate();
        }
    }



    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        //si le joueur glisse sur la carte --> changement de orientation du joueur


        if (e1.getY()<( view.zoom[1]*view.getWidth()/ view.zoom[0])) {
            float x = e2.getX()-e1.getX();
            float y=  e2.getY()-e1.getY();


            // The larger component decides the direction, and a tie goes to the vertical branch:
            // left gives 2, right 0, up 1, down 3.
            if (Math.abs(x)>Math.abs(y))
            {
                if (x<0)  view.game.H.orientation=2;
                else view.game.H.orientation=0;
            }
            else
            {
                if (y<0) view.game.H.orientation=1;
                else view.game.H.orientation=3;
            }


        }

    }

    public void onTouchEvent_ACTION_DOWN(float x,float y) {
        // Down and move both go through raccourci, so sliding the finger onto another direction
        // button switches joystick_ without lifting.
        raccourci(x,y);

    }

    public void onTouchEvent_ACTION_MOVE(float x,float y) {
        raccourci(x,y);
    }



    public void onTouchEvent_ACTION_UP() {

        // Releasing stops the held-direction repeat in onDraw but keeps joystick_; the redraw
        // shows the released state.
        view.joystick=false;
        view.invalidate();
    }

    public void onTouchEvent_ACTION_CANCEL() {
        // Cancel clears both the held flag and the chosen direction, without asking for a redraw.
        view.joystick=false;
        view.joystick_=0;
    }



    /**
     * Hit-tests the four direction buttons using the same rectangles onDraw uses to draw them, and
     * records the pressed one in joystick_.
     */
    private void raccourci(float x, float y) {

        // reconnaitre le raccourci hors le canvas
        float taille_box_for_button_touche_second=view.getWidth()/8;
        float distance_entre_les_box_second=view.getHeight()*5/6;

        // Each test only sets joystick; a touch outside all four buttons leaves the previous
        // state, so a held direction stays active until ACTION_UP or ACTION_CANCEL.
        if (new RectF(view.getWidth()/2-(float)(1.5*taille_box_for_button_touche_second),distance_entre_les_box_second-taille_box_for_button_touche_second/2+ view.f(30),view.getWidth()/2-(float)(0.5*taille_box_for_button_touche_second),distance_entre_les_box_second+taille_box_for_button_touche_second/2+ view.f(30)).contains(x,y))
        {
            view.joystick=true;
            view.joystick_=0;

        }
        if (new RectF(view.getWidth()/2-(float)(2.5*taille_box_for_button_touche_second),distance_entre_les_box_second-(float)(1.5*taille_box_for_button_touche_second)+ view.f(30),view.getWidth()/2-(float)(1.5*taille_box_for_button_touche_second),distance_entre_les_box_second-(float)(taille_box_for_button_touche_second/2)+ view.f(30)).contains(x,y))
        {
            view.joystick=true;
            view.joystick_=1;

        }
        if (new RectF((float)(0.5*taille_box_for_button_touche_second),distance_entre_les_box_second-(float)(taille_box_for_button_touche_second/2)+ view.f(30),(float)(1.5*taille_box_for_button_touche_second),distance_entre_les_box_second+(float)(taille_box_for_button_touche_second/2)+ view.f(30)).contains(x,y))
        {
            view.joystick=true;
            view.joystick_=2;

        }
        if (new RectF(view.getWidth()/2-(float)(2.5*taille_box_for_button_touche_second),distance_entre_les_box_second+(float)(0.5*taille_box_for_button_touche_second)+ view.f(30),view.getWidth()/2-(float)(1.5*taille_box_for_button_touche_second),distance_entre_les_box_second+(float)(1.5*taille_box_for_button_touche_second)+ view.f(30)).contains(x,y))
        {
            view.joystick=true;
            view.joystick_=3;

        }
        // The redraw starts onDraw, which calls view.Action(true) while joystick is set.
        view.invalidate();

    }



}
