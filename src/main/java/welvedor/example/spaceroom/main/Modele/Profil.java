package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Craft;

//classe modele du profil
public class Profil {
    //variable

    private GameView g;

    public Profil(GameView g) {
        this.g = g;

    }

    //methode d'affichage du profil
    public void onDraw(Canvas canvas) {

        Resources res = g.getResources();

        //Dessin de la silhouette du joueur en fonction du role
        if (g.game.H.role==0) {
            canvas.drawBitmap(g.imgSilhouetteST, -g.getWidth()/8, g.getHeight() / 2 - g.getWidth() / 2, g.paint);
        } else{
            canvas.drawBitmap(g.imgSilhouetteD, -g.getWidth()/8, g.getHeight() / 2 - g.getWidth() / 2, g.paint);
        }
        //Dessin du bouton retour
        canvas.drawBitmap(g.imgFlecheRetour, g.f(100),g.getHeight() - g.f(200),g.paint);
        //Dessin du retour menu
        canvas.drawBitmap(g.imgRetourMenu,g.f(100),g.f(50),g.paint);

        // The craft book icon is drawn only when it exists in the database. onSingleTapUp checks
        // the same condition before accepting a tap on it.
        if (g.superdatabaseManager.is_carft_book_existe()){ //Affichage du carftbook que l'on possede
            canvas.drawBitmap(g.imgCraftBook,g.getWidth() - g.f(275),g.f(25),g.paint);
        }
        //Dessin du bouton sac
        canvas.drawBitmap(g.imgSacBouton,g.getWidth() - g.f(250),g.getHeight() - g.f(200),g.paint);
        //Dessin bouton craft
        canvas.drawBitmap(g.imgCraft,g.getWidth()/2 - g.f(75),g.getHeight() - g.f(200),g.paint);

        // DROITE Dessin de la premiere main
        RectF premiere_main = new RectF(g.getWidth() / 2 - g.f(450), g.getHeight()- g.f(650), g.getWidth() / 2 - g.f(250), g.getHeight() - g.f(450));
        // This gray stays on the paint for all three slot rectangles. The text colour is set
        // later, after the slots are drawn.
        g.paint.setColor(g.light_gray);
        canvas.drawRoundRect(premiere_main,10,10,g.paint);

        //Affichage de la premiere main s'il y a un objet
        if (g.game.H.premiere_main.nom != null) {
            // Draw_Ob gets the rectangle's top-left corner, the same coordinates as the RectF
            // above.
            g.Draw_Ob(canvas, g.game.H.premiere_main, g.getWidth() / 2 - g.f(450), g.getHeight()- g.f(650));
        }

        // GAUCHE Dessin de la deuxieme main
        RectF deuxieme_main = new RectF(g.getWidth() / 2 + g.f(250), g.getHeight()- g.f(650), g.getWidth() / 2 + g.f(450), g.getHeight() - g.f(450));
        canvas.drawRoundRect(deuxieme_main,10,10,g.paint);
        //Affichage de la deuxieme main s'il y a un objet
        if (g.game.H.deuxieme_main.nom != null) {
            g.Draw_Ob(canvas, g.game.H.deuxieme_main, g.getWidth() / 2 + g.f(250), g.getHeight()- g.f(650));
        }

        // MILIEU Dessin du casque
        RectF casque = new RectF(g.getWidth() / 2 - g.f(100), g.getHeight()- g.f(750), g.getWidth() / 2 + g.f(100), g.getHeight() - g.f(550));
        canvas.drawRoundRect(casque,10,10,g.paint);
        //Affichage d'un objet s'il y en a un equipe sur le casque
        if (g.game.H.armure.nom!=null) {
            g.Draw_Ob(canvas,g.game.H.armure,g.getWidth() / 2 - g.f(100), g.getHeight()- g.f(750));
        }

        //Titre du profil
        if (g.game.difficulti ==1){ // Difficulti en mode dificile
            g.paint.setColor(g.red);
        }else {
            g.paint.setColor(g.black);
        }
        g.paint.setTextAlign(Paint.Align.CENTER);
        g.paint.setTextSize(g.getWidth() / 20f);
        g.paint.setStrokeWidth(1);

        // seed_show counts taps on the top zone, so the seed shows from the second tap on. Any
        // navigation button resets it to 0.
        if (g.seed_show>1){ //Affichage de la seed
            String s="";
            // seed[7] down to seed[0] are joined into one string, so the seed is shown in reverse
            // index order.
            for (int i =7;i>-1;i--){
                s += String.valueOf(g.game.seed[i]);
            }
            canvas.drawText(s,g.getWidth() / 2 ,g.f(100),g.paint);
        }else {
            canvas.drawText(res.getString(R.string.Profil_),g.getWidth() / 2 ,g.f(100),g.paint);
        }

        g.paint.setTextAlign(Paint.Align.LEFT);

        // Point de vie
        canvas.drawText(res.getString(R.string.Profil_PV) + (int)(g.game.H.PV *100) /100f + " /100", g.f(75), g.f(250), g.paint);

        // The strength shown is computed only for display and is not written back to H. Weapon
        // bonuses are added before the amulet multiplies, so a solid weapon with a super amulet
        // gives (force + 10) * 1.5.
        float force = g.game.H.force; // force du perso
        // Ajout / retrait d'une force due aux objet equipe dans la premiere main
        if (g.game.H.premiere_main.nom != null) {
            if (g.game.H.premiere_main.nom.equals("arme fragil") || g.game.H.premiere_main.nom.equals("pioche")) {
                force += 5;
            } else if (g.game.H.premiere_main.nom.equals("arme solide")) {
                force += 10;
            } else if (g.game.H.premiere_main.nom.equals("super arme solide")) {
                force += 20;
            }
        }
        // Ajout / retrait d'une force due aux objet equipe dans la deuxieme main
        if (g.game.H.deuxieme_main.nom != null) {
            if (g.game.H.deuxieme_main.nom.equals("amulette de force")) {
                force *= 1.25;
            } else if (g.game.H.deuxieme_main.nom.equals("super amulette de force")) {
                force *= 1.5;
            }
        }
        //Affichage de la stat "force"
        canvas.drawText(res.getString(R.string.Profil_force) + force, g.f(75), g.f(350), g.paint);

        // Discretion
        canvas.drawText(res.getString(R.string.Profil_discretion) + g.game.H.discretion, g.f(75), g.f(450), g.paint);

        //Esquive
        canvas.drawText(res.getString(R.string.Profil_esquive) + (int)(g.game.H.esquive *100) + " %", g.getWidth()- g.f(450), g.f(250), g.paint);

        //Armure
        int armure = 0;
        //Attibution du % d'amure en fonction de l'objet equipe sur le casque.
        if (g.game.H.armure.nom != null) {
            // Armour percent is set from the helmet item name only. Any name not listed shows 0 %.
            if (g.game.H.armure.nom.equals("vetement") || g.game.H.armure.nom.equals("vetement de garde") || g.game.H.armure.nom.equals("cape d'invisibilite") || g.game.H.armure.nom.equals("bottes d'or")) {
                armure = 10;
            } else if (g.game.H.armure.nom.equals("armure")) {
                armure = 34;
            }
        }
        canvas.drawText(res.getString(R.string.Profil_armure) + armure + " %", g.getWidth()- g.f(450), g.f(350), g.paint);

        //lvl du joueur
        canvas.drawText(res.getString(R.string.Profil_lvl) + (g.game.H.e - 5), g.getWidth()- g.f(450), g.f(450), g.paint);

    }


    /**
     * Every button handler resets seed_show and cheatcode_compt, so leaving the profile hides the
     * seed and restarts the tap count.
     */
    public void onSingleTapUp(MotionEvent e) {
        //Boutton sortie
        RectF boutton_sortie = new RectF(g.f(100), g.f(50), g.f(250), g.f(150));
        if (boutton_sortie.contains(e.getX(),e.getY())) {
            g.cursor = 0f;
            g.seed_show=0;
            g.cheatcode_compt=0;
            g.postInvalidate();
        }
        //Retour
        RectF Retour = new RectF(g.f(100), g.getHeight() - g.f(200), g.f(250), g.getHeight() - g.f(100));
        if (Retour.contains(e.getX(), e.getY())) {
            g.cursor=2;
            g.seed_show=0;
            g.cheatcode_compt=0;
            g.postInvalidate();
        }
        //Bouton sac
        RectF sac =new RectF(g.getWidth() - g.f(250),g.getHeight() - g.f(200),g.getWidth() - g.f(100),g.getHeight() - g.f(100));
        if (sac.contains(e.getX(), e.getY())) {
            g.cursor=7;
            // The help state is set only if tutorial 4 has not been seen.
            if (!g.superdatabaseManager.is_he_already_know(4)) { //tutoriel de l'utilisation du sac
                g.aide.etat = 4;
            }
            g.indicateur_sac = 0;
            g.seed_show=0;
            g.cheatcode_compt=0;
            g.postInvalidate();
        }

        //Bouton Craft
        RectF craft = new RectF(g.getWidth() / 2 - g.f(75), g.getHeight() - g.f(200), g.getWidth() / 2 +g.f(75), g.getHeight() - g.f(100));
        if (craft.contains(e.getX(), e.getY())) {
            // A new Craft is built on each entry, so the craft screen opens fresh every time.
            g.craft = new Craft(g);
            g.cursor = 6;
            if (!g.superdatabaseManager.is_he_already_know(3)) { // Tutoriel pour l'utilisation du craft
                g.aide.etat = 3;
            }

            g.seed_show=0;
            g.cheatcode_compt=0;
            g.postInvalidate();
        }

        //Bouton du craft book
        RectF craftbook =new RectF(g.getWidth() - g.f(250),g.f(25),g.getWidth() - g.f(100),g.f(125));
        if (g.superdatabaseManager.is_carft_book_existe()) { //Si on posede le craftbook
            if (craftbook.contains(e.getX(), e.getY())) {
                // Cursor_memori is set to 5 before switching to cursor 8.
                g.craftbook.Cursor_memori = 5;
                g.seed_show=0;
                g.cheatcode_compt=0;
                g.cursor = 8;
                g.postInvalidate();
            }
        }
    }

    public void onTouchEvent_ACTION_DOWN(float x, float y) {
        // Ajout des hitbox aux differnet objet
        RectF premiere_main = new RectF(g.getWidth() / 2 - g.f(450), g.getHeight()- g.f(650), g.getWidth() / 2 - g.f(250), g.getHeight() - g.f(300));
        RectF casque = new RectF(g.getWidth() / 2 - g.f(100), g.getHeight()- g.f(750), g.getWidth() / 2 + g.f(100), g.getHeight() - g.f(550));
        RectF deuxieme_main = new RectF(g.getWidth() / 2 + g.f(250), g.getHeight()- g.f(750), g.getWidth() / 2 + g.f(450), g.getHeight() - g.f(300));

        //Choix de l'objet a desequiper
        if (g.selec_profil == 0) {
            if (premiere_main.contains(x, y)) {
                g.selec_profil = 1;
            } else if (casque.contains(x, y)) {
                g.selec_profil = 2;
            } else if (deuxieme_main.contains(x, y)) {
                g.selec_profil = 3;
            }
        } else {
            //Desequipage de l'ojet en question
            if (premiere_main.contains(x, y)) {
                if (g.selec_profil == 1) {
                    g.selec_profil = 0;
                    int pos_sac;
                    int col, ligne;
                    if (g.game.H.is_place()) { //S'il y a de la place dans le sac
                        pos_sac = g.game.H.pos_sac();
                        col = pos_sac % 4;
                        ligne = pos_sac / 4;
                        // Nothing is placed if is_place() is false: the item stays equipped and
                        // only the selection is cleared. The slot index maps to a 4-column bag, so
                        // slot 6 gives ligne 1, col 2.
                        g.game.H.sac[ligne][col].nom = g.game.H.premiere_main.nom; //Ajout de l'objet au sac
                        g.game.H.premiere_main.nom = null;
                        g.game.H.sauv_sac();
                        // The name was set to null just above, so this always stores null for slot
                        // 2, which records the hand as empty.
                        g.databaseManager.up_ob_h(g.game.H.premiere_main.nom, 2);//update de la bbd

                    }
                    g.invalidate();
                } else {
                    g.selec_profil = 1;
                }
            } else if (casque.contains(x, y)) {
                if (g.selec_profil == 2) {
                    g.selec_profil = 0;
                    int pos_sac;
                    int col, ligne;
                    if (g.game.H.is_place()) { //Si le sac est libre
                        pos_sac = g.game.H.pos_sac();
                        col = pos_sac % 4;
                        ligne = pos_sac / 4;
                        if ("bottes d'or".equals(g.game.H.armure.nom)) g.game.H.botte_or = -1; // les bottes retirees ne figent plus les monstres
                        g.game.H.sac[ligne][col].nom = g.game.H.armure.nom;
                        g.game.H.armure.nom = null;
                        g.game.H.sauv_sac();
                        // The name is already null here, so slot 3 is stored as empty.
                        g.databaseManager.up_ob_h(g.game.H.armure.nom, 3);//update bbd
                    }
                    g.invalidate();
                } else {
                    g.selec_profil = 2;
                }
            } else if (deuxieme_main.contains(x, y)) {
                if (g.selec_profil == 3) {
                    g.selec_profil = 0;
                    int pos_sac;
                    int col, ligne;
                    if (g.game.H.is_place()) { //S'il y a de la place dans le sac
                        pos_sac = g.game.H.pos_sac();
                        col = pos_sac % 4;
                        ligne = pos_sac / 4;
                        // This must run while deuxieme_main.nom is still set. The slot may be
                        // empty. The dodge is reset to the fixed value 0.1, not reduced by a
                        // stored bonus.
                        if ("amulette de esquive".equals(g.game.H.deuxieme_main.nom)) { //Retrait du bonus d'esquive lors de la desequiption de l'amulette.
                            g.game.H.esquive = 0.1f;
                        }
                        g.game.H.sac[ligne][col].nom = g.game.H.deuxieme_main.nom;
                        g.game.H.deuxieme_main.nom = null;
                        g.game.H.sauv_sac();
                        // deuxieme_main.nom is null at this point, so slot 4 is stored as empty.
                        g.databaseManager.up_ob_h(g.game.H.deuxieme_main.nom, 4); //update de la bbd
                    }
                    g.invalidate();
                } else {
                    g.selec_profil = 3;
                }

            } else {
                g.selec_profil = 0;
            }
        }
        // Ajout hitbox sur le haut de l'ecran
        RectF haut =new RectF(g.getWidth() / 2 - g.f(100), 0, g.getWidth() / 2 + g.f(100), 0 + g.f(200));
        if (haut.contains(x,y)){ //Affichage de la seed
            g.seed_show++;
            g.invalidate();
        }

        // Zone du code de triche au centre de l'ecran
        RectF haut_droit =new RectF(g.getWidth() / 2 - g.f(100), g.getHeight()/2- g.f(100), g.getWidth()/2+ g.f(100), g.getHeight()/2+ g.f(100));
        if (haut_droit.contains(x,y)){ //Code de triche
            g.cheatcode_compt++;
            // This only fires when the counter equals exactly 10. Taps after that keep counting
            // and do not fire again until the counter is reset by a button in onSingleTapUp.
            if (g.cheatcode_compt ==10){
                Toast.makeText(g.context, R.string.Toast_cheatcode, Toast.LENGTH_SHORT).show();
                g.game.H.Dossier = 2;
                g.game.H.PV = 100;
                g.game.H.premiere_main.nom ="pioche";
                g.game.H.deuxieme_main.nom ="super amulette de force";
                g.game.H.armure.nom ="armure";
                // The hero row is saved before the three equipment slots. Each slot number matches
                // the one used when unequipping: 2 first hand, 4 second hand, 3 helmet.
                g.databaseManager.up_H(g.game);
                g.databaseManager.up_ob_h("pioche" ,2);
                g.databaseManager.up_ob_h("super amulette de force" ,4);
                g.databaseManager.up_ob_h("armure" ,3);
                g.invalidate();
            }
        }
    }

    public void onLongPress(MotionEvent e) {
        //Hitbox des objets equipes
        RectF premiere_main = new RectF(g.getWidth() / 2 - g.f(450), g.getHeight()- g.f(650), g.getWidth() / 2 - g.f(250), g.getHeight() - g.f(300));
        // The long-press helmet box is the height-750 to height-550 box used for drawing and
        // tapping.
        RectF casque = new RectF(g.getWidth() / 2 - g.f(100), g.getHeight()- g.f(750), g.getWidth() / 2 + g.f(100), g.getHeight() - g.f(550));
        RectF deuxieme_main = new RectF(g.getWidth() / 2 + g.f(250), g.getHeight()- g.f(750), g.getWidth() / 2 + g.f(450), g.getHeight() - g.f(300));

        if (premiere_main.contains(e.getX(), e.getY())) { //Si on maintient sur la premiere main
            if (g.game.H.premiere_main.nom!=null){ //Verification de la presence d'objet

                g.Nom_Ob(g.game.H.premiere_main.nom);//affichage du nom

            }
        }
        if (casque.contains(e.getX(), e.getY())) { //Si on maintient sur le casque
            if (g.game.H.armure.nom!=null){ //Verification de la presence d'objet

                g.Nom_Ob(g.game.H.armure.nom); //affichage du nom

            }
        }
        if (deuxieme_main.contains(e.getX(), e.getY())) { //Si on maintient sur la deuxieme main
            if (g.game.H.deuxieme_main.nom!=null){ //Verification de la presence d'objet

                g.Nom_Ob(g.game.H.deuxieme_main.nom);//affichage du nom

            }
        }
    }


}
