// Stand-in for com.sdsmdg.harjot.vectormaster.models.PathModel (VectorMaster, not served by any
// registry): one named <path> of a vector drawable whose fill colour can be changed.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Matrix;
import android.graphics.Path;

public class PathModel {

    private final String name;
    private final Path path;
    private final Matrix matrix;
    private int fillColor;
    private boolean fillColorChanged;
    private Runnable onChange;

    public PathModel(String name, Path path, Matrix matrix, int fillColor) {
        this.name = name;
        this.path = path;
        this.matrix = matrix;
        this.fillColor = fillColor;
    }

    public String getName() {
        return name;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillColorChanged = true;
        if (onChange != null) onChange.run();
    }

    /** The path in viewport coordinates, group transforms not applied. */
    public Path getPath() {
        return path;
    }

    /** The transforms of the groups around the path, outermost first. */
    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFillColorChanged() {
        return fillColorChanged;
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
