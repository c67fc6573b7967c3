/*
 * Mutable state of one falling face: position, alpha, size index and its own motion point.
 */
package net.quameto.guluguluapp.ui.faceview;

import net.quameto.guluguluapp.ui.interest.FloatPoint;

public class FaceRainDrop {
    public float posX;
    public float posY;

    public int    alpha;
    public int    sizeIndex;
    public FloatPoint motion = new FloatPoint();
}
