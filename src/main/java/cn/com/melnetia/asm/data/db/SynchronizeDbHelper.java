/*
 * Creates Resource2.db at version 1 and, in onCreate, runs twelve CREATE TABLE IF NOT EXISTS
 * statements in a fixed order. The tables cover exams, courses, materials, practice, carousel ads,
 * cloud platforms, papers, progress, statistics, study records, the Synchronize queue and
 * attachments. The tables have no foreign keys, so none depends on another. Because
 * SQLiteOpenHelper runs onCreate inside a transaction, an exception from any statement rolls back
 * the tables already created and the open fails. Each table's UNIQUE columns decide whether a
 * repeated save needs a replace or an update.
 */
package cn.com.melnetia.asm.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建学习进度需要同步时的数据表
 */
public class SynchronizeDbHelper extends SQLiteOpenHelper {
    public static String urlColumn = "url";
    public static String chapterIdColumn = "chapterId";
    public static String recordTimeColumn = "recordTime";
    public static String studiedHoursColumn = "studiedHours"; //已经在线学习时长
    public static String studyTimeStateColumn = "studyTimeState";
    public static String typeColumn = "type";
    public static String studyProgressColumn = "studyProgress";
    public static String progressPositionColumn = "progressPosition";
    public static String progressDurationColumn = "progressDuration";
    public static String lastUpdateTimeColumn = "lastUpdateTime";
    public static String submitColumn = "submit";
    public static String tokenColumn = "token";
    public static String resvOneColumn = "resv_one";
    public static String resvTwoColumn = "resv_two";
    public static String resvThreeColumn = "resv_three";
    public static String resvFourColumn = "resv_four";
    public static String resvFiveColumn = "resv_five";
    /**
     * Public, unlike the other statements. The Synchronize table has no UNIQUE constraint, so each
     * insert adds a new row even for the same url and chapterId.
     */
    public static final String createTableSql = " CREATE TABLE IF NOT EXISTS  Synchronize(_id INTEGER primary key autoincrement," +
            urlColumn + " TEXT, " +
            chapterIdColumn + " TEXT, " +
            recordTimeColumn + " TEXT, " +
            studiedHoursColumn + " TEXT, " +
            studyTimeStateColumn + " TEXT, " +
            typeColumn + " TEXT, " +
            studyProgressColumn + " TEXT, " +
            progressPositionColumn + " TEXT, " +
            progressDurationColumn + " TEXT, " +
            lastUpdateTimeColumn + " TEXT, " +
            submitColumn + " TEXT, " +
            tokenColumn + " TEXT, " +
            resvOneColumn + " TEXT, " +
            resvTwoColumn + " TEXT, " +
            resvThreeColumn + " TEXT, " +
            resvFourColumn + " TEXT, " +
            resvFiveColumn + " TEXT )";

    //默认提交为false
    public String syncedFlag = "false";

    public SynchronizeDbHelper(Context context) {
        // All twelve tables live in this one file, so a schema change to any of them shares the
        // single version number.
        super(context, "Resource2.db", null, 1);
    }


    private void createTables(SQLiteDatabase database) {
        createTableForExamination(database);
        createTableForCourse(database);
        createTableForMaterial(database);
        createTableForPractice(database);
        createTableForCarousel(database);
        createTableForCloudplatform(database);
        createTableForPaper(database);
        createTableForProgress(database);
        createTableForStaticstic(database);
        createTableForStudyrecord(database);
        createTableForSynchronize(database);
        createTableForAttachment(database);
    }
    private void createTableForAttachment(SQLiteDatabase database){
        // The UNIQUE constraint is on courseId alone, not on user_token, so only one attachment
        // row can exist per course across all users.
        final String sql1= " CREATE TABLE IF NOT EXISTS  attachment(_id INTEGER primary key autoincrement,user_token TEXT,courseId TEXT NOT NULL UNIQUE ,courseAttachmentId TEXT  ,courseAttachmentPath INTEGER ,attachmentId TEXT)";
        database.execSQL(sql1);
    }

    /**
     * 创建同步表
     */
    private void createTableForSynchronize(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

    /**
     * 创建学习记录表
     */
    private void createTableForStudyrecord(SQLiteDatabase database) {
        // material_id is UNIQUE on its own, so one study record per material is kept whatever the
        // user_token. course_id and col_time must both be non-null or the insert fails.
        final String sql1 = " CREATE TABLE IF NOT EXISTS  studyrecord(_id INTEGER primary key autoincrement,user_token TEXT,material_id TEXT NOT NULL UNIQUE ,course_id TEXT NOT NULL ,col_time INTEGER NOT NULL,study_record_one TEXT,study_record_two TEXT,study_record_three TEXT,study_record_four TEXT,study_record_five TEXT,study_record_six TEXT,study_record_seven TEXT,study_record_eight TEXT,study_record_nine TEXT,study_record_ten TEXT)";
        database.execSQL(sql1);
    }

    private void createTableForStaticstic(SQLiteDatabase database) {
        // courseID and chapterId are NOT NULL, so a statistics row without either one is rejected.
        final String sql1 = " CREATE TABLE IF NOT EXISTS  staticstic(_id INTEGER primary key autoincrement,user_token TEXT,statisticID TEXT, courseID TEXT NOT NULL,chapterId TEXT NOT NULL, studyHours INTEGER, studiedHours INTEGER, submit TEXT" + "staticstic_one TEXT,staticstic_two TEXT,staticstic_three TEXT,staticstic_four TEXT,staticstic_five TEXT,staticstic_six TEXT,staticstic_seven TEXT,staticstic_eight TEXT,staticstic_nine TEXT,staticstic_ten TEXT)";
        database.execSQL(sql1);
    }

    private void createTableForProgress(SQLiteDatabase database) {
        // Unique by url, so a second progress row for the same url conflicts. Rows with a NULL url
        // do not conflict, because SQLite treats NULLs in a UNIQUE column as distinct.
        final String sql1 = " CREATE TABLE IF NOT EXISTS  progress(_id INTEGER primary key autoincrement,user_token TEXT,progress_type TEXT,progress_position TEXT,url TEXT UNIQUE,name TEXT,progress_duration TEXT,progress_one TEXT,progress_two TEXT,progress_three TEXT,progress_four TEXT,progress_five TEXT,progress_six TEXT,progress_seven TEXT,progress_eight TEXT,progress_nine TEXT,progress_ten TEXT)";
        database.execSQL(sql1);
    }

    private void createTableForPaper(SQLiteDatabase database) {
        //course_id,paper_id,user_token
        final String sql1 = " CREATE TABLE IF NOT EXISTS  paper(_id INTEGER primary key autoincrement,courseID TEXT,paperID TEXT ,paperName TEXT,paperTime TEXT,paperNumber TEXT,paperTotalScore TEXT,user_token TEXT,pass_score TEXT," +
                "use_one TEXT,use_two TEXT,use_three TEXT,use_four TEXT,use_five TEXT,use_six TEXT,use_seven TEXT,use_eight TEXT,use_nine TEXT,use_ten TEXT," +
                "UNIQUE (courseID,paperID,user_token))";
        database.execSQL(sql1);
    }

    private void createTableForCloudplatform(SQLiteDatabase database) {
        // couldplatform_id is UNIQUE, so each platform appears once, with no user_token column to
        // separate users.
        final String sql1 = " CREATE TABLE IF NOT EXISTS  cloudplatform(_id INTEGER primary key autoincrement,couldplatform_id TEXT UNIQUE ,couldplatform_pictureurl TEXT  ,couldplatform_name TEXT  ," +
                "cloudPlatformBaseUrl TEXT,cloudPlatform_isPublic TEXT, cloudPlatform_one TEXT,cloudPlatform_two TEXT,cloudPlatform_three TEXT,cloudPlatform_four TEXT,cloudPlatform_five TEXT," +
                "cloudPlatform_six TEXT,cloudPlatform_seven TEXT,cloudPlatform_eight TEXT,cloudPlatform_nine TEXT,couldplatform_summury TEXT  )";
        database.execSQL(sql1);
    }

    private void createTableForCarousel(SQLiteDatabase database) {
        //轮播广告表（carousel）
        final String sql1 = " CREATE TABLE IF NOT EXISTS  carousel(_id INTEGER primary key autoincrement,adPromptId TEXT  UNIQUE,resourceId TEXT,resourceType TEXT,resourcePath TEXT,mobilAdImgId TEXT,jumpUrl TEXT,isValid TEXT,use_one TEXT,use_two TEXT,use_three TEXT,use_four TEXT,use_five TEXT)";
        database.execSQL(sql1);
    }

    private void createTableForPractice(SQLiteDatabase database) {
        //实训表（practice）
        final String sql1 = " CREATE TABLE IF NOT EXISTS  practice(_id INTEGER primary key autoincrement,courseID TEXT,practiceID TEXT,practiceName TEXT,practiceVersion INTEGER,practiceUrl TEXT,practiceMD5CheckCode TEXT,practiceQuestionNumber TEXT,knowledgePointID TEXT,practiceUpdateFlag TEXT," +
                "practice_use_one TEXT,practice_use_two TEXT,practice_use_three TEXT,practice_use_four TEXT,practice_use_five TEXT,practice_use_six TEXT,practice_use_seven TEXT,practice_use_eight TEXT,practice_use_nine TEXT,practice_use_ten TEXT," +
                "user_token TEXT," +
                "UNIQUE (courseID,practiceID,user_token)" +
                ")";
        database.execSQL(sql1);
    }

    private void createTableForMaterial(SQLiteDatabase database) {
        //课件表（material）
        final String sql1 = " CREATE TABLE IF NOT EXISTS  material(_id INTEGER primary key autoincrement,courseID TEXT,chapterIndex INTEGER, parentId TEXT, chapterId TEXT ,chapterName TEXT,resourceType TEXT,materialVersion INTEGER,resourceHtmlPath TEXT," +
                "resourcePath TEXT, materialMD5CheckCode TEXT,material_score TEXT,material_leastTime TEXT,material_classNum TEXT,fileSize INTEGER,material_order TEXT,second TEXT," +
                "screenshot TEXT,materialUpdateFlag TEXT,material_use_one TEXT,material_use_two TEXT,material_use_three TEXT,material_use_four TEXT,material_use_five TEXT,material_use_six TEXT,material_use_seven TEXT," +
                "material_use_eight TEXT,material_use_nine TEXT,material_use_ten TEXT,knowledgePointID TEXT," +
                "user_token TEXT," +
                "UNIQUE (courseID,chapterId,user_token)" +
                ")";
        database.execSQL(sql1);
    }

    private void createTableForCourse(SQLiteDatabase database) {
        //课程表（course）
        final String sql1 = " CREATE TABLE IF NOT EXISTS  course(_id INTEGER primary key autoincrement,cloudplatformID TEXT, thumbnailId TEXT,thumbnailPath TEXT, courseAttachmentId TEXT, courseAttachmentPath TEXT, mainCategoryId TEXT, subCategoryId TEXT, detailCategoryId TEXT, courseName TEXT,courseID TEXT ,teacherName TEXT,courseStartTime TEXT,courseEndTime TEXT, descriptions TEXT," +
                "courseUrl TEXT,courseTag  TEXT,isBuy TEXT,isJoin TEXT, score TEXT,course_passClassNum TEXT,courseSecond TEXT,teacherQQ TEXT,shareUrl TEXT,ifRequired TEXT, teacherId TEXT, accessCount TEXT, practice_num TEXT, practice_finishNum TEXT, enabled TEXT, approveStatus INTEGER, total_time TEXT, course_type_name TEXT, reason TEXT, isFavorite TEXT, course_use_one TEXT," +
                "course_use_two TEXT,course_use_three TEXT,course_use_four TEXT,course_use_five TEXT,course_use_six TEXT,course_use_seven TEXT,course_use_eight TEXT,course_use_nine TEXT,course_use_ten TEXT," +
                "user_token TEXT," +
                "UNIQUE (courseID,cloudplatformID,user_token)" +
                ")";
        database.execSQL(sql1);
    }

    private void createTableForExamination(SQLiteDatabase database) {
        //考试结果表
        final String sql1 = " CREATE TABLE IF NOT EXISTS  examine(_id INTEGER primary key autoincrement,courseID TEXT,examineID TEXT ,examineName TEXT,examineStatus INTEGER,exmaineStartTime INTEGER,examineEndTime INTEGER,examineRemainNum INTEGER,examineScore INTEGER,exam_score TEXT,teacherName TEXT,examineQuestionNumber TEXT,examinePassScore TEXT,examineTotalTime TEXT,examineType TEXT,examCourseName TEXT,exam_one TEXT,exam_two TEXT,exam_three TEXT,exam_four TEXT," +
                "exam_five TEXT,exam_six TEXT,exam__seven TEXT,exam_eight TEXT,exam_nine TEXT," +
                "exam_ten TEXT,exam_11 TEXT,exam_12 TEXT,exam_13 TEXT,exam_14 TEXT," +
                "exam_15 TEXT,user_token TEXT, UNIQUE (examineID,user_token))";
        database.execSQL(sql1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
