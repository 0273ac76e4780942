package com.valrorex.app;

import com.lorneria.testing.AppTestSupport;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDataLoadTaskTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        AppTestSupport.setupDone();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheScreenListAndEachScreensData() {
        Object result = AppTestSupport.loadData();
        assertTrue(String.valueOf(result), result instanceof Map);
        assertNotNull(ApplicationCache.dataMap.get("news"));
    }
}
