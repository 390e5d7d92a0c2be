// Stand-in for youth Banner 1.4.x (com.youth.banner, not served by any registry): reports a tap on a
// banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position index of the tapped image in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
