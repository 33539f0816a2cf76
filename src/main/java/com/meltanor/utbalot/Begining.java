/*
 * Plays the opening cutscene. Each frame it clears the screen, keeps a looping track playing, and
 * draws a full-screen panel, then the current dialogue image near the top centre, then a randomly
 * chosen noise overlay. Cutscene1 steps through seven dialogue images on fixed timers. After the
 * last image it stops and frees the music and switches the game to a LoadingScene with argument 0.
 * All textures are fetched by path from app.asset when the screen is built.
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

public class Begining implements Screen {

    final MyGdxGame app;
    private Texture bck;
    private Texture[] noise;
    private Texture[] dialogue1;
    Random random;
    private int noiseIndex = 0;
    private float noiseTimer = 0;
    private float sceneTime = 0;
    private float[] dialogueBox;
    private int dialogeInd = 0;
    private Texture screen;

    public Begining(final MyGdxGame app) {
        this.app = app;
        hudBatch = new SpriteBatch();
        random = new Random();
        // Anchor for dialogue images: the horizontal centre and 95% of the screen height, with
        // images hanging below it. The width is halved by integer division, so a width of 801
        // gives 400.
        dialogueBox = new float[]{Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * .95f};
        // Later code reads only the viewport size, to stretch full-screen images. The camera's
        // position has no effect on hudBatch, which is never given the camera's matrix.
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
        // Seven images, 0.png to 6.png, one for each switch case 0 to 6 in Cutscene1.
        dialogue1 = new Texture[7];
        for (int i = 0; i < dialogue1.length; i++) {
            dialogue1[i] = this.app.asset.get("dlg/office/" + i + ".png", Texture.class);
        }
        screen = this.app.asset.get("pannel/screen_0.png", Texture.class);

        // The track loops until the last dialogue step in Cutscene1 stops and frees it.
        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#1.mp3"));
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
        // Called on every frame; with looping on, the track keeps running from the first render
        // onward.
        music1.play();
        //draw in this order
        hudBatch.begin();
        hudBatch.draw(screen, 0, 0, cam.viewportWidth, cam.viewportHeight);
        Cutscene1(hudBatch, delta);
        // The noise frame changes at most once every 0.75 s. nextInt may pick the same index
        // again, so the overlay can stay unchanged for longer.
        noiseTimer += delta;
        if (noiseTimer >= 0.75f) {
            noiseTimer = 0;
            noiseIndex = random.nextInt(noise.length);
        }
        // Drawn last, so the noise covers both the panel and the dialogue.
        hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);

        hudBatch.end();
    }

    private void Cutscene1(Batch batch, float delta) {
        this.sceneTime += delta;
        // Every image is placed using the size of image 0. On a 1280x720 screen a 600x100 image
        // lands at x = 640 - 300 = 340 and y = 684 - 100 = 584.
        batch.draw(dialogue1[dialogeInd], dialogueBox[0] - dialogue1[0].getWidth() / 2, dialogueBox[1] - dialogue1[0].getHeight());
        // Each image lasts 5, 8, 7, 12, 12, 5 and 5 seconds, 54 s in all. sceneTime is zeroed at
        // each step, so every duration counts from when its image appeared.
        switch (dialogeInd) {
            case 0:
                if (sceneTime >= 5) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            case 1:
                if (sceneTime >= 8) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            case 2:
                if (sceneTime >= 7) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            case 3:
                if (sceneTime >= 12) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            case 4:
                if (sceneTime >= 12) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            case 5:
                if (sceneTime >= 5) {
                    sceneTime = 0;
                    dialogeInd++;
                }
                break;
            // The last step stops and releases the music and resets the index before leaving this
            // screen.
            case 6:
                if (sceneTime >= 5) {
                    sceneTime = 0;
                    music1.stop();
                    music1.dispose();
                    dialogeInd = 0;
                    // After setScreen returns, render still finishes this frame: it draws the
                    // noise and calls hudBatch.end().
                    app.setScreen(new LoadingScene(app, 0));
                }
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
        // Only the batch is released here. The textures come from app.asset, and the music is
        // freed in the last cutscene step.
        hudBatch.dispose();
    }
}
