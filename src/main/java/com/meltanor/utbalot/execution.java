/*
 * Runs one playable screen: a side view where Henry walks, jumps and shoots among wall rectangles
 * taken from app.gm, under a HUD of touch buttons, a timed dialogue sequence and a flickering
 * noise overlay. Each frame, render calls update, which steps app.gm, then Henry, then reads the
 * buttons; it then draws the world through the following camera and the HUD in screen space.
 * Interacting with the first clickable area calls nextWay, which records the good ending and hands
 * control to a LoadingScene. Assets are fetched from app.asset in the constructor, so they must
 * already be loaded.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class execution implements Screen{

    final MyGdxGame app;
    private SpriteBatch hudBatch;
    private OrthographicCamera cam;

    Random random;

    //Elements
    private Texture bck;
    /**
     * Seconds since the noise frame last changed. Reset to zero at 0.75 s.
     */
    private float noiseTimer = 0;
    private int noiseIndex = 0;
    private Texture[] noise;
    private float elapsed = 0;

    //HENRY
    boolean isPlayable = true;
    boolean isChoice = false;

    private Sound btn;

    private Texture[] dialogue1;
    /**
     * Story step. 0 is the only state in which the dialogue runs, the character is drawn and Henry
     * can move. nextWay moves it to 1.
     */
    int way = 0;
    private int dialogeInd = 0;
    /**
     * Screen-space anchor for the dialogue: the horizontal centre, and 95% of the screen height as
     * the top edge.
     */
    private float[] dialogueBox;

    private Texture JessicaLy;


    //Level Elements
    private Sprite[] wall_i;
    private boolean[] enemyIn;
    private Collider[] enemTrig;

    //UI

    private Sprite[] doors;

    Buton click;
    Buton arl;
    Buton arr;
    Buton shoot;
    Buton up;


    //HENRY
    private Henry henry;


    //Music
    private Music music1;



    public execution(MyGdxGame app) {
        this.app = app;
        hudBatch = new SpriteBatch();

        random = new Random();
        // The width is halved with integer division before the conversion to float, so an odd
        // width loses half a pixel.
        dialogueBox = new float[]{Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * 0.95f};
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Starting view only. camSetCenter then eases the camera toward Henry every frame.
        cam.position.set(cam.viewportWidth * 0.4f, cam.viewportHeight * 0.25f, 0);
        cam.update();

        bck = app.asset.get("pannel/bck.png", Texture.class);

        noise = new Texture[]{
            app.asset.get("pannel/noise_0.png", Texture.class),
            app.asset.get("pannel/noise_1.png", Texture.class),
            app.asset.get("pannel/noise_2.png", Texture.class),
            app.asset.get("pannel/noise_3.png", Texture.class),
            app.asset.get("pannel/noise_4.png", Texture.class),
            app.asset.get("pannel/noise_5.png", Texture.class),
            app.asset.get("pannel/noise_6.png", Texture.class),
            app.asset.get("pannel/noise_7.png", Texture.class)
        };

        //Elements=========================================================================================================================================
        wall_i = new Sprite[app.gm.wall.length];
        // One sprite is stretched over each wall rectangle, from (x1, y1) with size (x2 - x1, y2 -
        // y1). A wall from (10, 0) to (60, 20) gives a 50×20 sprite at (10, 0).
        for(int i = 0; i < wall_i.length; i++) {
                wall_i[i] = new Sprite(app.asset.get("other/i.png", Texture.class));
                wall_i[i].setPosition(app.gm.wall[i].x1, app.gm.wall[i].y1);
                wall_i[i].setSize(app.gm.wall[i].x2 - app.gm.wall[i].x1, app.gm.wall[i].y2 - app.gm.wall[i].y1);
        }

        doors = new Sprite[app.gm.clickable.length];
        for(int i = 0; i < doors.length; i++){
            doors[i] = new Sprite(app.asset.get("other/door.png", Texture.class));
            doors[i].setPosition(app.gm.clickable[i].x1, app.gm.clickable[i].y1);
            doors[i].setSize(app.gm.clickable[i].x2-app.gm.clickable[i].x1, app.gm.clickable[i].y2-app.gm.clickable[i].y1);
        }

        //Buton==========================================================================================================================

        float btnSize = Gdx.graphics.getWidth() * 0.1f;
        // The buttons are squares one tenth of the screen wide, sitting 5% above the bottom edge.
        // The multiples of btnSize place left at 10% of the width, right at 30%, click at 70%, up
        // at 80% and shoot at 90%.
        click = new Buton(app.asset.get("ui/btn/click.png", Texture.class), false);
        click.setPosition(7 * btnSize, Gdx.graphics.getHeight() * 0.05f);
        click.setSize(btnSize,btnSize);

        arl = new Buton(app.asset.get("ui/btn/left.png", Texture.class), true);
        arl.setPosition(1 * btnSize, Gdx.graphics.getHeight() * 0.05f);
        arl.setSize(btnSize,btnSize);

        arr = new Buton(app.asset.get("ui/btn/right.png", Texture.class), true);
        arr.setPosition(3 * btnSize, Gdx.graphics.getHeight() * 0.05f);
        arr.setSize(btnSize,btnSize);

        shoot = new Buton(app.asset.get("ui/btn/shoot.png", Texture.class), false);
        shoot.setPosition(9 * btnSize, Gdx.graphics.getHeight() * 0.05f);
        shoot.setSize(btnSize,btnSize);

        up = new Buton(app.asset.get("ui/btn/up.png", Texture.class), false);
        up.setPosition(8 * btnSize, Gdx.graphics.getHeight() * 0.05f);
        up.setSize(btnSize,btnSize);

        //Animation========================================================================================

        dialogue1 = new Texture[5];
        // Loads frames 0.png to 4.png, which are shown in order by Cutscene1.
        for(int i = 0; i < dialogue1.length; i++)dialogue1[i] = app.asset.get("dlg/ch4/" + i + ".png", Texture.class);


        //Other=============================================================================================

        JessicaLy = app.asset.get("other/jessica_ly.png", Texture.class);


        //Player==============================================================================================================
        henry = new Henry(app, 20, 40, 100, 10);
        // Registers Henry with app.gm, which moves him and checks him against the level through
        // moveHenry, isGrounded and the clickable tests.
        app.gm.setHenry(henry);


        //Music
        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#4.mp3"));
        // Plays at half the master volume during the level. nextWay raises it to full before
        // changing screens.
        music1.setVolume(app.MASTER_VOLUME / 2);
        music1.setLooping(false);

        btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
    }

    @Override
    public void show() {
        // The track is not looped, so it is started once, when the screen is shown.
        music1.play();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);

        update(delta);

        cam.update();
        app.batch.setProjectionMatrix(cam.combined);


        app.batch.begin();

        for(Sprite wall : wall_i)wall.draw(app.batch);
        henry.draw(app.batch);
        // The character is drawn at the corner of the first clickable area. This is the same area
        // that triggers nextWay.
        if(way == 0)app.batch.draw(JessicaLy, app.gm.clickable[0].x1, app.gm.clickable[0].y1, henry.sprite.getHeight(), henry.sprite.getWidth());


        app.batch.end();


        // hudBatch never receives the camera matrix, so everything from here on is placed in
        // screen pixels and layers over the world.
        hudBatch.begin();
        hudBatch.draw(bck, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        arr.draw(hudBatch);
        arl.draw(hudBatch);
        up.draw(hudBatch);
        shoot.draw(hudBatch);
        click.draw(hudBatch);

        // Drawn before the noise, so the overlay also covers the dialogue.
        if(way == 0)Cutscene1(hudBatch, delta);

        // switch to a random noise overlay every 0.75 seconds
        noiseTimer += delta; if(noiseTimer >= .75f){noiseTimer = 0; noiseIndex = random.nextInt(noise.length);}
        // nextInt may return the same index again, so a frame can be held for longer than 0.75 s.
        hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);

        hudBatch.end();

    }

    //=============UPDATE
    private void update(float delta){
        // The step order is physics in app.gm, then Henry's own update, then input. Input set this
        // frame is therefore first stepped by app.gm on the next frame.
        app.gm.Update(delta);

        henry.update(delta);

        HenryUpdate(delta);
    }



    //=============HENRY
    private void HenryUpdate(float delta){
        // Buttons are updated before their touched state is read below.
        arr.Update(); arl.Update(); up.Update(); shoot.Update(); click.Update();
        arr.setActive(isPlayable || isChoice); arl.setActive(isPlayable || isChoice); up.setActive(isPlayable);  shoot.setActive(isPlayable); click.setActive(isPlayable || isChoice);
        // This line runs after the line above. The click button's final active state each frame is
        // therefore only whether Henry stands in a clickable area.
        click.setActive(app.gm.isInClickable);

        camSetCenter(delta, (henry.sprite.getX() + (henry.sprite.getWidth() / 2)), (henry.sprite.getY() + (henry.sprite.getHeight() / 2)));

        if(isPlayable) {

            if (app.gm.isIdle()) {
                henry.idle();
            }

            if (arr.isTouched() && !henry.isShooting) {
                // Henry moves at 130 world units per second. At 60 fps, delta ≈ 0.0167 gives about
                // 2.2 units a frame.
                app.gm.moveHenry(130 * delta, 0);
                henry.runRight();
            }

            if (arl.isTouched() && !henry.isShooting) {
                app.gm.moveHenry(-130 * delta, 0);
                henry.runLeft();
            }

            if (up.isTouched() && !henry.isShooting && app.gm.isGrounded) {
                btn.play(app.MASTER_VOLUME);
                // The jump is gated on isGrounded, so holding the up button cannot add upward
                // acceleration again in mid-air.
                app.gm.addAcceleration(0, 6000);
                henry.jump();
            }

            if (click.isTouched() && !henry.isShooting) {
                btn.play(app.MASTER_VOLUME);
                checkClicks();
            }

            if (shoot.isTouched() && !henry.isShooting) {
                btn.play(app.MASTER_VOLUME);
                henry.shoot();
                app.gm.shoot();
            }
        }
    }


    private void camSetCenter(float delta, float x, float y){
        // Using delta as the lerp factor covers that fraction of the remaining distance each
        // frame. With the camera at x = 0, a target of 100 and delta 0.016, the camera moves to x
        // = 1.6.
        cam.position.set(MathUtils.lerp(cam.position.x, x, delta), MathUtils.lerp(cam.position.y, y, delta), 0);
    }

    private void checkClicks(){
        // Only clickable index 0 does anything. Other indices fall through without effect.
        switch (app.gm.clickableNum()){
            case 0: nextWay(); break;
        }
    }


    private void nextWay(){
        // When way becomes 1, isPlayable becomes false, so input stops before the screen switch.
        way++; isPlayable = way == 0;
        if(way == 1) {
            app.ending = MyGdxGame.Ending.good;
            music1.setVolume(app.MASTER_VOLUME); app.setScreen(new LoadingScene(app, 6));
        }
    }

    //CutScene1
    private void Cutscene1(Batch batch, float delta){
        elapsed += delta;
        // Each case holds a frame for its duration and then advances. That is 4, 8, 4, 2 and 5
        // seconds, 23 s in total. When dialogeInd reaches 5, nothing more is drawn.
        if(dialogeInd <= 4){
            // Every frame is positioned with the size of frame 0: it is centred on the anchor's x,
            // and its top edge is at the anchor's y.
            batch.draw(dialogue1[dialogeInd], dialogueBox[0] - dialogue1[0].getWidth()/2, dialogueBox[1] - dialogue1[0].getHeight());
            switch (dialogeInd){
                case 0: if(elapsed >= 4){elapsed = 0; dialogeInd++;} break;
                case 1: if(elapsed >= 8){elapsed = 0; dialogeInd++;} break;
                case 2: if(elapsed >= 4){elapsed = 0; dialogeInd++;} break;
                case 3: if(elapsed >= 2){elapsed = 0; dialogeInd++;} break;
                // elapsed is not reset here because no frame follows.
                case 4: if(elapsed >= 5){dialogeInd++;} break;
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
        // Only the objects this screen created itself are disposed. Textures fetched through
        // app.asset are left to it.
        hudBatch.dispose();
        music1.dispose();
        btn.dispose();
    }
}
