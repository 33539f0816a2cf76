/*
 * Runs one playable level screen. Each render advances the game model and Henry through update,
 * eases the camera toward Henry, and draws the walls, Henry and a character image through the
 * shared world batch. It then draws the pannel/bck texture, the touch buttons, a timed dialogue
 * sequence and a flickering noise overlay on its own HUD batch. Buttons drive app.gm: arrows, jump
 * and shoot move or act, and click asks app.gm which clickable zone Henry is in, which can advance
 * way. The constructor needs app.asset to already hold every texture it fetches.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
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

public class Prison implements Screen
{
    Buton click,arr,arl,up,shoot;

    private int  noiseIndex=0;
    Random random;
    /**
     * noiseTimer adds up frame time; every 0.75 s it resets and noiseIndex picks a random noise
     * frame, so the overlay changes four times every three seconds.
     */
    private float noiseTimer=0;
    /**
     * Seconds spent on the current dialogue page in Cutscene1; reset on each page change except
     * after the last page.
     */
    private float elapsed=0;


    /**
     * Read every frame in HenryUpdate: isPlayable enables all five buttons, while isChoice on its
     * own would enable only the arrows and click.
     */
    boolean isPlayable=true;
    boolean isChoice=false;

    /**
     * Level progress: at 0 the character image and cutscene are shown; nextWay raises it, and
     * reaching 1 leaves this screen.
     */
    int way=0;

    private Collider[] enemTrig;
    private boolean[] enemyIn;
    private Henry henry;
    /**
     * Dialogue anchor: x is the screen centre and y is 95% of the screen height; pages are drawn
     * centred on x with their top edge at y.
     */
    private float[] dialogueBox;
    /**
     * Index of the current dialogue page, 0 to 7; it stops at 8, after which nothing is drawn.
     */
    private int dialogeInd=0;

    final MyGdxGame app;
    private OrthographicCamera cam;

    private Music music1;
    private Sound btn;
    private Texture bck;
    private Texture[] dialogue1;
    private Texture[] noise;
    private Texture JessicaLy;
    private Sprite[] doors;
    private Sprite[] wall_i;
    private SpriteBatch hudBatch;

    public Prison(MyGdxGame app) {

        this.app = app;

        hudBatch=new SpriteBatch();
        random=new Random();
        dialogueBox=new float[2];
        dialogueBox[0]=Gdx.graphics.getWidth()/2;
        dialogueBox[1]=Gdx.graphics.getHeight()*0.95f;
        this.cam=new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        // The camera starts at 40% of the width and 25% of the height, e.g. (512,180) on a
        // 1280x720 screen, and then eases toward Henry.
        this.cam.position.set(cam.viewportWidth*.4f, cam.viewportHeight*.25f, 0);
        this.cam.update();

        AssetManager asset=this.app.asset;

        this.bck=asset.get("pannel/bck.png",Texture.class);
        this.noise=new Texture[]
                {

                        asset.get("pannel/noise_0.png",Texture.class),
                        asset.get("pannel/noise_1.png",Texture.class),
                        asset.get("pannel/noise_2.png",Texture.class),
                        asset.get("pannel/noise_3.png",Texture.class),
                        asset.get("pannel/noise_4.png",Texture.class),
                        asset.get("pannel/noise_5.png",Texture.class),
                        asset.get("pannel/noise_6.png",Texture.class),
                        asset.get("pannel/noise_7.png",Texture.class)

                };
        // One sprite per wall in app.gm, stretched from (x1,y1) to (x2,y2); a wall with x1=0 and
        // x2=200 gets width 200. The coordinates are copied once, so later changes to app.gm.wall
        // are not shown.
        this.wall_i=new Sprite[this.app.gm.wall.length];
        for(int i=0;i<this.wall_i.length;i++)
        {
            this.wall_i[i]=new Sprite(asset.get("other/i.png",Texture.class));
            this.wall_i[i].setPosition(this.app.gm.wall[i].x1,this.app.gm.wall[i].y1);
            this.wall_i[i].setSize(this.app.gm.wall[i].x2-this.app.gm.wall[i].x1,this.app.gm.wall[i].y2-this.app.gm.wall[i].y1);
        }
        // One door sprite per clickable zone, placed and sized the same way as the walls.
        this.doors=new Sprite[this.app.gm.clickable.length];
        for(int i=0;i<this.doors.length;i++)
        {
            this.doors[i]=new Sprite(asset.get("other/door.png",Texture.class));
            this.doors[i].setPosition(this.app.gm.clickable[i].x1,this.app.gm.clickable[i].y1);
            this.doors[i].setSize(this.app.gm.clickable[i].x2-this.app.gm.clickable[i].x1,this.app.gm.clickable[i].y2-this.app.gm.clickable[i].y1);
        }

        // Every button is 10% of the screen width square and sits at 5% of the height, at x =
        // btnSize times 1 (left), 3 (right), 7 (click), 8 (up) and 9 (shoot).
        float btnSize=Gdx.graphics.getWidth()*0.1f;
        click=new Buton(asset.get("ui/btn/click.png",Texture.class),false);
        click.setPosition(btnSize*7,Gdx.graphics.getHeight()*0.05f);
        click.setSize(btnSize,btnSize);

        arl=new Buton(asset.get("ui/btn/left.png",Texture.class),true);
        arl.setPosition(btnSize*1,(Gdx.graphics.getHeight()*0.05f));
        arl.setSize(btnSize,btnSize);

        arr=new Buton(asset.get("ui/btn/right.png",Texture.class),true);
        arr.setPosition(btnSize*3,Gdx.graphics.getHeight()*0.05f);
        arr.setSize(btnSize,btnSize);

        shoot=new Buton(asset.get("ui/btn/shoot.png",Texture.class),false);
        shoot.setPosition(btnSize*9,Gdx.graphics.getHeight()*0.05f);
        shoot.setSize(btnSize,btnSize);

        up=new Buton(asset.get("ui/btn/up.png",Texture.class),false);
        up.setPosition(btnSize*8,Gdx.graphics.getHeight()*0.05f);
        up.setSize(btnSize,btnSize);

        // Eight pages, dlg/ch5/0 to 7, one for each case in Cutscene1.
        this.dialogue1=new Texture[8];

        for(int i=0;i<this.dialogue1.length;i++)
            this.dialogue1[i]=asset.get("dlg/ch5/"+i+".png",Texture.class);

        this.JessicaLy=asset.get("other/jessica_ly.png",Texture.class);

        // The same Henry instance is handed to app.gm, and update then drives both of them each
        // frame.
        this.henry=new Henry(app,20,40,100,10);
        this.app.gm.setHenry(this.henry);

        music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#5.mp3"));
        music1.setVolume(this.app.MASTER_VOLUME/2);
        music1.setLooping(true);

        btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // Because the clear colour is set after glClear, it applies from the next frame's clear.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);

        music1.play();

        // State is updated before drawing, so sprites appear at this frame's positions.
        this.update(delta);

        this.cam.update();
        this.app.batch.setProjectionMatrix(this.cam.combined);
        this.app.batch.begin();

        //draw map
        for(int i=0;i<this.wall_i.length;i++)
            this.wall_i[i].draw(this.app.batch);

        //draw charc
        this.henry.draw(this.app.batch);

        // While way is 0, the character image stands at the first clickable zone, with its size
        // taken from Henry's sprite.
        if(this.way == 0)
            this.app.batch.draw(this.JessicaLy,this.app.gm.clickable[0].x1,
                    this.app.gm.clickable[0].y1,this.henry.sprite.getHeight(),this.henry.sprite.getWidth());

        this.app.batch.end();

        //UILayer
        this.hudBatch.begin();
        this.hudBatch.draw(this.bck,0,0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        arr.draw(this.hudBatch);
        arl.draw(this.hudBatch);
        up.draw(this.hudBatch);
        shoot.draw(this.hudBatch);
        click.draw(this.hudBatch);

        if(this.way == 0)
            this.Cutscene1(this.hudBatch, delta);

        //noise
        this.noiseTimer+=delta;
        if(this.noiseTimer>=0.75f)
        {
            this.noiseTimer=0;
            this.noiseIndex=this.random.nextInt(this.noise.length);
        }
        // Drawn last so that it covers everything; the viewport size is the screen size taken at
        // construction.
        this.hudBatch.draw(this.noise[this.noiseIndex],0,0, this.cam.viewportWidth, this.cam.viewportHeight);

        this.hudBatch.end();


    }

    private void checkClicks()
    {
        // clickableNum gives the zone Henry is in; only zone 0 is handled and any other value does
        // nothing.
        switch (this.app.gm.clickableNum())
        {
            case 0:
                this.nextWay();
                break;
        }
    }

    private void update(float delta)
    {
        this.app.gm.Update(delta);
        this.henry.update(delta);
        this.HenryUpdate(delta);
    }
    private void HenryUpdate(float delta)
    {
        this.arr.Update();
        this.arl.Update();
        this.up.Update();
        this.shoot.Update();
        this.click.Update();

        // Button states are polled first, then their active flags are set for later frames.
        this.arr.setActive(this.isPlayable || this.isChoice);
        this.arl.setActive(this.isPlayable || this.isChoice);
        this.up.setActive(this.isPlayable);
        this.shoot.setActive(this.isPlayable);
        this.click.setActive(this.isPlayable || this.isChoice);

        // This overrides the line before it, so click is active only while Henry is inside a
        // clickable zone, whatever isPlayable says.
        this.click.setActive(this.app.gm.isInClickable);

        this.camSetCenter(delta,this.henry.sprite.getX()+this.henry.sprite.getWidth()/2,this.henry.sprite.getY()+this.henry.sprite.getHeight()/2);

        if(this.isPlayable)
        {

            // idle is called first, so the run calls below replace it in the same frame when an
            // arrow is held.
            if(this.app.gm.isIdle())
                this.henry.idle();

            if(this.arr.isTouched() && !this.henry.isShooting)
            {
                // 130 units per second, scaled by frame time: at delta 0.016, Henry moves 2.08
                // units.
                this.app.gm.moveHenry(130*delta,0);
                this.henry.runRight();
            }
            if(this.arl.isTouched() && !this.henry.isShooting)
            {
                this.app.gm.moveHenry(-130*delta,0);
                this.henry.runLeft();
            }
            // Jumps only from the ground, which stops the 6000 upward acceleration from stacking
            // in mid-air.
            if(this.up.isTouched() && !this.henry.isShooting && this.app.gm.isGrounded)
            {
                this.btn.play(this.app.MASTER_VOLUME);
                this.app.gm.addAcceleration(0,6000);
                this.henry.jump();
            }
            // All actions are blocked while Henry is shooting, which also stops a second shot
            // until the first one ends.
            if(this.click.isTouched() && !this.henry.isShooting)
            {
                this.btn.play(this.app.MASTER_VOLUME);
                this.checkClicks();
            }
            if(this.shoot.isTouched() && !this.henry.isShooting)
            {
                this.btn.play(this.app.MASTER_VOLUME);
                this.henry.shoot();
                this.app.gm.shoot();
            }
        }
    }
    
    private void camSetCenter(float delta,float x,float y)
    {
        // Lerping with alpha equal to delta closes that fraction of the gap each frame; at 60 fps
        // that is about 1/60, so the camera trails Henry smoothly.
        this.cam.position.set(MathUtils.lerp(this.cam.position.x,x,delta),MathUtils.lerp(this.cam.position.y,y,delta),0);
    }

    private void nextWay()
    {
        way++;
        // way starts at 0, so after the first call it is 1 and isPlayable becomes false.
        this.isPlayable=way==0;
        if(way==1)
        {
            // Marks the bad ending and raises the music to full master volume without looping
            // before the LoadingScene with argument 6 takes over.
            this.app.ending= MyGdxGame.Ending.bad;
            this.music1.setVolume(this.app.MASTER_VOLUME);
            this.music1.setLooping(false);
            this.app.setScreen(new LoadingScene(this.app,6));
        }
    }
    /**
     * Pages last 3, 5, 5, 8, 4, 6, 5 and 9 seconds, 45 s in all. Case 7 does not reset elapsed,
     * and index 8 matches no case, so the sequence ends there. Every page is placed using page 0's
     * size.
     */
    private void Cutscene1(Batch batch,float delta)
    {
        this.elapsed+=delta;
        if(this.dialogeInd<=7)
            batch.draw(this.dialogue1[this.dialogeInd],this.dialogueBox[0]-dialogue1[0].getWidth()/2,this.dialogueBox[1]-dialogue1[0].getHeight());

        switch (this.dialogeInd)
        {
            case 0:if(this.elapsed >= 3){this.elapsed=0;this.dialogeInd++;} break;
            case 1:if(this.elapsed >= 5){this.elapsed=0;this.dialogeInd++;} break;
            case 2:if(this.elapsed >= 5){this.elapsed=0;this.dialogeInd++;} break;
            case 3:if(this.elapsed >= 8){this.elapsed=0;this.dialogeInd++;} break;
            case 4:if(this.elapsed >= 4){this.elapsed=0;this.dialogeInd++;} break;
            case 5:if(this.elapsed >= 6){this.elapsed=0;this.dialogeInd++;} break;
            case 6:if(this.elapsed >= 5){this.elapsed=0;this.dialogeInd++;} break;
            case 7:if(this.elapsed >= 9)this.dialogeInd++;break;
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
        // Only objects this screen created itself are released; textures taken from app.asset stay
        // with the asset manager.
        this.hudBatch.dispose();
        this.music1.dispose();
        this.btn.dispose();
    }
}
