/*
 * Builds marker bitmaps for the map. buildMarkerIcon rasterises a drawable into a BitmapDescriptor
 * and can tint it with a metro line colour. createClusterIcon fills the cluster_view layout
 * through IconGenerator with a background chosen by type, and the per-line colours come from
 * MetroLineColors and MetroIconResolver. Only "bus", "metro" and "metro_stop" are drawn; any other
 * type returns null.
 */
package in.norlatix.transit.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;

import app.maps.CameraUpdates;
import in.norlatix.transit.R;
import utils.DialogUtils;

public abstract class MapIconFactory {

    /**
     * Tinting happens only for the metro operator with a non-empty lineColor. Color.parseColor
     * accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException
     * otherwise. SRC_IN keeps the drawable's shape and replaces its pixels with that colour.
     */
    public static BitmapDescriptor buildMarkerIcon(int drawableId, Context ctx, String lineColor, String operator){
        Drawable drawable = ContextCompat.getDrawable(ctx, drawableId);
        Bitmap bitmap = null;
        if (drawable != null) {
            if (!lineColor.equalsIgnoreCase("")  && operator.equalsIgnoreCase("metro")) {
                PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(lineColor), PorterDuff.Mode.SRC_IN);
                drawable.setColorFilter(filter);
            }
            // The bounds match the bitmap size, so the drawable fills it exactly when it is drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        }

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static Bitmap createClusterIcon(Context baseContext, String vehicle, String type, String operator, boolean isForward, float heading, String regNo) {

        Bitmap final_bitmap = null;
        IconGenerator clusterIconFactory = new IconGenerator(baseContext);
        int displayedVehicle;

        LayoutInflater vi = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. Its size comes from the layout params set below for the metro
        // types, or from the layout itself for buses.
        final View view = vi.inflate(R.layout.cluster_view, null, false);
        clusterIconFactory.setContentView(view);

        // Registrations containing either prefix always get the light-blue bus. The operator code
        // compared here picks red for forward and green for reverse, and every other operator
        // picks blue or orange. Headings above 180 use the "_reverse" image; for example, forward
        // at 270 on another operator gives ic_blue_4_reverse, while exactly 180 gives ic_blue_4.
        if (type.equalsIgnoreCase("bus")) {
            if (regNo.contains("DL51GD") || regNo.contains("DL51EV")) {
                displayedVehicle = isForward ? heading > 180 ? R.drawable.ic_light_blue_4_reverse : R.drawable.ic_light_blue_4 : heading > 180 ? R.drawable.ic_light_blue_4_reverse : R.drawable.ic_light_blue_4;
            } else if (operator.equalsIgnoreCase("DTC")) {
                displayedVehicle = isForward ? heading > 180 ? R.drawable.ic_red_4_reverse : R.drawable.ic_red_4 : heading > 180 ? R.drawable.ic_green_4_reverse : R.drawable.ic_green_4;
            } else {
                displayedVehicle = isForward ? heading > 180 ? R.drawable.ic_blue_4_reverse : R.drawable.ic_blue_4 : heading > 180 ? R.drawable.ic_orange_4_reverse : R.drawable.ic_orange_4;
            }
            clusterIconFactory.setBackground(ContextCompat.getDrawable(baseContext, displayedVehicle));
            // Only buses keep a text label: the route name passed through shortRouteName is drawn
            // on top of the background.
            vehicle = CameraUpdates.shortRouteName(vehicle);
        } else if (type.equalsIgnoreCase("metro")) {
            // A fixed width of 20dp is converted to pixels for the current density; at density 2.0
            // that is 40 px. The label is cleared so only the line icon is shown.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, baseContext.getResources().getDisplayMetrics());
            view.setLayoutParams(layoutParams);
            displayedVehicle = MetroIconResolver.metroIconFor(vehicle.toLowerCase());
            clusterIconFactory.setBackground(ResourcesCompat.getDrawable(baseContext.getResources(), displayedVehicle, null));
            vehicle = "";
        } else if (type.equalsIgnoreCase("metro_stop")) {
            // Draws a 12dp by 12dp dot: an oval filled with the line colour, with the small metro
            // glyph layered on top and tinted with the matching text colour. The name is
            // lowercased because MetroLineColors matches lowercase substrings.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, baseContext.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, baseContext.getResources().getDisplayMetrics());
            view.setLayoutParams(layoutParams);
            String line = vehicle.toLowerCase();
            GradientDrawable mCircleDrawable = new GradientDrawable();
            mCircleDrawable.setShape(GradientDrawable.OVAL);
            mCircleDrawable.setColor(ContextCompat.getColor(baseContext, MetroLineColors.getMetroLineColor(line)));

            Drawable layer = ResourcesCompat.getDrawable(baseContext.getResources(), R.drawable.ic_metro_small, null);
            if (layer != null) {
                DrawableCompat.setTint(layer, ContextCompat.getColor(baseContext, MetroLineColors.getMetroTextColor(line)));
                layer.setBounds(0, 0,
                        DialogUtils.dpToPx(baseContext, 12),
                        DialogUtils.dpToPx(baseContext, 12));
            }

            // LayerDrawable draws the layers in array order, so the circle sits below the glyph.
            Drawable[] layers = new Drawable[] { mCircleDrawable, layer };
            LayerDrawable metroDrawable = new LayerDrawable(layers);
            clusterIconFactory.setBackground(metroDrawable);
            vehicle = "";
        } else {
            return final_bitmap;
        }

        // makeIcon renders the background and any label text into the returned bitmap.
        return clusterIconFactory.makeIcon(vehicle);
    }

}
