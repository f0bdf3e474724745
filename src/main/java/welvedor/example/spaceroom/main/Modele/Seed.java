/*
 * Draws a centred panel where a seed of up to eight digits is typed on an on-screen keypad, and
 * handles taps on that panel. onDraw paints the panel, the digits typed so far, a twelve-slot
 * keypad grid with eleven keys, a back arrow and a green confirm box. onSingleTapUp rebuilds the
 * same rectangles to hit-test each tap. Both methods share state held on gameView: seed_selec has
 * eight slots where -1 means empty and slots fill from index 7 down to 0, and seed_selec_cursor
 * points at the next slot to fill. A confirm tap builds a Game from the array only once slot 0
 * holds a digit; the entry state is then reset.
 */
package welvedor.example.spaceroom.main.Modele;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Game;

/**
 * Keeps no state of its own; every value it reads or changes lives on the shared gameView, so the
 * seed being typed survives between frames and taps.
 */
public class Seed {
    /**
     * Source of the size, paint, colours, images and seed-entry fields used by both methods.
     */
    private GameView gameView;

    public Seed(GameView gameView) { this.gameView = gameView;}

    /**
     * Relies on the shared paint's colour, alignment and size carrying over between draws, so the
     * order of setColor and drawText calls below decides what each element looks like.
     */
    public void onDraw(Canvas canvas) {
        Resources res = gameView.getResources();

        // The panel spans a third of the view on each side of the centre, for example 180 to 900
        // across a 1080-pixel-wide view.
        RectF box_seed = new RectF(gameView.getWidth() / 2 - gameView.getWidth()/3 , gameView.getHeight() / 2 - gameView.getHeight()/3 ,
                gameView.getWidth() / 2 + gameView.getWidth()/3, gameView.getHeight() / 2 + gameView.getHeight()/3);

        gameView.paint.setColor(gameView.gray);
        canvas.drawRoundRect(box_seed, 0.0f, 0.0f, gameView.paint);

        gameView.paint.setColor(gameView.black);
        // CENTER alignment and the size set here stay on the paint for the title, the seed text
        // and every key label below, so labels are centred horizontally on the x values passed to
        // drawText.
        gameView.paint.setTextAlign(Paint.Align.CENTER);
        gameView.paint.setTextSize(gameView.getWidth() / 20.0f);
        gameView.paint.setStrokeWidth(1);
        canvas.drawText(res.getString(R.string.Seed_), gameView.getWidth() / 2, gameView.getHeight() / 2 - gameView.getHeight() / 3 + gameView.f(100), gameView.paint);

        // Top-left corner of the back arrow; onSingleTapUp tests a rectangle starting at this same
        // corner, so the two positions must move together.
        canvas.drawBitmap(gameView.imgFlecheRetour, gameView.getWidth() / 2 - gameView.getWidth()/3 + gameView.f(100) ,
                gameView.getHeight() / 2 + gameView.getHeight() / 3 - gameView.f(200) , gameView.paint);

        String seed = "";

        // Walks from index 7 down to 0 because the first digit typed goes into slot 7, so typing 4
        // then 2 sets slots 7 and 6 and shows "42"; empty slots are skipped.
        for(int i = 7; i > -1; i--){
            if(gameView.seed_selec[i] != -1){
                seed += String.valueOf(gameView.seed_selec[i]);
            }
        }
        // The cursor is 7 only before any digit is entered or after every digit has been deleted,
        // and in that case the digit line is not drawn.
        if(gameView.seed_selec_cursor != 7){

            gameView.paint.setColor(gameView.red);
            canvas.drawText(seed, gameView.getWidth() / 2, gameView.getHeight() / 2 - gameView.getHeight() / 3 + gameView.f(200), gameView.paint);
        }

        // All keys share this one colour, so it is set once before the eleven key rectangles.
        gameView.paint.setColor(gameView.light_gray);

        // Key geometry is in fifths of a third of the width and relative to the centre: columns at
        // -4/5..-2/5, -1/5..1/5 and 2/5..4/5, and rows likewise, all raised by f(100). With width
        // 1080, round_interval is 360 and the left column runs from 540-288=252 to 540-144=396.
        // Multiplying before dividing keeps the integer result at 288 rather than losing
        // precision.
        int round_interval = gameView.getWidth() / 3;
        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        // Bottom row runs from 5/5 to 7/5, leaving a gap below the 2/5..4/5 row; its left slot is
        // left empty, so only the 0 and delete keys exist there.
        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 + round_interval - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval * 7 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        canvas.drawRoundRect(new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 7 / 5 - gameView.f(100)), 0.0f, 0.0f, gameView.paint);

        // Labels sit at the 3/5 column and row centres, for example x = 540-216 = 324 for the left
        // column, midway between 252 and 396. The y given is the text baseline, so labels rest on
        // the key's centre line rather than being vertically centred.
        gameView.paint.setColor(gameView.black);
        canvas.drawText("7", gameView.getWidth() / 2 - round_interval * 3 / 5, gameView.getHeight() / 2 - round_interval * 3 / 5 - gameView.f(100), gameView.paint);
        canvas.drawText("8", gameView.getWidth() / 2, gameView.getHeight() / 2 - round_interval * 3 / 5 - gameView.f(100), gameView.paint);
        canvas.drawText("9", gameView.getWidth() / 2 + round_interval * 3 / 5, gameView.getHeight() / 2 - round_interval * 3 / 5 - gameView.f(100), gameView.paint);

        canvas.drawText("4", gameView.getWidth() / 2 - round_interval * 3 / 5, gameView.getHeight() / 2 - gameView.f(100), gameView.paint);
        canvas.drawText("5", gameView.getWidth() / 2, gameView.getHeight() / 2 - gameView.f(100), gameView.paint);
        canvas.drawText("6", gameView.getWidth() / 2 + round_interval * 3 / 5, gameView.getHeight() / 2 - gameView.f(100), gameView.paint);

        canvas.drawText("1", gameView.getWidth() / 2 - round_interval * 3 / 5, gameView.getHeight() / 2 + round_interval * 3 / 5 - gameView.f(100), gameView.paint);
        canvas.drawText("2", gameView.getWidth() / 2, gameView.getHeight() / 2 + round_interval * 3 / 5 - gameView.f(100), gameView.paint);
        canvas.drawText("3", gameView.getWidth() / 2 + round_interval * 3 / 5, gameView.getHeight() / 2 + round_interval * 3 / 5 - gameView.f(100), gameView.paint);

        canvas.drawText("0", gameView.getWidth() / 2, gameView.getHeight() / 2 + round_interval * 6 / 5 - gameView.f(100), gameView.paint);
        canvas.drawText("←", gameView.getWidth() / 2 + round_interval * 3 / 5, gameView.getHeight() / 2 + round_interval * 6 / 5 - gameView.f(100), gameView.paint);

        // Confirm box is f(150) wide and f(100) tall, inset from the panel's bottom-right corner;
        // onSingleTapUp repeats these exact bounds for its hit test.
        RectF bouton_valider = new RectF(gameView.getWidth() / 2 + (gameView.getWidth()/3) - gameView.f(250),
                gameView.getHeight() / 2 + gameView.getHeight()/3 - gameView.f(200),
                gameView.getWidth() / 2 + (gameView.getWidth()/3) - gameView.f(100),
                gameView.getHeight() / 2 + (gameView.getHeight()/3) - gameView.f(100));

        gameView.paint.setColor(gameView.green);
        canvas.drawRoundRect(bouton_valider, 0.0f, 0.0f, gameView.paint);
    }

    /**
     * Every hit test below runs on each tap with no early return, which stays harmless because the
     * rectangles do not overlap; a tap in a gap between keys changes nothing.
     */
    public void onSingleTapUp(MotionEvent e) {


        // Same corner as the back arrow in onDraw, extending f(150) right and f(100) down.
        RectF iv_retour = new RectF(gameView.getWidth() / 2 - (gameView.getWidth() / 3) + gameView.f(100),
                gameView.getHeight() / 2 + (gameView.getHeight() / 3) - gameView.f(200),
                gameView.getWidth() / 2 - (gameView.getWidth() / 3) + gameView.f(250),
                gameView.getHeight() / 2 + (gameView.getHeight() / 3) - gameView.f(100));

        if (iv_retour.contains(e.getX(), e.getY())) {

            // Clears the seed by swapping in a fresh eight-slot array filled with -1, the empty
            // marker used throughout.
            gameView.seed_selec = new int[8];
            for (int i = 0; i < 8; i++) {
                gameView.seed_selec[i] = -1;
            }

            // Resetting to 7 makes the next digit land in the first slot and hides the digit line
            // on the next draw.
            gameView.seed_selec_cursor = 7;
            gameView.cursor = 1;
            gameView.postInvalidate();
        }

        // These rectangles duplicate the ones drawn in onDraw; a layout change there must be
        // mirrored here or taps will miss the visible keys.
        int round_interval = gameView.getWidth() / 3;
        RectF seven = new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100));
        RectF eight = new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100));
        RectF nine = new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval * 4 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval * 2 / 5 - gameView.f(100));

        RectF four = new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100));
        RectF five = new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100));
        RectF six = new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 - round_interval / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval / 5 - gameView.f(100));

        RectF one = new RectF(gameView.getWidth() / 2 - round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 - round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100));
        RectF two = new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100));
        RectF three = new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval * 2 / 5 - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 4 / 5 - gameView.f(100));

        RectF zero = new RectF(gameView.getWidth() / 2 - round_interval / 5, gameView.getHeight() / 2 + round_interval - gameView.f(100),
                gameView.getWidth() / 2 + round_interval / 5, gameView.getHeight() / 2 + round_interval * 7 / 5 - gameView.f(100));
        RectF delete = new RectF(gameView.getWidth() / 2 + round_interval * 2 / 5, gameView.getHeight() / 2 + round_interval - gameView.f(100),
                gameView.getWidth() / 2 + round_interval * 4 / 5, gameView.getHeight() / 2 + round_interval * 7 / 5 - gameView.f(100));

        // digit keys, indexed by the digit they enter
        RectF[] nums = {zero, one, two, three, four, five, six, seven, eight, nine};
        // The array position doubles as the digit written, so a hit on nums[3] stores 3.
        for (int x = 0; x < 10; x++) {
            if (nums[x].contains(e.getX(), e.getY())) {
                // Writes into the slot the cursor points at.
                gameView.seed_selec[gameView.seed_selec_cursor] = x;
                // The cursor stops at 0 instead of going negative, so once all eight slots are
                // full each further digit overwrites slot 0, replacing the last digit shown.
                gameView.seed_selec_cursor = Math.max(gameView.seed_selec_cursor - 1, 0);
                gameView.postInvalidate();
            }

        }
        if (delete.contains(e.getX(), e.getY())) {

            // With the cursor at 7 nothing has been typed, so delete does nothing but redraw.
            if (gameView.seed_selec_cursor != 7) {

                // Cursor 0 is ambiguous: slot 0 may hold the eighth digit or may be the free slot
                // after seven digits, so slot 0 is checked to find the last digit typed.
                if (gameView.seed_selec_cursor == 0) {
                    if (gameView.seed_selec[0] != -1) {
                        gameView.seed_selec[0] = -1;
                    } else {
                        // Seven digits typed: the last one is in slot 1, so it is cleared and the
                        // cursor moves back onto that freed slot.
                        gameView.seed_selec[1] = -1;
                        gameView.seed_selec_cursor = 1;
                    }


                } else {
                    // Otherwise the last digit typed sits just above the cursor; for example with
                    // the cursor at 5, slot 6 is cleared and the cursor becomes 6, the freed slot.
                    gameView.seed_selec[gameView.seed_selec_cursor + 1] = -1;
                    gameView.seed_selec_cursor = Math.min(gameView.seed_selec_cursor + 1, 7);
                }
            }
            gameView.postInvalidate();
        }

        RectF bouton_valider = new RectF(gameView.getWidth() / 2 + (gameView.getWidth() / 3) - gameView.f(250),
                gameView.getHeight() / 2 + gameView.getHeight() / 3 - gameView.f(200),
                gameView.getWidth() / 2 + (gameView.getWidth() / 3) - gameView.f(100),
                gameView.getHeight() / 2 + (gameView.getHeight() / 3) - gameView.f(100));

        // Same bounds as the green box drawn in onDraw.
        if (bouton_valider.contains(e.getX(), e.getY())) {
            // Slot 0 is filled last, so this accepts the seed only when all eight digits have been
            // entered.
            if (gameView.seed_selec[0] != -1) {
                gameView.cursor = 2;
                // gameView.cursor is set to 2 and the Game receives the current seed_selec array
                // together with gameView's qui_role, both database managers and
                // choix.quelle_difficulti.
                gameView.game = new Game(gameView.qui_role, false, gameView.databaseManager, gameView.superdatabaseManager, gameView.seed_selec, gameView, gameView.choix.quelle_difficulti);

                // A new array is assigned instead of refilling the old one, so the array just
                // handed to Game keeps its digits while the entry state starts over empty.
                gameView.seed_selec = new int[8];
                for (int i = 0; i < 8; i++) {
                    gameView.seed_selec[i] = -1;
                }
                gameView.seed_selec_cursor = 7;
                gameView.postInvalidate();
            } else {
                // Shown when fewer than eight digits are entered; the seed stays as typed so the
                // user can finish it.
                Toast.makeText(gameView.context, R.string.Toast_seed, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
