/*
 * A libGDX screen that runs one level as a fixed sequence of stages counted in `way`. The stages
 * are an opening timed dialogue (0), free play (1), a second dialogue (2), a two-option choice
 * menu (3), and a dialogue that branches on the stored choice (4); at 5 it stops the music and
 * switches to a LoadingScene. Each frame, render calls update, which steps app.gm and Henry and
 * reads the on-screen buttons. The world is then drawn through a camera that follows Henry, and
 * the HUD batch draws the menu, overlay, buttons, current cutscene and a noise frame. `way`
 * changes only in nextWay, and the cutscenes share `elapsed` and `dialogeInd`, resetting both to 0
 * before advancing.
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

public class Way1 implements Screen {
	private Texture chenter;
	private Texture chreturn;
	/**
	 * Index of the noise frame drawn over the whole HUD; render picks a new random one every 0.75
	 * seconds.
	 */
	private int noiseIndex = 0;
	/**
	 * True only while way is 1; it enables movement, jump and shoot.
	 */
	boolean isPlayable = false;
	/**
	 * True only while way is 3; the arrows and click then drive the menu instead of Henry.
	 */
	boolean isChoice = false;
	int way = 0;
	/**
	 * 0 marks the left option and 1 the right; Select maps them to who and what.
	 */
	private int selection = 0;
	private float noiseTimer = 0;
	private float elapsed = 0;
	/**
	 * Line index shared by all three cutscenes, while elapsed counts the seconds the current line
	 * has been shown.
	 */
	private int dialogeInd = 0;
	final MyGdxGame app;
	private SpriteBatch hudBatch;
	Random random;
	/**
	 * Anchor for dialogue images: x is the screen centre and y is 95% of the height; each image is
	 * centred on x and hangs below y.
	 */
	private float[] dialogueBox;
	private OrthographicCamera cam;
	private Texture bck;
	private Texture[] noise;
	private Sprite[] wall_i;
	private Sprite[] doors;
	Buton click, arl, arr, shoot, up;
	private Texture[] dialogue1, dialogue2, dialogue3, dialogue4;
	private Texture ch0, ch1, choicebck, select;
	private float chAspectRatio;
	private Henry henry;
	private Music music1;
	private Sound btn;

	/**
	 * Every texture comes from app.asset, so these assets must be loaded before this screen is
	 * built.
	 */
	public Way1(MyGdxGame app) {
		this.app = app;
		hudBatch = new SpriteBatch();
		random = new Random();
		dialogueBox = new float[2];
		dialogueBox[0] = Gdx.graphics.getWidth() / 2;
		dialogueBox[1] = Gdx.graphics.getHeight() * 0.95f;
		cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Start position only; camSetCenter then eases the camera toward Henry every frame.
		cam.position.set(cam.viewportWidth * 0.4f, cam.viewportHeight * 0.25f, 0);
		cam.update();
		bck = app.asset.get("pannel/bck.png", Texture.class);
		noise = new Texture[8];
		noise[0] = this.app.asset.get("pannel/noise_0.png", Texture.class);
		noise[1] = this.app.asset.get("pannel/noise_1.png", Texture.class);
		noise[2] = this.app.asset.get("pannel/noise_2.png", Texture.class);
		noise[3] = this.app.asset.get("pannel/noise_3.png", Texture.class);
		noise[4] = this.app.asset.get("pannel/noise_4.png", Texture.class);
		noise[5] = this.app.asset.get("pannel/noise_5.png", Texture.class);
		noise[6] = this.app.asset.get("pannel/noise_6.png", Texture.class);
		noise[7] = this.app.asset.get("pannel/noise_7.png", Texture.class);
		// One sprite per wall rectangle in app.gm.wall, stretched from (x1, y1) to (x2, y2); doors
		// do the same for app.gm.clickable, in the same index order.
		wall_i = new Sprite[app.gm.wall.length];
		for (int i = 0; i < wall_i.length; i++) {
			wall_i[i] = new Sprite(app.asset.get("other/i.png", Texture.class));
			wall_i[i].setPosition(app.gm.wall[i].x1, app.gm.wall[i].y1);
			wall_i[i].setSize(app.gm.wall[i].x2 - app.gm.wall[i].x1, app.gm.wall[i].y2 - app.gm.wall[i].y1);
		}
		doors = new Sprite[app.gm.clickable.length];
		for (int i = 0; i < doors.length; i++) {
			doors[i] = new Sprite(app.asset.get("other/door.png", Texture.class));
			doors[i].setPosition(app.gm.clickable[i].x1, app.gm.clickable[i].y1);
			doors[i].setSize(app.gm.clickable[i].x2 - app.gm.clickable[i].x1,
					app.gm.clickable[i].y2 - app.gm.clickable[i].y1);
		}
		// Buttons are a tenth of the screen width and sit at 5% of the height; at 1280 wide that
		// gives left at 128, right at 384, click at 896, up at 1024 and shoot at 1152.
		float btnSize = Gdx.graphics.getWidth() * 0.1f;
		click = new Buton(app.asset.get("ui/btn/click.png", Texture.class), false);
		click.setPosition(btnSize * 7, Gdx.graphics.getHeight() * 0.05f);
		click.setSize(btnSize, btnSize);
		arl = new Buton(app.asset.get("ui/btn/left.png", Texture.class), true);
		arl.setPosition(btnSize * 1, Gdx.graphics.getHeight() * 0.05f);
		arl.setSize(btnSize, btnSize);
		arr = new Buton(app.asset.get("ui/btn/right.png", Texture.class), true);
		arr.setPosition(btnSize * 3, Gdx.graphics.getHeight() * 0.05f);
		arr.setSize(btnSize, btnSize);

		shoot = new Buton(app.asset.get("ui/btn/shoot.png", Texture.class), false);
		shoot.setPosition(btnSize * 9, Gdx.graphics.getHeight() * 0.05f);
		shoot.setSize(btnSize, btnSize);
		up = new Buton(app.asset.get("ui/btn/up.png", Texture.class), false);
		up.setPosition(btnSize * 8, Gdx.graphics.getHeight() * 0.05f);
		up.setSize(btnSize, btnSize);
		// cutscene dialogues
		dialogue1 = new Texture[4];
		for (int i = 0; i < dialogue1.length; i++)
			dialogue1[i] = app.asset.get("dlg/emosim1/" + i + ".png", Texture.class);
		dialogue2 = new Texture[5];
		for (int i = 0; i < dialogue2.length; i++)
			dialogue2[i] = app.asset.get("dlg/emosim2/" + i + ".png", Texture.class);
		dialogue3 = new Texture[2];
		for (int i = 0; i < dialogue3.length; i++)
			dialogue3[i] = app.asset.get("dlg/ch1/" + i + ".png", Texture.class);
		dialogue4 = new Texture[2];
		for (int i = 0; i < dialogue4.length; i++)
			dialogue4[i] = app.asset.get("dlg/ch2/" + i + ".png", Texture.class);
		// choices
		ch0 = app.asset.get("ch/1/0.png", Texture.class);
		ch1 = app.asset.get("ch/1/1.png", Texture.class);
		choicebck = app.asset.get("ch/chbck.png", Texture.class);
		select = app.asset.get("ch/select.png", Texture.class);
		chAspectRatio = ch0.getHeight() / ch0.getWidth();
		// character
		henry = new Henry(this.app, 20, 40, 100, 10);
		this.app.gm.setHenry(henry);
		// music
		music1 = Gdx.audio.newMusic(Gdx.files.internal("music/IUTBAL#2.mp3"));
		music1.setVolume(app.MASTER_VOLUME);
		music1.setLooping(true);
		btn = Gdx.audio.newSound(Gdx.files.internal("snd/btn.mp3"));
		btn.setVolume(0, app.MASTER_VOLUME);

	}
	@Override
	public void show() {
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0.8f, 0.2f, 0.2f, 0.2f);
		// Called every frame, so the looping track starts on the first render.
		music1.play();
		// Updating first means the camera and sprites drawn below already reflect this frame's
		// input.
		update(delta);
		// update camera
		cam.update();
		// Only the world batch uses the camera; hudBatch keeps its own projection.
		app.batch.setProjectionMatrix(cam.combined);
		app.batch.begin();
		for (int i = 0; i < wall_i.length; i++)
			wall_i[i].draw(app.batch);
		for (int i = 0; i < doors.length; i++)
			doors[i].draw(app.batch);
		henry.draw(app.batch);
		app.batch.end();
		hudBatch.begin();

		// Drawn before bck, so the overlay lands on top of the menu; the select frame covers the
		// left option at 18% or the right at 50%.
		if (isChoice) {
			hudBatch.draw(choicebck, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			hudBatch.draw(ch0, cam.viewportWidth * 0.18f, cam.viewportHeight * 0.3f, ch0.getWidth() * 0.6f,
					ch0.getHeight() * 0.6f);
			hudBatch.draw(ch1, cam.viewportWidth * 0.50f, cam.viewportHeight * 0.3f, ch0.getWidth() * 0.6f,
					ch0.getHeight() * 0.6f);
			hudBatch.draw(select,
					selection == 0 ? cam.viewportWidth * 0.18f : cam.viewportWidth * 0.50f, cam.viewportHeight * 0.3f,
					ch0.getWidth() * 0.6f, ch0.getHeight() * 0.6f);

		}

		hudBatch.draw(bck, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		arr.draw(hudBatch);
		arl.draw(hudBatch);
		up.draw(hudBatch);
		shoot.draw(hudBatch);
		click.draw(hudBatch);

		// Odd stages draw no dialogue, and stage 5 is left after nextWay switches screens.
		if (way == 0)
			Cutscene1(hudBatch, delta);
		if (way == 2)
			Cutscene2(hudBatch, delta);
		if (way == 4)
			Cutscene3(hudBatch, delta);

		// At 60 frames per second the noise changes roughly every 45 frames.
		noiseTimer += delta;
		if (noiseTimer >= 0.75f) {
			noiseTimer = 0;
			noiseIndex = random.nextInt(noise.length);
		}
		// Drawn last so the noise covers everything on the HUD.
		hudBatch.draw(noise[noiseIndex], 0, 0, cam.viewportWidth, cam.viewportHeight);
		hudBatch.end();
	}
	private void update(float delta) {
		// World state goes first, then Henry's animation, then input for the next step.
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
		// Arrows and click are enabled during the choice menu too, where they move and confirm the
		// selection instead of moving the player. In free play click needs a clickable area.
		arr.setActive(isPlayable || isChoice);
		arl.setActive(isPlayable || isChoice);
		up.setActive(isPlayable);
		shoot.setActive(isPlayable);
		click.setActive(isPlayable || isChoice);
		// In free play this overrides the line above, so click works only while app.gm reports
		// Henry inside a clickable area.
		if (isPlayable)
			click.setActive(app.gm.isInClickable);
		// Target is the centre of Henry's sprite.
		camSetCenter(delta, henry.sprite.getX() + henry.sprite.getWidth() / 2,
				henry.sprite.getY() + henry.sprite.getHeight() / 2);
		if (!isChoice) {
			if (app.gm.isIdle())
				henry.idle();
			// Any shooting blocks every action; horizontal speed is 130 units per second scaled by
			// delta.
			if (arr.isTouched() && !henry.isShooting) {
				app.gm.moveHenry(130 * delta, 0);
				henry.runRight();
			}
			if (arl.isTouched() && !henry.isShooting) {
				app.gm.moveHenry(-130 * delta, 0);
				henry.runLeft();
			}
			// A jump is allowed only when grounded and pushes 6000 upward through app.gm.
			if (up.isTouched() && !henry.isShooting && app.gm.isGrounded) {
				app.gm.addAcceleration(0, 6000);
				henry.jump();
			}
			if (click.isTouched() && !henry.isShooting) {
				checkClicks();
			}
			if (shoot.isTouched() && !henry.isShooting) {
				henry.shoot();
			}
		} else {
			// In the menu, arrows only change the selection and click confirms it.
			if (arr.isTouched()) {
				selection = 1;
			}
			if (arl.isTouched()) {
				selection = 0;
			}
			if (click.isTouched()) {
				Select(selection);
			}
		}
	}
	private void camSetCenter(float delta, float x, float y) {
		// With alpha equal to delta, the camera covers that fraction of the gap each frame; for
		// example, at delta 0.016 from x 0 toward 100 it moves to 1.6.
		cam.position.set(MathUtils.lerp(cam.position.x, x, delta), MathUtils.lerp(cam.position.y, y, delta), 0);
	}
	private void checkClicks() {
		// Only clickable area 0 advances the stage; other areas do nothing.
		switch (app.gm.clickableNum()) {
		case 0:
			nextWay();
			break;
		}
	}
	private void nextWay() {
		way++;
		// Both flags are recomputed from way, so at most one of them is ever true.
		isPlayable = (way == 1);
		isChoice = (way == 3);
		// The music is stopped and disposed here because the screen is replaced and this object no
		// longer renders.
		if (way == 5) {
			music1.stop();
			music1.dispose();
			app.setScreen(new LoadingScene(app, 1));
		}
	}
	private void Select(int choice) {
		if (choice == 0) {
			// The stored value is what Cutscene3 branches on; nextWay then moves from stage 3 to
			// 4.
			app.choice1 = MyGdxGame.Choice1.who;
		} else if (choice == 1) {
			app.choice1 = MyGdxGame.Choice1.what;
		}
		nextWay();
	}
	// cutscenes
	private void Cutscene1(Batch batch, float delta) {
		// Lines stay up for 3, 3, 4 and 6 seconds, so free play starts about 16 seconds in.
		elapsed += delta;
		// The x is the anchor minus half the image width; the y is the anchor minus the height, so
		// the top edge sits at 95%.
		batch.draw(dialogue1[dialogeInd], dialogueBox[0] - dialogue1[dialogeInd].getWidth() / 2,
				dialogueBox[1] - dialogue1[dialogeInd].getHeight());
		switch (dialogeInd) {
		case 0:
			if (elapsed >= 3) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 1:
			if (elapsed >= 3) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 2:
			if (elapsed >= 4) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 3:
			if (elapsed >= 6) {
				elapsed = 0;
				// dialogeInd resets before nextWay so the next cutscene starts at its first line
				// instead of indexing past its array.
				dialogeInd = 0;
				nextWay();
			}
			break;
		}
	}

	private void Cutscene2(Batch batch, float delta) {
		// Lines stay up for 3, 3, 5, 3 and 4 seconds, 18 in total, before the choice menu.
		elapsed += delta;
		batch.draw(dialogue2[dialogeInd], dialogueBox[0] - dialogue2[dialogeInd].getWidth() / 2,
				dialogueBox[1] - dialogue2[dialogeInd].getHeight());
		switch (dialogeInd) {
		case 0:
			if (elapsed >= 3) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 1:
			if (elapsed >= 3) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 2:
			if (elapsed >= 5) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 3:
			if (elapsed >= 3) {
				elapsed = 0;
				dialogeInd++;
			}
			break;
		case 4:
			if (elapsed >= 4) {
				elapsed = 0;
				dialogeInd = 0;
				nextWay();
			}
			break;
		}
	}
	private void Cutscene3(Batch batch, float delta) {
		elapsed += delta;
		// "what" shows dialogue4 for 5 and 5 seconds; any other value shows dialogue3 for 4 and 4;
		// both then reach stage 5.
		if (app.choice1 == MyGdxGame.Choice1.what) {
			batch.draw(dialogue4[dialogeInd], dialogueBox[0] - dialogue4[dialogeInd].getWidth() / 2,
					dialogueBox[1] - dialogue4[dialogeInd].getHeight());
			switch (dialogeInd) {
			case 0:
				if (elapsed >= 5) {
					elapsed = 0;
					dialogeInd++;
				}
				break;
			case 1:
				if (elapsed >= 5) {
					elapsed = 0;
					dialogeInd = 0;
					nextWay();
				}
				break;
			}
		} else {
			batch.draw(dialogue3[dialogeInd], dialogueBox[0] - dialogue3[dialogeInd].getWidth() / 2,
					dialogueBox[1] - dialogue3[dialogeInd].getHeight());
			switch (dialogeInd) {
			case 0:
				if (elapsed >= 4) {
					elapsed = 0;
					dialogeInd++;
				}
				break;
			case 1:
				if (elapsed >= 4) {
					elapsed = 0;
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
		// Music is disposed in nextWay and app.batch belongs to app, so only the screen's own
		// batch and sound are released here.
		hudBatch.dispose();
		btn.dispose();
	}
}
