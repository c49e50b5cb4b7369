/*
 * An ARouter interceptor with priority 666 that runs on each routed navigation. process blocks the
 * navigation with a RuntimeException when the top activity on ActivityStack is AppUpdateActivity
 * and otherwise lets the postcard through. Each branch calls exactly one callback method, because
 * ARouter waits for one before it goes on.
 */
package cn.com.melnetia.asm.interceptor;

import android.content.Context;

import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.util.ActivityStack;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(name = "更新用拦截器", priority = 666)
public class UpdateInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //当前界面是升级界面时拦截
        if(ActivityStack.getInstance().getTopActivity() instanceof AppUpdateActivity){
            callback.onInterrupt(new RuntimeException("更新流程处理"));
        }else{
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }
}
