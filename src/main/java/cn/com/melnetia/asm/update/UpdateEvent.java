/*
 * Event object carrying an update type; UPDATE is its only value.
 */
package cn.com.melnetia.asm.update;

public class UpdateEvent {
    public enum UpdateType {
        UPDATE
    }

    public UpdateType type;

    public UpdateEvent(UpdateType type) {
        this.type = type;
    }
}
