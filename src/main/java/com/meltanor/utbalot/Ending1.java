/*
 * Plays the closing cutscene chosen by app.ending. Each frame it draws a full-screen panel picked
 * by the ending, then either the seven-image good-ending dialogue or the nine-image alternative,
 * then a random noise overlay. Both cutscenes share sceneTime and dialogeInd and step through
 * images on per-image timers. The last step of either one stops and frees the music and switches
 * to a LoadingScene with argument 7. Textures are looked up from app.asset in the constructor.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class Ending1 implements Screen {

    final MyGdxGame app;
    private Texture bck;
    private Texture[] noise;
    private Texture[] dialogue1;
    private Texture[] dialogue2;
    Random random;
    private int noiseIndex = 0;
    private float noiseTimer = 0;
    private float sceneTime = 0;
    private float[] dialogueBox;
    private int dialogeInd = 0;
    private Texture screen;

    public Ending1(final MyGdxGame app) {
        this.app = app;
        hudBatch = new SpriteBatch();
        random = new Random();
        // Anchor at the horizontal centre and 95% of the height, with dialogue images hanging
        // below it. On 1280x720, a 500x120 image is drawn at (640 - 250, 684 - 120) = (390, 564).
        dialogueBox = new float[]{Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * .95f};
        // Later code reads only the viewport size, to stretch the panel and the noise. The
        // position is never applied to hudBatch.
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(cam.viewportWidth * 0.4f, cam.viewportHeight * 0.25f, 0);
        cam.update();
        bck = this.app.asset.get("pannel/bck.png", Texture.class);
        noise = new Texture[]{
                this.app.asset.get("pannel/noise_0.png", Texture.class),
                this.app.asset.get("pannel/noise_1.png", Texture.class),
                this.app.asset.get("pannel/noise_2.png", Texture.class),
                this.app.asset.get("pannel/noise_3.png", Texture.class),
                this.app.asset.get("pannel/noise_4.png", Texture.class),
                this.app.asset.get("pannel/noise_5.png", Texture.class),
                this.app.asset.get("pannel/noise_6.png", Texture.class),
                this.app.asset.get("pannel/noise_7.png", Texture.class),
        };
        // Seven good-ending images from dlg/emosim7, one for each of Cutscene1's cases 0 to 6.
        dialogue1 = new Texture[7];
        for (int i = 0; i < dialogue1.length; i++) {
            dialogue1[i] = this.app.asset.get("dlg/emosim7/" + i + ".png", Texture.class);
        }
        // Nine images from dlg/emosim8, one for each of Cutscene2's cases 0 to 8.
        dialogue2 = new Texture[9];
        for (int i = 0; i < dialogue2.length; i++) {
            dialogue2[i] = this.app.asset.get("dlg/emosim8/" + i + ".png", Texture.class);
        }
        // Any ending other than good gets screen_2. render makes the same test to choose
        // Cutscene2, so the panel and the dialogue set agree.
        screen = (app.ending == MyGdxGame.Ending.good) ? this.app.asset.get("pannel/screen_1.png", Texture.class)
                : this.app.asset.get("pannel/screen_2.png", Texture.class);

        // The closing credits' music loops until the last dialogue step stops and releases it.
        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/credit.mp3"));
        music1.setVolume(app.MASTER_VOLUME);
        music1.setLooping(true);
    }

    private OrthographicCamera cam;
    private SpriteBatch hudBatch;
    private Music music1;

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);
        // Runs on every frame; with looping on, the credits track plays continuously until a
        // cutscene's last step stops it.
        music1.play();
        hudBatch.begin();
        hudBatch.draw(screen, 0, 0, cam.viewportWidth, cam.viewportHeight);
        // app.ending is read again on every frame. Both cutscenes advance the same dialogeInd and
        // sceneTime, so the panel and the dialogue match only while the ending stays the same.
        if (app.ending == MyGdxGame.Ending.good)
            Cutscene1(hudBatch, delta);
        else
            Cutscene2(hudBatch, delta);
        // The noise frame is redrawn on every frame but re-picked at most once per 0.75 s, and it
        // may land on the same index.
        noiseTimer += delta;
        if (noiseTimer >= 0.75f) {
            noiseTimer = 0;
            noiseIndex = random.nextInt(noise.length);
        }
        // Drawn last, so the noise lies over the panel and the dialogue.
        hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);
        hudBatch.end();
    }

    private void Cutscene1(Batch batch, float delta) {
        // The timer grows on every call. Because it is reset to 0 rather than reduced, time beyond
        // a threshold is lost.
        this.sceneTime += delta;
        // Indices 0 to 6 are drawn and advanced here.
        if (dialogeInd <= 6) {
            // Every image is offset using the size of image 0, so all of them are centred as if
            // they had the same dimensions.
            batch.draw(dialogue1[dialogeInd], dialogueBox[0] - dialogue1[0].getWidth() / 2, dialogueBox[1] - dialogue1[0].getHeight());
            // Seconds per image: 2, 4, 4, 3, 6, 13, 10.
            switch (dialogeInd) {
                case 0:
                    if (sceneTime >= 2) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 1:
                    if (sceneTime >= 4) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 2:
                    if (sceneTime >= 4) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 3:
                    if (sceneTime >= 3) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 4:
                    if (sceneTime >= 6) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 5:
                    if (sceneTime >= 13) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                // The last image ends the scene after 2 + 4 + 4 + 3 + 6 + 13 + 10 = 42 seconds in
                // all.
                case 6:
                    if (sceneTime >= 10) {
                        sceneTime = 0;
                        music1.stop();
                        music1.dispose();
                        dialogeInd = 0;
                        // Once setScreen returns, render still draws the noise and ends the batch
                        // for this frame.
                        app.setScreen(new LoadingScene(app, 7));
                    }
                    break;
            }
        }
    }

    private void Cutscene2(Batch batch, float delta) {
        this.sceneTime += delta;
        // Indices 0 to 8 are drawn and advanced here.
        if (dialogeInd <= 8) {
            // Offsets use the size of image 0 for every image in this set.
            batch.draw(dialogue2[dialogeInd], dialogueBox[0] - dialogue2[0].getWidth() / 2, dialogueBox[1] - dialogue2[0].getHeight());
            // Seconds per image: 4, 5, 4, 4, 6, 3, 8, 8, 5.
            switch (dialogeInd) {
                case 0:
                    if (sceneTime >= 4) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 1:
                    if (sceneTime >= 5) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 2:
                    if (sceneTime >= 4) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 3:
                    if (sceneTime >= 4) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 4:
                    if (sceneTime >= 6) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 5:
                    if (sceneTime >= 3) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 6:
                    if (sceneTime >= 8) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                case 7:
                    if (sceneTime >= 8) {
                        sceneTime = 0;
                        dialogeInd++;
                    }
                    break;
                // The last image ends the scene after 4 + 5 + 4 + 4 + 6 + 3 + 8 + 8 + 5 = 47
                // seconds in all.
                case 8:
                    if (sceneTime >= 5) {
                        sceneTime = 0;
                        music1.stop();
                        music1.dispose();
                        dialogeInd = 0;
                        // Both endings continue to the same LoadingScene argument, 7.
                        app.setScreen(new LoadingScene(app, 7));
                    }
                    break;
            }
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
        // Only the batch is released here: textures belong to app.asset, and the music is freed in
        // the last cutscene step.
        hudBatch.dispose();
    }
}
