// Stand-in for the MobLink SDK (not served): an activity that reopens a scene handed to it by a link.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
