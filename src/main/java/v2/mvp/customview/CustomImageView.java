/*
 * Wraps an ImageView and a ProgressBar, inflated from custom_image_view, in a frame. Both are
 * exposed as public fields so callers can load an image and toggle the loading indicator
 * themselves.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import vn.com.cyretro.misafinancialbook.R;

/**
 * View áp dụng link ảnh, có kèm tính năng loading ảnh
 *
 */

public class CustomImageView extends FrameLayout{
    public Context context;
    public ImageView imageView;
    public ProgressBar progressBar;
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_image_view,this);
        imageView = findViewById(R.id.avatarIv);
        progressBar = findViewById(R.id.progress_bar);

    }

    /**
     * get bitmap của item
     */
    public Bitmap getBitmap(){
        // Assumes the image view currently holds a BitmapDrawable. Any other drawable type fails
        // the cast, and an empty image view causes a null-pointer failure.
        return ((BitmapDrawable)imageView.getDrawable()).getBitmap();
    }

    /**
     * set chiều cao của ảnh
     */
    public void setHeight(int height){
        // Only the height in the layout params changes; the width and other params stay as
        // inflated.
        imageView.getLayoutParams().height=height;
    }
}
