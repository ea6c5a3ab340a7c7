/*
 * Holds one banner's drawable resource ID, which BannerPagerAdapter passes on to that banner's
 * page fragment.
 */
package app.ui;

public final class BannerItem {
    public final int imageResId;

    public BannerItem(int imageResId) {
        this.imageResId = imageResId;
    }
}
