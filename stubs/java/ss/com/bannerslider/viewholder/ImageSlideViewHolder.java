// Stand-in for the banner slider library: ImageSlideViewHolder, one slide's ImageView.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {

    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url) {
        Slider.getImageLoadingService().loadImage(url, imageView);
    }
}
