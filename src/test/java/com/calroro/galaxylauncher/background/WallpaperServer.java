package com.calroro.galaxylauncher.background;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calroro.galaxylauncher.util.Endpoints;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.StubServer;

/**
 * The stand-in server of stubs/server, run in-process on a free port over a data folder the test
 * fills, with the endpoint setting pointing the app's hosts at it.
 */
class WallpaperServer extends ExternalResource {

    final TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        new File(folder.getRoot(), "albums").mkdirs();
        new File(folder.getRoot(), "wallpaper_apps").mkdirs();
        server = StubServer.start(0, folder.getRoot());
        System.setProperty(Endpoints.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(Endpoints.PROPERTY);
        server.close();
        folder.delete();
    }

    /** Stops answering: requests then fail to connect. */
    void stop() {
        server.close();
    }

    /** An album folder with its name and a picture for each file name given. */
    void album(String id, String name, String... pictures) throws IOException {
        File dir = new File(folder.getRoot(), "albums/" + id);
        dir.mkdirs();
        Files.write(new File(dir, "name.txt").toPath(), name.getBytes(StandardCharsets.UTF_8));
        for (String picture : pictures) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, picture));
        }
    }

    void file(String path, String text) throws IOException {
        Files.write(new File(folder.getRoot(), path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper while the background threads (Volley, Glide) answer. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
