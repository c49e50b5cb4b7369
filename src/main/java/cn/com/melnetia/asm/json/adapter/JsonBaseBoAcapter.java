/*
 * Reads and writes the common response envelope JsonBaseBo, which holds a result code, a message
 * and the data payload as raw JSON text. Unknown keys are skipped when reading, and write always
 * emits result, message and data.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.JsonBaseBo;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class JsonBaseBoAcapter extends TypeAdapter<JsonBaseBo> {
    @Override
    public JsonBaseBo read(JsonReader in) throws IOException {
        JsonBaseBo jsonBaseBo = new JsonBaseBo();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                // Both retCode and result fill the result field. If both are present the later key
                // wins, so {"retCode":0,"result":1} gives 1. write emits only result.
                case "retCode":
                    jsonBaseBo.result = in.nextInt();
                    break;
                case "result":
                    jsonBaseBo.result = in.nextInt();
                    break;
                case "data":
                    // data is kept as the JSON text of its value.
                    jsonBaseBo.data = new JsonParser().parse(in).toString();
                    break;

                case "message":
                    jsonBaseBo.message = in.nextString();
                    break;

                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return jsonBaseBo;
    }

    @Override
    public void write(JsonWriter out, JsonBaseBo value) throws IOException {
        out.beginObject();//开始
        out.name("result").value(value.result);
        out.name("message").value(value.message);
        // data is written out as a JSON string. A payload read as {"a":1} is therefore written as
        // "{\"a\":1}" rather than as an object.
        out.name("data").value(value.data);
        out.endObject();//结束
    }
}
