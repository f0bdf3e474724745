/*
 * Draws a detail panel for one achievement, chosen by achivement.AchivementInfo, and closes it on
 * any tap. The number is 1-based: onDraw reads description and description_ at AchivementInfo - 1
 * and passes the number itself to superdatabaseManager.read_Achivement, where a result of -1
 * selects the unlocked view. Closing sets cursor to 9 and AchivementInfo to -1, so onDraw needs a
 * valid number stored again, between 1 and the array length, before it next runs.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.R;

public class AchivementInfo {
    // zone de declaration
    public GameView g;

    // constructeur
    public AchivementInfo(GameView g) {
        // g is the GameView passed in; its paint, colours, bitmaps and managers are used by both
        // methods.
        this.g = g;
    }

    // gestion affichage
    public void onDraw(Canvas canvas) {
        // recuperation de la logique
        Resources resources = g.getResources();

        // creation et affichage de fond
        RectF rectF = new RectF(
                g.getWidth()/10,
                g.getHeight()/10,
                g.getWidth() - g.getWidth()/10,
                g.getHeight() - g.getHeight()/10
        );
        // The background covers the view minus a tenth on each side, with a 50 px corner radius.
        g.paint.setColor(g.gray);
        canvas.drawRoundRect(rectF, 50, 50, g.paint);

        // message en haut
        g.paint.setColor(g.black);
        g.paint.setTextAlign(Paint.Align.CENTER);
        g.paint.setTextSize(g.getWidth() / 20.0F);
        g.paint.setStrokeWidth(1);
        canvas.drawText(g.achivement.description[g.achivement.AchivementInfo - 1],
                g.getWidth() / 2,
                g.getHeight() / 5,
                g.paint);

        // creation de la zone d'affichage d'image
        g.paint.setStyle(Paint.Style.FILL);
        // The image frame is an f(200) square centred on the view, and the cropped sprite is drawn
        // at its top-left corner.
        g.paint.setColor(g.light_gray);
        RectF rectF1 = new RectF(
                g.getWidth() / 2 - g.f(100),
                g.getHeight() / 2 - g.f(100),
                g.getWidth() / 2 + g.f(100),
                g.getHeight() / 2 + g.f(100)
        );
        canvas.drawRoundRect(rectF1, 10, 10, g.paint);

        // Side of one sprite cell in imgAchivements, scaled to the view width with integer
        // arithmetic: 1080 px gives 200 and 720 px gives 133. Unlocked achievements crop their own
        // cell; locked ones crop the first cell of the fifth row at y = 4 × res_v, so the sheet
        // must be at least five cells tall or createBitmap throws.
        int res_v = g.getWidth() * 200 / 1080;

        // si achivement obtenu
        if (g.superdatabaseManager.read_Achivement(g.achivement.AchivementInfo) == -1) {
            int decalagex, decalagey;
            // The sheet has four cells per row, counted from 0; achievement 6 gives index 5, so
            // row 1 and column 1, and the crop starts at (res_v, res_v).
            decalagey = (g.achivement.AchivementInfo - 1) / 4;
            decalagex = (g.achivement.AchivementInfo - 1) % 4;

            // recuperer l'image de l'achivement en question
            canvas.drawBitmap(Bitmap.createBitmap(
                            g.imgAchivements,
                            decalagex * res_v,
                            decalagey * res_v,
                            res_v,
                            res_v
                    ),
                    g.getWidth() / 2 - g.f(100),
                    g.getHeight() / 2 - g.f(100),
                    g.paint);

            // messages de description plus precis
            g.paint.setColor(g.black);
            g.paint.setTextAlign(Paint.Align.CENTER);
            g.paint.setTextSize(g.getWidth() / 25.0F);
            g.paint.setStrokeWidth(1);
            // description_ gives the more precise text, shown only once the achievement is
            // obtained.
            canvas.drawText(g.achivement.description_[g.achivement.AchivementInfo - 1],
                    g.getWidth() / 2,
                    g.getHeight() / 3,
                    g.paint);
        }
        // sinon message d'alerte
        else {
            // recuperer l'image de l'achivement non attein
            canvas.drawBitmap(Bitmap.createBitmap(
                            g.imgAchivements,
                            0,
                            res_v * 4,
                            res_v,
                            res_v
                    ),
                    g.getWidth() / 2 - g.f(100),
                    g.getHeight() / 2 - g.f(100),
                    g.paint);

            // messages de description plus precis
            g.paint.setColor(g.black);
            g.paint.setTextAlign(Paint.Align.CENTER);
            g.paint.setTextSize(g.getWidth() / 25.0F);
            g.paint.setStrokeWidth(1);
            // Locked achievements show only the generic AchivementInfo_ string, not their own
            // description_.
            canvas.drawText(resources.getString(R.string.AchivementInfo_),
                    g.getWidth() / 2,
                    g.getHeight() / 3,
                    g.paint);
        }
    }

    // gestion interraction utilisateur
    public void onSingleTapUp(MotionEvent event) {
        // There is no button test, so a tap anywhere closes the panel.
        g.cursor = 9;
        // -1 clears the selection; AchivementWindow stores a new 1-based number before cursor
        // returns to 9.5.
        g.achivement.AchivementInfo = -1;
        g.postInvalidate();
    }

}
