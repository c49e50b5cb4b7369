// Stand-in for the Phrase library (not served): replaces {key} placeholders in a pattern with the values put,
// keeping the pattern's spans.
package cn.com.openlibrary.phrase;

import android.text.SpannableStringBuilder;

import java.util.HashMap;
import java.util.Map;

public final class Phrase {

    private final CharSequence pattern;
    private final Map<String, CharSequence> values = new HashMap<>();

    private Phrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static Phrase from(CharSequence pattern) {
        return new Phrase(pattern);
    }

    public Phrase put(String key, CharSequence value) {
        values.put(key, value);
        return this;
    }

    public Phrase put(String key, int value) {
        return put(key, Integer.toString(value));
    }

    /** The pattern with each {key} that has a value replaced; other text is left as it is. */
    public CharSequence format() {
        // A {key} that has no value stays as written in this stub, unlike the Phrase library,
        // whose format throws IllegalArgumentException when a key in the pattern has no value.
        SpannableStringBuilder out = new SpannableStringBuilder(pattern);
        int start = 0;
        while ((start = indexOf(out, '{', start)) >= 0) {
            int end = indexOf(out, '}', start + 1);
            if (end < 0) {
                break;
            }
            CharSequence value = values.get(out.subSequence(start + 1, end).toString());
            if (value == null) {
                start = end + 1;
                continue;
            }
            out.replace(start, end + 1, value);
            start += value.length();
        }
        return out;
    }

    private static int indexOf(CharSequence s, char c, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
