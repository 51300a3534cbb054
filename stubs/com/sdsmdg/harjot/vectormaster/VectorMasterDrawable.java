// Stand-in for com.sdsmdg.harjot.vectormaster.VectorMasterDrawable (VectorMaster, not served by
// any registry). It draws the real vector drawable and then repaints each path whose fill colour
// was changed through its PathModel, in that colour. The paths are read from the vector's XML
// (named <path> elements, inside any <group> transforms).
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.PathParser;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class VectorMasterDrawable extends Drawable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final Drawable drawable;
    private final List<PathModel> pathModels = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth;
    private float viewportHeight;
    private int alpha = 255;

    public VectorMasterDrawable(Context context, @DrawableRes int resId) {
        this.context = context;
        Drawable loaded = ContextCompat.getDrawable(context, resId);
        this.drawable = loaded != null ? loaded.mutate() : null;
        // Paths are repainted as fills only, whereas the real library also draws each path's
        // stroke from its model.
        paint.setStyle(Paint.Style.FILL);
        readPaths(resId);
    }

    /** The first path with this android:name, or null when the vector has none. */
    public PathModel getPathModelByName(String name) {
        for (PathModel model : pathModels) {
            if (name.equals(model.getName())) return model;
        }
        return null;
    }

    private void readPaths(int resId) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            Deque<Matrix> groups = new ArrayDeque<>();
            groups.push(new Matrix());
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("vector".equals(tag)) {
                        viewportWidth = readFloat(parser, "viewportWidth", 0f);
                        viewportHeight = readFloat(parser, "viewportHeight", 0f);
                    } else if ("group".equals(tag)) {
                        groups.push(groupMatrix(parser, groups.peek()));
                    } else if ("path".equals(tag)) {
                        addPath(parser, groups.peek());
                    }
                } else if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                    groups.pop();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Not a vector XML (or unreadable): no path can be recoloured, the drawable still
            // draws as it is.
            pathModels.clear();
        } finally {
            if (parser != null) parser.close();
        }
    }

    private void addPath(XmlResourceParser parser, Matrix groupMatrix) {
        String name = parser.getAttributeValue(ANDROID_NS, "name");
        String pathData = parser.getAttributeValue(ANDROID_NS, "pathData");
        if (name == null || pathData == null) return;
        Path path = PathParser.createPathFromPathData(pathData);
        if (path == null) return;
        if ("evenOdd".equals(parser.getAttributeValue(ANDROID_NS, "fillType"))) {
            path.setFillType(Path.FillType.EVEN_ODD);
        }
        PathModel model = new PathModel(name, path, new Matrix(groupMatrix), readColor(parser, "fillColor"));
        model.setOnChange(new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        });
        pathModels.add(model);
    }

    /** The group's own transform, as VectorDrawable applies it, after its parents'. */
    private static Matrix groupMatrix(XmlResourceParser parser, Matrix parent) {
        float pivotX = readFloat(parser, "pivotX", 0f);
        float pivotY = readFloat(parser, "pivotY", 0f);
        Matrix local = new Matrix();
        local.postTranslate(-pivotX, -pivotY);
        local.postScale(readFloat(parser, "scaleX", 1f), readFloat(parser, "scaleY", 1f));
        local.postRotate(readFloat(parser, "rotation", 0f), 0f, 0f);
        local.postTranslate(readFloat(parser, "translateX", 0f) + pivotX, readFloat(parser, "translateY", 0f) + pivotY);
        Matrix stacked = new Matrix(parent);
        stacked.preConcat(local);
        return stacked;
    }

    private static float readFloat(XmlResourceParser parser, String attr, float defaultValue) {
        return parser.getAttributeFloatValue(ANDROID_NS, attr, defaultValue);
    }

    private int readColor(XmlResourceParser parser, String attr) {
        int resId = parser.getAttributeResourceValue(ANDROID_NS, attr, 0);
        if (resId != 0) {
            try {
                return ContextCompat.getColor(context, resId);
            } catch (RuntimeException e) {
                return 0;
            }
        }
        return parser.getAttributeIntValue(ANDROID_NS, attr, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) return;
        // The real library renders every path from its own parsed model, whereas here the
        // unchanged look comes from the platform drawable.
        drawable.draw(canvas);
        if (viewportWidth <= 0f || viewportHeight <= 0f) return;
        Rect bounds = getBounds();
        for (PathModel model : pathModels) {
            if (!model.isFillColorChanged()) continue;
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
            canvas.concat(model.getMatrix());
            paint.setColor(model.getFillColor());
            paint.setAlpha(Color.alpha(model.getFillColor()) * alpha / 255);
            canvas.drawPath(model.getPath(), paint);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (drawable != null) drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) drawable.setAlpha(alpha);
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) drawable.setColorFilter(colorFilter);
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
