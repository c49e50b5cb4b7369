/*
 * Builds an ExamNoticeBean from one JSON object for Gson. read copies each recognised key into the
 * same-named field of a builder-made bean and skips unknown keys. The five time keys are parsed
 * with a full date-and-time pattern, and the counts and flags are read as numbers or booleans as
 * each field requires.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.ExamNoticeBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExamNoticeBeanTypeAdapter extends TypeAdapter<ExamNoticeBean> {
    /**
     * The reader must be at the start of an object, and it is left just after the closing brace.
     * Keys may arrive in any order. An absent key leaves the builder's value, and a repeated key
     * overwrites the earlier one.
     */
    @Override
    public ExamNoticeBean read(JsonReader in) throws IOException {
        // HH is the 24-hour field, so "2021-06-01 14:30:00" parses to 2:30 pm. A value that
        // carries only a date, such as "2021-06-01", fails to parse. Creating the formatter per
        // call keeps it out of reach of other threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ExamNoticeBean answerSheetBean = new ExamNoticeBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "examId":
                    answerSheetBean.examId = in.nextString();
                    break;

                case "noticeName":
                    answerSheetBean.noticeName = in.nextString();
                    break;

                case "examName":
                    answerSheetBean.examName = in.nextString();
                    break;

                case "content":
                    answerSheetBean.content = in.nextString();
                    break;

                case "instructions":
                    answerSheetBean.instructions = in.nextString();
                    break;

                case "thumbnailPath":
                    answerSheetBean.thumbnailPath = in.nextString();
                    break;

                case "thumbnailId":
                    answerSheetBean.thumbnailId = in.nextString();
                    break;

                case "beginTime":
                    try {
                        // If a time string cannot be parsed, the trace is printed and beginTime
                        // keeps its prior value. The string has already been consumed, so the loop
                        // stays in step. The other four time keys follow the same rule.
                        answerSheetBean.beginTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "publishTime":
                    try {
                        answerSheetBean.publishTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "endTime":
                    try {
                        answerSheetBean.endTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "enrollBeginTime":
                    try {
                        answerSheetBean.enrollBeginTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "enrollEndTime":
                    try {
                        answerSheetBean.enrollEndTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "readStatus":
                    answerSheetBean.readStatus = in.nextInt();
                    break;

                case "duration":
                    answerSheetBean.duration = in.nextInt();
                    break;

                // isPublic and isPublish take JSON booleans, while isNeedEnroll and readStatus
                // come as integers. Sending the other JSON type for any of them makes the reader
                // throw.
                case "isPublic":
                    answerSheetBean.isPublic = in.nextBoolean();
                    break;

                case "isNeedEnroll":
                    answerSheetBean.isNeedEnroll = in.nextInt();
                    break;

                case "type":
                    answerSheetBean.type = in.nextInt();
                    break;

                case "totalJoinNum":
                    answerSheetBean.totalJoinNum = in.nextInt();
                    break;

                case "passScore":
                    answerSheetBean.passScore = in.nextInt();
                    break;

                // position is kept as text. nextString also accepts a JSON number, so 3 is stored
                // as "3".
                case "position":
                    answerSheetBean.position = in.nextString();
                    break;

                case "orgName":
                    answerSheetBean.orgName = in.nextString();
                    break;

                case "isPublish":
                    answerSheetBean.isPublish = in.nextBoolean();
                    break;

                case "questionSetId":
                    answerSheetBean.questionSetId = in.nextString();
                    break;

                case "userEnrollStatus":
                    answerSheetBean.userEnrollStatus = in.nextInt();
                    break;

                // Unrecognised keys are skipped together with their whole value.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return answerSheetBean;
    }

    @Override
    public void write(JsonWriter out, ExamNoticeBean value) {

    }
}
