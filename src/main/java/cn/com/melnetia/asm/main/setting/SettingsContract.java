package cn.com.melnetia.asm.main.setting;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;

public class SettingsContract {
    interface SettingsPresenterContract extends Refreshable {

    }

    /**
     * Raw Consumer, so the view's accept receives an Object.
     */
    interface SettingsViewContract extends Consumer {
    }
}
