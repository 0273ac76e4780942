package com.lorneria.testing;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that run the app after its first run against the stand-in content server.
 */
public abstract class AppTest {
    protected ContentServer server;

    @Before
    public void startApp() throws Exception {
        AppTestSupport.freshProcess();
        AppTestSupport.setupDone();
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
