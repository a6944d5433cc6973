package com.quarelix.hzt.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The host's part: gives TabHost.TabSpec back its framework code in place of Robolectric's shadow. */
@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
