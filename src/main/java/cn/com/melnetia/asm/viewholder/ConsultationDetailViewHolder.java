/*
 * Shows the main consultation of a detail list: title, author, formatted time, state label, score
 * and the message body rendered as HTML in a WebView. bindItem wraps the unescaped message in a
 * fixed HTML page and loads it; when loading finishes, a script measures the document and calls
 * back through the bridge registered as "mobile", which caps the WebView height. The WebViewClient
 * shares pageLoaded and ignoreNextLoad across its callbacks so that only a finished load of the
 * content page runs the measurement, and link taps never navigate away.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.DateUtils;

public class ConsultationDetailViewHolder extends BaseDataViewHolder{

    private Context context;
    private WebView contentWebView;
    private TextView titleView;
    private TextView userView;
    private TextView createTimeView;
    private ImageView stateIcon;
    private TextView stateView;
    private TextView pointsView;
    private ClickListener actionListener;

    private LinearLayout rootLayout;
    private WebContentSizeBridge bridge;

    public ConsultationDetailViewHolder(Context context, View itemView, OnItemClickListener listener, ClickListener actionListener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);
        this.actionListener = actionListener;

        rootLayout = (LinearLayout)itemView.findViewById(R.id.ll_root);
        titleView = (TextView)itemView.findViewById(R.id.tv_consultation_main_title);
        contentWebView = (WebView)itemView.findViewById(R.id.tv_consultation_main_content);
        userView = (TextView)itemView.findViewById(R.id.tv_consultation_main_user);
        createTimeView = (TextView)itemView.findViewById(R.id.tv_consultation_main_createtime);
        stateIcon = (ImageView)itemView.findViewById(R.id.iv_consultation_progress_state);
        stateView = (TextView)itemView.findViewById(R.id.tv_consultation_progress_state);
        pointsView = (TextView)itemView.findViewById(R.id.tv_consultation_points);

        bridge = new WebContentSizeBridge();

        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        // JavaScript must be enabled for both the measurement script and the bridge call to run.
        contentWebView.getSettings().setJavaScriptEnabled(true);

        // The name "mobile" must match the object that the resize script calls.
        contentWebView.addJavascriptInterface(bridge, "mobile");
        // Keeps the WebView at least 200 pixels tall before any content size arrives.
        contentWebView.setMinimumHeight(200);

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                if (!ignoreNextLoad) // 忽略H5主动跳转后的页面加载完成事件。
                {
                    pageLoaded = true;
                }

                // With the assignment above, this branch runs only for a load that was not
                // flagged; a flagged load instead clears ignoreNextLoad so the following load is
                // measured again.
                if (pageLoaded && !ignoreNextLoad)
                {
                    // The script reads the html element's scroll width and height and passes both
                    // to onGetWebContentSize on the bridge.
                    final String RESIZE_SCRIPT = "var width = document.getElementsByTagName('html')[0].scrollWidth;\n" +
                            "                    var height = document.getElementsByTagName('html')[0].scrollHeight;" +
                            "\n" +
                            " javascript:mobile.onGetWebContentSize( width , height );";
                    evaluateScript(RESIZE_SCRIPT, null);
                }
                else
                {
                    ignoreNextLoad = false; // reset
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false; // 更新状态
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (!pageLoaded)
                {
                    ignoreNextLoad = true; // 如果此时pageLoaded为false，表示此时触发shouldOverrideUrlLoading()为H5主动触发的页面跳转。
                }
                pageLoaded = false; // 更新状态

                // Returning true stops the WebView from loading the requested URL, so the content
                // page stays in place.
                return true;
            }
        });
    }

    @Override
    public void bindItem(DataModel model, int position) {
        // Returns without changes for any other model type.
        if(model.type != 140)
            return;

        ConsultationBean bean = (ConsultationBean)model.object;
        ConsultationReplayBean replyItem = (ConsultationReplayBean)model.extra;


        if(bean != null && !TextUtils.isEmpty(bean.subject)){
            titleView.setText(bean.subject);
        }

        if(bean != null && !TextUtils.isEmpty(bean.message)){

            // The page head fixes the viewport to the device width, sets a content security policy
            // and makes elements of class img_h5 span the full width with proportional height.
            String css = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "\n" +
                    "    <meta name=\"viewport\" http-equiv=\"Content-Type\"\n" +
                    "          content=\"text/html; charset=UTF-8;width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                    "    <meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'; frame-src 'none'; child-src 'none'; form-action 'none'; base-uri 'none'\">\n" +
                    "\n" +
                    "    <link rel=\"stylesheet\" type=\"text/css\" href=\"normalize.css\">\n" +
                    "    <link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                    "\n" +
                    "    <style type=\"text/css\">\n" +
                    "        .img_h5 {\n" +
                    "            max-width: 100%;\n" +
                    "            width: 100%;\n" +
                    "            height: auto;\n" +
                    "            display: block;\n" +
                    "        }\n" +
                    "\n" +
                    "\n" +
                    "    </style>\n" +
                    "\n" +
                    "</head>\n" +
                    "<body>";

            // The message is HTML-unescaped before going into the body, so entity-encoded markup
            // is rendered as markup; for example &lt;p&gt; becomes a real p element.
            String html = css + org.apache.commons.text.StringEscapeUtils.unescapeHtml4(bean.message)+"</body>\n" +
                    "</html>\n";

            String mBaseUrl = "https://portal.example//web/desktop/";
            // Relative references in the page, such as normalize.css and style.css, are resolved
            // against this base URL.
            contentWebView.loadDataWithBaseURL(mBaseUrl, html, "text/html; charset=UTF-8", null, null);
            contentWebView.requestFocus();

        }

        if(bean != null && !TextUtils.isEmpty(bean.user_name)){
            userView.setText(bean.user_name);
        }

        if(bean != null && !TextUtils.isEmpty(bean.create_time)){

            // A parse or format failure is only logged, leaving the time view with the text it
            // already had.
            try {
                String time = DateUtils.formatMinute(DateUtils.parseDateTime(bean.create_time));
                createTimeView.setText(time);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // States "0", "1" and "2", compared ignoring case, each pick their own icon and label; an
        // empty or any other state falls back to the same display as "0".
        if(!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("0")){
            stateIcon.setImageResource(R.drawable.icon_consultation_reply);
            stateView.setText("可回复");

        }else if(!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("1")){
            stateIcon.setImageResource(R.drawable.icon_consultation_stop);
            stateView.setText("已关闭");

        }else if(!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("2")){
            stateIcon.setImageResource(R.drawable.icon_consultation_selected);
            stateView.setText("最精华");

        }else{
            stateIcon.setImageResource(R.drawable.icon_consultation_reply);
            stateView.setText("可回复");

        }




        // The score is concatenated in front of a fixed suffix.
        pointsView.setText(bean.score + "积分");

    }

    /**
     * Below API 19 the script goes through loadUrl and resultCallback is never called; from API 19
     * evaluateJavascript runs it and hands its result to the callback.
     */
    public void evaluateScript(String script, ValueCallback<String> resultCallback){
        if (Build.VERSION.SDK_INT < 19){
            contentWebView.loadUrl(script);
        }else{
            contentWebView.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Shared by the WebViewClient callbacks: pageLoaded is cleared when a page starts or a URL is
     * intercepted and set when a load finishes unflagged; ignoreNextLoad marks the next finished
     * load to be skipped.
     */
    private boolean pageLoaded;
    private boolean ignoreNextLoad;

    private class WebContentSizeBridge {

        // js传过来的高度需要按屏幕密度换算后，才能适配到webview尺寸
        // 该接口方法不在UI线程运行，因此通过post回到UI线程修改布局。
        @JavascriptInterface
        public void onGetWebContentSize(int w, int h)
        {
            contentWebView.post(new Runnable() {
                @Override
                public void run() {

                    // Scales the reported height by screen density: with density 3.0 a height of
                    // 300 becomes 900, which exceeds 600, so the WebView is fixed at 600; a height
                    // of 150 gives 450 and the layout is left unchanged.
                    int baska = (int)(h*context.getResources().getDisplayMetrics().density);
                    if(baska > 600) {
                        // The cast requires the WebView to sit directly inside a LinearLayout.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentWebView.getLayoutParams();
                        lp.height = 600;
                        contentWebView.setLayoutParams(lp);
                    }
                }
            });
        }
    }


}
