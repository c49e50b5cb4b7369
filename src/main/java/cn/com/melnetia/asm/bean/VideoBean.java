/*
 * Carries one video's playback, download and course details and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and CREATOR is what the platform calls to rebuild objects from a parcel.
 */
package cn.com.melnetia.asm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBean implements Parcelable {
    public String url;
    public String download_url;
    public long position;
    public long duration;
    //视频名称
    public String name;
    //视频所属课程名称
    public String courseName;
    public String courseId;
    //资料id
    public String materialId;
    //视频截图
    public String screenshot;
    //下载状态
    public int downloadState;
    //视频的文件大小
    public long fileSize;
    //课程界面首次点击视频后记录的url
    public String courseUrl;
    //章节名称
    public String author;

    public int isMedia;

    /**
     * Returns 0 because only strings, longs and an int are written, with no file descriptors in
     * the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Writes thirteen values in a fixed order; reordering or inserting here without the same
     * change in VideoBean(Parcel) makes every later read take the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.download_url);
        parcel.writeLong(this.position);
        parcel.writeLong(this.duration);
        parcel.writeString(this.name);
        parcel.writeString(this.courseName);
        parcel.writeString(this.screenshot);
        parcel.writeInt(this.downloadState);
        parcel.writeString(this.courseId);
        parcel.writeString(this.materialId);
        parcel.writeLong(this.fileSize);
        parcel.writeString(this.courseUrl);
        parcel.writeString(this.author);
    }

    public VideoBean() {
    }

    /**
     * The two five-argument constructors differ only in the third parameter: a long selects this
     * one and sets position, a String selects the next and sets courseName; fields not passed keep
     * their defaults.
     */
    public VideoBean(String url, String download_url, long position, String name, String courseUrl) {
        this.url = url;
        this.download_url = download_url;
        this.position = position;
        this.name = name;
        this.courseUrl = courseUrl;
    }

    public VideoBean(String url, String download_url, String courseName, String name, String courseUrl) {
        this.url = url;
        this.download_url = download_url;
        this.courseName = courseName;
        this.name = name;
        this.courseUrl = courseUrl;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; for example duration is the
     * fourth value and must be read with readLong.
     */
    protected VideoBean(Parcel in) {
        this.url = in.readString();
        this.download_url = in.readString();
        this.position = in.readLong();
        this.duration = in.readLong();
        this.name = in.readString();
        this.courseName = in.readString();
        this.screenshot = in.readString();
        this.downloadState = in.readInt();
        this.courseId = in.readString();
        this.materialId = in.readString();
        this.fileSize = in.readLong();
        this.courseUrl = in.readString();
        this.author = in.readString();
    }

    /**
     * The platform looks up a public static field named CREATOR to rebuild objects; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
