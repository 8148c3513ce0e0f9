// Stand-in for com.devs.vectorchildfinder.VectorChildFinder (the VectorChildFinder library), which
// the registry does not serve: inflates a vector drawable into an ImageView and finds its paths by
// name, so that the app can recolour them. AndroidX's VectorDrawableCompat does the inflating and
// drawing; its path lookup and setter are package-private, so they are reached by reflection.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

public class VectorChildFinder {

    private final VectorDrawableCompat vectorDrawable;
    private final ImageView imageView;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        this.imageView = imageView;
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            int type = parser.next();
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            vectorDrawable = VectorDrawableCompat.createFromXmlInner(
                    context.getResources(), parser, Xml.asAttributeSet(parser), context.getTheme());
            // A recoloured path must be drawn anew, not taken from the cached bitmap
            Method allowCaching = VectorDrawableCompat.class.getDeclaredMethod("setAllowCaching", boolean.class);
            allowCaching.setAccessible(true);
            allowCaching.invoke(vectorDrawable, false);
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a vector drawable: " + vectorRes, e);
        }
        imageView.setImageDrawable(vectorDrawable);
    }

    /** Returns the path of that name, or null when the vector has none. */
    public VFullPath findPathByName(String pathName) {
        try {
            Method getTarget = VectorDrawableCompat.class.getDeclaredMethod("getTargetByName", String.class);
            getTarget.setAccessible(true);
            Object target = getTarget.invoke(vectorDrawable, pathName);
            return target == null ? null : new VFullPath(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A named path of the vector. */
    public class VFullPath {
        private final Object path;

        VFullPath(Object path) {
            this.path = path;
        }

        public int getFillColor() {
            return (Integer) call("getFillColor", new Class<?>[0]);
        }

        public void setFillColor(int color) {
            call("setFillColor", new Class<?>[]{int.class}, color);
            imageView.invalidate();
        }

        private Object call(String name, Class<?>[] types, Object... args) {
            try {
                Method method = path.getClass().getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(path, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
