/*
 * Shows a page with an agreement checkbox, a web view of the registration help page, a link text
 * and an enter button. The link text becomes a clickable span that opens a third-party SDK privacy
 * policy through the /ui/web route. Pressing enter reports the checkbox state through the listener
 * inherited from the base class, 1 if ticked and 0 if not. Nothing is reported when no listener is
 * set.
 */
package cn.com.melnetia.asm.main.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.util.TextHelper;

import com.alibaba.android.arouter.launcher.ARouter;

public class PrivacyFragment extends BaseFragment {

    private WebView webView;
    private CheckBox agreeBox;
    private TextView enterView;
    private TextView moblinkView;


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.private_layout;
    }

    @Override
    public void bindView(ViewHolder viewHolder, final BaseFragment baseDialogFragment) {
        webView = viewHolder.findView(R.id.wv_private);
        agreeBox = viewHolder.findView(R.id.cb_private);
        // The box starts ticked, so pressing enter without touching it reports 1.
        agreeBox.setChecked(true);
        enterView = viewHolder.findView(R.id.tv_enter);
        moblinkView = viewHolder.findView(R.id.tv_moblink);


        String content = String.format("第三方SDK隐私政策");
        // The highlight spans the whole string, from index 0 to its length, in the primary colour.
        TextHelper.highlightRange(content, 0, content.length(), R.color.colorPrimary, true, moblinkView, new TextHelper.OnSpanClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/web")
                        .withString("WWW_URL", "https://www.mob.com/about/policy")
                        .withString("WWW_TITLE", "隐私政策")
                        .navigation();
            }
        });

        // listener 为父类中的回调
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is read at click time, not at bind time, so any toggle made after
                // binding is what gets reported.
                if(agreeBox.isChecked()) {
                    if(listener == null) return;
                    listener.onChecked(1);
                }else {
                    if(listener == null) return;
                    listener.onChecked(0);
                }
            }
        });

        // The help page is loaded again each time bindView runs.
        webView.loadUrl("https://app.example/help/register.html");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
