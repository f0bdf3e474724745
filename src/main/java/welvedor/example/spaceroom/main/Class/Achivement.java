/*
 * Tracks achievement unlocks and shows the unlock popup. Game code calls Up_Achivement with an
 * achievement number from 1 to 16. It reads the saved state from SuperDatabaseManager, then either
 * stores a counter one higher or stores -1 to mark the achievement unlocked. Each unlock is queued
 * in faut_il_draw, or in faut_il_encore_draw when a popup is already waiting, and starts the
 * unlock sound. Draw renders the popup for faut_il_draw from the title and description strings
 * loaded in the constructor and a tile of GV.imgAchivements; neither method resets faut_il_draw.
 */
package welvedor.example.spaceroom.main.Class;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Modele.GameView;

public class Achivement {
    public SuperDatabaseManager SD;
    public GameView g;
    /**
     * Achievement number whose popup Draw shows, or 0 when nothing is queued; Draw reads index
     * faut_il_draw-1, so it must be 1..16 whenever Draw runs.
     */
    public int faut_il_draw;
    /**
     * Second queued popup; a later unlock while one is already waiting overwrites it, so only one
     * extra number is held.
     */
    public int faut_il_encore_draw;
    public int memo_attente;
    public boolean memo_warden_est_il_en_vie;
    public boolean memo_prise_ob;
    public String[] description;
    public String[] description_;
    public int AchivementInfo;
    public Achivement(SuperDatabaseManager base, GameView GV) {
        final Resources r = GV.getResources();
        this.SD = base;
        this.g = GV;
        this.faut_il_draw = 0;
        this.faut_il_encore_draw = 0;
        this.AchivementInfo = -1;
        this.memo_warden_est_il_en_vie = true;
        this.memo_prise_ob = true;
        this.memo_attente = 0;
        // Titles and descriptions are indexed by achievement number minus one, so 16 entries cover
        // achievements 1 to 16.
        this.description = new String[]{r.getString(R.string.Achivement_t1), r.getString(R.string.Achivement_t2), r.getString(R.string.Achivement_t3), r.getString(R.string.Achivement_t4), r.getString(R.string.Achivement_t5), r.getString(R.string.Achivement_t6), r.getString(R.string.Achivement_t7), r.getString(R.string.Achivement_t8), r.getString(R.string.Achivement_t9), r.getString(R.string.Achivement_t10), r.getString(R.string.Achivement_t11), r.getString(R.string.Achivement_t12), r.getString(R.string.Achivement_t13), r.getString(R.string.Achivement_t14), r.getString(R.string.Achivement_t15), r.getString(R.string.Achivement_t16)};
        this.description_ = new String[]{r.getString(R.string.Achivement_d1), r.getString(R.string.Achivement_d2), r.getString(R.string.Achivement_d3), r.getString(R.string.Achivement_d4), r.getString(R.string.Achivement_d5), r.getString(R.string.Achivement_d6), r.getString(R.string.Achivement_d7), r.getString(R.string.Achivement_d8), r.getString(R.string.Achivement_d9), r.getString(R.string.Achivement_d10), r.getString(R.string.Achivement_d11), r.getString(R.string.Achivement_d12), r.getString(R.string.Achivement_d13), r.getString(R.string.Achivement_d14), r.getString(R.string.Achivement_d15), r.getString(R.string.Achivement_d16)};
    }
    public void Draw (Canvas canvas, GameView GV) {
        final Resources res = GV.getResources();
        // Card inset by a tenth of the view on each side, e.g. 1080 wide gives x from 108 to 972.
        RectF r = new RectF(GV.getWidth()/10, GV.getHeight()/10, GV.getWidth()- GV.getWidth()/10, GV.getHeight()- GV.getHeight()/10);
        GV.paint.setColor(GV.orange);
        canvas.drawRoundRect(r,100,100, GV.paint);// fond
        GV.paint.setColor(GV.black);
        GV.paint.setTextAlign(Paint.Align.CENTER);
        GV.paint.setTextSize(GV.getWidth()/20.0F);
        GV.paint.setStrokeWidth(1);
        canvas.drawText(res.getString(R.string.Achivement_debloque),GV.getWidth()/2,GV.getHeight()/5, GV.paint);
        canvas.drawText(description[faut_il_draw -1],GV.getWidth()/2,GV.getHeight()/3 -75, GV.paint);
        //--------------- le cadre --------------------
        GV.paint.setStyle(Paint.Style.FILL);
        GV.paint.setColor(GV.light_gray);
        canvas.drawRoundRect(new RectF(GV.getWidth()/2 - GV.f(100), GV.getHeight()/2 - GV.f(100), GV.getWidth()/2 + GV.f(100), GV.getHeight()/2 + GV.f(100)),10,10, GV.paint);
        //--------------- l'image in-game ------------
        int taille = GV.getWidth() * 200/1080;
        // The sprite sheet holds 4 tiles per row of taille pixels, scaled from 200 at a 1080
        // width; achievement 7 gives (6 % 4, 6 / 4) = column 2, row 1, so the crop starts at (400,
        // 200) on a 1080-wide view.
        int ligne = (faut_il_draw -1) % 4;
        int cole = (faut_il_draw -1)/4;
        canvas.drawBitmap(Bitmap.createBitmap(GV.imgAchivements, ligne*taille, cole*taille, taille, taille), GV.getWidth()/2 - GV.f(100), GV.getHeight()/2 - GV.f(100), GV.paint); // img
        GV.paint.setColor(GV.black);
        GV.paint.setTextAlign(Paint.Align.CENTER);
        GV.paint.setTextSize(GV.getWidth()/25.0F);
        GV.paint.setStrokeWidth(1);
        canvas.drawText(description_[faut_il_draw -1],GV.getWidth()/2,GV.getHeight()/3 +75, GV.paint);
        GV.paint.setColor(GV.teal_700);
        canvas.drawText(res.getString(R.string.Achivement_sortie),GV.getWidth()/2,GV.getHeight()*4/5, GV.paint);
    }
    /**
     * Any stored state other than -1 is taken as a progress count; each call is one progress step,
     * and achievements outside 7..12 unlock on their first call.
     */
    public void Up_Achivement(int Achi) {
        // cette func doit etre appeler des que le joueur respect certain condition
        int etat = this.SD.read_Achivement(Achi);
        // -1 : achievement already unlocked
        if (etat != -1) {
            // achievements 7 to 12 count up and unlock once their threshold is reached
            if (Achi >= 7 && Achi <= 12) {
                // Thresholds are compared before incrementing, so achievement 7 unlocks on its
                // 100th call (stored 0..98, then 99 turns into -1); likewise 8 and 11 need 50
                // calls, 9 and 12 need 20, and 10 needs 200.
                if (Achi == 7) {
                    if (etat == 99) {
                        this.SD.Up_Achivement(Achi, -1);
                        // The first unlock takes the main popup slot and later ones go to the
                        // backup slot.
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
                else if (Achi == 8) {
                    if (etat == 49) {
                        this.SD.Up_Achivement(Achi, -1);
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
                else if (Achi == 9) {
                    if (etat == 19) {
                        this.SD.Up_Achivement(Achi, -1);
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
                else if (Achi == 10) {
                    if (etat == 199) {
                        this.SD.Up_Achivement(Achi, -1);
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
                else if (Achi == 11) {
                    if (etat == 49) {
                        this.SD.Up_Achivement(Achi, -1);
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
                else if (Achi == 12) {
                    if (etat == 19) {
                        this.SD.Up_Achivement(Achi, -1);
                        if (this.faut_il_draw == 0) {this.faut_il_draw = Achi;}
                        else {this.faut_il_encore_draw = Achi;}
                    }
                    else this.SD.Up_Achivement(Achi, etat+1);
                }
            }
            else {
                // One-shot achievements are marked unlocked straight away.
                this.SD.Up_Achivement(Achi, -1);
                if (this.faut_il_draw == 0) {
                    this.faut_il_draw = Achi;
                }
                else this.faut_il_encore_draw = Achi;
            }
            // Runs after every counted step as well, so the sound starts whenever a popup is still
            // queued, not only on a fresh unlock.
            if (this.faut_il_draw != 0) {this.g.son.Achivement_start();}
        }

    }
}
