/*
 * Checks the packaged resources against the app's R class and three library R classes, using
 * Robolectric. Every R constant must resolve to a resource of the same type and name, and every
 * AdsAttrs index must point at the matching attribute. Further tests inflate both layouts, load
 * both animations, read AdsAttrs values back, compare theme translucency and check the manifest's
 * label, icon, banner and meta-data. The tests share no state.
 */
package com.ZalleZo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources against what the four R classes promise. */
@RunWith(RobolectricTestRunner.class)
public class CrossAdsResourcesTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read again from the
     * Robolectric application every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantOfTheFourRClassesNamesItsResource() throws Exception {
        Class<?>[] rClasses = {
            R.class,
            com.google.android.gms.admob.R.class,
            com.google.android.gms.admob.license.R.class,
            com.google.android.gms.admob.impl.license.R.class,
        };
        for (Class<?> r : rClasses) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // The styleable class holds an int array and indices into it rather than resource
                // ids, so it gets its own check.
                if (type.getSimpleName().equals("styleable")) {
                    int[] adsAttrs = (int[]) type.getField("AdsAttrs").get(null);
                    assertEquals(3, adsAttrs.length);
                    for (Field index : type.getFields()) {
                        if (!index.getName().startsWith("AdsAttrs_")) continue;
                        // Each AdsAttrs_x value is an index into the array, and the attribute it
                        // selects must be named x. For example, AdsAttrs_adSize must select the
                        // attr adSize. An index outside 0..2 throws and fails the test.
                        int attr = adsAttrs[index.getInt(null)];
                        assertEquals(index.toString(), "attr", resources.getResourceTypeName(attr));
                        assertEquals(index.toString(), index.getName().substring("AdsAttrs_".length()),
                                resources.getResourceEntryName(attr));
                    }
                    // Skipping the generic loop matters because calling getInt on the int[] field
                    // AdsAttrs would throw.
                    continue;
                }
                for (Field field : type.getFields()) {
                    // Every other field of an R nested class is a static int, so a null receiver
                    // is enough.
                    int id = field.getInt(null);
                    assertEquals(field.toString(), type.getSimpleName(), resources.getResourceTypeName(id));
                    // Resource names may contain dots, but field names cannot, so an entry named
                    // a.b is expected as the field a_b.
                    assertEquals(field.toString(), field.getName(),
                            resources.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void bothLayoutsInflateWithTheirIds() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View screen = inflater.inflate(R.layout.activity_cross_ads, null);
        for (int id : new int[] {R.id.cross_interstitial_ad_pager, R.id.cross_interstitial_ad_page_indicator,
                R.id.cross_ad_close, R.id.cross_ad_left, R.id.cross_ad_left_glow, R.id.cross_ad_right,
                R.id.cross_ad_right_glow}) {
            // The entry name is used as the message, so a failure names the missing id.
            assertNotNull(resources.getResourceEntryName(id), screen.findViewById(id));
        }
        View page = inflater.inflate(R.layout.interstitial_ad_page, null);
        for (int id : new int[] {R.id.cross_interstitial_ad, R.id.cross_ad_instal, R.id.cross_ad_instal_now}) {
            assertNotNull(resources.getResourceEntryName(id), page.findViewById(id));
        }
    }

    @Test
    public void animsLoadAsScaleAndTransform() {
        // loadAnimation picks its class from the animation file's root element, so this checks the
        // element kind and not only that the file parses.
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.cross_ads_manager_scale_anim)
                instanceof ScaleAnimation);
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.cross_ads_manager_transform_anim)
                instanceof TranslateAnimation);
    }

    @Test
    public void adsAttrsReadBackAtTheirIndices() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "BANNER")
                .addAttribute(R.attr.adSizes, "BANNER, FLUID")
                .addAttribute(R.attr.adUnitId, "ca-app-pub-0000000000000000/0000000000")
                .build();
        // The values come back in the order of R.styleable.AdsAttrs, so each AdsAttrs_* constant
        // must match its attribute's position in that array.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        assertEquals("BANNER", values.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("BANNER, FLUID", values.getString(R.styleable.AdsAttrs_adSizes));
        assertEquals("ca-app-pub-0000000000000000/0000000000", values.getString(R.styleable.AdsAttrs_adUnitId));
        values.recycle();
    }

    @Test
    public void onlyTheTranslucentSelectorIsTranslucent() {
        assertTrue(windowIsTranslucent(R.style.UnityThemeSelector_Translucent));
        assertFalse(windowIsTranslucent(R.style.UnityThemeSelector));
    }

    private boolean windowIsTranslucent(int style) {
        Resources.Theme theme = resources.newTheme();
        // Passing true as the second argument lets this style's values overwrite any already in
        // the theme.
        theme.applyStyle(style, true);
        TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        // A missing attribute reads as false, so the assertFalse also passes when
        // UnityThemeSelector leaves windowIsTranslucent unset.
        boolean translucent = values.getBoolean(0, false);
        values.recycle();
        return translucent;
    }

    @Test
    public void manifestTakesTheAppsResources() throws Exception {
        PackageManager packages = context.getPackageManager();
        // GET_META_DATA is needed to fill app.metaData. Without it, the getInt call below would
        // hit a null bundle.
        ApplicationInfo app = packages.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals("ads", app.loadLabel(packages).toString());
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.drawable.app_banner, app.banner);
        // The manifest's meta-data value must equal the integer resource.
        assertEquals(resources.getInteger(R.integer.google_play_services_version),
                app.metaData.getInt("com.google.android.gms.version"));
    }
}
