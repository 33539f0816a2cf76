/*
 * On-screen button drawn as a sprite and hit-tested against up to two touch pointers. Update dims
 * the sprite while it is pressed and re-arms a one-shot button once no pointer is on it. isTouched
 * reports a press on every frame for holdable buttons, but only once per press otherwise. Update
 * therefore has to keep running for a non-holdable button to fire again.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Buton {
    Sprite sprite;
    /**
     * Arms a non-holdable button. isTouched clears it on a press, and Update sets it again once no
     * finger covers the sprite.
     */
    private boolean released = true;
    boolean isHoldable;
    boolean isActive = true;

    public Buton(Texture texture, boolean isHoldable) {
        sprite = new Sprite(texture);
        this.isHoldable = isHoldable;
    }

    void setPosition(float x, float y) {
        sprite.setPosition(x, y);
    }

    void setSize(float w, float h) {
        sprite.setSize(w, h);
    }

    void draw(Batch batch) {
        sprite.draw(batch);
    }

    void Update() {
        if (isActive) {
            boolean touch = false;
            for (int finger = 0; finger < 2; finger++) {
                if (Gdx.input.isTouched(finger)) {
                    int x = Gdx.input.getX(finger);
                    // Input y grows downward from the top, so it is flipped to match sprite
                    // coordinates: with a height of 720, a touch at y 700 becomes 20.
                    int y = Gdx.graphics.getHeight() - Gdx.input.getY(finger);
                    // The comparisons are strict, so a touch exactly on an edge is a miss.
                    if (x > sprite.getX() && x < sprite.getX() + sprite.getWidth() && y > sprite.getY() && y < sprite.getY() + sprite.getHeight())
                        touch = true;
                }
            }
            sprite.setAlpha(touch?.5f:1f);
            released = !touch ? true : released;
        }
    }

    void setActive(boolean active){
        this.isActive = active;
        if(!active){
            // Re-enabling does not restore the alpha here; the next call to Update sets it.
            sprite.setAlpha(.5f);
        }
    }

    boolean isTouched() {
        boolean touch = false;
        for (int finger = 0; finger < 2; finger++) {
            if (Gdx.input.isTouched(finger) && isActive) {
                int x = Gdx.input.getX(finger);
                int y = Gdx.graphics.getHeight() - Gdx.input.getY(finger);
                if (x > sprite.getX() && x < sprite.getX() + sprite.getWidth() && y > sprite.getY() && y < sprite.getY() + sprite.getHeight()) {
                    // A one-shot button fires only while armed and then disarms, so holding a
                    // finger on it yields a single true.
                    if (!isHoldable) {
                        if (released) {
                            released = false;
                            touch = true;
                        }
                    } else
                        touch = true;
                }
            }
        }
        return touch;
    }
}
