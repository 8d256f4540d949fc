/*
 * Maps the Font enum to TTF files in the app's assets and applies them to TextViews. The first
 * setFont call loads every font into a shared static cache, and later calls reuse it. getTypeFace
 * bypasses the cache and creates a new Typeface from the asset on every call.
 */
package com.zendetra.authy.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {
    public enum Font {
        MONTSERRAT,
        DROID_SANS,
        DROID_SANS_BOLD,
        ROBOTO,
        ROBOTO_LIGHT
    }

    /**
     * Becomes true only after every CUSTOM_FONTS entry has loaded. If an asset fails,
     * createFromAsset throws, the flag stays false, and the next setFont retries.
     */
    private static Boolean _initialized = false;
    /**
     * Paths are relative to the assets root. Each of the five Font constants has an entry, so
     * lookups by enum never return null here.
     */
    private static final Map<Font, String> CUSTOM_FONTS = new HashMap<Font, String>() {
        private static final long serialVersionUID = 8500562393047345924L;

        {
            put(Font.DROID_SANS, "DroidSans.ttf");
            put(Font.DROID_SANS_BOLD, "DroidSans-Bold.ttf");
            put(Font.MONTSERRAT, "Montserrat-Regular.ttf");
            put(Font.ROBOTO, "roboto.ttf");
            put(Font.ROBOTO_LIGHT, "roboto-light.ttf");
        }
    };

    private static Map<Font, Typeface> _fontMap = new HashMap<Font, Typeface>();

    private static void initializeFonts(AssetManager manager) {
        for (Map.Entry<Font, String> font : CUSTOM_FONTS.entrySet()) {
            Typeface typeFace = Typeface.createFromAsset(manager, font.getValue());
            _fontMap.put(font.getKey(), typeFace);
        }
        _initialized = true;
    }

    public static void setFont(FontHelper.Font font, int style, View view, AssetManager manager) {
        if (!_initialized) {
            initializeFonts(manager);
        }

        // Null and non-TextView views are ignored silently. Buttons and EditTexts are TextView
        // subclasses, so they are styled too.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTypeface(_fontMap.get(font), style);
        }
    }

    public static void setFont(FontHelper.Font font, View view, AssetManager manager) {
        // Applies Typeface.NORMAL; the other overload takes BOLD or ITALIC on top of the chosen
        // family.
        setFont(font, Typeface.NORMAL, view, manager);
    }

    /**
     * Loads the asset on every call; setFont's cache avoids repeated loading.
     */
    public static Typeface getTypeFace(Font typeFace, AssetManager assets) {
        return Typeface.createFromAsset(assets, getFontPath(typeFace));
    }

    public static String getFontPath(Font typeFace) {
        return CUSTOM_FONTS.get(typeFace);
    }


}
