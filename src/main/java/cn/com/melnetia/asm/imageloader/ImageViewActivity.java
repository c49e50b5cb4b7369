/*
 * Full-screen viewer whose only view is an ImageView it builds in code. It takes the URL from the
 * intent, letterboxes the picture on black, and closes when tapped.
 */
package cn.com.melnetia.asm.imageloader;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Shows one picture (extra "imageview.url") on a black screen; a tap closes it.
 */
@Route(path = "/ui/image_view")
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER scales the whole picture to fit without cropping; the black background fills
        // the leftover bars.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        // Passing the Activity lets the loader tie the request to this screen. A missing extra is
        // handed to the loader as null.
        ImageLoader2.getInstance().load(this, imageView, getIntent().getStringExtra("imageview.url"));
    }
}
