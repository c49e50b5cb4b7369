/*
 * TextWatcher that caps text length by deleting characters backward from the end of the latest
 * insertion until measureLength fits maxLength.
 */
package cn.com.melnetia.asm.main.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class MaxLengthWatcher implements TextWatcher{
    private int maxLength;
    private int cursor = 0;

    /**
     * Subclasses can override this to count length some other way; the default counts chars.
     */
    protected int measureLength(CharSequence c) {
        return c.length();
    }


    public MaxLengthWatcher(int maxLen) {
        setMaxLength(maxLen);
    }
    public final void setMaxLength(int maxlen) {
        // Negative limits are clamped to 0.
        maxLength = 0 > maxlen ? 0 : maxlen;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The cursor marks the end of the inserted text (start plus count).
        cursor = i + i2;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With a limit of 5 and "xyz" pasted into "abcd" at 2, the cursor is 5 and the text
        // "abxyzcd" loses 'z' and then 'y', leaving "abxcd".
        while (this.measureLength(editable) > this.maxLength) {
            --this.cursor;
            editable.delete(this.cursor, this.cursor + 1);
        }

    }
}
