/*
 * Checks the rules below the screens by calling them directly instead of rendering. setUp starts a
 * headless game and waits for the menu, so the start's loading cannot replace app.gm later. It
 * then builds a fresh GM with a floor from x -1000 to 3000 topped at 30, a tall wall from x 1000
 * to 1100, two clickable areas and a 100-wide Henry at (200, 40). update steps only GM in fixed
 * 1/60 s frames, so the positions below follow from frame counts.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.graphics.Texture;
import org.junit.Before;
import org.junit.Test;

import static com.meltanor.utbalot.Headless.*;
import static org.junit.Assert.*;

/**
 * The rules the screens rest on: GM's physics, doors, enemies and shots, and the colliders,
 * animations, buttons and Henry they use.
 */
public class RulesTest {

    private MyGdxGame app;
    private GM gm;
    private Henry henry;

    @Before
    public void setUp() {
        app = start();
        until(app, MainMenu.class);
        gm = new GM(app);
        app.gm = gm;
        gm.wall = new Collider[]{new Collider(-1000, 0, 3000, 30), new Collider(1000, 0, 1100, 1000)};
        gm.clickable = new Collider[]{new Collider(0, 30, 100, 300), new Collider(120, 30, 170, 300)};
        henry = new Henry(app, 200, 40, 100, 10);
        gm.setHenry(henry);
    }

    /**
     * Uses the same rounding as Headless.frames but skips screens and drawing.
     */
    private void update(float seconds) {
        for (int i = Math.round(seconds / DT); i > 0; i--)
            gm.Update(DT);
    }

    @Test
    public void gravityGroundsHenryOnAWallAndAJumpRisesOverAStep() {
        // After 1 s of gravity Henry rests just above the floor's top at 30.
        update(1);
        assertTrue(gm.isIdle());
        float floor = henry.col.y1;
        assertTrue(floor > 30 && floor < 32);
        // A move of 750 would put his right edge at 1050, inside the wall from 1000 to 1100, so x1
        // must stay at 200.
        gm.moveHenry(750, 0);
        assertEquals(200, henry.col.x1, 0);

        // An upward push of 6000 over 120 frames (2 s) must lift him more than 100 and land him
        // within 2 of the floor, grounded.
        gm.addAcceleration(0, 6000);
        float top = floor;
        for (int i = 0; i < 120; i++) {
            gm.Update(DT);
            top = Math.max(top, henry.col.y1);
        }
        assertTrue(top - floor > 100);
        assertEquals(floor, henry.col.y1, 2);
        assertTrue(gm.isGrounded);
    }

    @Test
    public void clickableAreasTellWhetherAndWhichHenryIsIn() {
        // At x 200 he is in neither area. At x -50 his box spans -50 to 50 and overlaps the first
        // area, from 0 to 100.
        update(.1f);
        assertFalse(gm.isInClickable);
        moveTo(henry, -50, 31);
        update(.1f);
        assertTrue(gm.isInClickable);
        assertEquals(0, gm.clickableNum());
        // At x 60 he spans 60 to 160 and overlaps both areas, yet clickableNum answers 1 with no
        // GM update in between.
        moveTo(henry, 60, 31);
        assertEquals(1, gm.clickableNum());
    }

    @Test
    public void enemiesWalkToHenryAndDieOnceOnTouchingHim() {
        // One enemy on each side of Henry at x 200. isEnemy turns GM's enemy handling on.
        Enemy right = new Enemy(app, 0, 320, 31);
        Enemy left = new Enemy(app, 1, -500, 31);
        gm.enemy = new Enemy[]{right, left};
        gm.isEnemy = true;
        // One frame moves the right one from 320 to 318 and the left one from -500 to -495, both
        // toward him.
        gm.Update(DT);
        assertEquals(318, right.col.x1, 0);
        assertEquals(-495, left.col.x1, 0);
        gm.Update(DT);
        assertTrue(right.sprite.isFlipX());
        assertFalse(left.sprite.isFlipX());
        assertFalse(right.isDead);
        // Within 0.5 s more the right one reaches Henry and dies, counted once in enemiesDead.
        update(.5f);
        assertTrue(right.isDead);
        assertFalse(left.isDead);
        assertEquals(1, app.enemiesDead);
    }

    @Test
    public void aShotHitsTheFirstEnemyInLineWithinRangeTheWayHenryFaces() {
        // Facing right from x 200, shots hit near at 500 before far at 700. Enemies start with
        // life 2, and a second hit kills.
        Enemy far = new Enemy(app, 0, 700, 31);
        Enemy near = new Enemy(app, 0, 500, 31);
        Enemy behind = new Enemy(app, 0, -200, 31);
        gm.enemy = new Enemy[]{far, near, behind};
        gm.isEnemy = true;
        gm.shoot();
        assertEquals(1, near.life);
        assertFalse(near.isDead);
        gm.shoot();
        assertTrue(near.isDead);
        assertEquals(2, far.life);
        assertEquals(2, behind.life);

        // After runLeft the shot goes left and reaches behind at -200.
        henry.runLeft();
        gm.shoot();
        assertEquals(1, behind.life);

        // At 860 the enemy is beyond the shot's range, so it keeps life 2.
        Enemy outOfRange = new Enemy(app, 0, 860, 31);
        gm.enemy = new Enemy[]{outOfRange};
        henry.runRight();
        gm.shoot();
        assertEquals(2, outOfRange.life);
    }

    @Test
    public void collidersThatOnlyTouchOverlap() {
        // Touching edges count: boxes meeting only at corner (10, 10) overlap both ways, and a gap
        // of 0.5 does not.
        Collider box = new Collider(0, 0, 10, 10);
        assertTrue(box.isIn(new Collider(10, 10, 20, 20)));
        assertTrue(new Collider(10, 10, 20, 20).isIn(box));
        assertFalse(box.isIn(new Collider(10.5f, 0, 20, 10)));
        assertFalse(box.isIn(new Collider(0, 10.5f, 10, 20)));
    }

    @Test
    public void animationsLoopOrPlayOnceAndHold() {
        Texture[] tex = new Texture[3];
        for (int i = 0; i < tex.length; i++)
            tex[i] = app.asset.get("other/smoke_" + i + ".png", Texture.class);
        // A looping Anim starts on frame 0 and shows frame 1 after 0.2 s. A whole 1 s step
        // advances it only to frame 2, and the next 0.2 s wraps it to 0.
        Anim loop = new Anim(tex);
        loop.update(.1f);
        assertSame(tex[0], loop.sprite.getTexture());
        loop.update(.1f);
        assertSame(tex[1], loop.sprite.getTexture());
        loop.update(1);
        assertSame(tex[2], loop.sprite.getTexture());
        loop.update(.2f);
        assertSame(tex[0], loop.sprite.getTexture());

        // Given 1 s in five steps, onceUpdate stays on the last frame.
        Anim once = new Anim(tex);
        for (int i = 0; i < 5; i++)
            once.onceUpdate(.2f);
        assertSame(tex[2], once.sprite.getTexture());
    }

    @Test
    public void butonsReportEveryHeldFrameOrOnceAPressAndNothingWhenInactive() {
        Texture texture = app.asset.get("ui/btn/click.png", Texture.class);
        // The holdable button is true on every isTouched while held. The other is placed at x 100
        // so the finger on one misses it.
        Buton holdable = new Buton(texture, true);
        holdable.setSize(80, 80);
        Buton once = new Buton(texture, false);
        once.setPosition(100, 0);
        once.setSize(80, 80);

        hold(holdable);
        holdable.Update();
        assertTrue(holdable.isTouched());
        assertTrue(holdable.isTouched());
        assertFalse(once.isTouched());

        hold(once);
        once.Update();
        assertTrue(once.isTouched());
        // A second Update while still held reports nothing.
        once.Update();
        assertFalse(once.isTouched());
        // A lift seen by an Update lets the next hold count as a new press.
        lift();
        once.Update();
        hold(once);
        once.Update();
        assertTrue(once.isTouched());

        lift();
        once.Update();
        // After a lift, an inactive button still reports no press.
        once.setActive(false);
        hold(once);
        once.Update();
        assertFalse(once.isTouched());
    }

    @Test
    public void henryFacesHisLastRunAndAShotClearsAfterAFrameOfAnimation() {
        henry.runLeft();
        henry.idle();
        assertTrue(henry.sprite.isFlipX());
        henry.runRight();
        assertFalse(henry.sprite.isFlipX());

        // The shot clears when its time reaches run.speed: still shooting after 0.1 s, cleared
        // after 0.2 s.
        henry.shoot();
        henry.update(.1f);
        assertTrue(henry.isShooting);
        henry.update(.1f);
        assertFalse(henry.isShooting);
    }
}
