/*
 * Shows a credits image that the right-arrow button scrolls upward, with the same randomly
 * flickering noise overlay as the level screens. The click button stops and releases the credits
 * music and switches to a LoadingScene. Everything is drawn through the app's shared batch, so the
 * constructor resets its projection to screen pixels.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

import java.util.Random;

public class ReadMe implements Screen
{
    private final MyGdxGame app;
    private float y;
    private Buton click,arr;
    private Texture credit,noise[];
    private int  noiseIndex=0;
    private Random random;
    private Music music;
    private float noiseTimer=0;

    public ReadMe(MyGdxGame app) {

        this.app = app;
        AssetManager asset=this.app.asset;
        this.credit=asset.get("pannel/credit.png",Texture.class);

        // Aligns the image's top with the screen's top: a 1600-pixel image on a 720-pixel screen
        // starts at y = -880, with the rest below the screen.
        this.y= Gdx.graphics.getHeight()-this.credit.getHeight();// setpPosation so responsive
        float btnSize=Gdx.graphics.getWidth()*0.1f;
        this.click=new Buton(asset.get("ui/btn/click.png",Texture.class),false);
        this.click.setPosition(btnSize*7,Gdx.graphics.getHeight()*0.05f);
        this.click.setSize(btnSize,btnSize);

        this.arr=new Buton(asset.get("ui/btn/right.png",Texture.class),true);
        this.arr.setPosition(btnSize*3,Gdx.graphics.getHeight()*0.05f);
        this.arr.setSize(btnSize,btnSize);

        //noise
        this.random=new Random();
        this.noise=new Texture[]{
                asset.get("pannel/noise_0.png",Texture.class),
                asset.get("pannel/noise_1.png",Texture.class),
                asset.get("pannel/noise_2.png",Texture.class),
                asset.get("pannel/noise_3.png",Texture.class),
                asset.get("pannel/noise_4.png",Texture.class),
                asset.get("pannel/noise_5.png",Texture.class),
                asset.get("pannel/noise_6.png",Texture.class),
                asset.get("pannel/noise_7.png",Texture.class)
        };

        this.music = Gdx.audio.newMusic(Gdx.files.internal("music/credit.mp3"));
        this.music.setVolume(this.app.MASTER_VOLUME);
        // the level screens leave their camera on this batch
        this.app.batch.setProjectionMatrix(new Matrix4().setToOrtho2D(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));

    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        music.play();
        // Holding the arrow raises the image by 10 pixels per second, revealing its lower part;
        // the shown code sets no upper limit.
        if(this.arr.isTouched())
            this.y+=delta*10;

        // The rest of this frame still draws after setScreen, but it no longer uses the music.
        if(this.click.isTouched())
        {
            this.music.stop();
            this.music.dispose();
            this.app.setScreen(new LoadingScene(this.app,7));
        }

        this.app.batch.begin();
        // Stretched to the screen width but kept at the image's own height.
        this.app.batch.draw(this.credit,0,this.y, Gdx.graphics.getWidth(),this.credit.getHeight());
        this.arr.draw(this.app.batch);
        this.click.draw(this.app.batch);
        //noise
        this.noiseTimer+=delta;
        // Every 0.75 s a random noise frame is picked, the same as in the level screen.
        if(this.noiseTimer>=0.75f)
        {
            this.noiseTimer=0;
            this.noiseIndex=this.random.nextInt(this.noise.length);
        }
        this.app.batch.draw(this.noise[this.noiseIndex],0,0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        this.app.batch.end();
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
     * The music is released only on the click path in render.
     */
    @Override
    public void dispose() {

    }
}
