/*
 * Drives the whole game through Headless. Each test starts a fresh MyGdxGame, renders it in fixed
 * 1/60 s frames, and steers it mostly by putting the one finger on a screen's Buton or by moving
 * Henry onto a door with clickAt. Waits are counted in frames, so the seconds below are game time,
 * not wall time. until stops at the first frame the expected screen shows and fails after a minute
 * of real time. Scenes are reached through LoadingScene with a scene index, and the asserts read
 * state left on the game object: gm, choice1, choice2, ending and time.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Matrix4;
import org.junit.Test;

import static com.meltanor.utbalot.Headless.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

/**
 * Each job of the game, played through its screens as the game opens them.
 */
public class GameJobsTest {

    @Test
    public void startShowsTheLoadingScreenThenTheMainMenu() {
        // create has already set a LoadingScene, so the first screen is checked before any frame
        // is rendered.
        MyGdxGame app = start();
        assertTrue(app.getScreen() instanceof LoadingScene);
        until(app, MainMenu.class);
    }

    @Test
    public void mainMenuSelectsBetweenItsEndsAndOpensTheItem() {
        MyGdxGame app = start();
        until(app, MainMenu.class);
        MainMenu menu = (MainMenu) app.getScreen();
        // A left press and a click make the menu call exit on Gdx.app, which is a Mockito mock
        // here, so the game keeps running and verify can see the call.
        press(app, menu.arl);
        press(app, menu.click);
        verify(Gdx.app).exit();
        // Three right presses from that selection and a click open ReadMe instead.
        press(app, menu.arr);
        press(app, menu.arr);
        press(app, menu.arr);
        press(app, menu.click);
        until(app, ReadMe.class);

        // A fresh game starts from the menu's initial selection, where one right press and a click
        // open Begining.
        app = start();
        until(app, MainMenu.class);
        menu = (MainMenu) app.getScreen();
        press(app, menu.arr);
        press(app, menu.click);
        until(app, Begining.class);
    }

    @Test
    public void creditsScrollWhileRightIsHeldAndClickReturns() throws Exception {
        MyGdxGame app = start();
        // as a level leaves its camera on the shared batch
        app.batch.setProjectionMatrix(new Matrix4().translate(-2000, -200, 0));
        // Index 8 opens ReadMe, which must replace the translated projection with a plain 800x480
        // screen projection on the shared batch.
        app.setScreen(new LoadingScene(app, 8));
        until(app, ReadMe.class);
        assertArrayEquals(new Matrix4().setToOrtho2D(0, 0, 800, 480).val, app.batch.getProjectionMatrix().val, 0);
        ReadMe credits = (ReadMe) app.getScreen();
        // y is private, so field reads it by reflection. One frame with the right arrow held must
        // move it by 10, give or take 0.5.
        float top = (float) field(credits, "y");
        hold((Buton) field(credits, "arr"));
        frames(app, 1);
        lift();
        assertEquals(top + 10, (float) field(credits, "y"), .5f);
        press(app, (Buton) field(credits, "click"));
        until(app, MainMenu.class);
    }

    @Test
    public void openingCutsceneLeadsToTheFirstChapter() {
        // Index 9 opens Begining. The cutscene must still be on after 53.5 s (3210 frames) and
        // hand over to Way1 soon after.
        MyGdxGame app = open(9, Begining.class);
        frames(app, 53.5f);
        assertTrue(app.getScreen() instanceof Begining);
        frames(app, 1);
        until(app, Way1.class);
    }

    @Test
    public void loadingScreenPreparesItsSceneBeforeOpeningIt() {
        MyGdxGame app = start();
        until(app, MainMenu.class);
        // Kept to prove that loading builds a new GM rather than reusing the menu's.
        GM menuGm = app.gm;
        app.setScreen(new LoadingScene(app, 4));
        // until returns a frame count, so multiplying by DT gives game seconds: the loading screen
        // stays up for more than 3 s, over 180 frames.
        assertTrue(until(app, execution.class) * DT > 3);
        // By then the scene's texture is loaded, and the new GM holds four walls and a first door
        // starting at x 2000.
        assertTrue(app.asset.isLoaded("dlg/ch4/4.png"));
        assertNotSame(menuGm, app.gm);
        assertEquals(4, app.gm.wall.length);
        assertEquals(2000, app.gm.clickable[0].x1, 0);
    }

    @Test
    public void chapterOneGoesFromItsDoorThroughTheChoiceToChapterTwo() {
        MyGdxGame app = open(0, Way1.class);
        Way1 way1 = (Way1) app.getScreen();
        // After 16.5 s of intro Way1 is at way 1. Standing at the door near (2010, 151) and
        // clicking moves it to way 2.
        frames(app, 16.5f);
        assertEquals(1, way1.way);
        clickAt(app, way1.click, 2010, 151);
        assertEquals(2, way1.way);
        // the door stays behind Henry, but a click does not skip the cutscene
        press(app, way1.click);
        assertEquals(2, way1.way);
        // 18.5 s later the choice is offered, and right plus click picks Choice1.what.
        frames(app, 18.5f);
        assertTrue(way1.isChoice);
        press(app, way1.arr);
        press(app, way1.click);
        assertEquals(MyGdxGame.Choice1.what, app.choice1);
        // the "what" branch lasts 10 s, the other one 8 s
        frames(app, 9);
        // After 9 s the 10 s branch is still running, so Way1 is still the screen.
        assertSame(way1, app.getScreen());
        until(app, Way2.class);
        way1.dispose();
    }

    @Test
    public void chapterTwoSpawnsEnemiesOnceAndItsDoorsLeadOnOrBack() {
        MyGdxGame app = open(1, Way2.class);
        Way2 way2 = (Way2) app.getScreen();
        Henry henry = app.gm.henry;
        // Standing at (310, 131) for 0.1 s spawns a wave of two. Another 0.1 s must keep the same
        // array, so the wave is not spawned again while he stays there.
        moveTo(henry, 310, 131);
        frames(app, .1f);
        Enemy[] first = app.gm.enemy;
        assertEquals(2, first.length);
        frames(app, .1f);
        assertSame(first, app.gm.enemy);
        // Reaching (1250, 31) replaces the array with a new wave.
        moveTo(henry, 1250, 31);
        frames(app, .1f);
        assertNotSame(first, app.gm.enemy);

        // The door at x 2050 offers a choice. Left plus click hands control back, and clicking at
        // the same door again and choosing right leads to Way3.
        clickAt(app, way2.click, 2050, 31);
        assertTrue(way2.isChoice);
        press(app, way2.arl);
        press(app, way2.click);
        assertTrue(way2.isPlayable);
        press(app, way2.click);
        press(app, way2.arr);
        press(app, way2.click);
        until(app, Way3.class);

        app = open(1, Way2.class);
        way2 = (Way2) app.getScreen();
        // In a fresh Way2, the door at x 2550 with right chosen leads to Way4.
        clickAt(app, way2.click, 2550, 31);
        press(app, way2.arr);
        press(app, way2.click);
        until(app, Way4.class);
    }

    @Test
    public void chapterThreeIsWalkedJumpedAndShotThroughToItsDoor() throws Exception {
        MyGdxGame app = open(2, Way3.class);
        Way3 way3 = (Way3) app.getScreen();
        Henry henry = app.gm.henry;
        frames(app, .5f);
        // Two seconds on the right arrow bring Henry's right edge to about 250, facing right. Then
        // 0.2 s on the left arrow flips him.
        hold(way3.arr);
        frames(app, 2);
        assertEquals(250, henry.col.x2, 3);
        assertFalse(henry.sprite.isFlipX());
        hold(way3.arl);
        frames(app, .2f);
        assertTrue(henry.sprite.isFlipX());
        // After a jump and 1 s of right, he must stand on the step at y 131.
        press(app, way3.up);
        hold(way3.arr);
        frames(app, 1);
        lift();
        assertEquals(131, henry.col.y1, 1);
        assertEquals(3, app.gm.enemy.length);
        Enemy ahead = app.gm.enemy[1];

        // One shot takes the middle enemy's life to 1 and starts Henry's shot.
        press(app, way3.shoot);
        assertTrue(henry.isShooting);
        assertEquals(1, ahead.life);
        float x = henry.col.x1;
        // While the shot lasts, one frame with right held must leave Henry in place. 0.3 s later
        // he moves again.
        hold(way3.arr);
        app.render();
        assertEquals(x, henry.col.x1, 0);
        frames(app, .3f);
        lift();
        assertTrue(henry.col.x1 > x);

        // The door at (1860, 381) leads to execution. Way3's music1 must have stopped, as seen
        // through the playing flag of the Headless music mock.
        clickAt(app, way3.click, 1860, 381);
        until(app, execution.class);
        assertFalse(((Music) field(way3, "music1")).isPlaying());
    }

    @Test
    public void chapterFourChoiceAndTimeDecideTheBranch() throws Exception {
        // The truth leads to Prison, a lie with no time spent leads to execution, and a lie after
        // 140 s leads to Prison.
        chapterFour(false, 0, Prison.class);
        chapterFour(true, 0, execution.class);
        chapterFour(true, 140, Prison.class);
    }

    private void chapterFour(boolean lie, float time, Class<?> next) throws Exception {
        MyGdxGame app = open(3, Way4.class);
        Way4 way4 = (Way4) app.getScreen();
        // Read by reflection so the Headless mocks behind them can be checked.
        Sound button = (Sound) field(way4, "btn");
        Music music1 = (Music) field(way4, "music1");
        frames(app, 4.5f);
        assertTrue(way4.isPlayable);
        // Forgets earlier sound calls, so only the 0.5 s hold below is counted.
        clearInvocations(button);
        hold(way4.arr);
        frames(app, .5f);
        lift();
        // a held arrow sounds at most once
        assertTrue(mockingDetails(button).getInvocations().size() <= 1);
        // The door at (1010, 201) and one more click bring Way4 to stage 2. 34 s later the choice
        // appears.
        clickAt(app, way4.click, 1010, 201);
        press(app, way4.click);
        assertEquals(2, way4.stage);
        frames(app, 34);
        assertTrue(way4.isChoice);
        press(app, lie ? way4.arr : way4.arl);
        press(app, way4.click);
        assertEquals(lie ? MyGdxGame.Choice2.lie : MyGdxGame.Choice2.truth, app.choice2);
        // the truth ending plays music2 in place of music1
        frames(app, .1f);
        assertEquals(lie, music1.isPlaying());
        // Set after the choice, so the branch chosen on leaving Way4 sees this value.
        app.time = time;
        until(app, LoadingScene.class);
        // music1 is disposed once on the lie path and twice on the truth path.
        verify(music1, times(lie ? 1 : 2)).dispose();
        until(app, next);
    }

    @Test
    public void executionGivesTheGoodEndingAndPrisonTheBad() {
        // Index 4 opens execution. Its door at (2010, 31) sets the good ending, and Prison at
        // index 5 with the same door sets the bad one.
        MyGdxGame app = open(4, execution.class);
        execution execution = (execution) app.getScreen();
        clickAt(app, execution.click, 2010, 31);
        assertEquals(MyGdxGame.Ending.good, app.ending);
        until(app, Ending1.class);
        execution.dispose();

        app = open(5, Prison.class);
        Prison prison = (Prison) app.getScreen();
        clickAt(app, prison.click, 2010, 31);
        assertEquals(MyGdxGame.Ending.bad, app.ending);
        until(app, Ending1.class);
        prison.dispose();
    }

    @Test
    public void eachEndingPlaysItsOwnDialogueThenReturnsToTheMenu() {
        ending(MyGdxGame.Ending.good, 42);
        ending(MyGdxGame.Ending.bad, 47);
    }

    /**
     * The ending is set before index 6 loads. Ending1 must still show half a second before the
     * given length and return to MainMenu within a second after it.
     */
    private void ending(MyGdxGame.Ending ending, float seconds) {
        MyGdxGame app = start();
        app.ending = ending;
        app.setScreen(new LoadingScene(app, 6));
        until(app, Ending1.class);
        frames(app, seconds - .5f);
        assertTrue(app.getScreen() instanceof Ending1);
        frames(app, 1);
        until(app, MainMenu.class);
    }
}
