/*
 * Gives each test a freshly started BookServer with seed data. After the test it destroys the
 * activities the test started and then stops the server.
 */
package com.zalvador;

import com.zalvador.stub.BookServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the backend stand-in with its seed data before each test and ends the test's
 * activities and the server after it.
 */
abstract class ServerTest {

    protected BookServer server;

    @Before
    public void startServer() throws Exception {
        server = new BookServer().start();
    }

    @After
    public void stopServer() {
        Ui.destroyAll();
        server.stop();
    }
}
