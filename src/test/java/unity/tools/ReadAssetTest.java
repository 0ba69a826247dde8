/*
 * Tests ReadAsset's reads and existence checks against the app's real assets under Robolectric,
 * with the asset stream shadowed so one read returns at most 64 KiB. Before each test,
 * ReadAsset.init gets a freshly set-up activity. The font test then proves that an asset larger
 * than one read is assembled whole. The missing-asset test checks what each lookup answers for an
 * absent name.
 */
package unity.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.AssetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetInputStream;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadAssetTest.ShortReadAssetStream.class)
public class ReadAssetTest {

    private static final String FONT = "gtasdkfonts/Roboto-Medium.ttf";

    /** A device's asset stream: one read() returns at most 64 KiB, as a compressed asset's does. */
    @Implements(AssetManager.AssetInputStream.class)
    public static class ShortReadAssetStream extends ShadowArscAssetInputStream {
        @RealObject
        private AssetManager.AssetInputStream realStream;

        @Implementation
        protected int read(byte[] b) {
            // Caps the length at 65536, so a 100,000-byte buffer gets at most 65536 bytes per
            // call. Going through the @Direct reflector runs the framework's own three-argument
            // read rather than a shadowed one.
            return reflector(StreamReflector.class, realStream).read(b, 0, Math.min(b.length, 65536));
        }

        @ForType(AssetManager.AssetInputStream.class)
        interface StreamReflector {
            @Direct
            int read(byte[] b, int off, int len);
        }
    }

    @Before
    public void start() {
        ReadAsset.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void readsAnAssetLargerThanOneReadWhole() throws Exception {
        // The path is relative to the working directory, so the test must run from the module root
        // to find the source asset.
        byte[] expected = Files.readAllBytes(new File("src/main/assets/" + FONT).toPath());
        assertArrayEquals(expected, ReadAsset.readFile(FONT));
    }

    @Test
    public void missingAssetIsReportedAndItsExistenceCached() {
        assertFalse(ReadAsset.isFileExists("no_such_asset.txt"));
        assertNull(ReadAsset.readFile("no_such_asset.txt"));
        assertEquals("", ReadAsset.readString("no_such_asset.txt"));
        // Checked after the misses, so a negative answer for one name must not carry over to
        // another.
        assertTrue(ReadAsset.isFileExists(FONT));
    }
}
