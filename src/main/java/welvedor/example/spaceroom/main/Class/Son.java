/*
 * Wraps one Android MediaPlayer per game sound, each created from a raw resource: a looping
 * background track and one-shot effects. The son flag gates every effect, and musique records the
 * player's music choice.
 */
package welvedor.example.spaceroom.main.Class;

import android.content.Context;
import android.media.MediaPlayer;

import welvedor.example.spaceroom.R;

public class Son {
    private MediaPlayer Accueille;

    private MediaPlayer Attack;
    private MediaPlayer Arbalette;
    private MediaPlayer Explosion;
    private MediaPlayer Craftok;
    private MediaPlayer Craftko;
    private MediaPlayer AchivementSong;
    private MediaPlayer Victoire;
    private MediaPlayer Poubelle;
    private MediaPlayer Mort;
    /**
     * Set by stop_musique and play_musique; Accueille_start itself does not read it.
     */
    public boolean musique;
    public boolean son;

    public Son(Context c) {
        Accueille = MediaPlayer.create(c,R.raw.accueille);

        Attack = MediaPlayer.create(c,R.raw.attack);
        Arbalette = MediaPlayer.create(c,R.raw.arbalette);
        Explosion = MediaPlayer.create(c,R.raw.explosion);
        Craftok = MediaPlayer.create(c,R.raw.craftok);
        Craftko = MediaPlayer.create(c,R.raw.craftko);
        AchivementSong = MediaPlayer.create(c,R.raw.achivement);
        Victoire = MediaPlayer.create(c,R.raw.victoiore);
        Poubelle = MediaPlayer.create(c,R.raw.poubelle);
        Mort = MediaPlayer.create(c,R.raw.mort);

        musique=true;
        son=true;
    }

    public void Accueille_start() {
        // Looping keeps the background track running until it is paused; start after a pause
        // resumes from where it stopped.
        Accueille.setLooping(true);
        Accueille.start();
    }

    /**
     * Effects play only while son is true; the same check appears in each effect method below.
     */
    public void Attack_start() {
        if (son) {Attack.start();}
    }

    public void Arbalette_start() {
        if (son) {Arbalette.start();}
    }

    public void Explosion_start() {
        if (son) {Explosion.start();}
    }

    public void Craftok_start() {
        if (son) {Craftok.start();}
    }

    public void Craftko_start() {
        if (son) {Craftko.start();}
    }

    public void Achivement_start() {
        if (son) {AchivementSong.start();}
    }

    public void Victoire_start() {
        if (son) {Victoire.start();}
    }

    public void Poubelle_start() {
        if (son) {Poubelle.start();}
    }

    public void Mort_start() {
        if (son) {Mort.start();}
    }

    /**
     * Records that the player turned music off and pauses the track; play_musique reverses both.
     */
    public void stop_musique() {
        musique=false;
        Accueille.pause();
    }

    // pause sans changer le choix du joueur (musique)
    public void pause_musique() {
        Accueille.pause();
    }

    public void play_musique() {
        musique=true;
        Accueille_start();
    }

    /**
     * Only clears the flag, so an effect that is already playing is not stopped.
     */
    public void stop_son() {
        son=false;
    }

    public void play_son() {
        son=true;
    }
}
