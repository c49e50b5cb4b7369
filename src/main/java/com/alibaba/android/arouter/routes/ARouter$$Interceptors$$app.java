/*
 * Registers UpdateInterceptor with the router by putting its class, not an instance, into the
 * supplied interceptor map under the integer key 666.
 */
package com.alibaba.android.arouter.routes;

import cn.com.melnetia.asm.interceptor.UpdateInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(666, UpdateInterceptor.class);
  }
}
