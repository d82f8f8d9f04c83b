/*
 * Runs the JUnit 3 suite LZTestSuite inside one Robolectric test, with StubServer started first.
 * It then checks the suite's result, the login LoginModel is left holding, and the codes the
 * server has issued.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.model.LoginModel;

import junit.framework.TestResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountApis;

/**
 * The app's own UI suite (LZTestSuite: TestLogin, TestRegister), run as written on the test-scope stand-ins of
 * ActivityInstrumentationTestCase2 and Robotium's Solo, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LZTestSuiteTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void suitePasses() {
		// Cleared first, so the login-name check below can only see a login made during this run.
		LoginModel.loginResponseBean = null;
		TestResult result = junit.textui.TestRunner.run(LZTestSuite.suite());
		// The suite holds five tests; a smaller count means some were not collected, even if all
		// that ran passed.
		assertEquals(5, result.runCount());
		assertTrue(result.wasSuccessful());
		// TestLogin submits its last entry, a seeded user; TestRegister asks a code for that registered phone
		assertEquals("13000000002", LoginModel.loginResponseBean.getLoginName());
		// The server keeps no code for that phone, so asking for a code for an already registered
		// number issued none.
		assertNull(AccountApis.state(TestServer.start()).codes.get("13000000002"));
	}
}
