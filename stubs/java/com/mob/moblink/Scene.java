// Stand-in for the MobLink SDK (not served): a scene, the in-app path and parameters a link restores.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {

    public String path;
    public HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }
}
