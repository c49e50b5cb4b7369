// Stand-in for the MobLink SDK (not served): the answer to getMobID.
package com.mob.moblink;

public interface ActionListener {
    void onResult(Object result);

    void onError(Throwable throwable);
}
