// Stand-in for the picture picker library (not served): one chosen image or video, by its local file path.
package cn.com.openlibrary.picker.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
