package com.velvilio.apps.phonehackerprank.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.velvilio.apps.phonehackerprank.R;

/**
 * Class: IconView
 * Description: Looks like a button with text directly below it. This represents
 * a directory or file to load (DiskView).
 */
public class IconView extends Button {
    /**
     * Read only during construction, so changing it later does not resize an existing icon.
     */
    public int DEFAULT_DP_SIZE = 64;
    private String link;

    public IconView(Context context) {
        super(context);
        createIcon(context);
    }
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createIcon(context);
    }
    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createIcon(context);
    }

    /**
     * Creates the base look of the icon by setting up dimensions, its background, and text within
     * the icon as default.
     * @param context
     */
    private void createIcon(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to nearest. At density 1.5, 64 dp gives 96 px.
        int px = (int) (DEFAULT_DP_SIZE * scale + 0.5f);

        setWidth(px);
        setHeight(px);
        setPadding(0,0,0,0);
        // setData later replaces this background with the item's image.
        setBackgroundResource(R.drawable.button_none);
        setText("");
        setTextSize(12);
        setTextColor(0xFFFFFFFF);
        // Keeps the label at the bottom, below the image drawn as the background.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setLines(1);
    }

    /**
     * Sets the data of this IconView object to be viewed to the user.
     * @param text The title of the folder or file to be used
     * @param image The background resource to be used.
     * @param link The url identifier of this IconView object. Will be accessed
     *        using getLink from the DiskView.
     */
    public void setData(String text, int image, String link) {
        setText(text);
        setBackgroundResource(image);
        // DiskView reads this on click. It stays null until setData is called.
        this.link = link;
    }

    /**
     * Used by the DiskView to access what the icon should load.
     * @return The link url containing the Disk resource.
     */
    public String getLink() {
        return this.link;
    }
}
