/*
 * Fills a sliding-up bottom panel with one office's details and restyles its header as the panel
 * is dragged. The constructor looks up every view, captures the header's original text colors next
 * to the expanded ones, gives the header a fully transparent primary-color background, sets the
 * anchor point and installs a slide listener. The listener swaps between collapsed and expanded
 * styling once per direction, using its two animators as markers, and on anchoring asks the
 * callback to center the map on the displayed office. displayOffice stores the office that
 * getCoordinateOfOffice and the anchor handler later read, and shows only the rows whose data is
 * present.
 */
package com.belmetra.mobile.ui.map;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.map.PfrOffice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelPresenter {

    /**
     * Null until displayOffice is first called with an office; the anchor handler then has no
     * coordinate and skips centering.
     */
    private PfrOffice displayedOffice;
    private LinearLayout informationLayout;
    private LinearLayout officeInformationLayout;
    private LinearLayout workTimeLayout;
    private LinearLayout workTimeFlLayout;
    private LinearLayout workTimeUlLayout;
    private LinearLayout workTimeAllLayout;
    private LinearLayout phoneInfLayout;
    private TextView workTimeFlText;
    private TextView workTimeUlText;
    private TextView workTimeAllText;
    private TextView phoneText;
    private TextView distance;
    private TextView address;
    private TextView name;
    /**
     * Read from the views before any restyling so that hideBg can put the layout's own colors back
     * after an expansion.
     */
    private ColorStateList origAddressColors;
    private ColorStateList origNameColors;
    private ColorStateList expandedNameColors;
    private ColorStateList expandedAddressColors;
    /**
     * The expanded colors come from resources, while the collapsed ones above come from the
     * inflated views themselves.
     */
    private ColorStateList primaryColorStateList;
    private int colorWhite;
    private int colorPrimary;
    /**
     * Its alpha runs from 0 (transparent, collapsed) to 255 (opaque, expanded) and is driven by
     * the two animators in the slide listener.
     */
    private ColorDrawable handleBg;
    /**
     * Fixed header height restored on collapse; when expanded the header wraps its content
     * instead.
     */
    private int minPanelHeight;
    String distanceKm;
    private CenterMapCallback centerMapCallback;
    /**
     * Lets the owner move the map when the panel is anchored, with no reference from this class to
     * the map itself.
     */
    interface CenterMapCallback {
        void centerMap(LatLng latLng);
    }

    public SlidingPanelPresenter(View view, SlidingUpPanelLayout slidingUpPanelLayout,
                                 FloatingActionButton fabRoute, CenterMapCallback centerMapCallback) {
        informationLayout = view.findViewById(R.id.informationLayout);
        officeInformationLayout = view.findViewById(R.id.officeInformationLayout);
        workTimeLayout = view.findViewById(R.id.workTimeLayout);
        workTimeFlLayout = view.findViewById(R.id.workTimeFlLayout);
        workTimeUlLayout = view.findViewById(R.id.workTimeUlLayout);
        workTimeAllLayout = view.findViewById(R.id.workTimeAllLayout);
        phoneInfLayout = view.findViewById(R.id.phoneInfLayout);
        workTimeFlText = view.findViewById(R.id.workTimeFlText);
        workTimeUlText = view.findViewById(R.id.workTimeUlText);
        workTimeAllText = view.findViewById(R.id.workTimeAllText);
        phoneText = view.findViewById(R.id.phoneText);
        distance = view.findViewById(R.id.distance);
        address = view.findViewById(R.id.address);
        name = view.findViewById(R.id.name);
        origAddressColors = address.getTextColors();
        origNameColors = name.getTextColors();
        expandedNameColors = ContextCompat.getColorStateList(view.getContext(), R.color.list_element_text_color_grey);
        expandedAddressColors = ContextCompat.getColorStateList(view.getContext(), R.color.white);
        primaryColorStateList = ContextCompat.getColorStateList(view.getContext(), R.color.colorPrimary);
        colorWhite = ContextCompat.getColor(view.getContext(), R.color.white);
        colorPrimary = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
        handleBg = new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        handleBg.setAlpha(0);
        informationLayout.setBackground(handleBg);
        minPanelHeight = view.getResources().getDimensionPixelSize(R.dimen.panel_min_height);
        distanceKm = view.getResources().getString(R.string.pfr_map_distance_km);
        this.centerMapCallback = centerMapCallback;
        // At a slide offset of 0.6 the panel rests anchored, which fires onPanelAnchored.
        slidingUpPanelLayout.setAnchorPoint(0.6f);
        slidingUpPanelLayout.setPanelSlideListener(new SlidingPanelSlideAdapter() {

            // A non-null animator means that direction's styling is already applied; each of
            // showBg and hideBg cancels and clears the other, so a drag restyles only once per
            // change of direction.
            private ObjectAnimator showAnimator;
            private ObjectAnimator hideAnimator;

            @Override
            public void onPanelAnchored(View view) {
                // getCoordinateOfOffice builds a new LatLng on each call, so this check and the
                // callback each get their own instance.
                if (getCoordinateOfOffice() != null) {
                    centerMapCallback.centerMap(getCoordinateOfOffice());
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Any offset above 1% counts as expanded, so a panel pulled only slightly up
                // already gets the expanded styling, and only a fully or almost fully collapsed
                // panel goes back.
                if (slideOffset > 0.01) {
                    showBg();
                } else {
                    hideBg();
                }
            }

            private void hideBg() {
                if (showAnimator != null) {
                    showAnimator.cancel();
                    showAnimator = null;
                }
                // Repeated slide events below the threshold land here while hideAnimator is set
                // and do nothing.
                if (hideAnimator == null) {
                    address.setTextColor(origAddressColors);
                    name.setTextColor(origNameColors);
                    distance.setTextColor(origAddressColors);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) informationLayout.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = minPanelHeight;
                    informationLayout.setLayoutParams(params);
                    // Clamps the title to two lines and the address to one so they fit the fixed
                    // collapsed height.
                    name.setMaxLines(2);
                    name.setEllipsize(TextUtils.TruncateAt.END);
                    address.setMaxLines(1);
                    address.setEllipsize(TextUtils.TruncateAt.END);
                    int startAlpha = handleBg.getAlpha();
                    hideAnimator = ObjectAnimator.ofInt(handleBg, "alpha", startAlpha, 0);
                    // The duration in ms equals the alpha still to remove, so the fade speed is
                    // constant: from 255 it takes 255 ms, from 100 after an interrupted show it
                    // takes 100 ms, and from 0 it ends at once.
                    hideAnimator.setDuration(startAlpha);
                    hideAnimator.start();
                    fabRoute.setBackgroundTintList(primaryColorStateList);
                    fabRoute.setRippleColor(colorWhite);
                    fabRoute.setColorFilter(colorWhite, PorterDuff.Mode.SRC_ATOP);

                }
            }

            private void showBg() {
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                    hideAnimator = null;
                }
                // The first slide event above the threshold applies everything below; later ones
                // skip it while showAnimator is set.
                if (showAnimator == null) {
                    address.setTextColor(expandedAddressColors);
                    name.setTextColor(expandedNameColors);
                    distance.setTextColor(expandedAddressColors);
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) informationLayout.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    informationLayout.setLayoutParams(params);
                    // Lifts the collapsed line limits and ellipsizing so the full title and
                    // address show in the wrapped header.
                    name.setMaxLines(Integer.MAX_VALUE);
                    name.setEllipsize(null);
                    address.setMaxLines(Integer.MAX_VALUE);
                    address.setEllipsize(null);
                    int startAlpha = handleBg.getAlpha();
                    showAnimator = ObjectAnimator.ofInt(handleBg, "alpha", startAlpha, 255);
                    // Mirrors hideBg: the remaining distance to 255 is the duration, e.g. from
                    // alpha 55 it runs 200 ms.
                    showAnimator.setDuration(255 - startAlpha);
                    showAnimator.start();
                    fabRoute.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
                    fabRoute.setRippleColor(colorPrimary);
                    // The button takes the white background with primary icon and ripple, the
                    // reverse of its collapsed look.
                    fabRoute.setBackgroundTintList(expandedAddressColors);
                }
            }
        });
    }

    public PfrOffice getDisplayedOffice() {
        return displayedOffice;
    }

    /**
     * Null when no office is shown; otherwise latitude and longitude go through Double.valueOf
     * into a new LatLng.
     */
    public LatLng getCoordinateOfOffice() {
        if (displayedOffice != null) {
            return new LatLng(Double.valueOf(displayedOffice.getLatitude()),
                    Double.valueOf(displayedOffice.getLongitude()));
        }
        return null;
    }

    /**
     * Passing null clears the stored office but leaves every view showing the previous office.
     */
    public void displayOffice(PfrOffice office) {
        displayedOffice = office;
        if (displayedOffice != null) {
            // A null address or title leaves that view's earlier text unchanged rather than
            // blanking it.
            if (office.getAddress() != null) {
                address.setText(office.getAddress());
            }
            if (office.getTitle() != null) {
                name.setText(office.getTitle());
            }

            // The whole information block is hidden only when all four of phone and the three
            // opening-hour fields are empty.
            if (TextUtils.isEmpty(office.getPhone()) && TextUtils.isEmpty(office.getOpenTime())
                    && TextUtils.isEmpty(office.getOpenTimeFl()) && TextUtils.isEmpty(office.getOpenTimeUl())) {
                officeInformationLayout.setVisibility(View.GONE);
            } else {
                officeInformationLayout.setVisibility(View.VISIBLE);
            }

            // The hours section is hidden only when all three opening-hour fields are empty; each
            // row is then toggled on its own below.
            if (TextUtils.isEmpty(office.getOpenTime()) && TextUtils.isEmpty(office.getOpenTimeFl())
                    && TextUtils.isEmpty(office.getOpenTimeUl())) {
                workTimeLayout.setVisibility(View.GONE);
            } else {
                workTimeLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(office.getOpenTime())) {
                workTimeAllLayout.setVisibility(View.VISIBLE);
                workTimeAllText.setText(office.getOpenTime());
            } else {
                workTimeAllLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(office.getOpenTimeUl())) {
                workTimeUlLayout.setVisibility(View.VISIBLE);
                workTimeUlText.setText(office.getOpenTimeUl());
            } else {
                workTimeUlLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(office.getOpenTimeFl())) {
                workTimeFlLayout.setVisibility(View.VISIBLE);
                workTimeFlText.setText(office.getOpenTimeFl());
            } else {
                workTimeFlLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(office.getPhone())) {
                phoneInfLayout.setVisibility(View.VISIBLE);
                phoneText.setText(office.getPhone());
            } else {
                phoneInfLayout.setVisibility(View.GONE);
            }
            // Needs both a non-empty distance and the application-wide showDistance flag; a
            // distance of "3.2" shows as "3.2", a space, then the distance suffix string.
            if (!TextUtils.isEmpty(office.getDistance()) && PfrCoreApplication.showDistance) {
                distance.setVisibility(View.VISIBLE);
                distance.setText(office.getDistance() + " " + distanceKm);
            } else {
                distance.setVisibility(View.GONE);
            }

        }
    }
}
