/*
 * Registers this module's routing groups. The router calls loadInto with its group map, and this
 * puts in the single group "ui", whose class then supplies the individual routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the "app" module: maps each route group to the class that loads its routes. Every
 * path of the app is under "/ui/", so there is one group.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is the first path segment of the group's routes, such as "/ui/about".
    routes.put("ui", ARouter$$Group$$ui.class);
  }
}
