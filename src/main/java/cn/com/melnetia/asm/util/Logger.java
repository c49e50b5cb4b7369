/*
 * Routes log calls through LogPrinter, which compares one shared currentLevel against a fixed
 * limit for each severity. It calls android.util.Log only when the level is below that limit, so a
 * lower level prints more. At the default of 20 nothing prints, and at 10 or below every call
 * prints.
 */
package cn.com.melnetia.asm.util;

import android.util.Log;

public class Logger {


    /******************** Log **************************/
    //默认 Log 输出类型
    private static final String DEFAULT_LOG_TYPE = "法规汇编_";

    /**
     * 默认 Log 输出
     * <p>使用默认 Log 输出类型 {@value #DEFAULT_LOG_TYPE}</p>
     *
     * @param msg:需要打印的东西
     * */
    public static void logDefault(String msg){
        LogPrinter.info(DEFAULT_LOG_TYPE,msg);
    }

    /**
     * Log 输出
     *
     * @param flag:输出类型
     * @param msg:需要打印的东西
     * */
    public static void logDebug(String flag, String msg){
        // Goes through LogPrinter.info, so it obeys the info limit of 13.
        LogPrinter.info(flag,msg);
    }

    /**
     * 验证当前打印级别是否为错误级别
     *
     * @return 是返回true，否则返回false
     * */
    public static boolean isDebugEnabled(){
        // True only while currentLevel equals ERROR_LEVEL, which is 1.
        return LogPrinter.currentLevel == LogPrinter.ERROR_LEVEL;
    }

    /**
     * Log 输出 for Debug
     *
     * @param flag:输出类型
     * @param msg:需要打印的东西
     * */
    public static void logInfo(String flag, String msg){
        // Goes through LogPrinter.debug, so it prints only when currentLevel is below 14.
        LogPrinter.debug(flag,msg);
    }

    /**
     * Log 输出 for Error
     *
     * @param flag:输出类型
     * @param msg:需要打印的东西
     * */
    public static void logError(String flag, String msg){
        LogPrinter.error(flag,msg);
    }


    /**
     * Log打印
     * <p>封装 Log 打印方法，统一管理打印级别。</p>
     */
    private static class LogPrinter {

        /**
         * 打印级别：VERBOSE
         * */
        public static int VERBOSE_LEVEL = 20;

        private static int ASSERT_LIMIT = 17;
        private static int WARN_LIMIT = 16;
        private static int TRACE_LIMIT = 15;
        private static int DEBUG_LIMIT = 14;

        private static int INFO_LIMIT = 13;
        private static int NOTICE_LIMIT = 12;


        /**
         * 打印级别：ERROR
         * */
        public static int ERROR_LEVEL = 1;

        /**
         * ERROR_LIMIT is the lowest of the three limits in use. A level of 11 or 12 prints debug
         * and info output but no errors, and a level of 13 prints debug output only.
         */
        private static int ERROR_LIMIT = 11;


        /**
         * 打印级别：关闭
         * */
        public static int NONE_LEVEL = 0;


        /**
         * 当前 Log 打印级别。
         */
        public static int currentLevel = VERBOSE_LEVEL;


        /**
         * 打印Debug日志
         * <p>当前级别低于 {@value #DEBUG_LIMIT} 时打印。</p>
         *
         * @param type:日志标签
         * @param data:打印信息
         */
        public static void debug(String type, String data) {
            // Any exception thrown while logging is caught and printed here, so it does not reach
            // the caller.
            try {
                // With the default level of 20 this is false, so debug output stays off until
                // currentLevel is lowered below 14.
                if(currentLevel < DEBUG_LIMIT){
                Log.d(type, data);
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * 打印Info日志
         * <p>当前级别低于 {@value #INFO_LIMIT} 时打印。</p>
         *
         * @param type:日志标签
         * @param data:打印信息
         */
        public static void info(String type, String data) {
            try {
                if (currentLevel < INFO_LIMIT) {
                    Log.i(type, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 打印错误日志
         * <p>当前级别低于 {@value #ERROR_LIMIT} 时打印。</p>
         *
         * @param type:日志标签
         * @param data:打印信息
         */
        public static void error(String type, String data) {
            try {
                if(currentLevel < ERROR_LIMIT){
                Log.e(type, data);
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
