/*
 * Holds one search-history row, namely its _id, keyword, timestamp, token and type, as public
 * fields, with a toString that prints each one.
 */
package cn.com.melnetia.asm.data.history;

import java.io.Serializable;

public class SearchBean implements Serializable {
    public int recordId; //_id
    public String keyword;
    public String timestamp;
    public String token;
    public String type;

    public String toString() {
        return "SearchBean{_id=" + this.recordId + ", keyword='" + this.keyword + '\'' + ", timestamp='" + this.timestamp + '\'' + ", token='" + this.token + '\'' + ", type='" + this.type + '\'' + '}';
    }
}
