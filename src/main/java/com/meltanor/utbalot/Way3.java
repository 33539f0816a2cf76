/*
 * Runs one playable level as a libGDX screen, built from the wall and clickable rectangles held in
 * app.gm, plus on-screen buttons, the Henry character, looping music and two enemy trigger zones.
 * Each frame, render calls update, which advances the shared clock, checks the triggers, steps gm
 * and Henry, then reads the buttons and eases the camera toward Henry. Drawing comes next: the
 * world through the camera with app.batch, then the HUD in screen pixels with hudBatch. Using the
 * clickable at index 0 leaves for a LoadingScene.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Way3 implements Screen {
/**
 * When false, HenryUpdate still updates the buttons and camera but ignores every press.
 */
boolean isPlayable = true;
boolean isChoice = false;
int way = 0;
private int selection = 0;
private int door ;
final MyGdxGame app;
private SpriteBatch hudBatch;
private Sprite[] wall_i;
private Sprite[] doors;
private Texture background;
private OrthographicCamera cam;
Random random;
private int noiseIndex = 0;
private Texture [] noise;
private float noiseTimer = 0;

Buton click;
Buton arl;
Buton arr;
Buton shoot;
Buton up;

private Henry henry;
private Music music1;

/**
 * Parallel to enemyIn by index; each flag is set true on first entry and never cleared, so each
 * zone spawns its enemies once.
 */
private Collider [] enemTrig;
private boolean [] enemyIn;

private Sound btn;

    public Way3(final MyGdxGame app){
        this.app = app;
        hudBatch = new SpriteBatch();

        random = new Random();
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Starts the view off-centre, e.g. a 1000x500 screen puts the camera at (400, 125) before
        // it eases toward Henry.
        cam.position.set(cam.viewportWidth * .40f, cam.viewportHeight *.25f, 0);
        cam.update();
        background = app.asset.get("pannel/bck.png", Texture.class);

        noise = new Texture[8];
        noise[0] = app.asset.get("pannel/noise_0.png", Texture.class);
        noise[1] = app.asset.get("pannel/noise_1.png", Texture.class);
        noise[2] = app.asset.get("pannel/noise_2.png", Texture.class);
        noise[3] = app.asset.get("pannel/noise_3.png", Texture.class);
        noise[4] = app.asset.get("pannel/noise_4.png", Texture.class);
        noise[5] = app.asset.get("pannel/noise_5.png", Texture.class);
        noise[6] = app.asset.get("pannel/noise_6.png", Texture.class);
        noise[7] = app.asset.get("pannel/noise_7.png", Texture.class);


        // One sprite per gm wall, sized from its corners, e.g. a wall from (10,20) to (110,50)
        // gives a 100x30 sprite.
        wall_i = new Sprite[app.gm.wall.length];
        for(int i = 0 ; i < wall_i.length; i++){
            wall_i[i] = new Sprite(app.asset.get("other/i.png", Texture.class));
            wall_i[i].setPosition(app.gm.wall[i].x1, app.gm.wall[i].y1);
            wall_i[i].setSize(app.gm.wall[i].x2 - app.gm.wall[i].x1, app.gm.wall[i].y2 - app.gm.wall[i].y1);
        }
        doors = new Sprite[app.gm.clickable.length];
        for(int i = 0 ; i < doors.length; i++){
            doors[i] = new Sprite(app.asset.get("other/door.png", Texture.class));
            doors[i].setPosition(app.gm.clickable[i].x1, app.gm.clickable[i].y1);
            doors[i].setSize(app.gm.clickable[i].x2 - app.gm.clickable[i].x1, app.gm.clickable[i].y2 - app.gm.clickable[i].y1);
        }

        // Buttons sit at multiples of a tenth of the screen width, 5% up from the bottom; on a
        // 1280-wide screen btnSize is 128, so shoot at 9 spans x 1152 to 1280.
        final float btnSize = Gdx.graphics.getWidth() * .1f;

        click = new Buton(app.asset.get("ui/btn/click.png", Texture.class), false);
        click.setPosition(btnSize * 7 , Gdx.graphics.getHeight() * .05f);
        click.setSize(btnSize, btnSize);

        arl = new Buton(app.asset.get("ui/btn/left.png", Texture.class), true);
        arl.setPosition(btnSize * 1 , Gdx.graphics.getHeight() * .05f);
        arl.setSize(btnSize, btnSize);


        arr = new Buton(app.asset.get("ui/btn/right.png", Texture.class), true);
        arr.setPosition(btnSize * 3 , Gdx.graphics.getHeight() * .05f);
        arr.setSize(btnSize, btnSize);

        shoot = new Buton(app.asset.get("ui/btn/shoot.png", Texture.class), false);
        shoot.setPosition(btnSize * 9 , Gdx.graphics.getHeight() * .05f);
        shoot.setSize(btnSize, btnSize);

        up = new Buton(app.asset.get("ui/btn/up.png", Texture.class), false);
        up.setPosition(btnSize * 8 , Gdx.graphics.getHeight() * .05f);
        up.setSize(btnSize, btnSize);

        // Henry is handed to gm, which later receives the movement, jump and shoot requests made
        // in HenryUpdate.
        henry = new Henry(app, 20, 40, 100, 20);
        app.gm.setHenry(henry);
        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#3.mp3"));
        music1.setVolume(app.MASTER_VOLUME);
        music1.setLooping(true);
        enemTrig = new Collider[]{
                new Collider(300, 130, 400, 230),
                new Collider(1320, 130, 1390, 230),
        };
        // Java starts every flag as false.
        enemyIn = new boolean[enemTrig.length];
        for(boolean b : enemyIn){
            b = false;
        }
        btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The colour set here applies to the next frame's glClear.
        Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);

        music1.play();

        // Runs before drawing so sprites show this frame's positions.
        update(delta);

        cam.update();
        app.batch.setProjectionMatrix(cam.combined);

        app.batch.begin();

        for(Sprite wall : wall_i){
            wall.draw(app.batch);
        }
        for(Sprite door : doors){
            door.draw(app.batch);
        }

        henry.draw(app.batch);
        app.gm.drawEnemies(app.batch);
        app.batch.end();

        // hudBatch keeps its default screen-pixel projection, so the HUD ignores the camera; the
        // background is drawn after the world and covers it except where bck.png is transparent.
        hudBatch.begin();
        hudBatch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        arr.draw(hudBatch);
        arl.draw(hudBatch);
        up.draw(hudBatch);
        shoot.draw(hudBatch);
        click.draw(hudBatch);
        // pick a new random noise overlay every 0.75 seconds
        noiseTimer += delta;
        if(noiseTimer >= .75){
            // Resetting to zero drops any overshoot, e.g. 0.76 seconds becomes 0.
            noiseTimer =0;
            noiseIndex = random.nextInt(noise.length);
        }

        // The overlay uses the viewport size from construction, which matches the screen then
        // because resize does nothing.
        hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);
        hudBatch.end();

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
        // Textures come from app.asset and are not released here.
        hudBatch.dispose();
        music1.dispose();
        btn.dispose();
    }

    private void update(float delta){
        app.time+=delta;
        // Triggers run before gm.Update, so enemies spawned this frame are updated in the same
        // frame.
        enemyTriggerCheck();
        app.gm.Update(delta);

        henry.update(delta);

        HenryUpdate(delta);
    }
    private void HenryUpdate(float delta){
        arr.Update();
        arl.Update();
        up.Update();
        shoot.Update();
        click.Update();

        // The click button is enabled only while gm reports Henry inside a clickable area.
        click.setActive(app.gm.isInClickable);

        // Targets the centre of Henry's sprite.
        camSetCenter(delta, henry.sprite.getX() + henry.sprite.getWidth() / 2, henry.sprite.getY() + henry.sprite.getHeight() / 2);

        if(isPlayable) {

            // Idle is applied first so any press below can replace the animation.
            if(app.gm.isIdle()){
                    henry.idle();
            }
            // With both arrows held the two moves cancel, e.g. at delta 1/60 each is about 2.17
            // units, and runLeft is the animation that remains.
            if (arr.isTouched() && !henry.isShooting) {
                app.gm.moveHenry((130) * delta,0);
                henry.runRight();
            }
            if (arl.isTouched() && !henry.isShooting) {
                app.gm.moveHenry((-130) * delta,0);
                henry.runLeft();
            }
            // A jump needs Henry grounded and pushes an upward acceleration of 6000 into gm.
            if (up.isTouched() && !henry.isShooting && app.gm.isGrounded){
                btn.play(app.MASTER_VOLUME);
                app.gm.addAcceleration(0, 6000);
                henry.jump();
            }
            if (click.isTouched() && !henry.isShooting){
                    btn.play(app.MASTER_VOLUME);
                    checkClicks();

            }
            // Like the other actions, shooting is refused while Henry is already shooting, which
            // also locks movement until it ends.
            if(shoot.isTouched() && !henry.isShooting){
                btn.play(app.MASTER_VOLUME);
                    henry.shoot();
                    app.gm.shoot();

            }
        }
        }
    private void camSetCenter(float delta, float x, float y){
        // Using delta as the lerp factor moves the camera that fraction of the remaining gap, e.g.
        // a 120-unit gap at delta 1/60 closes by 2 units, so the camera trails smoothly behind
        // Henry.
        cam.position.set(MathUtils.lerp(cam.position.x, x, delta), MathUtils.lerp(cam.position.y, y, delta ), 0);
    }
    private void checkClicks(){
        // Only clickable index 0 leads anywhere, to the loading scene with argument 4, after the
        // level music is released; any other index is ignored.
        switch (app.gm.clickableNum()){
            case 0: music1.stop();
                music1.dispose();
                app.setScreen(new LoadingScene(app, 4));
                break;
        }

    }

    /**
     * When Henry's collider first enters a zone, gm.enemy is replaced wholesale: zone 0 brings
     * three enemies, zone 1 two, discarding whatever was left from zone 0.
     */
    private void enemyTriggerCheck(){
            for(int i = 0 ; i < enemTrig.length ; i++) {
                if (henry.col.isIn(enemTrig[i])) {
                    if(!enemyIn[i]) {
                        enemyIn[i] = true;
                        if (i == 0) {
                            app.gm.enemy = new Enemy[]{
                                    new Enemy(app, 0, 60, 60),
                                    new Enemy(app, 0, 700, 60),
                                    new Enemy(app, 1, 1100, 90)
                            };
                        } else if (i == 1) {
                            app.gm.enemy = new Enemy[]{
                                    new Enemy(app, 0, 1970, 400),
                                    new Enemy(app, 1, 0, 500),
                            };
                        }

                        // Tells gm an enemy set is now present.
                        app.gm.isEnemy = true;

                    }
                }
            }
    }
}
