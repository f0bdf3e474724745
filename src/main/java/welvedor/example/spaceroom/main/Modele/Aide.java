package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import welvedor.example.spaceroom.R;

/**
 * Help overlay: etat is the help shown (-1 none), sous_etat its line. GameView moves to the next
 * line on each tap and stores the help as seen after the last one.
 */
public class Aide {
    private GameView g;
    public int etat;
    public int sous_etat;
    public String[][] blabla;

    public Aide(GameView g) {
        this.g = g;
        // -1 means no help is shown. onDraw must not run then, because blabla[-1] would throw.
        this.etat = -1;
        this.sous_etat = 0;
        Resources r = g.getResources();
        // une ligne par tap, indexe par le numero d'aide que le code donne a etat
        this.blabla = new String[][]{
                {r.getString(R.string.Aide_0_1), r.getString(R.string.Aide_0_2), r.getString(R.string.Aide_0_3)}, // premiere carte
                {r.getString(R.string.Aide_1_1), r.getString(R.string.Aide_1_2)}, // coffre
                {r.getString(R.string.Aide_2_1), r.getString(R.string.Aide_2_2), r.getString(R.string.Aide_2_3)}, // profil
                {r.getString(R.string.Aide_3_1), r.getString(R.string.Aide_3_2), r.getString(R.string.Aide_3_3)}, // craft
                {r.getString(R.string.Aide_4_1), r.getString(R.string.Aide_4_2)}, // sac
                {r.getString(R.string.Aide_5_1), r.getString(R.string.Aide_5_2)}, // victoire
                {r.getString(R.string.Aide_6_1), r.getString(R.string.Aide_6_2)}, // viser
                {r.getString(R.string.Aide_7_1), r.getString(R.string.Aide_7_2)}, // canatator facile
                {r.getString(R.string.Aide_8_1), r.getString(R.string.Aide_8_2)}, // canatator difficile
                {r.getString(R.string.Aide_9_1), r.getString(R.string.Aide_9_2)}  // 20 attentes difficile
        };
    }

    public void onDraw(Canvas canvas, Paint paint) {
        // panneau clair borde de noir au milieu de l'ecran
        RectF rect = new RectF(g.f(90), g.getHeight() / 2 - g.f(300), g.getWidth() - g.f(90), g.getHeight() / 2 + g.f(300));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(g.light_gray);
        // The fill is drawn before the stroke on the same rect, so the black border lies over the
        // panel's edge.
        canvas.drawRoundRect(rect, 30, 30, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(g.f(6));
        paint.setColor(g.black);
        canvas.drawRoundRect(rect, 30, 30, paint);

        // texte coupe aux espaces pour tenir dans le panneau
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(g.getWidth() / 20f);
        float y = rect.top + g.f(120);
        String ligne = "";
        // Greedy wrap. Words join the line until the next one would pass the panel width less
        // f(80). Then the line is drawn and that word starts the next line.
        for (String mot : blabla[etat][sous_etat].split(" ")) {
            String essai = ligne.isEmpty() ? mot : ligne + " " + mot;
            // An empty line always takes the word, so a word wider than the panel is drawn alone
            // and uncut rather than lost.
            if (!ligne.isEmpty() && paint.measureText(essai) > rect.width() - g.f(80)) {
                canvas.drawText(ligne, g.getWidth() / 2, y, paint);
                y += g.f(70);
                ligne = mot;
            } else {
                ligne = essai;
            }
        }
        // The loop only draws a line when it overflows, so the last line is always drawn here.
        canvas.drawText(ligne, g.getWidth() / 2, y, paint);

        // rappel et numero de la ligne en bas du panneau
        paint.setTextSize(g.getWidth() / 30f);
        paint.setColor(g.teal_700);
        // The counter is shown 1-based. sous_etat 1 of a three-line help reads "2/3".
        canvas.drawText(g.getResources().getString(R.string.Aide_continuer) + "  " + (sous_etat + 1) + "/" + blabla[etat].length,
                g.getWidth() / 2, rect.bottom - g.f(40), paint);
    }
}
