/*
 * Text helpers for HTML content and TextViews: plain-text extraction through Jsoup, length
 * capping, and making one range of a TextView's text bold, coloured and clickable.
 */
package cn.com.melnetia.asm.main.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextHelper {
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<[a-zA-z]{1,9}((?!>).)*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML_END_TAG_PATTERN = Pattern.compile("</[a-zA-z]{1,9}>", Pattern.CASE_INSENSITIVE);


    /**
     * Jsoup gives the body's text with tags removed and whitespace collapsed; any exception is
     * printed and an empty string is returned.
     */
    public static String extractText(String htmlStr) {
        String resultStr = "";
        try {
            Document doc = Jsoup.parse(htmlStr);
            Element body = doc.body();
            resultStr = body.text();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Text shorter than length comes back as is; otherwise a prefix is cut at length - 1, so
     * length must be at least 1 there or substring throws.
     */
    public static String truncate(String htmlStr, int length) {
        String subStr = htmlStr;
        if (subStr.length() < length) {
            return htmlStr;
        } else {
            subStr = htmlStr.substring(0, length - 1);
            return subStr;
        }

    }

    /**
     * Receives taps on the span set by highlightRange.
     */
    public interface OnSpanClickListener{
        void onClick(View view);
    }

    /**
     * Applies bold and a clickable span to [start, end), so both must lie within description or
     * setSpan throws. Colour and underline are applied each time the span is drawn, with colorRes
     * resolved from the application's resources. LinkMovementMethod is what lets taps reach the
     * span, and the transparent highlight hides the tap background. listener runs on every tap, so
     * it must not be null.
     */
    public static void highlightRange(String description, int start, int end, final int colorRes, final boolean underline, TextView textView, final OnSpanClickListener listener) {
        SpannableString spannableString = new SpannableString(description);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(NewArchitectureApplication.getAppContext().getResources().getColor(colorRes));
                ds.setUnderlineText(underline);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }
}
