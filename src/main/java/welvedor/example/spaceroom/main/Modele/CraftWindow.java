/*
 * Renders the crafting screen onto the game view's canvas and handles its taps and long presses,
 * reading and changing state held on the shared GameView: the five craft slots and the result in
 * gameView.craft, the bag grid game.H.sac, and the cursor and selection fields. onDraw,
 * onSingleTapUp and onLongPress each rebuild the same rectangles from the view's width and height,
 * so a square's drawn area and its hit area only match while those copies of the coordinates stay
 * identical. Tapping a slot sets cursor 7 with indicateur_sac naming the slot, the orange button
 * calls craft.Do or craft.Super_Do, and the back arrow empties every slot into the bag. The result
 * square needs two taps: the first only highlights it through compt_reslutat, and the second
 * equips or selects the crafted item.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Ob;

public class CraftWindow
{
    /**
     * Source of every bitmap, size, paint and game object this screen uses; the paint is shared,
     * so each drawing step sets the color it needs before drawing.
     */
    private GameView gameView;
    /**
     * Tap counter for the result square, only ever 0 or 1 because it is incremented only from 0. A
     * nonzero value makes onDraw frame the result in black, and any tap that leaves the screen,
     * picks a slot or completes the second tap resets it to 0.
     */
    private int compt_reslutat;

    public CraftWindow(GameView gameView)
    {
        this.gameView = gameView;
        // The screen starts with the result square unhighlighted.
        compt_reslutat = 0;
    }

    /**
     * Paints back to front on each frame: the arrow and title, the slot squares, the slot
     * contents, the result, then the button. Every square is placed relative to the view centre,
     * with the slots arranged in a cross: top at -700..-500, left, centre and right at -400..-200,
     * and bottom at -100..+100, all passed through f.
     */
    public void onDraw(Canvas canvas)
    {
        Resources res = gameView.getResources();
        // The arrow's top-left corner is (f(100), height - f(200)), the same origin as the back
        // hit box tested in onSingleTapUp.
        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.f(100), gameView.getHeight() - gameView.f(200), gameView.paint);

        //Barre du haut
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        // The title size follows the view width; for example, a width of 1080 gives 1080 / 20 =
        // 54.
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        gameView.paint.setStrokeWidth(1);
        // With CENTER alignment, x is the middle of the text and f(150) is its baseline.
        canvas.drawText(res.getString(R.string.Craft_), gameView.getWidth() / 2, gameView.f(150), gameView.paint);

        //Tous les sacs
        RectF un = new RectF(gameView.getWidth() / 2 - gameView.f(110),
                gameView.getHeight() / 2 - gameView.f(410),
                gameView.getWidth() / 2 + gameView.f(110),
                gameView.getHeight() / 2 - gameView.f(190));
        // The gray rectangle is 10 larger than the centre slot on each side and is drawn first, so
        // the light gray centre square on top of it keeps a gray border that the other slots lack.
        gameView.paint.setColor(gameView.gray);
        canvas.drawRoundRect(un, 10, 10, gameView.paint);
        RectF centre = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(200));
        // This one light gray color serves all five slot squares below, since the color is not
        // changed between them.
        gameView.paint.setColor(gameView.light_gray);
        canvas.drawRoundRect(centre, 10, 10, gameView.paint);
        RectF left = new RectF(gameView.getWidth() / 2 - gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 - gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(200));
        canvas.drawRoundRect(left, 10, 10, gameView.paint);
        RectF top = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(700),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(500));
        canvas.drawRoundRect(top, 10, 10, gameView.paint);
        RectF right = new RectF(gameView.getWidth() / 2 + gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(200));
        canvas.drawRoundRect(right, 10, 10, gameView.paint);
        RectF bottom = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(100),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(100));
        canvas.drawRoundRect(bottom, 10, 10, gameView.paint);

        // A slot counts as empty when its nom is null. Only filled slots are drawn, each at the
        // top-left corner of its square.
        if(gameView.craft.left.nom != null)
        {
            gameView.Draw_Ob(canvas,gameView.craft.left,gameView.getWidth()/2 - gameView.f(400),gameView.getHeight()/2 - gameView.f(400));
        }
        if(gameView.craft.top.nom != null)
        {
            gameView.Draw_Ob(canvas,gameView.craft.top,gameView.getWidth()/2 - gameView.f(100),gameView.getHeight()/2 - gameView.f(700));
        }
        if(gameView.craft.right.nom != null)
        {
            gameView.Draw_Ob(canvas,gameView.craft.right,gameView.getWidth()/2 + gameView.f(200),gameView.getHeight()/2 - gameView.f(400));
        }
        if(gameView.craft.bottom.nom != null)
        {
            gameView.Draw_Ob(canvas,gameView.craft.bottom,gameView.getWidth()/2 - gameView.f(100),gameView.getHeight()/2 - gameView.f(100));
        }
        if(gameView.craft.center.nom != null)
        {
            gameView.Draw_Ob(canvas,gameView.craft.center,gameView.getWidth()/2 - gameView.f(100),gameView.getHeight()/2 - gameView.f(400));
        }

        //Resultat
        if(gameView.craft.resultat != null)
        {
            // The black rectangle is drawn 10 larger on each side before the result square, so
            // after the first tap the result appears framed.
            if(compt_reslutat != 0)
            {
                gameView.paint.setColor(gameView.black);
                RectF resultat_gain = new RectF(gameView.getWidth() / 2 - gameView.f(110),
                        gameView.getHeight() / 2 + gameView.f(490),
                        gameView.getWidth() / 2 + gameView.f(110),
                        gameView.getHeight() / 2 + gameView.f(710));
                canvas.drawRoundRect(resultat_gain, 10, 10, gameView.paint);
                // The color switches back to light gray so that the inner result square is not
                // drawn in black too.
                gameView.paint.setColor(gameView.light_gray);
            }

            RectF resultat = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                    gameView.getHeight() / 2 + gameView.f(500),
                    gameView.getWidth() / 2 + gameView.f(100),
                    gameView.getHeight() / 2 + gameView.f(700));
            // A fresh Ob is built from craft.resultat on every frame just for drawing; the game's
            // bag is not touched here.
            canvas.drawRoundRect(resultat, 10, 10, gameView.paint);

            //Affichage image
            gameView.Draw_Ob(canvas,new Ob(gameView.craft.resultat, 0, gameView.game.RANDOM),gameView.getWidth()/2 - gameView.f(100),gameView.getHeight()/2 + gameView.f(500));
        }

        //Bouton
        RectF bouton = new RectF(gameView.getWidth() / 2 - gameView.f(250),
                gameView.getHeight() / 2 + gameView.f(200),
                gameView.getWidth() / 2 + gameView.f(250),
                gameView.getHeight() / 2 + gameView.f(400));
        gameView.paint.setColor(gameView.orange);
        // The button rectangle must match the one tested in onSingleTapUp, because nothing else
        // marks where a tap triggers crafting.
        canvas.drawRoundRect(bouton, 10, 10, gameView.paint);
    }

    /**
     * Each region below is tested in turn with no early return, so a tap lying inside more than
     * one rectangle runs every matching handler.
     */
    public void onSingleTapUp(MotionEvent motionEvent)
    {
        //Retour
        RectF homme = new RectF(gameView.f(100), gameView.getHeight()-gameView.f(200), gameView.f(250), gameView.getHeight()-gameView.f(100));
        if(homme.contains(motionEvent.getX(),motionEvent.getY()))
        {
            // Leaving the screen drops the result highlight.
            compt_reslutat = 0;

            gameView.cursor = 5;

            if(gameView.craft.left.nom != null)
            {
                //Cherche une case vide
                int pos_sac = gameView.game.H.pos_sac();
                // pos_sac gives a flat index over a grid four cells wide, so /4 is the row and %4
                // is the column; for example, 9 gives sac[2][1]. Only the name is copied into that
                // existing cell.
                int[] vide = new int[]{pos_sac/4,pos_sac%4};

                //On ajoute
                gameView.game.H.sac[vide[0]][vide[1]].nom = gameView.craft.left.nom;
                // The slot is cleared after its name is copied, so the item does not stay in both
                // places.
                gameView.craft.left.nom = null;
            }
            // The same move is repeated for each slot in the order left, top, right, bottom,
            // centre. pos_sac is called again each time, after the previous cell has already been
            // written.
            if(gameView.craft.top.nom != null)
            {
                //Cherche une case vide
                int pos_sac = gameView.game.H.pos_sac();
                int[] vide = new int[]{pos_sac/4,pos_sac%4};

                //On ajoute
                gameView.game.H.sac[vide[0]][vide[1]].nom = gameView.craft.top.nom;
                gameView.craft.top.nom = null;
            }
            if(gameView.craft.right.nom != null)
            {
                //Cherche une case vide
                int pos_sac = gameView.game.H.pos_sac();
                int[] vide = new int[]{pos_sac/4,pos_sac%4};

                //On ajoute
                gameView.game.H.sac[vide[0]][vide[1]].nom = gameView.craft.right.nom;
                gameView.craft.right.nom = null;
            }
            if(gameView.craft.bottom.nom != null)
            {
                //Cherche une case vide
                int pos_sac = gameView.game.H.pos_sac();
                int[] vide = new int[]{pos_sac/4,pos_sac%4};

                //On ajoute
                gameView.game.H.sac[vide[0]][vide[1]].nom = gameView.craft.bottom.nom;
                gameView.craft.bottom.nom = null;
            }
            if(gameView.craft.center.nom != null)
            {
                //Cherche une case vide
                int pos_sac = gameView.game.H.pos_sac();
                int[] vide = new int[]{pos_sac/4,pos_sac%4};

                //On ajoute
                gameView.game.H.sac[vide[0]][vide[1]].nom = gameView.craft.center.nom;
                gameView.craft.center.nom = null;
            }
            if(gameView.craft.resultat != null)
            {
                // Only the result name is dropped here; nothing is put into the bag for it.
                gameView.craft.resultat = null;
            }

            // The bag is saved once after all the moves, and postInvalidate schedules a redraw of
            // the view.
            gameView.game.H.sauv_sac();
            gameView.postInvalidate();
        }

        RectF left = new RectF(gameView.getWidth() / 2 - gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 - gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(200));
        if(left.contains(motionEvent.getX(), motionEvent.getY()))
        {
            // Each slot tap sets cursor 7 and an indicateur_sac value of 1 to 5, for left, top,
            // right, bottom and centre. It also drops any shown result and its highlight.
            gameView.cursor = 7;
            gameView.indicateur_sac = 1;

            gameView.craft.resultat = null;

            compt_reslutat = 0;
            gameView.postInvalidate();
        }
        RectF top = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(700),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(500));
        if(top.contains(motionEvent.getX(), motionEvent.getY()))
        {
            gameView.cursor = 7;
            gameView.indicateur_sac = 2;

            gameView.craft.resultat = null;

            compt_reslutat = 0;
            gameView.postInvalidate();
        }
        RectF right = new RectF(gameView.getWidth() / 2 + gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(200));
        if(right.contains(motionEvent.getX(), motionEvent.getY()))
        {
            gameView.cursor = 7;
            gameView.indicateur_sac = 3;

            gameView.craft.resultat = null;

            compt_reslutat = 0;
            gameView.postInvalidate();
        }
        RectF bottom = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(100),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(100));
        if(bottom.contains(motionEvent.getX(), motionEvent.getY()))
        {
            gameView.cursor = 7;
            gameView.indicateur_sac = 4;

            gameView.craft.resultat = null;

            compt_reslutat = 0;
            gameView.postInvalidate();
        }
        RectF centre = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(200));
        if(centre.contains(motionEvent.getX(), motionEvent.getY()))
        {
            gameView.cursor = 7;
            gameView.indicateur_sac = 5;

            gameView.craft.resultat = null;

            compt_reslutat = 0;
            gameView.postInvalidate();
        }

        RectF bouton = new RectF(gameView.getWidth() / 2 - gameView.f(250),
                gameView.getHeight() / 2 + gameView.f(200),
                gameView.getWidth() / 2 + gameView.f(250),
                gameView.getHeight() / 2 + gameView.f(400));
        if(bouton.contains(motionEvent.getX(), motionEvent.getY()))
        {
            // An empty centre slot selects Do, and a filled one selects Super_Do. Either way,
            // success is judged only by craft.resultat being non-null afterwards.
            if(gameView.craft.center.nom == null)
            {
                    gameView.craft.Do(gameView.game.H);
                    if(gameView.craft.resultat != null)
                    {
                        gameView.son.Craftok_start();
                        // The bag is saved only on success; a failed attempt only plays the
                        // failure sound.
                        gameView.game.H.sauv_sac();

                        //Regarde si on viens de le crafter
                        int Qui = gameView.craft.Qui(gameView.craft.resultat);
                        // The index from Qui is recorded in the craft book only the first time, so
                        // the completeness check below runs only when a new entry is added.
                        if (!gameView.superdatabaseManager.if_in(Qui)) {
                            gameView.superdatabaseManager.change_craft_book(Qui);

                            //Regarde si le livre est full
                            boolean complet = true;
                            boolean[] tab = gameView.superdatabaseManager.read_carft_book();
                            for (int i = 0; i < tab.length; i++) {
                                // complet stays true only if every entry of the book is true. An
                                // empty array also leaves it true.
                                complet = complet && tab[i];
                            }

                            if (complet) {
                               // Because this check sits inside the first-time branch, achievement
                               // 6 is raised on the craft that fills the last entry of the book.
                               gameView.achivement.Up_Achivement(6);
                            }
                        }
                    }
                    else
                    {
                        gameView.son.Craftko_start();
                    }
            }
            else
            {
                    // This branch mirrors the one above, using Super_Do and Super_Qui instead.
                    gameView.craft.Super_Do(gameView.game.H);
                    if(gameView.craft.resultat != null)
                    {
                        gameView.son.Craftok_start();
                        gameView.game.H.sauv_sac();

                        //Regarde si on viens de le crafter
                        int Qui = gameView.craft.Super_Qui(gameView.craft.resultat);
                        if (!gameView.superdatabaseManager.if_in(Qui)) {
                            gameView.superdatabaseManager.change_craft_book(Qui);

                            //Regarde si le livre est full
                            boolean complet = true;
                            boolean[] tab = gameView.superdatabaseManager.read_carft_book();
                            for (int i = 0; i < tab.length; i++) {
                                complet = complet && tab[i];
                            }

                            if (complet) {
                                gameView.achivement.Up_Achivement(6);
                            }
                        }
                    }
                    else
                    {
                        gameView.son.Craftko_start();
                    }
            }
            // The view is redrawn whether or not crafting succeeded, so the result square shows or
            // disappears.
            gameView.postInvalidate();
        }

        //Resultat
        RectF resultat = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(500),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(700));
        // Taps count here only while a result exists, which also keeps the square from reacting
        // after it has been cleared.
        if(resultat.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.resultat != null)
        {
            if(compt_reslutat == 0)
            {
                // The first tap takes the counter from 0 to 1, and onDraw then shows the black
                // frame. The next tap falls into the else branch below.
                compt_reslutat++;
            }
            else
            {
                compt_reslutat = 0;

                //Cherche où est l'objet dans le sac et l'equipe
                int i_s=0,j_s=0;
                // The scan covers rows 0 to taille_sac-1 and columns 0 to 3, and a later match
                // overwrites an earlier one. For example, matches at [0][1] and [2][3] leave i_s=2
                // and j_s=3.
                for(int i = 0; i < gameView.game.H.taille_sac; i++)
                {
                    for(int j = 0; j < 4; j++)
                    {
                        if(gameView.game.H.sac[i][j].nom != null && gameView.game.H.sac[i][j].nom.equals(gameView.craft.resultat))
                        {
                            i_s = i;
                            j_s = j;
                        }
                    }
                }

                //Objet armure
                if(gameView.game.H.sac[i_s][j_s].is_armure())
                {
                    //On echange les 2 cases
                    String temp = gameView.game.H.sac[i_s][j_s].nom;
                    // The worn armour's name, which may be null, goes into the bag cell, and the
                    // crafted item becomes the worn one.
                    gameView.game.H.sac[i_s][j_s].nom = gameView.game.H.armure.nom;
                    gameView.game.H.armure.nom = temp;

                    // The bag is saved first, then the worn piece through up_ob_h. The codes used
                    // in this method are 2 for premiere_main, 3 for armure and 4 for
                    // deuxieme_main.
                    gameView.game.H.sauv_sac();

                    //Sauvegarde armure
                    gameView.databaseManager.up_ob_h(gameView.game.H.armure.nom,3);

                    //Si c'est des bottes
                    if ("bottes d'or".equals(temp))
                    {
                        // temp now names the newly worn armour, so gold boots put on give 0; gold
                        // boots sent back to the bag cell give -1.
                        gameView.game.H.botte_or = 0;
                    }
                    else if ("bottes d'or".equals(gameView.game.H.sac[i_s][j_s].nom))
                    {
                        gameView.game.H.botte_or = -1;
                    }

                    // Once the result is cleared, the result square disappears on the next redraw.
                    gameView.craft.resultat = null;
                }
                else if(gameView.game.H.sac[i_s][j_s].is_premiere_main())
                {
                    //On echange les 2 cases
                    String temp = gameView.game.H.sac[i_s][j_s].nom;
                    gameView.game.H.sac[i_s][j_s].nom = gameView.game.H.premiere_main.nom;
                    gameView.game.H.premiere_main.nom = temp;

                    gameView.game.H.sauv_sac();

                    //Sauvegarde premiere main
                    gameView.databaseManager.up_ob_h(gameView.game.H.premiere_main.nom,2);

                    // The item in premiere_main comes from the bag, and the previous one goes back
                    // into the same bag cell.
                    gameView.craft.resultat = null;
                }
                else if(gameView.game.H.sac[i_s][j_s].is_deuxieme_main())
                {
                    //On echange les 2 cases
                    String temp = gameView.game.H.sac[i_s][j_s].nom;
                    gameView.game.H.sac[i_s][j_s].nom = gameView.game.H.deuxieme_main.nom;
                    gameView.game.H.deuxieme_main.nom = temp;

                    gameView.game.H.sauv_sac();

                    //Sauvegarde deuxieme main
                    gameView.databaseManager.up_ob_h(gameView.game.H.deuxieme_main.nom,4);

                    // The previous deuxieme_main item now sits in the bag cell, which the amulet
                    // check below reads.
                    gameView.craft.resultat = null;

                    //Amulette
                    if(gameView.game.H.deuxieme_main.nom.equals("amulette de esquive"))
                    {
                        // deuxieme_main.nom holds temp, which matched craft.resultat, so it is not
                        // null here. Wearing the amulet sets 0.3, and swapping it out into the bag
                        // sets 0.1.
                        gameView.game.H.esquive = 0.3f;
                    }
                    else if ("amulette de esquive".equals(gameView.game.H.sac[i_s][j_s].nom))
                    {
                        gameView.game.H.esquive = 0.1f;
                    }
                }
                //Si c'est une bombe
                else if (gameView.game.H.sac[i_s][j_s].nom.equals("TNT"))
                {
                    // For a bomb, the selected cell is the bomb's own bag position, with cursor
                    // 2.3. selec_type is 1 for TNT and 2 for super explosif.
                    gameView.selec_sac_game = new int[]{i_s,j_s};
                    gameView.cursor = 2.3f;

                    //on demande si le joueur est au courant
                    if(!gameView.superdatabaseManager.is_he_already_know(6))
                    {
                        // Help state 6 is shown only when superdatabaseManager reports that topic
                        // 6 is not yet known.
                        gameView.aide.etat = 6;
                    }

                    gameView.selec_type = 1;
                    gameView.invalidate();

                    gameView.craft.resultat = null;
                }
                else if (gameView.game.H.sac[i_s][j_s].nom.equals("super explosif"))
                {
                    gameView.selec_sac_game = new int[]{i_s,j_s};
                    gameView.cursor = 2.3f;

                    //on demande si le joueur est au courant
                    if(!gameView.superdatabaseManager.is_he_already_know(6))
                    {
                        gameView.aide.etat = 6;
                    }

                    gameView.selec_type = 2;
                    gameView.invalidate();

                    gameView.craft.resultat = null;
                }
                //Cherche si a une fleche(pour la selection)
                else if ((gameView.game.H.sac[i_s][j_s].nom.equals("arbalete") ||gameView.game.H.sac[i_s][j_s].nom.equals("super arbalete")))
                {
                    //On cherche une fleche
                    int i_fleche=-1,j_fleche=-1;
                    // The scan runs backwards, so the earliest arrow in row-major order is written
                    // last and wins. For example, arrows at [3][1] and [0][2] end with [0][2].
                    for(int i = gameView.game.H.taille_sac-1; i >=0 ; i--)
                    {
                        for(int j = 3; j >= 0; j--)
                        {
                            if(gameView.game.H.sac[i][j].nom != null )
                            {
                                if(gameView.game.H.sac[i][j].nom.equals("fleche") ||gameView.game.H.sac[i][j].nom.equals("fleche perforante") )
                                {
                                    i_fleche = i;
                                    j_fleche = j;
                                }
                            }
                        }
                    }

                    //on test
                    if(i_fleche != -1)
                    {
                        //On cherche quel arc et quel type de fleche
                        if(gameView.game.H.sac[i_fleche][j_fleche].nom.equals("fleche"))
                        {
                            // selec_type combines the weapon and the arrow: arbalete with fleche
                            // gives 3, super arbalete with fleche gives 5, arbalete with fleche
                            // perforante gives 4, and super arbalete with fleche perforante gives
                            // 6.
                            if(gameView.game.H.sac[i_s][j_s].nom.equals("arbalete"))
                            {
                                gameView.selec_type = 3;
                            }
                            else
                            {
                                gameView.selec_type = 5;
                            }
                        }
                        else
                        {
                            if(gameView.game.H.sac[i_s][j_s].nom.equals("arbalete"))
                            {
                                gameView.selec_type = 4;
                            }
                            else
                            {
                                gameView.selec_type = 6;
                            }
                        }
                        //On met le viseur
                        gameView.selec_sac_game = new int[]{i_fleche,j_fleche};
                        // The selected cell is the arrow's, not the crossbow's.
                        gameView.cursor = 2.3f;

                        //on demande si le joueur est au courant
                        if(!gameView.superdatabaseManager.is_he_already_know(6))
                        {
                            gameView.aide.etat = 6;
                        }

                        gameView.invalidate();
                    }
                    else
                    {
                        // With no arrow in the bag, only a short message is shown, but the result
                        // is still cleared on the next line.
                        Toast.makeText(gameView.context,"Pas de munition !", Toast.LENGTH_SHORT).show();
                    }
                    gameView.craft.resultat = null;
                }
            }
            // An item that fits none of the branches above keeps craft.resultat with the counter
            // at 0, so its square stays and the next tap highlights it again.
            gameView.invalidate();
        }
    }

    /**
     * A long press shows, through Nom_Ob, the name of whatever fills the square under the finger,
     * using the same rectangles as onDraw. Empty squares, the back arrow and the button do
     * nothing.
     */
    public void onLongPress(MotionEvent motionEvent)
    {
        RectF left = new RectF(gameView.getWidth() / 2 - gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 - gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(200));
        if(left.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.left.nom != null)
        {
           gameView.Nom_Ob(gameView.craft.left.nom);
        }
        RectF top = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(700),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(500));
        if(top.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.top.nom != null)
        {
            gameView.Nom_Ob(gameView.craft.top.nom);
        }
        RectF right = new RectF(gameView.getWidth() / 2 + gameView.f(200),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(400),
                gameView.getHeight() / 2 - gameView.f(200));
        if(right.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.right.nom != null)
        {
            gameView.Nom_Ob(gameView.craft.right.nom);
        }
        RectF bottom = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(100),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(100));
        if(bottom.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.bottom.nom != null)
        {
            gameView.Nom_Ob(gameView.craft.bottom.nom);
        }
        RectF centre = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(400),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 - gameView.f(200));
        if(centre.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.center.nom != null)
        {
            gameView.Nom_Ob(gameView.craft.center.nom);
        }
        RectF resultat = new RectF(gameView.getWidth() / 2 - gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(500),
                gameView.getWidth() / 2 + gameView.f(100),
                gameView.getHeight() / 2 + gameView.f(700));
        // The result square reacts only while a result exists, matching the condition onDraw uses
        // to draw it.
        if(resultat.contains(motionEvent.getX(), motionEvent.getY()) && gameView.craft.resultat != null)
        {
            gameView.Nom_Ob(gameView.craft.resultat);
        }
    }
}
