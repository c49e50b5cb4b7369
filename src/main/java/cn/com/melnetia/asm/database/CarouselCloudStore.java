/*
 * Writes carousel and cloud-platform rows into the database held by the AppDbManager singleton,
 * using static methods only. Every method fetches the manager into the shared static field if it
 * is still null, so whichever call comes first decides the Context passed to getInstance. The list
 * savers wrap the single-row savers in one transaction so that a batch is committed together. The
 * clear methods delete every row of their table.
 */
package cn.com.melnetia.asm.database;

import android.content.ContentValues;
import android.content.Context;

import cn.com.melnetia.asm.bean.CloudPlatformBean;
import cn.com.melnetia.asm.database.manager.AppDbManager;
import cn.com.melnetia.asm.data.history.CarouselBean;
import cn.com.melnetia.asm.util.Logger;

import java.util.List;

public class CarouselCloudStore {
    private static final String TAG = "a";
    private static AppDbManager manager;

    public static void clearCarousel(Context context) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        // A null where clause and null args make delete remove every row of the table.
        String tableName = "carousel";
        String whereClause = null;
        String[] whereArgs = null;
        manager.delete(tableName, whereClause, whereArgs);
    }

    public static void saveCloudPlatform(Context context, CloudPlatformBean bean) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        ContentValues values = new ContentValues();
        // Only the id, name and root path come from the bean. The picture URL, public flag and
        // summary are always written as empty strings.
        values.put("couldplatform_id", bean.sysId);
        values.put("couldplatform_pictureurl", "");
        values.put("couldplatform_name", bean.sysName);
        values.put("cloudPlatformBaseUrl", bean.sysRootPath);
        values.put("cloudPlatform_isPublic", "");
        values.put("couldplatform_summury", "");
        // replace inserts the row, or first removes any row that clashes with it on a unique key
        // of the cloudplatform table.
        manager.replace("cloudplatform", values);
    }

    public static void saveCarousel(Context context, CarouselBean carousel) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        ContentValues values = new ContentValues();
        values.put("adPromptId", carousel.adPromptId);
        values.put("resourceId", carousel.resourceId);
        values.put("resourceType", carousel.resourceType);
        values.put("resourcePath", carousel.resourcePath);
        values.put("mobilAdImgId", carousel.mobilAdImgId);
        values.put("jumpUrl", carousel.jumpUrl);
        values.put("isValid", carousel.isValid);
        // result is the new row id, or -1 when the write failed. It is only logged and not
        // returned.
        long result = manager.replace("carousel", values);
        Logger.logError("法规汇编_", "saveCarousel2DB :: result : " + result);

    }

    public static void saveCloudPlatforms(Context context, List<CloudPlatformBean> cloudPlatforms) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        // If any save throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row of this batch. The exception is printed, not rethrown, so the caller cannot
        // tell a rolled-back batch from a committed one. A null list also throws inside the try
        // and ends in an empty rollback.
        manager.beginTransaction();
        try {
            for (CloudPlatformBean cloudPlatformBean : cloudPlatforms) {
                saveCloudPlatform(context, cloudPlatformBean);
            }
            manager.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            manager.endTransaction();
        }

    }


    public static void clearCloudPlatforms(Context context) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        String tableName = "cloudplatform";
        String whereClause = null;
        String[] whereArgs = null;
        manager.delete(tableName, whereClause, whereArgs);
    }


    public static void saveCarousels(Context context, List<CarouselBean> carousels) {
        if (manager == null) {
            manager = AppDbManager.getInstance(context);
        }
        // Same pattern as saveCloudPlatforms: all carousels commit together, or none do if one
        // save throws.
        manager.beginTransaction();
        try {
            for (CarouselBean carousel : carousels) {
                saveCarousel(context, carousel);
            }
            manager.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            manager.endTransaction();
        }
    }
}
