/*
 * Steps Henry's physics each frame, blocks him against walls, tracks whether he overlaps a
 * clickable area, and updates enemies, counting those that touch him as killed. Update needs
 * henry, wall and clickable set, and enemy too whenever isEnemy is true. Acceleration decays back
 * toward downward gravity, addAcceleration injects impulses into it, and shoot sends a stepped
 * probe from Henry's center along his facing.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class GM {


    MyGdxGame app;
    Henry henry;

    boolean isGrounded;
    Collider[] wall;

    Enemy[] enemy;
    Collider[] clickable;
    boolean isEnemy = false;
    boolean isInClickable;

    private Vector2 acceleration = new Vector2(0, -9);
    private Vector2 velocity = new Vector2(0, 0);

    public GM(MyGdxGame app) {
        this.app = app;
    }

    void setHenry(Henry henry) {
        this.henry = henry;
    }

    void Update(float dt) {
        // Each call lerps acceleration toward (0, -90) by dt*50: at dt 0.01 a y of -9 moves
        // halfway to -49.5, and from dt 0.02 up it lands on the target.
        acceleration.set(MathUtils.lerp(acceleration.x, 0, dt * 50), MathUtils.lerp(acceleration.y, -90, dt * 50));

        kinematicUpdate(dt);
        checkClickables();

        if (isEnemy) {
            for (Enemy item : enemy) {
                item.update(dt);

                if (item.col.isIn(henry.col) && !item.isDead) {
                    item.die();
                    app.enemiesDead++;
                }
            }
        }
    }

    private void kinematicUpdate(float dt) {
        velocity.mulAdd(acceleration, dt);// velocity = velocity + (acceleration * dt);

        // Velocity is applied as a direct displacement, without another multiply by dt.
        moveHenry(velocity.x, velocity.y);
    }

    void addAcceleration(float ax, float ay) {
        acceleration.x += ax;
        acceleration.y += ay;
    }

    void moveHenry(float x, float y) {
        Collider temp = new Collider(henry.col.x1, henry.col.y1, henry.col.x2, henry.col.y2);
        temp.translate(x, y);

        isGrounded = false;

        for (int i = 0; i < wall.length; i++) {

            // Any overlap of the moved copy with a wall marks Henry grounded, zeroes velocity and
            // cancels the whole step, horizontal part included.
            if (temp.isIn(wall[i])) {
                isGrounded = true;

                velocity.set(0, 0);
            }

        }

        if (!isGrounded) {
            henry.translate(x, y);
        }
    }

    private void checkClickables() {
        isInClickable = false;

        for (Collider item : clickable) {
            if (henry.col.isIn(item)) {
                isInClickable = true;
            }
        }
    }

    int clickableNum() {
        int index = 0;
        for (int i = 0; i < clickable.length; i++) {
            if (henry.col.isIn(clickable[i])) {
                // Keeps the last overlapping index, so 0 is returned both for clickable 0 and for
                // no overlap at all.
                index = i;
            }
        }
        return index;
    }

    boolean isIdle() {
        return isGrounded;
    }

    void drawEnemies(Batch batch) {
        if (isEnemy)
            for (Enemy item : enemy)
                item.draw(batch);
    }

    void shoot() {
        if (isEnemy) {
            boolean isAnyCollided = false;
            int loop = 0;
            Collider col = new Collider((henry.col.x1 + henry.col.x2) / 2, (henry.col.y1 + henry.col.y2) / 2, (henry.col.x1 + henry.col.x2) / 2, (henry.col.y1 + henry.col.y2) / 2);

            // step the shot forward until it hits an enemy or reaches its range
            while (!isAnyCollided && loop < 30) {
                loop++;

                // Thirty steps of 20 units give a range of 600 units from Henry's center; only the
                // first enemy in array order that the probe overlaps loses one life per shot.
                col.translate((henry.sprite.isFlipX() ? -20 : 20), 0);

                for (int i = 0; i < enemy.length; i++) {
                    if (col.isIn(enemy[i].col)) {
                        isAnyCollided = true;
                        enemy[i].life--;
                        if (enemy[i].life <= 0) {
                            enemy[i].die();
                        }
                        break;
                    }
                }
            }
        }
    }

}
