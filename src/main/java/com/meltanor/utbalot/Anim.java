/*
 * Steps a sprite through an array of textures, one frame per 0.2 seconds of summed delta time.
 * update wraps from the last frame back to the first, while onceUpdate halts on the last frame;
 * both share the frame index and timer.
 */
package com.meltanor.utbalot;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Anim {

    Sprite sprite;
    final float speed = .2f;
    private float frameTime;
    final Texture[] tex;
    private int frameIndex = 0;

    public Anim(Texture[] tex) {
        frameTime = 0;
        this.tex = tex;
        sprite = new Sprite(tex[frameIndex]);
    }

    void update(float delta) {
        frameTime += delta;
        if (frameTime >= speed) {
            // Resetting to zero drops any time beyond 0.2 s, so even a long delta advances only
            // one frame.
            frameTime = 0;
            // With four textures the index runs 0, 1, 2, 3, then wraps to 0.
            frameIndex = frameIndex == tex.length - 1 ? 0 : frameIndex + 1;
            sprite.setTexture(tex[this.frameIndex]);
        }
    }
    void onceUpdate(float delta){
        if(frameIndex != tex.length -1){
            frameTime += delta;
            if (frameTime >= speed) {
                frameTime = 0;
                frameIndex ++;
                sprite.setTexture(tex[this.frameIndex]);
            }
        }
    }
}
