// Stand-in for the transparent-toolbar library (not served): hears when the background becomes fully
// transparent (start), fully opaque (end), or anything between (the fraction of opacity).
package cn.com.openlibrary.transparent;

public interface OnTransparentListener {
    void onTransparentStart(float fraction);

    void onTransparentEnd(float fraction);

    void onTransparentUpdateFraction(float fraction);
}
