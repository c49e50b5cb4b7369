/*
 * Renders a local PDF with the platform PdfRenderer into a RecyclerView built in code, one
 * ImageView per page. onCreate opens the path extra set by createIntent read-only, and only then
 * attaches PageAdapter, which draws each page when its row is bound. The renderer and descriptor
 * stay open until onDestroy.
 */
package cn.com.melnetia.asm.main.pdfdreader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melnetia.asm.util.ToastHelper;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF stored on the device, one rendered page per list row.
 */
public class PDFViewActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "pdf_path";

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    //打开本地pdf文件的Intent
    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView pageList = new RecyclerView(this);
        pageList.setBackgroundColor(Color.GRAY);
        pageList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(pageList);

        // A missing extra gives a null path, and the File constructor then throws; the catch below
        // turns that into the toast and finish, the same as any other open failure.
        String path = getIntent().getStringExtra(EXTRA_PATH);
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().showText(this, "无法打开文件");
            finish();
            return;
        }
        // The adapter is set only after the renderer exists, because getItemCount reads renderer
        // and would fail on a file that could not be opened.
        pageList.setAdapter(new PageAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closed in the reverse order of opening; the null checks cover an onDestroy after a
            // failed open.
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            // Keeps the page's aspect ratio: a 612x792 page at width 1080 gives 1080*792/612 =
            // 1397 by integer division. The Math.max guards avoid dividing by zero and making a
            // zero-height bitmap.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // render paints only the page content, so this white fill keeps the gray list
            // background from showing through.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            // PdfRenderer allows one open page at a time, so the page is closed even when
            // rendering throws, before the next row opens another.
            page.close();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 8-pixel gap lets the gray background show between pages; adjustViewBounds makes
            // the wrap-content row as tall as the scaled bitmap.
            params.bottomMargin = 8;
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int width = getResources().getDisplayMetrics().widthPixels;
            ((ImageView) holder.itemView).setImageBitmap(renderPage(position, Math.max(1, width)));
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }
    }
}
