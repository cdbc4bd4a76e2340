package com.tortemex.news2;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import localapi.LocalApiServer;

/**
 * A test's local API server: while each test runs it answers from stubs/localapi/data and what
 * the test puts in, with Config's host pointed at it; after the test's own tear-down it stops and
 * the host is cleared.
 */
public final class LocalApiRule extends LocalApiServer implements TestRule {
    private LocalApiRule() throws IOException {
    }

    public static LocalApiRule serving() {
        try {
            return new LocalApiRule();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                load(new File("stubs/localapi/data"));
                server.start();
                Config.setHost(baseUrl());
                try {
                    base.evaluate();
                } finally {
                    stop();
                    Config.setHost(null);
                }
            }
        };
    }
}
