/*
 * Shows a fragment inside a container view, adding it there first when it has never been added,
 * all within one committed transaction.
 */
package cn.com.melnetia.asm.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment显示工具
 */
public class FragmentSwitcher {

    /**
     * 显示或添加Fragment
     *
     * @param fragment   需要显示的Fragment
     * @param fragmentId 添加Fragment时使用的容器View的id
     */
    public static void showOrAddFragment(@NonNull FragmentManager manager, @NonNull Fragment fragment, int fragmentId) {
        try {
            FragmentTransaction transaction;
            // isAdded picks show for a fragment already in the manager, or add into the fragmentId
            // container otherwise; commit runs later, and any exception thrown while building or
            // committing, such as committing after state was saved, is only printed.
            if (fragment.isAdded()) {
                transaction = manager.beginTransaction().show(fragment);
            } else {
                transaction = manager.beginTransaction();
                transaction.add(fragmentId, fragment);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
