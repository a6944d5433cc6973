package com.quarelix.hzt.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The host's part: gives TabHost back its framework code in place of Robolectric's shadow. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
