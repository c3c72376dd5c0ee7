/*
 * Compound view that inflates a layout with three sections: residence place, pre-departure region
 * and current country. Each section appears either as a compact element or as an expanded layout
 * with text. Both forms of a section forward clicks to the same callback of a single listener. The
 * enable*Mode methods choose which form of each section is visible, and the two setters store an
 * id and title and show the title. Callers read back the stored ids and whether the rf mode flag
 * is set.
 */
package com.belmetra.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountryDataView extends LinearLayout {
    private TextView cdvResidencePlaceElement;
    private LinearLayout cdvResidencePlaceLayout;
    private TextView cdvResidencePlaceText;

    private TextView cdvBeforeDepartureElement;
    private LinearLayout cdvBeforeDepartureLayout;
    private TextView cdvBeforeDepartureText;

    private TextView cdvCurrentCountryElement;
    private LinearLayout cdvCurrentCountryLayout;
    private TextView cdvCurrentCountryText;

    private String beforeDepartureId, beforeDepartureTitle;
    private String countryId, countryTitle;

    /**
     * Null until setOnDataClickListener is called; clicks are ignored while it is null.
     */
    private DataClick listener;
    /**
     * Starts true and changes only in enableRfMode and enableAnotherCountryBasicMode; the other
     * modes leave it as it was.
     */
    private boolean rfMode = true;


    public CountryDataView(Context context) {
        super(context);
        init();
    }

    public CountryDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated children to this view, so the findViewById calls below search that
        // layout; every id must exist there, or the listener setup below fails.
        LayoutInflater.from(getContext()).inflate(R.layout.v_country_data_view, this, true);
        
        cdvResidencePlaceElement = findViewById(R.id.cdvResidencePlaceElement);
        cdvResidencePlaceLayout = findViewById(R.id.cdvResidencePlaceLayout);
        cdvResidencePlaceText = findViewById(R.id.cdvResidencePlaceText);


        cdvBeforeDepartureElement = findViewById(R.id.cdvBeforeDepartureElement);
        cdvBeforeDepartureLayout = findViewById(R.id.cdvBeforeDepartureLayout);
        cdvBeforeDepartureText = findViewById(R.id.cdvBeforeDepartureText);

        cdvCurrentCountryElement = findViewById(R.id.cdvCurrentCountryElement);
        cdvCurrentCountryLayout = findViewById(R.id.cdvCurrentCountryLayout);
        cdvCurrentCountryText = findViewById(R.id.cdvCurrentCountryText);


        // The click handlers check the listener at click time, so a listener set after init still
        // receives clicks.
        cdvResidencePlaceElement.setOnClickListener((v) -> {
            if (listener != null) {
                listener.residencePlaceClick();
            }
        });

        cdvResidencePlaceLayout.setOnClickListener((v) -> {
            if (listener != null) {
                listener.residencePlaceClick();
            }
        });

        cdvBeforeDepartureElement.setOnClickListener((v) -> {
            if (listener != null) {
                listener.departurePlaceClick();
            }
        });

        cdvBeforeDepartureLayout.setOnClickListener((v) -> {
            if (listener != null) {
                listener.departurePlaceClick();
            }
        });

        cdvCurrentCountryElement.setOnClickListener((v) -> {
            if (listener != null) {
                listener.countryClick();
            }
        });

        cdvCurrentCountryLayout.setOnClickListener((v) -> {
            if (listener != null) {
                listener.countryClick();
            }
        });
    }

    public void setOnDataClickListener(DataClick listener) {
        this.listener = listener;
    }

    /**
     * Stores the pre-departure region id and title; the title fills the expanded departure layout
     * even while that layout is hidden.
     */
    public void setRegionInformation(String id, String title) {
        beforeDepartureId = id;
        beforeDepartureTitle = title;

        cdvBeforeDepartureText.setText(title);
    }

    /**
     * Updates only the expanded country layout's text; getCountryId returns the stored id later.
     */
    public void setCountryInformation(String id, String title) {
        countryId = id;
        countryTitle = title;

        cdvCurrentCountryText.setText(title);
    }

    public String getDepartureId() {
        return beforeDepartureId;
    }

    public String getCountryId() {
        return countryId;
    }

    /**
     * Shows only the compact residence element and hides everything else; the mode flag is left
     * unchanged.
     */
    public void enableBasicMode() {
        cdvResidencePlaceElement.setVisibility(View.VISIBLE);
        cdvResidencePlaceLayout.setVisibility(View.GONE);

        cdvBeforeDepartureElement.setVisibility(View.GONE);
        cdvBeforeDepartureLayout.setVisibility(View.GONE);

        cdvCurrentCountryElement.setVisibility(View.GONE);
        cdvCurrentCountryLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the first residence text and the flag to true, then shows only the expanded residence
     * section.
     */
    public void enableRfMode() {
        cdvResidencePlaceText.setText(getContext().getString(R.string.cdv_residence_place_1));
        rfMode = true;
        cdvResidencePlaceElement.setVisibility(View.GONE);
        cdvResidencePlaceLayout.setVisibility(View.VISIBLE);

        cdvBeforeDepartureElement.setVisibility(View.GONE);
        cdvBeforeDepartureLayout.setVisibility(View.GONE);

        cdvCurrentCountryElement.setVisibility(View.GONE);
        cdvCurrentCountryLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the second residence text and the flag to false, then shows the expanded residence
     * section and the compact country element.
     */
    public void enableAnotherCountryBasicMode() {
        cdvResidencePlaceText.setText(getContext().getString(R.string.cdv_residence_place_2));
        rfMode = false;
        cdvResidencePlaceElement.setVisibility(View.GONE);
        cdvResidencePlaceLayout.setVisibility(View.VISIBLE);

        cdvBeforeDepartureElement.setVisibility(View.GONE);
        cdvBeforeDepartureLayout.setVisibility(View.GONE);

        cdvCurrentCountryElement.setVisibility(View.VISIBLE);
        cdvCurrentCountryLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the expanded residence and country sections and the compact departure element; neither
     * text nor flag changes.
     */
    public void enableDepartureMode() {
        cdvResidencePlaceElement.setVisibility(View.GONE);
        cdvResidencePlaceLayout.setVisibility(View.VISIBLE);

        cdvBeforeDepartureElement.setVisibility(View.VISIBLE);
        cdvBeforeDepartureLayout.setVisibility(View.GONE);

        cdvCurrentCountryElement.setVisibility(View.GONE);
        cdvCurrentCountryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the expanded form of all three sections.
     */
    public void enableFullMode() {
        cdvResidencePlaceElement.setVisibility(View.GONE);
        cdvResidencePlaceLayout.setVisibility(View.VISIBLE);

        cdvBeforeDepartureElement.setVisibility(View.GONE);
        cdvBeforeDepartureLayout.setVisibility(View.VISIBLE);

        cdvCurrentCountryElement.setVisibility(View.GONE);
        cdvCurrentCountryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True after enableRfMode or before any mode call, false after enableAnotherCountryBasicMode.
     */
    public boolean getMode() {
        return rfMode;
    }

    /**
     * Callback for section clicks; each method fires from both the compact and the expanded form
     * of its section.
     */
    public interface DataClick {
        void countryClick();
        void residencePlaceClick();
        void departurePlaceClick();
    }
}
