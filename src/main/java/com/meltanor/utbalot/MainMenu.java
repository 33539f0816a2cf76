/*
 * Runs the main menu screen: each render polls three on-screen buttons, moves a highlight across
 * three options with the arrows, and acts on the highlighted option when the click button is
 * touched. Drawing layers a base background, a second background fading in over ten seconds, the
 * option images, the highlight, the buttons and finally a full-screen noise frame re-picked at
 * random every 0.75 seconds. Every press plays one shared sound at the app's master volume.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class MainMenu implements Screen {


    private final MyGdxGame app;
    private SpriteBatch hudBatch;
    private Texture bck;
    private Texture[] noise;
    private int noiseIndex = 0;
    private int selection = 0;
    private float widthUI;
    private float heightUI;
    private float time = 0;
    private float noiseTimer = 0;
    private Random random;

    Buton click;
    Buton arl;
    Buton arr;
    private Texture bck1;
    private Sprite bck2;
    private Texture exit;
    private Texture play;
    private Texture readme;
    private Texture select;
    private Sound btn;

    public MainMenu(final MyGdxGame app) {
        this.app = app;
        hudBatch = new SpriteBatch();
        random = new Random();

        // The screen width is an int, so dividing by 5 truncates before conversion: a width of
        // 1002 gives 200. Options sit at one, two and three of these fifths, and heightUI puts
        // them at 40% of the screen height.
        widthUI = Gdx.graphics.getWidth() / 5;
        heightUI = Gdx.graphics.getHeight() * 0.4f;

        noise = new Texture[8];
        noise[0] = this.app.asset.get("pannel/noise_0.png", Texture.class);
        noise[1] = this.app.asset.get("pannel/noise_1.png", Texture.class);
        noise[2] = this.app.asset.get("pannel/noise_2.png", Texture.class);
        noise[3] = this.app.asset.get("pannel/noise_3.png", Texture.class);
        noise[4] = this.app.asset.get("pannel/noise_4.png", Texture.class);
        noise[5] = this.app.asset.get("pannel/noise_5.png", Texture.class);
        noise[6] = this.app.asset.get("pannel/noise_6.png", Texture.class);
        noise[7] = this.app.asset.get("pannel/noise_7.png", Texture.class);

        // Buttons are squares a tenth of the screen width wide, placed at 1, 3 and 7 of those
        // tenths and 5% up from the bottom.
        float size = Gdx.graphics.getWidth() * 0.1f;

        click = new Buton(this.app.asset.get("ui/btn/click.png", Texture.class), false);
        click.setPosition(size * 7, Gdx.graphics.getHeight() * 0.05f);
        click.setSize(size, size);

        arl = new Buton(this.app.asset.get("ui/btn/left.png", Texture.class), false);
        arl.setPosition(size * 1, Gdx.graphics.getHeight() * 0.05f);
        arl.setSize(size, size);

        arr = new Buton(this.app.asset.get("ui/btn/right.png", Texture.class), false);
        arr.setPosition(size * 3, Gdx.graphics.getHeight() * 0.05f);
        arr.setSize(size, size);

        bck1 = this.app.asset.get("ui/menu/bck0.png", Texture.class);
        bck2 = new Sprite(this.app.asset.get("ui/menu/bck1.png", Texture.class));
        bck2.setAlpha(0);
        exit = this.app.asset.get("ui/menu/exit.png", Texture.class);
        play = this.app.asset.get("ui/menu/play.png", Texture.class);
        readme = this.app.asset.get("ui/menu/readme.png", Texture.class);
        select = this.app.asset.get("ui/menu/select.png", Texture.class);

        btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // Clear Screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0.8f, 0.2f, 0.2f, 0.2f);

        // Update
        update(delta);

        // Draw
        hudBatch.begin();

        // Menu Draw
        hudBatch.draw(bck1, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // time stops growing once it reaches 10, so bck2's alpha rises from 0 to about 1 over the
        // first ten seconds the menu renders.
        time += time < 10 ? delta : 0;
        bck2.setAlpha(time / 10);
        bck2.draw(hudBatch);
        hudBatch.draw(exit, widthUI * 1, heightUI);
        hudBatch.draw(play, widthUI * 2, heightUI);
        hudBatch.draw(readme, widthUI * 3, heightUI);
        // The highlight sits one fifth further right per selection, so 0 covers exit, 1 play and 2
        // readme.
        hudBatch.draw(select, widthUI + widthUI * selection, heightUI);

        arr.draw(hudBatch);
        arl.draw(hudBatch);
        click.draw(hudBatch);

        // Noise
        noiseTimer += delta;
        // A new noise frame is chosen at random every 0.75 seconds and may repeat the current one;
        // drawn last, it overlays everything else.
        if (noiseTimer >= 0.75f) {
            noiseTimer = 0;
            noiseIndex = random.nextInt(noise.length);
        }
        hudBatch.draw(noise[noiseIndex], 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        hudBatch.end();

    }

    private void update(float delta) {
        arr.Update();
        arl.Update();
        click.Update();

        if (arr.isTouched()) {
            btn.play(app.MASTER_VOLUME);
            // Selection stays within 0 to 2; a press at either end still plays the sound but
            // changes nothing.
            if (selection < 2) {
                selection++;
            }
        }
        if (arl.isTouched()) {
            btn.play(app.MASTER_VOLUME);
            if (selection > 0) {
                selection--;
            }
        }
        if (click.isTouched()) {
            btn.play(app.MASTER_VOLUME);
            Click();
        }
    }

    private void Click() {
        switch (selection) {
            case 0:
                Gdx.app.exit();
                break;
            case 1:
                // Play and readme both open a LoadingScene, differing only in the number passed, 9
                // or 8.
                app.setScreen(new LoadingScene(app, 9));
                break;
            case 2:
                app.setScreen(new LoadingScene(app, 8));
                break;
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Only the batch and the sound created here are disposed; the textures came from app.asset
        // and are left to it.
        hudBatch.dispose();
        btn.dispose();
    }
}
