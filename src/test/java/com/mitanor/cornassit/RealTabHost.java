package com.mitanor.cornassit;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric. Robolectric's default TabHost shadow keeps the
 * tabs in a list of its own and finds the TabWidget only through an Activity, so a TabHost that
 * builds its tabs while it is inflated (MainTabHost) would get none. Registered (with Spec) for every
 * test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for the tab specs, so that a tab keeps the indicator view it is given. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
