/*
 * Holds a cloud platform's name, id, root path and picture URL. The Builder can set all four, and
 * builder() copies them into a new bean through the private constructor. The public three-argument
 * constructor sets only the id, name and root path.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class CloudPlatformBean implements Serializable {
    private static final long serialVersionUID = -9105836031935818723L;

    public String sysName;
    public String sysId;
    public String sysRootPath;
    public String cloudPlatformPictureUrl;

    private CloudPlatformBean(Builder builder) {
        this.cloudPlatformPictureUrl = builder.cloudPlatformPictureUrl;
        this.sysId = builder.sysId;
        this.sysName = builder.sysName;
        this.sysRootPath = builder.sysRootPath;
    }

    /**
     * Leaves cloudPlatformPictureUrl null; the argument order is id, name, path, and all three are
     * Strings, so a swap still compiles.
     */
    public CloudPlatformBean(String sysId, String sysName, String sysRootPath) {
        this.sysId = sysId;
        this.sysName = sysName;
        this.sysRootPath = sysRootPath;
    }

    public static class Builder {
        public String sysName;
        public String sysId;
        public String cloudPlatformPictureUrl;
        public String sysRootPath;

        public Builder sysName(String sysName) {
            this.sysName = sysName;
            return this;
        }

        public Builder sysId(String sysId) {
            this.sysId = sysId;
            return this;
        }

        public Builder cloudPlatformPictureUrl(String cloudPlatformPictureUrl) {
            this.cloudPlatformPictureUrl = cloudPlatformPictureUrl;
            return this;
        }

        public Builder sysRootPath(String sysRootPath) {
            this.sysRootPath = sysRootPath;
            return this;
        }

        /**
         * Returns a new bean on each call, holding the Builder's four current values.
         */
        public CloudPlatformBean builder() {
            return new CloudPlatformBean(this);
        }
    }
}
