/*
 * Runs one playable level screen. It builds wall and door sprites from the game manager's
 * rectangles, a row of on-screen buttons, Henry and two enemy trigger zones, then updates and
 * draws them each frame. render calls update first, which fires enemy triggers, advances the game
 * manager and Henry, and reads the buttons. It then draws the world through a camera that eases
 * toward Henry, and a HUD batch draws the overlay, buttons and a random noise frame on top. The
 * flags isPlayable and isChoice switch input between normal play and a door menu, whose click
 * either resumes play or stops the music and opens a LoadingScene.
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

public class Way2 implements Screen {

    private SpriteBatch hudBatch;
    private OrthographicCamera cam;
    private Texture background;
    private Texture[] noise;
    private int noiseIndex = 0;
    private float noiseTimer = 0;
    /**
     * While true, the movement, jump, click and shoot buttons act; checkDoor clears it and a
     * return choice in checkEntrance sets it again.
     */
    boolean isPlayable = true;
    boolean isChoice = false;
    /**
     * Counted up only by nextWay, which leaves the screen once this reaches 1.
     */
    int way = 0;
    final MyGdxGame app;

    private Sprite[] wall_i;
    private Sprite[] doors;

    Buton click;
    Buton arl;
    Buton arr;
    Buton shoot;
    Buton up;

    /**
     * Index of the door whose menu is open, 0 or 1; checkEntrance sets it to -1 on return, so
     * render then draws no dialogue.
     */
    private int door;
    private Texture returnIcon;
    private Texture enterIcon;
    private Texture choicebck;
    private Texture select;
    /**
     * 0 highlights the return icon and 1 the enter icon; it is not reset when the menu closes.
     */
    private int selection = 0;
    private Texture[] dialogue;
    private float[] dialogueBox;

    private Henry henry;
    private Music music1;

    private Collider[] enemTrig;
    /**
     * One flag per trigger, so each trigger spawns its enemies at most once for this screen
     * instance.
     */
    private boolean[] enemyIn;
    private Sound btn;
    Random random;

    public Way2(final MyGdxGame app) {
        this.app = app;
        hudBatch = new SpriteBatch();
        random = new Random();
        // Anchor for dialogue images: horizontal centre and 95% of screen height, e.g. (640, 684)
        // on a 1280x720 screen.
        dialogueBox = new float[]{Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * 0.95f};
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(cam.viewportWidth * 0.4f, cam.viewportHeight * .25f, 0);
        cam.update();

        background = this.app.asset.get("pannel/bck.png", Texture.class);
        noise = new Texture[8];
        noise[0] = this.app.asset.get("pannel/noise_0.png", Texture.class);
        noise[1] = this.app.asset.get("pannel/noise_1.png", Texture.class);
        noise[2] = this.app.asset.get("pannel/noise_2.png", Texture.class);
        noise[3] = this.app.asset.get("pannel/noise_3.png", Texture.class);
        noise[4] = this.app.asset.get("pannel/noise_4.png", Texture.class);
        noise[5] = this.app.asset.get("pannel/noise_5.png", Texture.class);
        noise[6] = this.app.asset.get("pannel/noise_6.png", Texture.class);
        noise[7] = this.app.asset.get("pannel/noise_7.png", Texture.class);

        // Each wall rectangle gets one sprite stretched from (x1,y1) to (x2,y2); a wall from x 0
        // to 100 yields a sprite 100 wide.
        wall_i = new Sprite[this.app.gm.wall.length];
        for (int i = 0; i < wall_i.length; i++) {
            wall_i[i] = new Sprite(this.app.asset.get("other/i.png", Texture.class));
            wall_i[i].setPosition(this.app.gm.wall[i].x1, this.app.gm.wall[i].y1);
            wall_i[i].setSize(this.app.gm.wall[i].x2 - this.app.gm.wall[i].x1, this.app.gm.wall[i].y2 - this.app.gm.wall[i].y1);
        }
        // Doors are sized from gm.clickable the same way, so each drawn door covers the area in
        // which clicking counts.
        doors = new Sprite[this.app.gm.clickable.length];
        for (int i = 0; i < doors.length; i++) {
            doors[i] = new Sprite(this.app.asset.get("other/door.png", Texture.class));
            doors[i].setPosition(this.app.gm.clickable[i].x1, this.app.gm.clickable[i].y1);
            doors[i].setSize(this.app.gm.clickable[i].x2 - this.app.gm.clickable[i].x1, this.app.gm.clickable[i].y2 - this.app.gm.clickable[i].y1);
        }

        // Buttons are squares a tenth of the screen width, placed in one row at 5% height and at
        // multiples of that size. On a 1280 wide screen the left arrow sits at x 128, right at
        // 384, click at 896, up at 1024 and shoot at 1152.
        float buttonSize = Gdx.graphics.getWidth() * 0.1f;

        click = new Buton(this.app.asset.get("ui/btn/click.png", Texture.class), false);
        click.setPosition(buttonSize * 7, Gdx.graphics.getHeight() * 0.05f);
        click.setSize(buttonSize, buttonSize);

        arl = new Buton(this.app.asset.get("ui/btn/left.png", Texture.class), true);
        arl.setPosition(buttonSize * 1, Gdx.graphics.getHeight() * 0.05f);
        arl.setSize(buttonSize, buttonSize);

        arr = new Buton(this.app.asset.get("ui/btn/right.png", Texture.class), true);
        arr.setPosition(buttonSize * 3, Gdx.graphics.getHeight() * 0.05f);
        arr.setSize(buttonSize, buttonSize);

        shoot = new Buton(this.app.asset.get("ui/btn/shoot.png", Texture.class), false);
        shoot.setPosition(buttonSize * 9, Gdx.graphics.getHeight() * 0.05f);
        shoot.setSize(buttonSize, buttonSize);

        up = new Buton(this.app.asset.get("ui/btn/up.png", Texture.class), false);
        up.setPosition(buttonSize * 8, Gdx.graphics.getHeight() * 0.05f);
        up.setSize(buttonSize, buttonSize);

        // Choice Texture
        returnIcon = this.app.asset.get("ch/door/return.png", Texture.class);
        enterIcon = this.app.asset.get("ch/door/enter.png", Texture.class);
        choicebck = this.app.asset.get("ch/chbck.png", Texture.class);
        select = this.app.asset.get("ch/select.png", Texture.class);
        dialogue = new Texture[2];
        dialogue[0] = this.app.asset.get("dlg/item1/0.png", Texture.class);
        dialogue[1] = this.app.asset.get("dlg/item1/1.png", Texture.class);

        // Creating Henry Object
        henry = new Henry(app,20, 40,100,10);
        this.app.gm.setHenry(henry); // Connecting to Game Manager

        //Music
        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#6.mp3"));
        music1.setVolume(this.app.MASTER_VOLUME);
        music1.setLooping(true);

        // Two trigger zones built from corner coordinates; the first spans x 300 to 400 and the
        // second x 1320 to 1390, both y 130 to 230.
        enemTrig = new Collider[] {

            new Collider(300, 130, 400, 230),
            new Collider(1320, 130, 1390, 230)
        };
        // A new boolean array starts all false, so neither trigger has fired yet.
        enemyIn = new boolean[enemTrig.length];
        for(boolean i : enemyIn){
            i = false;
        }

        //Sound
        btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The clear colour is set after glClear, so this colour is used by the following frame's
        // clear.
        Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);

        // Called each frame; repeat calls while the stream is playing leave playback running.
        music1.play();

        // State is advanced before drawing, so this frame shows positions after input and physics.
        update(delta);

        cam.update();
        this.app.batch.setProjectionMatrix(cam.combined);

        this.app.batch.begin();
        for(Sprite wall : wall_i)
            wall.draw(this.app.batch);
        for(Sprite door : doors)
            door.draw(this.app.batch);
        henry.draw(this.app.batch);
        this.app.gm.drawEnemies(this.app.batch);
        this.app.batch.end();

        hudBatch.begin();
        if(isChoice){
            hudBatch.draw(choicebck,0,0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
            hudBatch.draw(returnIcon,cam.viewportWidth * 0.18f, cam.viewportHeight * 0.3f, returnIcon.getWidth() * 0.6f, returnIcon.getHeight() * 0.6f);
            hudBatch.draw(enterIcon,cam.viewportWidth * 0.5f, cam.viewportHeight * 0.3f, returnIcon.getWidth() * 0.6f, returnIcon.getHeight() * 0.6f);
            // The highlight is drawn over whichever icon the current selection points at, using
            // the icon's scaled size.
            hudBatch.draw(select,(selection == 0? cam.viewportWidth * 0.18f: cam.viewportWidth * 0.5f), cam.viewportHeight * 0.3f, returnIcon.getWidth() * 0.6f, returnIcon.getHeight() * 0.6f);
            if(door == 0){
                // The dialogue image is centred on the anchor's x and hangs down from its y.
                hudBatch.draw(dialogue[0],dialogueBox[0] - dialogue[0].getWidth()/2, dialogueBox[1] - dialogue[0].getHeight());
            } else if(door == 1){
                hudBatch.draw(dialogue[1],dialogueBox[0] - dialogue[0].getWidth()/2, dialogueBox[1] - dialogue[0].getHeight());
            }
        }
        // Drawn after the world and any choice overlay in the HUD pass, so it layers above them.
        hudBatch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        arr.draw(hudBatch);
        arl.draw(hudBatch);
        up.draw(hudBatch);
        shoot.draw(hudBatch);
        click.draw(hudBatch);

        // noise drawing
        noiseTimer += delta;
        // Every 0.75 seconds a new noise frame is picked at random from the eight; the same frame
        // can be picked twice.
        if (noiseTimer >= 0.75f) {
            noiseTimer = 0;
            noiseIndex = random.nextInt(noise.length);
        }
        hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);
        hudBatch.end();
    }

    /**
     * Order matters: triggers may replace the enemy array before the game manager updates it, and
     * Henry's input runs last.
     */
    private void update(float delta) {

        enemyTriggerCheck();
        this.app.gm.Update(delta);
        henry.update(delta);
        HenryUpdate(delta);
    }

    private void HenryUpdate(float delta) {
        // Buttons Update
        arr.Update();
        arl.Update();
        up.Update();
        shoot.Update();
        click.Update();
        // The click button is active only while the game manager reports Henry inside a clickable
        // area.
        click.setActive(this.app.gm.isInClickable);

        // Targets the centre of Henry's sprite, not its corner.
        camSetCenter(delta, henry.sprite.getX() + henry.sprite.getWidth()/2, henry.sprite.getY() + henry.sprite.getHeight()/2);

        if (isPlayable){
            // Idle is applied first, so a run, jump or shoot call later in the same frame can
            // replace that animation.
            if (this.app.gm.isIdle())
                henry.idle();

            // Every action below is skipped while Henry is shooting.
            if (arr.isTouched() && !henry.isShooting) {
                // 130 units per second scaled by frame time; at delta 0.016 Henry moves about 2.08
                // units.
                this.app.gm.moveHenry(130 * delta, 0);
                henry.runRight();
            }
            // backward movement handling
            if (arl.isTouched() && !henry.isShooting) {
                this.app.gm.moveHenry(-130 * delta, 0);
                henry.runLeft();
            }
            // jumping handling
            if (up.isTouched() && !henry.isShooting && this.app.gm.isGrounded) {
                btn.play(this.app.MASTER_VOLUME);
                this.app.gm.addAcceleration(0, 6000);
                henry.jump();
            }

            // Mouse Clicking - Open the door.
            if (click.isTouched() && !henry.isShooting) {
                btn.play(this.app.MASTER_VOLUME);
                checkClicks();
            }

            // Shooting
            if (shoot.isTouched() && !henry.isShooting) {
                btn.play(this.app.MASTER_VOLUME);
                henry.shoot();
                this.app.gm.shoot();
            }
        }
        // This runs in the same frame checkDoor set isChoice, so if click still reads as touched
        // here, checkEntrance may run at once with the current selection.
        if(isChoice) {
            if (arr.isTouched()) {
                selection = 1;
            }

            if (arl.isTouched()) {
                selection = 0;
            }

            if (click.isTouched()) {
                checkEntrance();
            }
        }
    }

    /**
     * Linear interpolation with delta as the factor moves the camera that fraction of the gap each
     * frame. From x 0 toward 600 at delta 0.016 it moves 9.6.
     */
    private void camSetCenter(float delta, float x, float y) {
        cam.position.set(MathUtils.lerp(cam.position.x ,x, delta), MathUtils.lerp(cam.position.y ,y, delta), 0);
    }

    private void checkClicks() {
        // Only clickable indices 0 and 1 open a menu; any other value from clickableNum does
        // nothing.
        switch (this.app.gm.clickableNum()){
            case 0: {
                checkDoor(0);
                break;
            }
            case 1: {
                checkDoor(1);
                break;
            }
        }
    }

    private void nextWay() {
        way ++;
        // The comparison is false once way has been incremented from 0, so play input stops.
        isPlayable = way == 0;
        if(way == 1){
            // The music is stopped and disposed before the screen switch because dispose here does
            // not release it.
            music1.stop();
            music1.dispose();
            this.app.setScreen(new LoadingScene(this.app,2));
        }
    }

    private void enemyTriggerCheck() {
        for(int i = 0; i < enemTrig.length; i++){
            // A zone fires when Henry's collider is in it and it has not fired before.
            if(henry.col.isIn(enemTrig[i]) && enemyIn[i] == false){
                enemyIn[i] = true;
                if(i == 0)
                    this.app.gm.enemy = new Enemy[]{new Enemy(app,0,1100,130), new Enemy(app,0,1150,130)};
                else if(i == 1) {
                    this.app.gm.enemy = new Enemy[]{new Enemy(app,0,1000,130), new Enemy(app,0, 1900, 130)};
                }
                // Lets the game manager know enemies are present once either trigger has fired.
                this.app.gm.isEnemy = true;
            }
        }
    }

    /**
     * Entering choice mode: stores which door was clicked so render picks the matching dialogue
     * and checkEntrance picks the matching next scene.
     */
    private void checkDoor(int door) {
        isPlayable = false;
        isChoice = true;
        // Shoot and jump are switched off while the menu is open; the arrows and click stay usable
        // for choosing.
        shoot.setActive(false);
        up.setActive(false);
        this.door = door;
    }

    private void checkEntrance(){
        // Returning undoes everything checkDoor set and resumes normal play.
        if (selection == 0) {
            isPlayable = true;
            isChoice = false;
            shoot.setActive(true);
            up.setActive(true);
            door = -1;
        }
        // Entering picks the next loading scene by door: door 0 leads to scene 3 and door 1 to
        // scene 2.
        if(selection == 1){
            music1.stop();
            music1.dispose();
            if (door == 0) {
                this.app.setScreen(new LoadingScene(this.app, 3));
            }
            else if (door == 1) {
                this.app.setScreen(new LoadingScene(this.app, 2));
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

    /**
     * Only the HUD batch and button sound are released here; the textures come from app.asset and
     * are not disposed by this screen.
     */
    @Override
    public void dispose() {
        hudBatch.dispose();
        btn.dispose();
    }
}
