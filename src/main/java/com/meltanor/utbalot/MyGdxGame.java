package com.meltanor.utbalot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The game: holds what every screen shares and opens the loading screen of the main menu.
 */
public class MyGdxGame extends Game {

    enum Ending {good, bad}

    enum Choice1 {who, what}

    enum Choice2 {truth, lie}

    AssetManager asset;
    /**
     * The world pass; the level screens set its projection each frame.
     */
    SpriteBatch batch;
    SpriteBatch debugs;
    BitmapFont font;
    GM gm;
    float MASTER_VOLUME = 1f;
    Ending ending;
    Choice1 choice1;
    Choice2 choice2;
    /**
     * GM adds one for each enemy that dies.
     */
    int enemiesDead = 0;
    /**
     * Seconds spent in chapters 3 and 4.
     */
    float time = 0;

    @Override
    public void create() {
        asset = new AssetManager();
        batch = new SpriteBatch();
        debugs = new SpriteBatch();
        font = new BitmapFont();
        // Index 7 is the main menu; the tests open the other scenes by their numbers 0 to 9.
        setScreen(new LoadingScene(this, 7));
    }

    @Override
    public void dispose() {
        super.dispose();
        // super.dispose only hides the current screen; the asset manager frees every texture and
        // sound it loaded.
        asset.dispose();
    }
}
