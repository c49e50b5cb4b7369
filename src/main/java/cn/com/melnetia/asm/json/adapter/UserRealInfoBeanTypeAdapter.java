/*
 * Converts UserRealInfoBean to and from JSON with Gson's streaming API. write emits the real name,
 * ID number and both image ids, plus idEndTime when set. read also accepts the record id, approval
 * status, authenticationTime and the two local file paths. Both sides use a day-only yyyy-MM-dd
 * pattern in the default locale, so any time of day is dropped on write and comes back as midnight
 * on read.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.UserRealInfoBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserRealInfoBeanTypeAdapter extends TypeAdapter<UserRealInfoBean> {
    public int approveStatus;
    public String idCardBackFilePath;
    public Date AuthenticationTime;
    @Override
    public void write(JsonWriter out, UserRealInfoBean value) throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        out.beginObject()
                .name("realName").value(value.realName)
                .name("idNo").value(value.idNo)
                .name("idCardFrontImgId").value(value.idCardFrontImgId)
                .name("idCardBackImgId").value(value.idCardBackImgId);
        // When idEndTime is null the key is left out entirely rather than written as a null.
        if (value.idEndTime != null) {
            out.name("idEndTime").value(sdf.format(value.idEndTime));
        }
        out.endObject();
    }

    @Override
    public UserRealInfoBean read(JsonReader in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The bean is built first and then filled field by field, so any key missing from the JSON
        // keeps whatever value the builder gave it.
        UserRealInfoBean.Builder builder = new UserRealInfoBean.Builder();
        UserRealInfoBean userRealInfo = builder.builder();
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "userRealInfoId":
                        userRealInfo.userRealInfoId = in.nextString();
                        break;
                    case "realName":
                        userRealInfo.realName = in.nextString();
                        break;
                    case "idNo":
                        userRealInfo.idNo = in.nextString();
                        break;
                    case "approveStatus":
                        // nextInt accepts a number or a numeric string; a non-integer value throws
                        // NumberFormatException, which is not caught here and leaves read.
                        userRealInfo.approveStatus = in.nextInt();
                        break;
                    case "idCardFrontImgId":
                        userRealInfo.idCardFrontImgId = in.nextString();
                        break;
                    case "idCardBackImgId":
                        userRealInfo.idCardBackImgId = in.nextString();
                        break;
                    case "authenticationTime":
                        // An unparsable date is printed and the field keeps its built value; the
                        // loop carries on with the next key.
                        try {
                            userRealInfo.authenticationTime = sdf.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "idEndTime":
                        try {
                            userRealInfo.idEndTime = sdf.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "idCardFrontFilePath":
                        userRealInfo.idCardFrontFilePath = in.nextString();
                        break;
                    case "idCardBackFilePath":
                        userRealInfo.idCardBackFilePath = in.nextString();
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return userRealInfo;
    }
}
