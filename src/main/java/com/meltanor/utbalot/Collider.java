/*
 * Axis-aligned box from (x1, y1) to (x2, y2) that can be shifted and tested for overlap with
 * another box.
 */
package com.meltanor.utbalot;

public class Collider {

    float x1, y1, x2, y2;

    public Collider(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    boolean isIn(Collider collider) {
        // Shared edges count as overlap, because the last term equals y1 <= collider.y2.
        return x2 >= collider.x1 && x1 <= collider.x2 && y2 >= collider.y1 && !(y1 > collider.y2);
    }

    void translate(float x, float y) {
        x1 += x;
        x2 += x;
        y1 += y;
        y2 += y;
    }
}
