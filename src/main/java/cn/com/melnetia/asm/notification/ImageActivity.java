/*
 * Sets the activity_image layout as the screen's content and looks up its ImageView by the image
 * id.
 */
package cn.com.melnetia.asm.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.com.melnetia.asm.R;

public class ImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView imageView = findViewById(R.id.image);
    }
}
