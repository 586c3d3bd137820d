// Stand-in for the banner slider library: Slider, a view that shows one slide at a time and,
// while attached to a window, moves to the next slide every interval.
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private final ImageSlideViewHolder viewHolder;
    private SliderAdapter adapter;
    private int selectedSlide;
    private int interval;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 0) {
                setSelectedSlide((selectedSlide + 1) % adapter.getItemCount());
            }
            schedule();
        }
    };

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder = new ImageSlideViewHolder(imageView);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(0);
    }

    public void setSelectedSlide(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        selectedSlide = position;
        adapter.onBindImageSlide(position, viewHolder);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    private void schedule() {
        removeCallbacks(nextSlide);
        if (interval > 0 && isAttachedToWindow()) {
            postDelayed(nextSlide, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
