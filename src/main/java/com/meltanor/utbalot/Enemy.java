/*
 * Builds an enemy whose speed, life and walking frames depend on a type code. Each update then
 * swaps its sprite texture from either the running or the explosion animation and steps it
 * horizontally toward Henry, moving sprite and collider together through Translate.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Enemy {


    boolean isDead = false;
    MyGdxGame app;
    float speed;
    int life;
    private Anim run;
    private Anim boom;
    Sprite sprite;
    Collider col;

    // type 0 uses the smoke frames, any other type the wind frames
    public Enemy(MyGdxGame app, int type, float x, float y) {
        this.app = app;
        // Type 0 gets speed 2 and life 2; any other type gets speed 5 and life 4, so it starts
        // with twice the life.
        this.speed = type == 0 ? 2 : 5;
        this.life = type == 0 ? 2 : 4;

        Texture[] tempWalk = type == 0 ? new Texture[3] : new Texture[4];
        for (int i = 0; i < tempWalk.length; i++)
            tempWalk[i] = this.app.asset.get("other/" + (type == 0 ? "smoke_" : "wind_") + i + ".png", Texture.class);

        Texture[] tempBoom = new Texture[4];
        for (int i = 0; i < tempBoom.length; i++)
            tempBoom[i] = this.app.asset.get("other/boom_" + i + ".png", Texture.class);

        run = new Anim(tempWalk);
        boom = new Anim(tempBoom);
        sprite = new Sprite(tempWalk[0]);
        sprite.setPosition(x, y);

        // The collider box is sized from the first walking frame, since the sprite took that
        // texture's size.
        col = new Collider(x, y, x + sprite.getWidth(), y + sprite.getHeight());
    }

    void update(float dt) {
        if (isDead) {
            boom.onceUpdate(dt);
            sprite.setTexture(boom.sprite.getTexture());
        } else {
            run.update(dt);
            sprite.setTexture(run.sprite.getTexture());
        }

        // Movement runs even after death, so the explosion keeps drifting; the step is speed units
        // per call, not scaled by dt.
        Translate((col.x1 >= app.gm.henry.col.x1) ? -speed : speed, 0);
        // Faces left when the enemy is at or right of Henry's left edge, matching the leftward
        // step above.
        sprite.setFlip(col.x1 >= app.gm.henry.col.x1, false);
    }

    void draw(Batch batch) {
        sprite.draw(batch);
    }

    private void Translate(float x, float y) {
        sprite.translate(x, y);
        col.translate(x, y);
    }

    void die() {
        isDead = true;
    }

}
