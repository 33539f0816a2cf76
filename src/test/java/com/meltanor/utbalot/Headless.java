package com.meltanor.utbalot;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game without a window: headless files, tracks that remember whether they play, a GL
 * that accepts every shader, an 800x480 screen at 60 frames a second, and one finger that the
 * tests put down and lift.
 */
final class Headless {

    static final float DT = 1 / 60f;
    private static boolean touched;
    private static int touchX, touchY;

    static MyGdxGame start() {
        // Textures decode their images through the native library.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenAnswer(i -> music());
        // Sounds stay plain mocks so that tests can count their calls.
        when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        Gdx.app = mock(Application.class);

        // stubOnly keeps no record of calls, which would grow over the thousands of frames the
        // tests render.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // ShaderProgram checks the compile and link status; reporting 1 lets SpriteBatch build its
        // shader.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;

        Gdx.graphics = mock(Graphics.class, withSettings().stubOnly());
        when(Gdx.graphics.getWidth()).thenReturn(800);
        when(Gdx.graphics.getHeight()).thenReturn(480);
        // Every render advances exactly 1/60 s, so frames can turn seconds into renders.
        when(Gdx.graphics.getDeltaTime()).thenReturn(DT);

        touched = false;
        Gdx.input = mock(Input.class, withSettings().stubOnly());
        // Only pointer 0 is ever down.
        when(Gdx.input.isTouched(anyInt())).thenAnswer(i -> touched && i.<Integer>getArgument(0) == 0);
        when(Gdx.input.getX(anyInt())).thenAnswer(i -> touchX);
        when(Gdx.input.getY(anyInt())).thenAnswer(i -> touchY);

        MyGdxGame app = new MyGdxGame();
        app.create();
        return app;
    }

    private static Music music() {
        Music music = mock(Music.class);
        // An array, so the answers can change the flag.
        boolean[] playing = {false};
        doAnswer(i -> playing[0] = true).when(music).play();
        doAnswer(i -> playing[0] = false).when(music).stop();
        // Disposing also stops, as a real track does.
        doAnswer(i -> playing[0] = false).when(music).dispose();
        when(music.isPlaying()).thenAnswer(i -> playing[0]);
        return music;
    }

    /**
     * Creates the game, waits for its main menu, and opens a scene through the loading screen, as
     * the screens do. Without the wait, the start's loading task could still replace app.gm.
     */
    static MyGdxGame open(int sceneIndex, Class<?> screen) {
        MyGdxGame app = start();
        until(app, MainMenu.class);
        app.setScreen(new LoadingScene(app, sceneIndex));
        until(app, screen);
        return app;
    }

    static void frames(MyGdxGame app, float seconds) {
        // Rounds to whole frames: 0.1 s is 6 renders, 53.5 s is 3210.
        for (int i = Math.round(seconds / DT); i > 0; i--)
            app.render();
    }

    /**
     * Renders until the screen is of the given class, and returns how many frames that took.
     */
    static int until(MyGdxGame app, Class<?> screen) {
        // A wall-clock limit of 60 s, so a screen that never changes fails instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        int frames = 0;
        while (!screen.isInstance(app.getScreen())) {
            if (System.currentTimeMillis() > end)
                fail("still on " + app.getScreen().getClass().getSimpleName() + ", not " + screen.getSimpleName());
            app.render();
            frames++;
        }
        return frames;
    }

    static void hold(Buton button) {
        touched = true;
        touchX = (int) (button.sprite.getX() + button.sprite.getWidth() / 2);
        // Input y counts down from the top: a button at y 0 that is 80 high gives touchY 440.
        touchY = 480 - (int) (button.sprite.getY() + button.sprite.getHeight() / 2);
    }

    static void lift() {
        touched = false;
    }

    /**
     * One press: down for a frame, then up for a frame.
     */
    static void press(MyGdxGame app, Buton button) {
        hold(button);
        app.render();
        lift();
        // The frame with the finger up re-arms buttons that report once a press.
        app.render();
    }

    /**
     * Puts Henry at a door, lets GM see him there, and presses the click button.
     */
    static void clickAt(MyGdxGame app, Buton click, float x, float y) {
        moveTo(app.gm.henry, x, y);
        frames(app, .1f);
        press(app, click);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void moveTo(Henry henry, float x, float y) {
        // Moves by the difference through translate, so the sprite and collider stay together.
        henry.translate(x - henry.col.x1, y - henry.col.y1);
    }
}
