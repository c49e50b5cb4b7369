/*
 * Robolectric creates the application before the test runs, so the first assertions check what its
 * onCreate already left behind: a DAO session, the "app_initialize" flag in the cache and one
 * pending job. The test then logs in against the test backend over HTTP and stores the returned
 * token in the cache. After running onCreate again, it waits until both the cached account and the
 * backend's users row hold the push client id.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.content.Context;

import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.openlibrary.asimplecache.ACache;

import com.igexin.sdk.PushManager;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What NewArchitectureApplication.onCreate sets up when the app's process starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensStoreSchedulesUpdateCheckLoadsAccountAndBindsPushAlias() throws Exception {
        NewArchitectureApplication app = (NewArchitectureApplication) RuntimeEnvironment.getApplication();
        assertNotNull(NewArchitectureApplication.getDaoSession());
        assertEquals("true", ACache.get(app).getAsString("app_initialize"));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly one job is pending at this point, before onCreate runs a second time.
        assertEquals(1, jobs.getAllPendingJobs().size());

        // A later start with the token a login left on disk loads the account and binds the push alias.
        String base = System.getProperty("asm.backend.url");
        Response login = new OkHttpClient().newCall(new Request.Builder().url(base + "/ucenter/app/appLogin")
                .post(new FormBody.Builder().add("phone", "13800000002").add("password", "abc456").add("type", "1").build()).build()).execute();
        // The token sits in the data field of the JSON envelope that the login response returns.
        String token = JosnParser.parseToken(JsonUtils.getJsonBaseBo(login.body().string()).data);
        // Stored under the same key the application start reads, standing in for a token a real
        // login left on disk.
        ACache.get(app).put("user_token", token);
        UserSession.refresh();

        // Runs onCreate a second time on the same application object to model a later process
        // start.
        app.onCreate();
        // The client id is read once here, and both waits compare against this value.
        String clientId = PushManager.getInstance().getClientid(app);
        Host.await(() -> {
            AccountBean account = (AccountBean) ACache.get(app).getAsObject("account");
            return account != null && clientId.equals(account.clientId);
        });
        Host.await(() -> {
            // Returns at the first row with the phone, so a row still holding another client id
            // fails this poll and await tries again.
            for (Map<String, String> user : HostApplication.backend().rows("users")) {
                if ("13800000002".equals(user.get("phone"))) return clientId.equals(user.get("client_id"));
            }
            return false;
        });
    }}
