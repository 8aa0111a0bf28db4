package com.game.qz.tcdzz0;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.game.qz.tcdzz.yos.GameActivity;
import com.qz.log.AppUtils;
import com.qz.log.SDKCotorl;
import com.qz.pay.PayConfig;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the config server and the sdk-selector over HTTPS on the address that the build's stub.server
 * setting names, with the key that the tests' trust store holds, and puts the app's static state back
 * between tests.
 */
public abstract class ServerTestBase {
	/**
	 * A prefix: tests append a switch file name, as in CONFIG + "init.txt".
	 */
	static final String CONFIG = "/sk/UMHZHC/tcdzz/HZHC05/";
	static final String SELECT = "/sdk-selector/sdk/select";
	static final String LOG = "/sdk-selector/log/sdkPay";
	// path -> answer, and path -> last body posted
	static final Map<String, String> answers = new ConcurrentHashMap<>();
	/**
	 * ConcurrentHashMap, because the server's handler threads write while the test thread reads
	 * and clears. A later post to the same path replaces the earlier body.
	 */
	static final Map<String, String> posted = new ConcurrentHashMap<>();
	private static HttpsServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The trust store file and password also supply the server's private key, so the
		// certificate the server presents is the one the client side trusts.
		keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given; the null trust managers and random source take the
		// defaults.
		tls.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The body is read before answering, so a request without a body is recorded as an
			// empty string.
			posted.put(path, new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			byte[] answer = answers.getOrDefault(path, "").getBytes(UTF_8);
			// The status depends on containsKey, so an answer registered as "" still gives 200,
			// while a path with no entry gives 404.
			exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 404, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@After
	public void resetApp() throws Exception {
		// Drains first so that tasks left over from the finished test cannot write the statics
		// after they have been reset.
		drain();
		answers.clear();
		posted.clear();
		// Reflection nulls the private singletons, so the next getInstance builds them again with
		// the new test's Application.
		clearInstance(AppUtils.class, "mAppUtils");
		clearInstance(SDKCotorl.class, "mSdkCotorl");
		SDKCotorl.useUM = 6;
		SDKCotorl.INIT_SDK = true;
		SDKCotorl.BL_COUNT = 2;
		SDKCotorl.BL_NAME = "lt|qpay";
		PayConfig.PayNetTypeStr = null;
		PayConfig.ispay = false;
		GameActivity.is_first = false;
		GameInterface.setPaid(false);
		ShadowNativeInterface.results.clear();
	}

	private static void clearInstance(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Waits until the SDKTasks started so far have run. */
	static void drain() throws InterruptedException {
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so the latch counts down only
		// after every task queued earlier has finished. The wait gives up after 20 seconds without
		// failing the test.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
	}

	static void idle() {
		// Runs every task already posted to the main looper, such as dialog clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GameActivity startGame(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		// The SIM code is set before setup, because GameActivity routes on it while it is being
		// created.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}
}
