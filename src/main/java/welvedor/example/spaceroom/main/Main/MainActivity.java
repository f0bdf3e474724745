package welvedor.example.spaceroom.main.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import welvedor.example.spaceroom.R;
import welvedor.example.spaceroom.main.Class.Achivement;
import welvedor.example.spaceroom.main.Class.DatabaseManager;
import welvedor.example.spaceroom.main.Class.Son;
import welvedor.example.spaceroom.main.Class.SuperDatabaseManager;
import welvedor.example.spaceroom.main.Modele.GameView;

/**
 * Hosts the single GameView and wires its data, achievement and sound helpers before anything can
 * draw.
 */
public class MainActivity extends AppCompatActivity {
    private GameView gameView;

/*--------------------------------------------------PARTIE PRINCIPALE-------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gameView = findViewById(R.id.gameView);
        gameView.context = this;

        // charger les class de gestion de donee
        gameView.databaseManager = new DatabaseManager(this);
        gameView.superdatabaseManager = new SuperDatabaseManager(this);
        // When test() reports false, sauv_() runs first, so Achivement below is built on a manager
        // that has already been through that step.
        if (!gameView.superdatabaseManager.test()) {
            gameView.superdatabaseManager.sauv_();
        }
        // Must come after superdatabaseManager is set and checked, since Achivement takes both it
        // and gameView.
        gameView.achivement = new Achivement(gameView.superdatabaseManager, gameView);

        // charger le son
        gameView.son = new Son(getApplicationContext());
    }

/*--------------------------------------------------ETAT DE L'APPLICATION-------------------------------------------*/

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Music stops whenever the activity is no longer visible; the player's choice is kept.
        gameView.son.pause_musique();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Only onRestart resumes the music, and only if the player left it on, so a first
        // launch through onStart never calls play_musique here.
        if (gameView.son.musique) gameView.son.play_musique();
    }

/*--------------------------------------------------METHODE IMPLEMENTEE-------------------------------------------*/

    // pour fermer l'application normalement
    public void fin() {
        // finish() closes the activity, and with it the game, without any extra saving step.
        finish();
    }
}
