/*
 * A compound view with two selectors, one for a service area and one for a service. Each selector
 * has an "element" view and a "layout" view, and a click on either forwards to the matching
 * onDataClick callback. The enable*Mode methods switch which of these four views are visible.
 * setServiceAreaData and setServiceData store a title and id, show the title, and keep the id for
 * the getters. Every constructor runs init, so the child views exist before any mode or data
 * method is called.
 */
package com.belmetra.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Отображает выбранную область услуг и услугу */
public final class ServiceDataView extends LinearLayout {

    /**
     * May be null. A click that happens before a listener is set is ignored.
     */
    private onDataClick listener;

    /**
     * onServiceAreaClick fires from both area views, and onServiceClick fires from both service
     * views.
     */
    public interface onDataClick {

        void onServiceAreaClick();

        void onServiceClick();
    }

    public void setOnDataClickListener(final onDataClick listener) {
        this.listener = listener;
    }

    /**
     * The element/layout pairs are the views the mode methods toggle, and the *Text views show the
     * titles passed to the setters.
     */
    private TextView sdvServiceAreaElement;
    private LinearLayout sdvServiceAreaLayout;
    private TextView sdvServiceAreaText;
    private TextView sdvServiceElement;
    private LinearLayout sdvServiceLayout;
    private TextView sdvServiceText;

    /**
     * Stored with its id and also written to the matching text view.
     */
    private String serviceAreaTitle;
    private String serviceAreaId;

    private String serviceTitle;
    private String serviceId;

    public ServiceDataView(final Context context) {
        super(context);
        init();
    }

    public ServiceDataView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceDataView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children go into this LinearLayout and the
        // findViewById calls below can find them on this view.
        inflater.inflate(R.layout.v_service_data_view, this, true);

        // These ids in v_service_data_view must be the declared widget types; a mismatch throws
        // ClassCastException.
        sdvServiceAreaElement = findViewById(R.id.sdvServiceAreaElement);
        sdvServiceAreaLayout = findViewById(R.id.sdvServiceAreaLayout);
        sdvServiceAreaText = findViewById(R.id.sdvServiceAreaText);
        sdvServiceElement = findViewById(R.id.sdvServiceElement);
        sdvServiceLayout = findViewById(R.id.sdvServiceLayout);
        sdvServiceText = findViewById(R.id.sdvServiceText);

        //Обработчики нажатия элементов выбора
        sdvServiceAreaElement.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after init still
            // receives clicks.
            if (listener != null) {
                listener.onServiceAreaClick();
            }
        });
        sdvServiceAreaLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServiceAreaClick();
            }
        });
        sdvServiceElement.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServiceClick();
            }
        });
        sdvServiceLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServiceClick();
            }
        });
    }

    ///////////////////////////////////////
    // - - - Изменение меню подуслуг и услуг - - -
    ///////////////////////////////////////

    public void enableBasicMode() {
        // Basic mode shows only the area element and hides the whole service selector.
        sdvServiceAreaElement.setVisibility(VISIBLE);
        sdvServiceAreaLayout.setVisibility(GONE);
        sdvServiceElement.setVisibility(GONE);
        sdvServiceLayout.setVisibility(GONE);
    }

    public void enableServiceAreaMode() {
        sdvServiceAreaElement.setVisibility(GONE);
        // Once an area is chosen, the area layout replaces the element and the service element
        // becomes visible.
        sdvServiceAreaLayout.setVisibility(VISIBLE);
        sdvServiceElement.setVisibility(VISIBLE);
        sdvServiceLayout.setVisibility(GONE);
    }

    public void enableFullMode() {
        // Full mode shows both layouts and neither element.
        sdvServiceAreaElement.setVisibility(GONE);
        sdvServiceAreaLayout.setVisibility(VISIBLE);
        sdvServiceElement.setVisibility(GONE);
        sdvServiceLayout.setVisibility(VISIBLE);
    }

    public void setServiceAreaData(final String title, final String id) {
        // The id is kept as given, without checks, and is returned by getServiceAreaId.
        serviceAreaId = id;
        serviceAreaTitle = title;
        sdvServiceAreaText.setText(title);
    }

    public void setServiceData(final String title, final String id) {
        serviceId = id;
        serviceTitle = title;
        sdvServiceText.setText(title);
    }

    public String getServiceAreaId() {
        // Null until setServiceAreaData is called.
        return serviceAreaId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
