/*
 * Holds motion data: a frame count, three sizes, column and row counts, vertex, normal and UV
 * arrays left null until assigned, and six RectData values that each start at four zeros.
 */
package com.b.c.model;

import com.util.RectData;

public final class MotionState {
    public int frameCount;
    public int sizeX;
    public int sizeY;
    public int sizeZ;
    public int columnCount;
    public int rowCount;
    public float[] vertices = null;
    public float[] normals = null;
    public float[] uvs = null;
    public RectData ambient = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
    public RectData diffuse = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
    public RectData specular = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
    public RectData emissive = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
    public RectData tint = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
    public RectData shade = new RectData(0.0f, 0.0f, 0.0f, 0.0f);
}
