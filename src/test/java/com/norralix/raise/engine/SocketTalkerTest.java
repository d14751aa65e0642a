/*
 * Checks that SocketTalker.findImage gives null, within six seconds, when the engine sends only
 * part of a packet header. A local ServerSocket on a free port stands in for the engine: it reads
 * the request up to its first zero byte, writes two bytes and then stalls for ten seconds.
 */
package com.norralix.raise.engine;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.norralix.raise.standard.StandardApplet;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** The socket's binary packets (C4 photos, S6 paste) against an engine that stalls. */
class SocketTalkerTest {

    @Test
    void aPacketHeaderThatStopsHalfWayGivesNoImage() throws Exception {
        try (ServerSocket engine = new ServerSocket(0)) {
            Thread stalls = new Thread(() -> {
                try (Socket s = engine.accept()) {
                    while (s.getInputStream().read() != 0) {
                        // the GETIMAGE request
                    }
                    // Two bytes and no more, so the header stops halfway and the talker has to
                    // give up by itself.
                    s.getOutputStream().write(new byte[] {5, 0});
                    s.getOutputStream().flush();
                    Thread.sleep(10000);
                } catch (Exception e) {
                    // the talker went away
                }
            });
            stalls.start();
            SocketTalker talker = new SocketTalker(new StandardApplet(), "T", "localhost", engine.getLocalPort());
            assertTimeoutPreemptively(Duration.ofSeconds(6), () -> assertNull(talker.findImage("photo.gif")));
            talker.shutDown();
            stalls.interrupt();
        }
    }
}
