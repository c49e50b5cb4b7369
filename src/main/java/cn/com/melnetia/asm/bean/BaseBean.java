/*
 * Gathers static conversions between the course-state and material-type enums and the integer
 * codes, strings and display labels used elsewhere, plus a file-checksum helper. Each conversion
 * is a chain of equality tests, so null and any unlisted constant fall through to a fallback value
 * instead of throwing. The class holds no instance state and carries only a serialization version
 * id.
 */
package cn.com.melnetia.asm.bean;

import android.content.Context;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.util.ApkVerifier;

import java.io.File;
import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = -2473345192973324024L;

    /**
     * Maps the states to codes 0, 1 and 2, while MOOC_STATE_UNKNOWN and null give -1.
     * getCourseStatus reverses this, so UNKNOWN goes to -1 and then back to UNKNOWN.
     */
    public static int conventCourseStatus2Integer(CourseState status) {
        if (status == CourseState.MOOC_STATE_UNSTUDY) {
            return 0;
        } else if (status == CourseState.MOOC_STATE_STUDING) {
            return 1;
        } else if (status == CourseState.MOOC_STATE_STUDYED) {
            return 2;
        }
        return -1;
    }

    /**
     * EPUB, PDF and OTHERDOCUMENT share one document label, so the label cannot be mapped back to
     * a single type; UNKNOWN and null give "unknown".
     */
    public static String conventMaterialType2Display(MaterialType status) {
        if (status == MaterialType.EPUB || status == MaterialType.PDF || status == MaterialType.OTHERDOCUMENT) {
            return "文档";
        } else if (status == MaterialType.MEDIA) {
            return "视频";
        } else if (status == MaterialType.PPT) {
            return "PPT";
        } else if (status == MaterialType.AUDIO) {
            return "音频";
        }
        return "unknown";
    }

    /**
     * Codes are fixed by this chain, not by enum order: PPT is declared with ordinal 3 yet maps to
     * 4, and PDF has ordinal 4 yet maps to 3, so ordinal() cannot replace this method. UNKNOWN and
     * null give -1.
     */
    public static int conventMaterialType2Integer(MaterialType status) {
        if (status == MaterialType.EPUB) {
            return 1;
        } else if (status == MaterialType.MEDIA) {
            return 2;
        } else if (status == MaterialType.PDF) {
            return 3;
        } else if (status == MaterialType.PPT) {
            return 4;
        } else if (status == MaterialType.AUDIO) {
            return 5;
        } else if (status == MaterialType.OTHERDOCUMENT) {
            return 6;
        }
        return -1;
    }

    /**
     * Uses the same codes as conventMaterialType2Integer in text form, but the fallback is
     * "unknown" rather than "-1".
     */
    public static String conventMaterialType2String(MaterialType status) {
        if (status == MaterialType.EPUB) {
            return "1";
        } else if (status == MaterialType.MEDIA) {
            return "2";
        } else if (status == MaterialType.PDF) {
            return "3";
        } else if (status == MaterialType.PPT) {
            return "4";
        } else if (status == MaterialType.AUDIO) {
            return "5";
        } else if (status == MaterialType.OTHERDOCUMENT) {
            return "6";
        }
        return "unknown";
    }

    /**
     * Recognizes only 0, 1 and 2; any other int, including -1, yields MOOC_STATE_UNKNOWN.
     */
    public static CourseState getCourseStatus(int status) {
        if (status == 0) {
            return CourseState.MOOC_STATE_UNSTUDY;
        } else if (1 == status) {
            return CourseState.MOOC_STATE_STUDING;
        } else if (2 == status) {
            return CourseState.MOOC_STATE_STUDYED;
        } else {
            return CourseState.MOOC_STATE_UNKNOWN;
        }
    }

    /**
     * The text comes from the context's resources, so it follows the device locale; null and
     * MOOC_STATE_UNKNOWN both use the unknown-status string.
     */
    public static String getCourseStatusDescription(Context context, CourseState courseState) {
        int resourceID;
        if (courseState == CourseState.MOOC_STATE_UNSTUDY) {
            resourceID = R.string.str_course_status_unstudy;
        } else if (courseState == CourseState.MOOC_STATE_STUDING) {
            resourceID = R.string.str_course_status_studying;
        } else if (courseState == CourseState.MOOC_STATE_STUDYED) {
            resourceID = R.string.str_course_status_studyed;
        } else {
            resourceID = R.string.str_course_status_unknown;
        }
        return context.getResources().getString(resourceID);
    }

    public static MaterialType getMaterialType(String status) {
        return MaterialType.UNKNOWN;
    }

    /**
     * Returns whatever ApkVerifier.verify reports for the file and the expected checksum text.
     */
    public static boolean checkMD5(File masterFile, String md5String) {
        return ApkVerifier.verify(masterFile, md5String);
    }

    /**
     * Declaration order differs from the numeric codes above: MOOC_STATE_UNSTUDY has ordinal 1 but
     * code 0.
     */
    public enum CourseState {
        /**
         * 未知
         */
        MOOC_STATE_UNKNOWN,
        /**
         * 未学习
         */
        MOOC_STATE_UNSTUDY,
        /**
         * 正在学习
         */
        MOOC_STATE_STUDING,
        /**
         * 已经学习
         */
        MOOC_STATE_STUDYED
    }

    public enum MaterialType {
        /**
         * 未知
         */
        UNKNOWN,
        /**
         * EPUB书籍
         */
        EPUB,
        /**
         * 视频
         */
        MEDIA,
        /**
         * PPT展示
         */
        PPT,
        /**
         * PDF文档
         */
        PDF,
        /**
         * 音频
         */
        AUDIO,
        /**
         * 其他文档
         */
        OTHERDOCUMENT,
    }
}
