// Stand-in for android-maps-utils' class of the same name: draws its content view (by default a
// text label) over its background into a Bitmap for a marker icon.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_WHITE = 2;
    public static final int STYLE_RED = 3;
    public static final int STYLE_BLUE = 4;
    public static final int STYLE_GREEN = 5;
    public static final int STYLE_PURPLE = 6;
    public static final int STYLE_ORANGE = 7;
    private static final int[] STYLE_COLORS = {0xffffffff, 0xffffffff, 0xffcc0000, 0xff0099cc, 0xff669900, 0xff9933cc, 0xffff8800};

    private final Context context;
    private final FrameLayout container;
    private TextView textView;

    public IconGenerator(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        TextView text = new TextView(context);
        int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
        setStyle(STYLE_DEFAULT);
    }

    /** Text goes into the content view itself when it is a TextView, else into its amu_text child. */
    public void setContentView(View contentView) {
        container.removeAllViews();
        container.addView(contentView);
        int id = context.getResources().getIdentifier("amu_text", "id", context.getPackageName());
        View text = contentView instanceof TextView ? contentView : id != 0 ? contentView.findViewById(id) : null;
        textView = text instanceof TextView ? (TextView) text : null;
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }

    public void setStyle(int style) {
        // This paints the whole icon in one flat colour, while android-maps-utils draws a
        // speech-bubble background tinted with the style's colour.
        container.setBackgroundColor(STYLE_COLORS[Math.max(1, Math.min(7, style)) - 1]);
        if (textView != null) textView.setTextColor(style == STYLE_DEFAULT || style == STYLE_WHITE ? 0xdd000000 : 0xffffffff);
    }

    public Bitmap makeIcon(CharSequence text) {
        if (textView != null) textView.setText(text);
        return makeIcon();
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int w = Math.max(1, container.getMeasuredWidth()), h = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
