/*
 * Holds a short-lived text message with its position, colour and size, and draws it centred on a
 * canvas. Each Draw call advances etat, which picks one of eight filters; once etat passes 7, the
 * last filter repeats.
 */
package welvedor.example.spaceroom.main.Class;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class Ephemere {
    public float cursor;
    public int x;
    public int y;
    public String message;
    public int color;
    public float size;
    private int[] filtres; // Les couleurs filtres des messages
    public int etat;

    public Ephemere(float cursor , int x , int y , String message , int color, float size){
        this.cursor = cursor;
        this.x = x;
        this.y = y;
        this.message = message;
        this.color = color;
        this.size = size;
        this.etat = 0;

        this.filtres = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
    }

    public void Draw(Canvas canvas , Paint paint){
        paint.setColor(this.color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.size);

        paint.setColorFilter(null);
        // LightingColorFilter multiplies each colour channel by the filter value. Every entry here
        // is -1, which is 0xFFFFFFFF, so the colour is unchanged.
        paint.setColorFilter(new LightingColorFilter(this.filtres[Math.min(this.etat,7)],0));

        canvas.drawText(this.message,this.x,this.y,paint);

        // Clears the filter so later drawing with this shared Paint is not tinted.
        paint.setColorFilter(null);

        this.etat++;
    }
}
