/*
 * Seeds the three ACache entries the theme download reads: the download URL, the expected MD5 and
 * the use flag. It then opens an activity and waits for the archive to appear in the private
 * theme_acache directory. The expected MD5 is computed from the bytes the backend actually serves.
 * The final comparison therefore holds only if the kept file is byte for byte what was served.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.com.melnetia.asm.main.about.AboutActivity;
import cn.com.openlibrary.asimplecache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * With the theme keys cached, a ThemeActivity downloads the theme plug-in and keeps it only after its MD5
 * check. Loading the plug-in's resources (DexClassLoader, AssetManager.addAssetPath on an APK) can't run under
 * Robolectric, so only the download and check are followed here.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePluginTest {

    @Test
    public void themeActivityDownloadsThePluginAndKeepsItAfterTheMd5Check() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stand-in serves its small archive at every .apk path.
        String md5 = UpdatePromptTest.md5(UpdatePromptTest.served("/theme/cn.com.melnetia.asm.theme.apk"));
        ACache cache = ACache.get(app);
        // The keys must match the reader's spelling exactly, mixed case included, or the download
        // never starts.
        cache.put("downloaduRL", "https://app.example/theme/cn.com.melnetia.asm.theme.apk");
        cache.put("skinMd5Str", md5);
        cache.put("useTheme", "true");

        Host.start(new Intent(app, AboutActivity.class));
        // The file lives in the app's private "theme_acache" directory, named after the last
        // segment of the download path.
        File plugin = new File(app.getDir("theme_acache", Context.MODE_PRIVATE), "cn.com.melnetia.asm.theme.apk");
        // The file exists only once the check has passed, so its existence is the signal to
        // compare the bytes.
        Host.await(plugin::exists);
        assertEquals(md5, UpdatePromptTest.md5(Files.readAllBytes(plugin.toPath())));
    }
}
