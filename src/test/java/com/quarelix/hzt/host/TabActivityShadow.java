package com.quarelix.hzt.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** The host's part: gives TabActivity back its framework code in place of Robolectric's shadow. */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
