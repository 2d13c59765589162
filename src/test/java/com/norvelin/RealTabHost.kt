package com.norvelin

import android.widget.TabHost
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Test host setting (robolectric.properties): Robolectric's own TabHost shadows put the tab indicators into the
 * TabHost itself and never show tab contents; these empty shadows take their place, so the platform's TabHost runs
 * as on a device.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec
