/*
 * A ValueCallback2 whose methods all ignore their arguments and return at once.
 */
package cn.com.melnetia.asm.viewholder;

import cn.com.melnetia.asm.callback.ValueCallback2;

class EmptyValueCallback2 implements ValueCallback2 {
    @Override
    public void onResult(String value) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onResult(Object object) {

    }
}
