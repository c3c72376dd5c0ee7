package com.belmetra.mobile.ui.map;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Panel-slide listener with empty callbacks, so users override only the ones they need.
 */
class SlidingPanelSlideAdapter extends SlidingUpPanelLayout.SimplePanelSlideListener {
}
