/*
 * Builds a bare Robolectric activity and fills it with the cross-ads screen layout. It inflates
 * one ad page into the pager and starts the scale animation on the install-now view. It then
 * prints the app label and the tree of view resource names under the content view, indenting one
 * level per named ancestor.
 */
package com.ZalleZo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shows the cross-ads screen in its Android host, which Robolectric stands in for.
 * Not part of the default test run: mvn test -Dtest=CrossAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class CrossAdsExample {
    @Test
    public void showCrossAdsScreen() {
        // setup() takes the activity through its startup lifecycle, so it has a window before
        // setContentView is called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_cross_ads);
        ViewGroup pager = activity.findViewById(R.id.cross_interstitial_ad_pager);
        // Passing the pager as root attaches the page to it, so the page's views appear in the
        // printed tree under the pager.
        activity.getLayoutInflater().inflate(R.layout.interstitial_ad_page, pager);
        activity.findViewById(R.id.cross_ad_instal_now)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.cross_ads_manager_scale_anim));

        System.out.println("label: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the root of activity_cross_ads, so the framework's own
        // decor views are left out of the output.
        print(content.getChildAt(0), "");
    }

    private static void print(View view, String indent) {
        // Views without an id are not printed and add no indent, so their children print at the
        // parent's depth.
        if (view.getId() != View.NO_ID) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
