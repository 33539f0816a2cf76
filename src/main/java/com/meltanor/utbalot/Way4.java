/*
 * Runs one chapter of the game as a libGDX screen: an opening cutscene, a free-play stretch where
 * Henry moves, jumps and shoots among the shared game manager's walls and doors, a second
 * cutscene, a two-way choice, and a closing cutscene that depends on the choice. The integer stage
 * drives everything. Render calls update, then draws the cutscene for the current stage. Every
 * advance goes through nextWay, which recomputes isPlayable and isChoice from the new stage. At
 * stage 5 the screen stops its music and hands over to a LoadingScene chosen from app.time and
 * app.choice2.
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

public class Way4 implements Screen {

	boolean isPlayable = false;
	boolean isChoice = false;
	/**
	 * Chapter progress, changed only in nextWay: 0 opening cutscene, 1 free play, 2 second
	 * cutscene, 3 choice, 4 closing cutscene, 5 leave the screen.
	 */
	int stage=0;
	/**
	 * Highlighted option during the choice: 0 for the left picture (ch0), 1 for the right (ch1).
	 */
	private int selection=0;
	/**
	 * noiseTimer paces the noise overlay; sceneTime counts the seconds the current dialogue image
	 * has been shown and is reset each time a cutscene advances.
	 */
	private float noiseTimer=0,sceneTime=0;
	/**
	 * Index of the current dialogue image, shared by all three cutscenes; each cutscene sets it
	 * back to 0 before calling nextWay, so the next one starts at its first image.
	 */
	private int dialogeInd=0;
	
	final MyGdxGame app;
	private SpriteBatch hudBatch;
	Random random;
	private float[] dialogueBox;
	private OrthographicCamera cam;
	private Texture  background,ch0,ch1,choicebck,select;
	private Texture[] noise;
	private Sprite[] wall_i,doors;
	Buton   click,arl,arr,shoot,up;
	private Texture[] dialogue1;
	private Texture[] dialogue2;
	private Texture[] dialogue3;
	private Texture[] dialogue4;
	private Henry henry;
	private Texture JessicaLy;
	private int noiseIndex=0,door;
	private Music music1,music2;
	/**
	 * Trigger areas paired index by index with enemyIn, which latches so that each trigger spawns
	 * its enemies once.
	 */
	private Collider[] enemTrig;
	private boolean[] enemyIn;
	private Sound btn;
	
	public Way4(final MyGdxGame app) {

		this.app = app;
		hudBatch = new SpriteBatch();
		random = new Random();
		// Anchor for dialogue images: horizontal centre, and a top edge at 95% of screen height.
		dialogueBox = new float[] 
				{ Gdx.graphics.getWidth() / 2,
						Gdx.graphics.getHeight() * 0.95f };
		// The world camera starts at 40% and 25% of the viewport, then eases toward Henry in
		// camSetCenter.
		cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(cam.viewportWidth * 0.4f,
				cam.viewportHeight * .25f, 0);
		cam.update();
		background = app.asset.get("pannel/bck.png",
				Texture.class);
		noise = new Texture[] {
				
				this.app.asset.get("pannel/noise_0.png", Texture.class),
				this.app.asset.get("pannel/noise_1.png", Texture.class),
				this.app.asset.get("pannel/noise_2.png", Texture.class),
				this.app.asset.get("pannel/noise_3.png", Texture.class),
				this.app.asset.get("pannel/noise_4.png", Texture.class),
				this.app.asset.get("pannel/noise_5.png", Texture.class),
				this.app.asset.get("pannel/noise_6.png", Texture.class),
				this.app.asset.get("pannel/noise_7.png", Texture.class),
		};
		// One stretched sprite per wall collider, placed at (x1, y1) and sized to x2-x1 by y2-y1,
		// so the drawn walls match their collision boxes.
		wall_i=new Sprite[app.gm.wall.length];
    	for(int i=0;i<wall_i.length;i++){
		this.wall_i[i] = new Sprite( app.asset.get("other/i.png",Texture.class));
		 this.wall_i[i].setPosition(app.gm.wall[i].x1,app.gm.wall[i].y1);
		 this.wall_i[i].setSize( app.gm.wall[i].x2- app.gm.wall[i].x1,  app.gm.wall[i].y2- app.gm.wall[i].y1);
		 
		}
    	// Doors are drawn over the clickable areas, sized the same way as the walls.
    	this.doors=new Sprite[app.gm.clickable.length];
    	for(int i=0;i<doors.length;i++){
    		this.doors[i] = new Sprite( app.asset.get("other/door.png",Texture.class));
    		 this.doors[i].setPosition(app.gm.clickable[i].x1,app.gm.clickable[i].y1);
    		 this.doors[i].setSize( app.gm.clickable[i].x2- app.gm.clickable[i].x1, app.gm.clickable[i].y2- app.gm.clickable[i].y1);
    		 
    		}
		// Buttons are a tenth of the screen width square, on a grid of that size at 5% of the
		// height; on a 1280-wide screen left sits at x=128, right at 384, click at 896, up at 1024
		// and shoot at 1152.
		float btnSize = Gdx.graphics.getWidth() * 0.1f;
		click = new Buton(this.app.asset.get("ui/btn/click.png", Texture.class), false);
		click.setPosition(btnSize*7, Gdx.graphics.getHeight() * 0.05f);
		click.setSize(btnSize, btnSize);
		
		arl = new Buton(this.app.asset.get("ui/btn/left.png", Texture.class), true);
		arl.setPosition(btnSize*1, Gdx.graphics.getHeight() * 0.05f);
		arl.setSize(btnSize, btnSize);
		
		arr = new Buton(this.app.asset.get("ui/btn/right.png", Texture.class), true);
		arr.setPosition(btnSize*3, Gdx.graphics.getHeight() * 0.05f);
		arr.setSize(btnSize, btnSize);
		
		shoot = new Buton(this.app.asset.get("ui/btn/shoot.png", Texture.class), false);
		shoot.setPosition(btnSize*9, Gdx.graphics.getHeight() * 0.05f);
		shoot.setSize(btnSize, btnSize);
		
		up = new Buton(this.app.asset.get("ui/btn/up.png", Texture.class), false);
		up.setPosition(btnSize*8, Gdx.graphics.getHeight() * 0.05f);
		up.setSize(btnSize, btnSize);
		
		ch0=this.app.asset
				.get("ch/2/0.png", Texture.class);
		ch1=this.app.asset
				.get("ch/2/1.png", Texture.class);
		choicebck=this.app.asset
				.get("ch/chbck.png", Texture.class);
		select=this.app.asset
				.get("ch/select.png", Texture.class);
		// The array lengths must match the number of images loaded for each cutscene, because the
		// cutscene switches index them up to length minus 1.
		dialogue1=new Texture[1];
		for(int i=0;i<dialogue1.length;i++){
		dialogue1[i]=this.app.asset.get("dlg/emosim4/"+i+".png",Texture.class);	
		}
		dialogue2=new Texture[6];
		for(int i=0;i<dialogue2.length;i++){
		dialogue2[i]=this.app.asset.get("dlg/emosim5/"+i+".png",Texture.class);	
		}
		dialogue3=new Texture[8];
		for(int i=0;i<dialogue3.length;i++){
		dialogue3[i]=this.app.asset.get("dlg/ch3/"+i+".png",Texture.class);	
		}
		dialogue4=new Texture[15];
		for(int i=0;i<dialogue4.length;i++){
		dialogue4[i]=this.app.asset.get("dlg/emosim6/"+i+".png",Texture.class);	
		}
		JessicaLy=this.app.asset.get("other/jessica_ly.png",Texture.class);
		henry = new Henry(this.app, 10, 520, 100, 10);
		// Henry is registered with the game manager, which moves him and tracks grounding and
		// clickable areas.
		app.gm.setHenry(henry);
		
		music1=Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#6.mp3"));
		music1.setVolume(this.app.MASTER_VOLUME);
		music1.setLooping(true);
		   music2=Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#7.mp3"));
			music2.setVolume(this.app.MASTER_VOLUME);
			music2.setLooping(true);
		// A single trigger box from (500,200) to (550,250); Henry entering it spawns the first
		// enemy wave.
		enemTrig=new Collider[]{ 
			new Collider(500, 200, 550, 250)
			
		};
		enemyIn=new boolean[enemTrig.length];
	for(boolean ein:enemyIn){
		ein=false;
	}
	
	btn=Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(.8f, .2f, .2f, .2f);
        
		// Called every frame. Calling play on music that is already playing keeps it going, so
		// this only restarts music1 after it has stopped; once the truth ending has released it
		// for music2, it stays stopped.
		if (!music2.isPlaying())
			music1.play();
		
		update(delta);
		cam.update();
		app.batch.setProjectionMatrix(cam.combined);
		app.batch.begin();
		//  wall____________
		for(Sprite wall:wall_i){
			wall.draw(app.batch);
		}
        for(Sprite door:doors){
        	door.draw(app.batch);
        }
        
        henry.draw(app.batch);
        if(stage==0){
        	 // During the opening cutscene the companion picture stands at (250,500), sized from
        	 // Henry's sprite.
        	 app.batch.draw(JessicaLy, 250, 500, henry.sprite.getHeight(), henry.sprite.getWidth());
        }
        app.gm.drawEnemies(app.batch);
		app.batch.end();

		hudBatch.begin();
		if (isChoice) {
hudBatch.draw(choicebck, 0, 0,
						Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
hudBatch.draw(ch0, cam.viewportWidth*.18f, cam.viewportHeight*.3f,
						ch0.getWidth()*.6f, ch0.getHeight()*.6f);
hudBatch.draw(ch1, cam.viewportWidth*.5f, cam.viewportHeight*.3f,
						ch0.getWidth()*.6f, ch0.getHeight()*.6f);
// The select frame overlays whichever picture selection points at, at the same 60% scale as the
// pictures.
hudBatch.draw(select, selection==0?cam.viewportWidth*.18f:cam.viewportWidth*.5f, cam.viewportHeight*.3f,
						ch0.getWidth()*.6f, ch0.getHeight()*.6f);
		}
		
		
		this.hudBatch.draw(background, 0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		
		
		arr.draw(hudBatch);
		arl.draw(hudBatch);
		up.draw(hudBatch);
		shoot.draw(hudBatch);
		click.draw(hudBatch);
		// At most one cutscene runs per frame, chosen by stage; stages 1 and 3 show none.
		if (stage==0) {
			Cutscene1(hudBatch, delta);
		}if (stage==2) {
			Cutscene2(hudBatch, delta);
		}
		if(stage==4){
			Cutscene3(hudBatch, delta);
		}
		
		
		// Every 0.75 seconds a random one of the eight noise frames is picked; the same frame can
		// come up twice in a row. Because it is drawn last, it lies over the whole HUD.
		noiseTimer += delta;
		if (noiseTimer >= 0.75f) {
			noiseTimer = 0;
			noiseIndex=random.nextInt(noise.length);

		}

		hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth,
				cam.viewportHeight);
		
		hudBatch.end();
	}

	private void update(float delta) {
		
		// app.time is added to every frame and is not reset on this screen; at stage 5 it decides
		// which LoadingScene follows.
		app.time+=delta;
		enemyTriggerCheck();
		app.gm.Update(delta);
		henry.update(delta);
		HenryUpdate(delta);
		
	}

	private void HenryUpdate(float delta) {
		arr.Update();
		arl.Update();
		up.Update();
		shoot.Update();
		click.Update();
		// Left, right and click stay usable during the choice for selecting, while up and shoot
		// are usable only in free play, where click needs a clickable area.
		arr.setActive(isPlayable||isChoice);
		arl.setActive(isPlayable||isChoice);
		up.setActive(isPlayable);
		shoot.setActive(isPlayable);
		click.setActive(isPlayable||isChoice);
		if (isPlayable)
			click.setActive(app.gm.isInClickable);
		// Eases the camera toward Henry's centre; the order matters because the input below moves
		// him after the camera target has been read.
		camSetCenter(delta,
				henry.sprite.getX() + (henry.sprite.getWidth() / 2), henry.sprite
						.getY() + henry.sprite.getHeight() / 2);
		if(!isChoice){
		// The game manager decides idleness, so the idle pose is applied before any button
		// overrides it this frame.
		if (app.gm.isIdle()) {
			henry.idle();
		}
		if (arr.isTouched()) {
		// Moves are skipped while Henry is shooting, so a shot cannot be cancelled by running,
		// jumping or clicking. The speed is 130 units per second, scaled by delta. The arrows are
		// held, so their sound plays only on the frame the touch begins.
		if (!henry.isShooting) {if (Gdx.input.justTouched()) btn.play(app.MASTER_VOLUME);
			app.gm.moveHenry(130 * delta, 0);
			henry.runRight();
			}
		}
		if (arl.isTouched()) {
			if (!henry.isShooting) {if (Gdx.input.justTouched()) btn.play(app.MASTER_VOLUME);
			app.gm.moveHenry(-130 * delta, 0);
			henry.runLeft();}
		}
		if (up.isTouched()) {
			// A jump needs isGrounded, so it cannot be repeated in mid-air; the 6000 upward
			// acceleration goes to the game manager, not to Henry.
			if (!henry.isShooting &&app.gm.isGrounded) {btn.play(app.MASTER_VOLUME);
			app.gm.addAcceleration(0, 6000);
			henry.jump();
			}
		}
		if (click.isTouched()) {
			if (!henry.isShooting) {btn.play(app.MASTER_VOLUME);
			checkClicks();}
		}
		if (shoot.isTouched()) {
			if (!henry.isShooting) {btn.play(app.MASTER_VOLUME);
			henry.shoot();
			app.gm.shoot();
			}
		}}else{
			
			// In choice mode right selects option 1 and left option 0, and click confirms, so the
			// choice ends on the first frame click reads as touched.
			if (arr.isTouched()) {
				selection=1;
				}
				if (arl.isTouched()) {
					selection=0;
				}
				if (click.isTouched()) {
					Select(selection);
				}
			
			
		}
	}
	/**
	 * MathUtils.lerp moves a fraction dt of the remaining gap each frame; at 60 fps (dt about
	 * 0.0167) the camera covers about 1.7% of the distance to Henry per frame, giving a smooth
	 * trailing follow.
	 */
	private void camSetCenter(float dt, float x, float y) {

		cam.position.set(
				MathUtils.lerp(cam.position.x, x, dt),
				MathUtils.lerp(cam.position.y, y, dt), 0);
	}
	/**
	 * Only clickable area 0 does anything: it ends free play by advancing to stage 2; other
	 * indexes fall through the switch.
	 */
	private void checkClicks() {
		
		switch (app.gm.clickableNum()) {
		case 0:
			nextWay();
			break;
       
		}
	}

	/**
	 * Each call moves one stage forward. isPlayable is true only at stage 1 and isChoice only at
	 * stage 3, so every other stage is a cutscene or the exit.
	 */
	private void nextWay() {

		stage++;
		isPlayable=   stage==1;
		isChoice= stage==3; 
		if (stage==5) {
			music1.stop();
			music1.dispose();
			music2.stop();
			music2.dispose();
			// Goes to LoadingScene 5 if the truth was chosen or at least 140 seconds have built up
			// in app.time, otherwise LoadingScene 4. For example, the lie path reaches this point
			// after at least 4 + 33 + 33 = 70 seconds of cutscenes on this screen, so whether 140
			// is reached depends on free play, the choice and any time carried in.
			if ((app.time>=140)||(app.choice2==MyGdxGame.Choice2.truth)) {
			app.setScreen(
					new LoadingScene(app,5));} else {
						app.setScreen(
								new LoadingScene(app,4));}
			
		}
		
	
	}
	/**
	 * 0 records truth and 1 records lie; any other value leaves app.choice2 as it was, but the
	 * stage still advances.
	 */
	private void Select(int choice) {

		if(choice==0){
			app.choice2=MyGdxGame.Choice2.truth;}else if(choice==1){
				app.choice2=MyGdxGame.Choice2.lie;}

		nextWay();

	}
	
	/**
	 * Enemies spawn only on the first frame Henry's collider is inside a trigger, after which
	 * enemyIn keeps that trigger spent. Each spawn replaces the manager's enemy array rather than
	 * adding to it.
	 */
	private void enemyTriggerCheck() {
		for (int i = 0; i < enemTrig.length; i++) {
			if (henry.col.isIn(enemTrig[i]) && !enemyIn[i]) {
				enemyIn[i]=true;
				if (i==0) {
					app.gm.enemy=new Enemy []
							{ new Enemy(app,0, 1100, 130),
							 new Enemy(app,0, 1150, 130)
							};	
				}else if (i==1) {
					app.gm.enemy=new Enemy []
							{ new Enemy(app,0, 1000, 130),
							  new Enemy(app,0, 1900, 130)
							};	
				}
				
				app.gm.isEnemy=true;
			}

		}
		
	}

	/**
	 * Shows the single opening image for 4 seconds, then starts free play.
	 */
	private void Cutscene1(Batch batch, float delta) {
		
		sceneTime += delta;
		// Centred on dialogueBox: on a 1280x720 screen a 400x100 image is drawn at (440, 584), so
		// its top edge sits at y=684.
		batch.draw(dialogue1[dialogeInd], dialogueBox[0]- dialogue1[dialogeInd].getWidth() / 2,
				dialogueBox[1]- dialogue1[dialogeInd].getHeight());
		  switch (dialogeInd) {
          case 0:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd = 0;
					 nextWay();
				}

			break;
       
		}
	}
	/**
	 * Six images held for 6, 2, 4, 10, 9 and 2 seconds, 33 seconds in all, then moves to the
	 * choice.
	 */
	private void Cutscene2(Batch batch, float delta) {
		
		sceneTime += delta;
		batch.draw(dialogue2[dialogeInd], dialogueBox[0]- dialogue2[dialogeInd].getWidth() / 2,
				dialogueBox[1]- dialogue2[dialogeInd].getHeight());
		  switch (dialogeInd) {
          case 0:
				if (sceneTime >= 6) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
          case 1:
				if (sceneTime >= 2) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
          case 2:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 3:
				if (sceneTime >= 10) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 4:
				if (sceneTime >= 9) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 5:
				if (sceneTime >= 2) {
					sceneTime = 0;
					dialogeInd = 0;
					 nextWay();
				}

			break;
		}
	}
	/**
	 * The truth branch plays 15 images over 75 seconds with music2; the lie branch plays 8 images
	 * over 33 seconds. Both then call nextWay to reach stage 5.
	 */
	private void Cutscene3(Batch batch, float delta) {
		
		sceneTime += delta;
		if (app.choice2==MyGdxGame.Choice2.truth) {
			// This runs on the first frame of the truth branch only, since music2 keeps playing
			// after that and loops.
			if (!music2.isPlaying()) {
				music1.stop();
				music1.dispose();

				music2.play();
			}
		// Both branches place every image using the size of the branch's first image, so all
		// images in a branch share one position.
		batch.draw(dialogue4[dialogeInd], dialogueBox[0]- dialogue4[0].getWidth() / 2,
				dialogueBox[1]- dialogue4[0].getHeight());
		  switch (dialogeInd) {
          case 0:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
          case 1:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
          case 2:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 3:
				if (sceneTime >= 3) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 4:
				if (sceneTime >= 3) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 5:
			if (sceneTime >= 7) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
         case 6:
			if (sceneTime >= 11) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
         case 7:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 8:
				if (sceneTime >= 5) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 9:
				if (sceneTime >= 4) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
         case 10:
				if (sceneTime >= 7) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 11:
				if (sceneTime >= 3) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 12:
				if (sceneTime >= 10) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 13:
				if (sceneTime >= 3) {
					sceneTime = 0;
					dialogeInd +=1;
				}

			break;
        case 14:
			if (sceneTime >= 3) {
				sceneTime = 0;
				dialogeInd = 0;
				 nextWay();
			}

		break;
		}}else{
		batch.draw(dialogue3[dialogeInd], dialogueBox[0]- dialogue3[0].getWidth() / 2,
				dialogueBox[1]- dialogue3[0].getHeight());

		  switch (dialogeInd) {
		case 0:
			if (sceneTime >= 4) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 1:
			if (sceneTime >= 5) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 2:
			if (sceneTime >= 4) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 3:
			if (sceneTime >= 3) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 4:
			if (sceneTime >= 3) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 5:
			if (sceneTime >= 8) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 6:
			if (sceneTime >= 3) {
				sceneTime = 0;
				dialogeInd +=1;
			}

		break;
		case 7:
if (sceneTime >= 3) {
	sceneTime = 0;
	dialogeInd = 0;
	 nextWay();
}

break;
	}
		}
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Other screen hooks are empty; the music is released in nextWay, so only the batch and button
	 * sound remain for this method.
	 */
	@Override
	public void dispose() {
		// The shared asset manager is the app's to dispose; this screen releases its own batch
		// and sound.
		hudBatch.dispose();
		btn.dispose();
	}

}
