package com.meltanor.utbalot;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Henry's sprite and collider. The textures come from the asset manager, so the Henry files must
 * be loaded before one is built.
 */
public class Henry {


    boolean isShooting = false;
    private Texture stand;
    private Texture jumpTex;
    private Texture shootTex;
    private Anim run;
    private float shootTime = 0;
    Sprite sprite;
    Collider col;

    // x and y are the bottom-left start and w the width; the last argument is not read.
    public Henry(MyGdxGame app, float x, float y, float w, float unused) {
        stand = app.asset.get("Henry/0.png", Texture.class);
        jumpTex = app.asset.get("Henry/j_0.png", Texture.class);
        shootTex = app.asset.get("Henry/s.png", Texture.class);

        Texture[] tempRun = new Texture[4];
        for (int i = 0; i < tempRun.length; i++)
            tempRun[i] = app.asset.get("Henry/r_" + i + ".png", Texture.class);
        run = new Anim(tempRun);

        // The height is fixed at 184 whatever w is, and the collider takes the same height.
        float h = 184;

        sprite = new Sprite(stand);
        sprite.setPosition(x, y);
        sprite.setSize(w, h);
        // The collider covers the sprite and moves with it through translate.
        col = new Collider(x, y, x + w, y + h);
    }

    void update(float dt) {
        // The run animation advances even while Henry stands, so a run resumes at whatever frame
        // it had reached.
        run.update(dt);
        // A shot blocks the controls for one animation frame.
        if (isShooting) {
            shootTime += dt;
            // The run frame time doubles as the length of a shot; the rules test puts it between
            // 0.1 and 0.2 s.
            if (shootTime >= run.speed) {
                isShooting = false;
            }
        }
    }

    void idle() {
        // The shooting pose stays until the shot is over.
        if (!isShooting)
            sprite.setTexture(stand);
    }

    // Facing follows the last run: GM.shoot reads the flip to aim.
    void runRight() {
        // Only the texture changes: the sprite keeps the size set in the constructor, so each run
        // frame is drawn at w by 184.
        sprite.setTexture(run.sprite.getTexture());
        sprite.setFlip(false, false);
    }

    void runLeft() {
        sprite.setTexture(run.sprite.getTexture());
        sprite.setFlip(true, false);
    }

    void jump() {
        sprite.setTexture(jumpTex);
    }

    void shoot() {
        sprite.setTexture(shootTex);
        isShooting = true;
        // A shot during a shot restarts the timer.
        shootTime = 0;
    }

    void translate(float x, float y) {
        sprite.translate(x, y);
        col.translate(x, y);
    }

    void draw(Batch batch) {
        sprite.draw(batch);
    }

}
