/*
 * Shows a loading screen with a progress bar while a background task creates a fresh GM, queues
 * the textures for the chosen scene index on the app's asset manager and fills that scene's wall
 * and clickable colliders. The constructor builds a stage of two tinted images and submits the
 * task to a one-thread executor. Each render frame calls Update, which advances the asset manager
 * and eases the drawn progress toward its target. Once the task is done, all assets have loaded
 * and two seconds have passed, a further second is counted before the screen switches. The same
 * sceneIndex chooses the asset set, the colliders and the next screen.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Random;

public class LoadingScene implements Screen {
    final MyGdxGame app;
    private Image background;
    private Image progressBar;
    private Texture barTexture;
    /**
     * One worker thread, so LoadTask runs off the render thread; it is shut down in dispose.
     */
    private AsyncExecutor asyncExecutor = new AsyncExecutor(1);
    private AsyncResult<Void> task;
    private Random random;
    /**
     * Target value for the bar: half the manager's progress while loading, 1 once the manager
     * reports it has finished.
     */
    private float progress = 0;
    private int sceneIndex;
    private Stage stage;
    /**
     * Smoothed value that sets both the bar width and the printed percentage; it trails progress
     * instead of jumping to it.
     */
    float displayProgress = 0;
    /**
     * Seconds since the first Update; it keeps this screen up for at least two seconds even when
     * loading finishes sooner.
     */
    float elapsed = 0;
    /**
     * Grows only on frames where every loading condition holds, giving one extra second at full
     * before the switch.
     */
    float transitionTimer = 0;

    public LoadingScene(MyGdxGame app, int sceneIndex) {
        this.app = app;
        this.sceneIndex = sceneIndex;


        ScreenViewport viewport = new ScreenViewport();

        stage = new Stage(viewport);

        // One texture serves both images, and the colors set below tint it dark gray for the track
        // and light gray for the fill.
        barTexture = new Texture(Gdx.files.internal("pixel.png"));

        background = new Image(barTexture);
        background.setColor(0.3f, 0.3f, 0.3f, 1);
        // Track sits at a quarter of the screen width and height, is half the screen wide and 8
        // pixels tall; on a 1280x720 window it starts at (320, 180) and is 640 wide.
        background.setPosition(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.25f);
        background.setSize(Gdx.graphics.getWidth() / 2, 8);
        stage.addActor(background);

        progressBar = new Image(barTexture);
        progressBar.setColor(0.8f, 0.8f, 0.8f, 1);
        // Fill starts at the track's position with zero width; Update widens it each frame.
        progressBar.setPosition(background.getX(), background.getY());
        progressBar.setSize(0, background.getHeight());
        stage.addActor(progressBar);
        // Submitted last, after the stage exists, so render can draw the bar while the task runs
        // at the same time; Update checks task.isDone before leaving this screen.
        task = asyncExecutor.submit(new LoadTask());

    }

    /**
     * Only queues textures on app.asset; the files are actually read as Update calls
     * asset.update() on the render thread. Its only caller passes sceneIndex, so index and
     * sceneIndex hold the same value here.
     */
    private void Load(int index) {

        // Every index except 8 also gets the Henry sprite frames, the panel background and the
        // effect frames; the loops queue boom_0 to boom_3, smoke_0 to smoke_2 and wind_0 to
        // wind_3.
        if (sceneIndex != 8) {

            app.asset.load("Henry/0.png", Texture.class);
            app.asset.load("Henry/j_0.png", Texture.class);
            app.asset.load("Henry/r_0.png", Texture.class);
            app.asset.load("Henry/r_1.png", Texture.class);
            app.asset.load("Henry/r_2.png", Texture.class);
            app.asset.load("Henry/r_3.png", Texture.class);
            app.asset.load("Henry/s.png", Texture.class);
            app.asset.load("pannel/bck.png", Texture.class);
            app.asset.load("other/i.png", Texture.class);
            app.asset.load("other/door.png", Texture.class);

            for (int i = 0; i < 4; i++)
                app.asset.load("other/boom_" + i + ".png", Texture.class);
            for (int i = 0; i < 3; i++)
                app.asset.load("other/smoke_" + i + ".png", Texture.class);
            for (int i = 0; i < 4; i++)
                app.asset.load("other/wind_" + i + ".png", Texture.class);

        }
        // The noise frames and the on-screen button textures are queued for every index.
        app.asset.load("pannel/noise_0.png", Texture.class);
        app.asset.load("pannel/noise_1.png", Texture.class);
        app.asset.load("pannel/noise_2.png", Texture.class);
        app.asset.load("pannel/noise_3.png", Texture.class);
        app.asset.load("pannel/noise_4.png", Texture.class);
        app.asset.load("pannel/noise_5.png", Texture.class);
        app.asset.load("pannel/noise_6.png", Texture.class);
        app.asset.load("pannel/noise_7.png", Texture.class);

        app.asset.load("ui/btn/click.png", Texture.class);
        app.asset.load("ui/btn/left.png", Texture.class);
        app.asset.load("ui/btn/right.png", Texture.class);
        app.asset.load("ui/btn/shoot.png", Texture.class);
        app.asset.load("ui/btn/up.png", Texture.class);

        // Writes colliders into app.gm, which LoadTask has just assigned, so gm is already set
        // when this runs.
        setScene(sceneIndex);

        // Adds the scene-specific textures; an index with no case here, such as 2, gets only the
        // shared sets above.
        switch (index) {
            case 0:
                for (int i = 0; i < 4; i++)
                    app.asset.load("dlg/emosim1/" + i + ".png", Texture.class);
                for (int i = 0; i < 5; i++)
                    app.asset.load("dlg/emosim2/" + i + ".png", Texture.class);

                for (int i = 0; i < 2; i++)
                    app.asset.load("dlg/ch1/" + i + ".png", Texture.class);
                for (int i = 0; i < 2; i++)
                    app.asset.load("dlg/ch2/" + i + ".png", Texture.class);


                app.asset.load("ch/1/0.png", Texture.class);
                app.asset.load("ch/1/1.png", Texture.class);
                app.asset.load("ch/chbck.png", Texture.class);
                app.asset.load("ch/select.png", Texture.class);

                break;
            case 1:

                app.asset.load("ch/door/return.png", Texture.class);
                app.asset.load("ch/door/enter.png", Texture.class);
                app.asset.load("ch/chbck.png", Texture.class);
                app.asset.load("ch/select.png", Texture.class);

                app.asset.load("dlg/item1/0.png", Texture.class);
                app.asset.load("dlg/item1/1.png", Texture.class);

                app.asset.load("other/i.png", Texture.class);
                app.asset.load("other/door.png", Texture.class);
                break;
            case 3:
                for (int i = 0; i < 1; i++)
                    app.asset.load("dlg/emosim4/" + i + ".png", Texture.class);
                for (int i = 0; i < 6; i++)
                    app.asset.load("dlg/emosim5/" + i + ".png", Texture.class);

                for (int i = 0; i < 8; i++)
                    app.asset.load("dlg/ch3/" + i + ".png", Texture.class);
                for (int i = 0; i < 15; i++)
                    app.asset.load("dlg/emosim6/" + i + ".png", Texture.class);


                app.asset.load("ch/2/0.png", Texture.class);
                app.asset.load("ch/2/1.png", Texture.class);
                app.asset.load("ch/chbck.png", Texture.class);
                app.asset.load("ch/select.png", Texture.class);

                app.asset.load("other/jessica_ly.png", Texture.class);
                break;
            case 4:

                for (int i = 0; i < 5; i++)
                    app.asset.load("dlg/ch4/" + i + ".png", Texture.class);

                app.asset.load("other/jessica_ly.png", Texture.class);
                break;
            case 5:

                for (int i = 0; i < 8; i++)
                    app.asset.load("dlg/ch5/" + i + ".png", Texture.class);

                app.asset.load("other/jessica_ly.png", Texture.class);

                break;
            case 6:


                for (int i = 0; i < 7; i++)
                    app.asset.load("dlg/emosim7/" + i + ".png", Texture.class);
                for (int i = 0; i < 9; i++)
                    app.asset.load("dlg/emosim8/" + i + ".png", Texture.class);

                app.asset.load("pannel/screen_1.png", Texture.class);
                app.asset.load("pannel/screen_2.png", Texture.class);
                break;
            case 7:
                app.asset.load("ui/menu/bck0.png", Texture.class);
                app.asset.load("ui/menu/bck1.png", Texture.class);
                app.asset.load("ui/menu/exit.png", Texture.class);
                app.asset.load("ui/menu/play.png", Texture.class);
                app.asset.load("ui/menu/readme.png", Texture.class);
                app.asset.load("ui/menu/select.png", Texture.class);
                break;
            case 8:

                app.asset.load("pannel/credit.png", Texture.class);
                break;
            case 9:
                for (int i = 0; i < 7; i++)
                    app.asset.load("dlg/office/" + i + ".png", Texture.class);

                app.asset.load("pannel/screen_0.png", Texture.class);

                break;
            default:
                break;
        }

    }


    @Override
    public void show() {


    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.6f, 0.2f);


        // Update runs before drawing so the bar width and percentage reflect this frame's loading
        // step.
        Update(delta);
        stage.draw();
        app.debugs.begin();
        // The int cast truncates, so a displayProgress of 0.437 prints as 43; the text starts at
        // the horizontal center, 10 pixels below the track.
        app.font.draw(app.debugs, "loading  " + (int) (displayProgress * 100) + " %", Gdx.graphics.getWidth() / 2, background.getY() - 10);
        app.debugs.end();
    }

    /**
     * Each call advances the asset manager one step, eases the bar toward its target and, once
     * every loading condition holds, hands over to OpenScene.
     */
    void Update(float delta) {
        stage.act();
        elapsed += delta;

        if (!app.asset.update()) {
            // Halving caps the bar at 50 percent while files are still loading; for example a
            // manager progress of 0.6 gives a target of 0.3, and the target jumps to 1 only when
            // update() returns true.
            progress = app.asset.getProgress() / 2;
            // Lerp with alpha delta times 3: at 60 frames per second alpha is about 0.05, so the
            // bar closes about 5 percent of the remaining gap each frame.
            displayProgress = MathUtils.lerp(displayProgress, progress, delta * 3);
        } else {
            progress = 1;
            displayProgress = MathUtils.lerp(displayProgress, progress, delta * 3);

        }

        // All three must hold on the same frame: the task has finished queuing, the manager has
        // loaded everything queued, and at least two seconds have passed. While they hold,
        // OpenScene is called every frame and its timer keeps growing.
        if (task.isDone() && app.asset.update() && elapsed >= 2) {
            // Snaps to full so the bar and text read 100 percent during the final second.
            displayProgress = 1;
            OpenScene(delta);
        }

        progressBar.setSize(displayProgress * background.getWidth(), background.getHeight());
    }

    /**
     * Adds this frame's delta to transitionTimer; after more than one second of frames that met
     * the conditions, it sets the screen for sceneIndex: 0 to 3 map to Way1 through Way4, 4 to
     * execution, 5 to Prison, 6 to Ending1, 7 to MainMenu, 8 to ReadMe and 9 to Begining. Any
     * other index never leaves this screen.
     */
    private void OpenScene(float delta) {
        transitionTimer += delta;

        if (transitionTimer > 1) {
            switch (sceneIndex) {
                case 0:
                    app.setScreen(new Way1(app));
                    break;
                case 1:
                    app.setScreen(new Way2(app));
                    break;
                case 2:
                    app.setScreen(new Way3(app));
                    break;
                case 3:
                    app.setScreen(new Way4(app));
                    break;
                case 4:
                    app.setScreen(new execution(app));
                    break;
                case 5:
                    app.setScreen(new Prison(app));
                    break;
                case 6:
                    app.setScreen(new Ending1(app));
                    break;
                case 7:
                    app.setScreen(new MainMenu(app));
                    break;
                case 8:
                    app.setScreen(new ReadMe(app));
                    break;
                case 9:
                    app.setScreen(new Begining(app));
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Runs on the executor thread and replaces app.gm before calling Load, so setScene writes
     * colliders into the new GM rather than into one from an earlier scene. It returns null
     * because the result type is Void.
     */
    class LoadTask implements AsyncTask<Void> {
        @Override
        public Void call() {
            app.gm = new GM(app);
            Load(sceneIndex);
            return null;
        }
    }

    /**
     * Gives app.gm fresh wall and clickable arrays for indices 0 to 5, each collider built from
     * four numbers; any other index leaves whatever the new GM holds. Every wall array starts with
     * the same collider, cases 4 and 5 build identical arrays, and case 1 is the only one with two
     * clickables.
     */
    private void setScene(int num) {
        switch (num) {

            case 0:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),
                        new Collider(-1000, 0, 3000, 30),
                        new Collider(1000, 0, 1300, 50),
                        new Collider(1500, 0, 1650, 50),
                        new Collider(1650, 0, 1800, 100),
                        new Collider(1800, 0, 2600, 150),
                        new Collider(2230, 0, 4000, 1000),
                };
                app.gm.clickable = new Collider[]{
                        new Collider(2000, 130, 2225, 545),
                };
                break;
            case 1:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),
                        new Collider(-1000, 0, 5000, 30),
                        new Collider(300, 0, 1200, 130),
                        new Collider(1370, 0, 2000, 130),
                        new Collider(2700, 0, 3200, 1000),
                };
                app.gm.clickable = new Collider[]{
                        new Collider(2500, 30, 2725, 445),
                        new Collider(2000, 30, 2225, 445),
                };
                break;
            case 2:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),
                        new Collider(-1000, 0, 5000, 30),
                        new Collider(250, 0, 300, 130),
                        new Collider(600, 0, 650, 130),
                        new Collider(1000, 0, 1050, 130),
                        new Collider(1300, 0, 1350, 130),
                        new Collider(1400, 0, 1450, 200),
                        new Collider(1500, 0, 1800, 300),
                        new Collider(1900, 200, 2000, 340),
                        new Collider(1900, 370, 1950, 380),
                        new Collider(1500, 490, 1700, 510),
                        new Collider(0, 400, 1300, 470),
                        new Collider(2000, 0, 3200, 1000),
                };
                app.gm.clickable = new Collider[]{
                        new Collider(1900, 380, 2125, 795),
                };
                break;
            case 3:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),

                        new Collider(0, 0, 500, 500),
                        new Collider(500, 0, 2000, 200),
                        new Collider(2000, 0, 4000, 1000),
                };
                app.gm.clickable = new Collider[]{
                        new Collider(1000, 200, 1225, 615),
                };
                break;
            case 4:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),
                        new Collider(-1000, 0, 3000, 30),
                        new Collider(0, 400, 3000, 1000),
                        new Collider(2500, 0, 4000, 1000),

                };
                app.gm.clickable = new Collider[]{
                        new Collider(2000, 30, 2225, 445),
                };
                break;
            case 5:
                app.gm.wall = new Collider[]{
                        new Collider(-100, 0, 0, 1000),
                        new Collider(-1000, 0, 3000, 30),
                        new Collider(0, 400, 3000, 1000),
                        new Collider(2500, 0, 4000, 1000),
                };
                app.gm.clickable = new Collider[]{
                        new Collider(2000, 30, 2225, 445),
                };
                break;

        }
    }

    /**
     * The bar's position and size are worked out once in the constructor from the window size at
     * that moment, and nothing here recomputes them.
     */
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

    /**
     * The asset manager belongs to the app and the next screen draws from it, so the app disposes
     * it, not this screen.
     */
    @Override
    public void dispose() {
        // Frees the three things this screen created; the texture is disposed once, even though
        // both images draw it.
        asyncExecutor.dispose();
        stage.dispose();
        barTexture.dispose();
    }

}
