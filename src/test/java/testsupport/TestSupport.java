package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, and waiting for work that crosses threads. */
public final class TestSupport {
    private static Backend backend;

    private TestSupport() {
    }

    /** The backend stand-in, started once per JVM on the port that ServerUrls points at. */
    public static synchronized Backend backend() {
        if (backend == null) {
            URI uri = URI.create(System.getProperty("medicine.server", "http://127.0.0.1:18080/"));
            try {
                // A test sandbox with another configuration loads these classes again: the one
                // started there gives its port back first.
                Object other = System.getProperties().get("medicine.backend");
                if (other != null) {
                    other.getClass().getMethod("stop").invoke(other);
                }
                backend = Backend.start(uri.getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put("medicine.backend", backend);
        }
        return backend;
    }

    /** Runs the main looper until cond holds (requests answer on the main thread); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next screen activity a started, passing over the system's permission requests. */
    public static Intent nextScreen(Activity a) {
        waitFor(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(a).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }
}
