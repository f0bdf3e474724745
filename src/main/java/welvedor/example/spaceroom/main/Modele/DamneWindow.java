/*
 * Draws a dialogue panel driven by gameView.game.damne and handles touches on it. The text page
 * comes from damne.speak(), indexed by damne.Window, and damne.etat picks the extra content.
 * Window 1 shows trade slots from damne.Troc. Window 2 shows a recipe from gameView.craft in four
 * side boxes, plus a centre box when etat is 12 or more. onDraw and onLongPress each rebuild the
 * same rectangles from the view size on every call, so any layout change must be made in both for
 * long-press names to match the drawn items.
 */
package welvedor.example.spaceroom.main.Modele;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import welvedor.example.spaceroom.main.Class.Ob;
import welvedor.example.spaceroom.main.Class.Rand;

public class DamneWindow {
    private GameView gameView;

    public DamneWindow(GameView gameView) {
        this.gameView = gameView;
    }

    public void onDraw(Canvas canvas) {
        // The panel is inset by one tenth of the width and height on each side, using int
        // division: a width of 1080 gives left 108 and right 972.
        RectF rect = new RectF(gameView.getWidth() / 10, gameView.getHeight() / 10, gameView.getWidth() - gameView.getWidth() / 10 , gameView.getHeight() - gameView.getHeight() / 10);
        gameView.paint.setColor(gameView.gray);
        canvas.drawRoundRect(rect, 40, 40, gameView.paint);

        String[] data = gameView.game.damne.speak();
        gameView.paint.setColor(gameView.black);
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth() / 20.0F);
        gameView.paint.setStrokeWidth(1);
        // speak() must return at least Window + 1 entries, or this index throws.
        String text = data[gameView.game.damne.Window];
        // The first line's baseline sits at height/10 + f(300). drawString steps each further line
        // down by the text size set above.
        drawString(text,  gameView.getWidth() / 2,  gameView.getHeight() / 10 + gameView.f(300), gameView.paint, canvas);

        // On the last window with etat -1, imgCraft is drawn offset inside imgDossier rather than
        // showing trade or recipe boxes.
        if (gameView.game.damne.etat == -1 && gameView.game.damne.Window == 4) {
            canvas.drawBitmap(gameView.imgDossier,  gameView.getWidth() / 2 - gameView.f(100),  gameView.getHeight() / 2 - gameView.f(100), gameView.paint);
            canvas.drawBitmap(gameView.imgCraft,  gameView.getWidth() / 2 - gameView.f(75),  gameView.getHeight() / 2 - gameView.f(50), gameView.paint);
        }
        // An etat of -1 suppresses the slot content on windows 1 and 2, so only the text is drawn.
        if (gameView.game.damne.Window == 1 && gameView.game.damne.etat != -1) {
            // Simple trades (etat below 12) use two slots; complex ones use three.
            if (gameView.game.damne.etat < 12) {
                for (int i = 0; i < 2; i++) {
                    // Slot i spans x from width/2 - f(250) + i*f(300) to width/2 - f(50) +
                    // i*f(300), so slot 1 starts at width/2 - f(250) + f(300). Troc needs at least
                    // two non-null entries here.
                    RectF check_troc = new RectF(gameView.getWidth() / 2 - gameView.f(250) + i * gameView.f(300),  gameView.getHeight() / 2 - gameView.f(100),  gameView.getWidth() / 2 - gameView.f(50) + i * gameView.f(300),  gameView.getHeight() / 2 + gameView.f(100));
                    gameView.paint.setStyle(Paint.Style.FILL);
                    gameView.paint.setColor(gameView.light_gray);
                    canvas.drawRoundRect(check_troc, 10, 10, gameView.paint);
                    // A null nom marks an empty slot: only its grey box is drawn.
                    if (gameView.game.damne.Troc[i].nom != null) {
                        gameView.Draw_Ob(canvas, gameView.game.damne.Troc[i],  gameView.getWidth() / 2 - gameView.f(250) + i * gameView.f(300),  gameView.getHeight() / 2 - gameView.f(100));
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    // Three slots start at width/2 - f(400), so slot i = 2 starts at width/2 -
                    // f(400) + 2*f(300).
                    RectF check_troc = new RectF(gameView.getWidth() / 2 - gameView.f(400) + i * gameView.f(300),  gameView.getHeight() / 2 - gameView.f(100),  gameView.getWidth() / 2 - gameView.f(200) + i * gameView.f(300),  gameView.getHeight() / 2 + gameView.f(100));
                    gameView.paint.setStyle(Paint.Style.FILL);
                    gameView.paint.setColor(gameView.light_gray);
                    canvas.drawRoundRect(check_troc, 10, 10, gameView.paint);
                    if (gameView.game.damne.Troc[i].nom != null) {
                        gameView.Draw_Ob(canvas, gameView.game.damne.Troc[i],  gameView.getWidth() / 2 - gameView.f(400) + i * gameView.f(300),  gameView.getHeight() / 2 - gameView.f(100));
                    }
                }
            }
        } else if (gameView.game.damne.Window == 2 && gameView.game.damne.etat != -1) {
            gameView.paint.setStyle(Paint.Style.FILL);
            gameView.paint.setColor(gameView.light_gray);
            // North sits above the centre line. West and east sit from height/2 + f(100) to
            // height/2 + f(300). South starts f(300)*2 below north's top.
            RectF check_north = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200),  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300),  gameView.getHeight() / 2);
            RectF check_west = new RectF(gameView.getWidth() / 2 - gameView.f(400),  gameView.getHeight() / 2 + gameView.f(100),  gameView.getWidth() / 2 - gameView.f(200),  gameView.getHeight() / 2 + gameView.f(300));
            RectF check_east = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300) * 2,  gameView.getHeight() / 2 + gameView.f(100),  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300) * 2,  gameView.getHeight() / 2 + gameView.f(300));
            RectF check_south = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200) + gameView.f(300) * 2,  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300),  gameView.getHeight() / 2 + gameView.f(300) * 2);
            canvas.drawRoundRect(check_north, 10, 10, gameView.paint);
            canvas.drawRoundRect(check_west, 10, 10, gameView.paint);
            canvas.drawRoundRect(check_east, 10, 10, gameView.paint);
            canvas.drawRoundRect(check_south, 10, 10, gameView.paint);


            // Rows follow craft slot order, not drawing order: 0 is east, 1 north, 2 west, 3
            // south. onLongPress checks the boxes with the same mapping.
            float[][] pos = new float[][]{{gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300) * 2,  gameView.getHeight() / 2 + gameView.f(100)},  {gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200)},  {gameView.getWidth() / 2 - gameView.f(400),  gameView.getHeight() / 2 + gameView.f(100)},  {gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200) + gameView.f(300) * 2}};
            String[] craft;

            // Below 12, etat indexes liste_craft directly. From 12 up, it indexes
            // liste_craft_complexe at etat - 12, so etat 14 reads entry 2.
            if (gameView.game.damne.etat < 12) {
                craft = gameView.craft.liste_craft[gameView.game.damne.etat];
            } else {
                craft = gameView.craft.liste_craft_complexe[gameView.game.damne.etat - 12];
                // The centre box lies between the west and east boxes at the same height.
                RectF resultat = new RectF(gameView.getWidth() / 2 - gameView.f(100),  gameView.getHeight() / 2 + gameView.f(100),  gameView.getWidth() / 2 + gameView.f(100),  gameView.getHeight() / 2 + gameView.f(300));
                canvas.drawRoundRect(resultat, 10, 10, gameView.paint);
                // Slot 4 of a complex recipe is its centre item, drawn in the centre box. Slots 0
                // to 3 are the side ingredients.
                gameView.Draw_Ob(canvas, new Ob(craft[4], 0, new Rand(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, 342391)),  gameView.getWidth() / 2 - gameView.f(100),  gameView.getHeight() / 2 + gameView.f(100));
            }

            for (int i = 0; i < 4; i++) {
                // A null ingredient leaves its box empty. Each drawn item is a new Ob built on
                // every frame from the recipe name.
                if (craft[i] != null) {
                    gameView.Draw_Ob(canvas, new Ob(craft[i], 0, new Rand(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, 342391)), pos[i][0], pos[i][1]);
                }
            }
        }
    }

    /**
     * A tap anywhere on the screen advances the dialogue; tap position is not checked.
     */
    public void onSingleTapUp(MotionEvent e) {
        gameView.game.damne.next_window();
        // Once next_window leaves Window at 0, cursor is set to 2 so the view moves away from this
        // dialogue.
        if (gameView.game.damne.Window == 0) {
            gameView.cursor = 2f;
        }
        // postInvalidate schedules a redraw on the UI thread, so the new window appears on the
        // next frame.
        gameView.postInvalidate();
    }

    /**
     * Each line is drawn at the same x using the paint's alignment, here centred, and y is a
     * baseline. split drops trailing empty strings, so "a\n" draws one line.
     */
    public void drawString(String s, float x, float y, Paint paint, Canvas canvas) {
        if (s.contains("\n")) {
            String[] lines = s.split("\n");
            float fontHeight = paint.getTextSize();
            for (String line : lines) {
                canvas.drawText(line, x, y, paint);
                y += fontHeight;
            }
        } else
            canvas.drawText(s, x, y, paint);
    }

    /**
     * A long press only reports an item's name through Nom_Ob; it never changes dialogue state.
     */
    public void onLongPress(MotionEvent e) {
        if (gameView.game.damne.Window == 1 && gameView.game.damne.etat != -1) {
            // Same slots as onDraw: two from width/2 - f(250) below 12, else three from width/2 - f(400).
            int n = (gameView.game.damne.etat < 12) ? 2 : 3;
            // d shifts the three-slot grid right by f(150) when only two slots exist.
            float d = (n == 2) ? gameView.f(150) : 0;
            for (int i = 0; i < n; i++) {
                RectF check_troc = new RectF(gameView.getWidth() / 2 - gameView.f(400) + d + i * gameView.f(300),  gameView.getHeight() / 2 - gameView.f(100),  gameView.getWidth() / 2 - gameView.f(200) + d + i * gameView.f(300),  gameView.getHeight() / 2 + gameView.f(100));
                if (check_troc.contains(e.getX(), e.getY())) {
                    // Pressing an empty slot does nothing.
                    if (gameView.game.damne.Troc[i].nom != null) {
                        gameView.Nom_Ob(gameView.game.damne.Troc[i].nom);
                    }
                }
            }
        }
        if (gameView.game.damne.Window == 2 && gameView.game.damne.etat != -1) {
            // The boxes are rebuilt here because nothing is kept from onDraw between calls.
            RectF check_north = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200),  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300),  gameView.getHeight() / 2);
            RectF check_west = new RectF(gameView.getWidth() / 2 - gameView.f(400),  gameView.getHeight() / 2 + gameView.f(100),  gameView.getWidth() / 2 - gameView.f(200),  gameView.getHeight() / 2 + gameView.f(300));
            RectF check_east = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300) * 2,  gameView.getHeight() / 2 - gameView.f(200) + gameView.f(300),  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300) * 2,  gameView.getHeight() / 2 + gameView.f(300));
            RectF check_south = new RectF(gameView.getWidth() / 2 - gameView.f(400) + gameView.f(300),  gameView.getHeight() / 2 - gameView.f(200) + gameView.f(300) * 2,  gameView.getWidth() / 2 - gameView.f(200) + gameView.f(300),  gameView.getHeight() / 2 + gameView.f(300) * 2);
            String[] craft;

            if (gameView.game.damne.etat < 12) {
                craft = gameView.craft.liste_craft[gameView.game.damne.etat];
            } else {
                craft = gameView.craft.liste_craft_complexe[gameView.game.damne.etat - 12];
                // Same box as onDraw's centre item, height/2 + f(100) to height/2 + f(300).
                RectF resultat = new RectF(gameView.getWidth() / 2 - gameView.f(100),  gameView.getHeight() / 2 + gameView.f(100),  gameView.getWidth() / 2 + gameView.f(100),  gameView.getHeight() / 2 + gameView.f(300));
                // With etat below 12 there is no centre box, so no press there reports a name.
                if (resultat.contains(e.getX(), e.getY())) {
                    gameView.Nom_Ob(craft[4]);
                }
            }
            // The box-to-slot mapping matches pos in onDraw: north 1, west 2, east 0, south 3.
            if (check_north.contains(e.getX(), e.getY()) && craft[1] != null) {
                gameView.Nom_Ob(craft[1]);
            }
            if (check_west.contains(e.getX(), e.getY()) && craft[2] != null) {
                gameView.Nom_Ob(craft[2]);
            }
            if (check_east.contains(e.getX(), e.getY()) && craft[0] != null) {
                gameView.Nom_Ob(craft[0]);
            }
            if (check_south.contains(e.getX(), e.getY()) && craft[3] != null) {
                gameView.Nom_Ob(craft[3]);
            }
        }

    }
}
