// Stand-in for the app's backend server, which cannot be had: reads its seed data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Reads backend/seed/&lt;name&gt;.json from the class path (stubs/backend/seed in the sources). */
public final class Seed {
    private Seed() {
    }

    public static JsonElement load(String name) {
        String path = "backend/seed/" + name + ".json";
        InputStream in = Seed.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("no seed file on the class path: " + path);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
