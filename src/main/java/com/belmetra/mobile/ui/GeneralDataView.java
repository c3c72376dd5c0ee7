/*
 * Compound view for choosing a territory, a region and a subject, inflated from
 * v_general_data_view. Each level has two forms, a filled row showing the chosen text and a prompt
 * element, and each enable*Mode method picks which form of each level is visible. Every one of the
 * six click targets reports to the onDataClick listener as a country, region or subject click.
 * Chosen texts and ids live in fields written by setters and read by getters, apart from what the
 * TextViews show; enableAppealsText swaps in appeals labels without touching visibility.
 */
package com.belmetra.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetra.mobile.R;

public class GeneralDataView extends LinearLayout {

    private TextView title;
    private LinearLayout gdvSubRfLayout;
    private LinearLayout gdvRoSubLayout;
    private LinearLayout gdvSubjectLayout;
    private TextView gdvSubRf;
    private TextView gdvRoSub;
    private TextView gdvSubject;
    private TextView gdvSubRfElement;
    private TextView gdvRoSubElement;
    private TextView gdvSubjectElement;
    private TextView gdvRoSubTitle;
    private TextView gdvSubRfTitle;
    /**
     * Ids are stored only through their setters; the view never derives them from the shown text.
     */
    private String subRfId;
    private String roSubId;
    private String subRfString;
    /**
     * Written only by setRegionString; setRoSubData and displayRegion change the shown text but
     * not this field.
     */
    private String roSubString;
    private String subjectString;
    private String subjectId;
    private onDataClick listener;

    public GeneralDataView(Context context) {
        super(context);
        init();
    }

    public GeneralDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GeneralDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_general_data_view, this, true);
        title = findViewById(R.id.title);
        gdvSubRfLayout = findViewById(R.id.gdvSubRfLayout);
        gdvRoSubLayout = findViewById(R.id.gdvRoSubLayout);
        gdvSubjectLayout = findViewById(R.id.gdvSubjectLayout);
        gdvSubRf = findViewById(R.id.gdvSubRf);
        gdvRoSub = findViewById(R.id.gdvRoSub);
        gdvSubject = findViewById(R.id.gdvSubject);
        gdvSubRfElement = findViewById(R.id.gdvSubRfElement);
        gdvRoSubElement = findViewById(R.id.gdvRoSubfElement);
        gdvSubjectElement = findViewById(R.id.gdvSubjectElement);
        gdvSubRfTitle = findViewById(R.id.gdvSubRfTitle);
        gdvRoSubTitle = findViewById(R.id.gdvRoSubTitle);
        // The listener is read at click time; a level's prompt and its filled row raise the same
        // callback.
        gdvSubRfElement.setOnClickListener(view -> listener.onCountryClick());
        gdvRoSubElement.setOnClickListener(view -> listener.onRegionClick());
        gdvSubjectElement.setOnClickListener(view -> listener.onSubjectClick());
        gdvSubRfLayout.setOnClickListener(view -> listener.onCountryClick());
        gdvRoSubLayout.setOnClickListener(view -> listener.onRegionClick());
        gdvSubjectLayout.setOnClickListener(view -> listener.onSubjectClick());
    }

    public void setOnDataClickListener(onDataClick listener) {
        this.listener = listener;
    }

    /**
     * Only the territory prompt is visible, with no filled rows.
     */
    public void enableStateMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(GONE);
        gdvRoSubLayout.setVisibility(GONE);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(VISIBLE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * Territory is shown as a filled row and the region as a prompt.
     */
    public void enableRegionMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(GONE);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(VISIBLE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * Territory and region filled rows, no prompts; the region row gets medium padding on three
     * sides and small padding at the bottom.
     */
    public void enableDocumentsMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(VISIBLE);
        int smallPadding = getResources().getDimensionPixelOffset(R.dimen.small_padding);
        int mediumPadding = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
        gdvRoSubLayout.setPadding(mediumPadding, mediumPadding, mediumPadding, smallPadding);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * Same visibility as enableRegionMode, plus region line spacing of 1 px extra with a
     * multiplier of 1.
     */
    public void enableAppealsMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(GONE);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(VISIBLE);
        gdvSubjectElement.setVisibility(GONE);
        gdvRoSub.setLineSpacing(1f, 1f);
    }

    /**
     * Changes only texts, so it combines with any mode; the territory and region prompt and
     * filled-row title get the same string.
     */
    public void enableAppealsText() {
        title.setText(getContext().getString(R.string.appeals_getter));
        gdvSubRfElement.setText(getContext().getString(R.string.appeals_territory_text));
        gdvSubRfTitle.setText(getContext().getString(R.string.appeals_territory_text));
        gdvRoSubElement.setText(getContext().getString(R.string.appeals_region_text));
        gdvRoSubTitle.setText(getContext().getString(R.string.appeals_region_text));
    }

    /**
     * Only the territory filled row is visible; the region row padding set here stays if a later
     * mode shows that row, since no mode resets it.
     */
    public void enableFindMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(GONE);
        int smallPadding = getResources().getDimensionPixelOffset(R.dimen.small_padding);
        int mediumPadding = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
        gdvRoSubLayout.setPadding(mediumPadding, mediumPadding, mediumPadding, smallPadding);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * Territory and region filled rows with the subject prompt.
     */
    public void enableSubjectMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(VISIBLE);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(VISIBLE);
    }

    /**
     * Same visibility as enableDocumentsMode but leaves the region row padding unchanged.
     */
    public void enableFullAppealsMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(VISIBLE);
        gdvSubjectLayout.setVisibility(GONE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * All three filled rows and no prompts.
     */
    public void enableFullMode() {
        title.setVisibility(VISIBLE);
        gdvSubRfLayout.setVisibility(VISIBLE);
        gdvRoSubLayout.setVisibility(VISIBLE);
        gdvSubjectLayout.setVisibility(VISIBLE);
        gdvSubRfElement.setVisibility(GONE);
        gdvRoSubElement.setVisibility(GONE);
        gdvSubjectElement.setVisibility(GONE);
    }

    /**
     * Kept in subRfString so getTerritoryString returns it.
     */
    public void setSubRfData(String subRfData) {
        this.subRfString = subRfData;
        gdvSubRf.setText(subRfData);
    }


    /**
     * Same effect as setRoSubData; getRegionString still returns the last setRegionString value.
     */
    public void displayRegion(String region) {
        gdvRoSub.setText(region);
    }

    public void setRoSubData(String roSubData) {
        gdvRoSub.setText(roSubData);
    }

    public void setSubjectData(String subjectData) {
        this.subjectString = subjectData;
        gdvSubject.setText(subjectData);
    }

    public void setRegionString(String roSubData) {
        this.roSubString = roSubData;
    }

    public String getSubRfId() {
        return subRfId;
    }

    public String getRoSubId() {
        return roSubId;
    }

    /**
     * Returns the text from setSubRfData, not the label shown by enableAppealsText.
     */
    public String getTerritoryString() {
        return subRfString;
    }

    public String getRegionString() {
        return roSubString;
    }

    public String getSubjectString() {
        return subjectString;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Ids are not tied to the displayed text; callers keep each id and its text in step.
     */
    public void setSubRfId(String subRfId) {
        this.subRfId = subRfId;
    }

    public void setRoSubId(String roSubId) {
        this.roSubId = roSubId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Country maps to the territory level, region to the region level and subject to the subject
     * level.
     */
    public interface onDataClick {
        void onCountryClick();

        void onRegionClick();

        void onSubjectClick();
    }
}
