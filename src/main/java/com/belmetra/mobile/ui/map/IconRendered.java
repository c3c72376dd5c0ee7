/*
 * Builds map marker icons for clustered AbstractMarker items. A lone item shows the icon held by
 * its own marker. A cluster gets a bitmap made by IconGenerator from an inflated cluster layout on
 * a pin background. Three pixel margins are read once from dimension resources in the constructor,
 * and each cluster picks one of them by its item count.
 */
package com.belmetra.mobile.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.belmetra.mobile.R;

public class IconRendered extends DefaultClusterRenderer<AbstractMarker>
{
    private Context context;

    private int smallMargin;
    private int normalMargin;
    private int topMargin;

    IconRendered(Context context, GoogleMap map, ClusterManager<AbstractMarker> clusterManager)
    {
        super(context, map, clusterManager);

        this.context = context;

        // Converted to whole pixels once, so each cluster render reuses them without another
        // resource lookup.
        smallMargin = context.getResources().getDimensionPixelSize(R.dimen.cluster_left_small_margin);
        normalMargin = context.getResources().getDimensionPixelSize(R.dimen.cluster_left_normal_margin);
        topMargin = context.getResources().getDimensionPixelSize(R.dimen.cluster_top_margin);
    }

    /**
     * The renderer calls this before adding a marker for an unclustered item; what is set on
     * markerOptions is what the map draws.
     */
    @Override
    protected void onBeforeClusterItemRendered(AbstractMarker officeMarker, MarkerOptions markerOptions)
    {
        // A single item uses the icon of its own marker.
        markerOptions.icon(officeMarker.getMarker().getIcon());
    }

    /**
     * The renderer calls this before adding a marker for a group of items. A new IconGenerator is
     * made on each call, so no generator state carries over from one cluster to the next.
     */
    @Override
    protected void onBeforeClusterRendered(Cluster<AbstractMarker> cluster, MarkerOptions markerOptions)
    {
        IconGenerator iconGenerator = new IconGenerator(context);

        Drawable background = ContextCompat.getDrawable(context, R.drawable.pin_claster);
        iconGenerator.setBackground(background);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The casts below rely on the text view sitting inside a
        // LinearLayout, so that its layout params are LinearLayout.LayoutParams; otherwise a
        // ClassCastException is thrown.
        View view = inflater.inflate(R.layout.v_cluster, null, false);
        TextView tv = view.findViewById(R.id.text);

        // Two-digit counts need a smaller left margin to stay centred.
        if (cluster.getSize() >= 10)
        {
            // A cluster of 9 takes normalMargin, while one of 10 or of 150 takes smallMargin. Both
            // branches reset the right and bottom margins to zero.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.setMargins(smallMargin, topMargin,0,0);
            tv.setLayoutParams(params);
        }
        else
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.setMargins(normalMargin, topMargin,0,0);
            tv.setLayoutParams(params);
        }

        iconGenerator.setContentView(view);
        iconGenerator.makeIcon(String.valueOf(cluster.getSize()));

        // The no-argument makeIcon draws the content view set above onto the pin background as a
        // bitmap.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
    }
}
