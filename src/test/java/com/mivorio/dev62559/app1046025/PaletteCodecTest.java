/*
 * Tests the palette cache codec and its helpers. The encoder writes a leading zero byte and then
 * the serialized palette. decode writes bytes to a temporary file and gives a file stream to the
 * stream decoder, which reads a marked palette back or, for image data, decodes the bitmap with
 * the shared decoder and builds swatches from its pixels. Native graphics mode makes Bitmap
 * compress, decode and pixel calls work on real pixels. The last two tests cover a fixed-size slot
 * array and a pool that hands out one object per slot.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.resource.SimpleResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteCodecTest {
    /** Decodes the bytes as the image cache hands them over, from a file. */
    private static Palette decode(byte[] data) throws Exception {
        // The finally block removes the temporary file both on success and when decode throws, as
        // it does in the IOException test.
        Path file = Files.createTempFile("palette", ".bin");
        Files.write(file, data);
        try (InputStream in = new FileInputStream(file.toFile())) {
            // 10 by 10 is passed as the target size, and get unwraps the palette from the returned
            // resource.
            return (Palette) new PaletteStreamDecoder(new PaletteObjectDecoder(), PaletteExample.BITMAPS).decode(in, 10, 10).get();
        } finally {
            Files.delete(file);
        }
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless whatever the quality, so the exact pixel colours reach the decoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void paletteWrittenToTheCacheIsReadBack() throws Exception {
        // Two swatches with populations 70 and 30, whose order the round trip must keep.
        Palette palette = new Palette(List.of(new Palette.Swatch(0xFF3366CC, 70), new Palette.Swatch(0xFFCC6633, 30)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PaletteStreamEncoder(new PaletteObjectEncoder()).encode(new SimpleResource<>(palette), out);
        // The first byte is the zero marker that tells a cached palette apart from image bytes.
        assertEquals(0, out.toByteArray()[0]);
        assertEquals(palette, decode(out.toByteArray()));
    }

    @Test
    public void imageDataGivesItsColoursMostPopulousFirstWithoutWhite() throws Exception {
        // Of 100 pixels, rows 0 and 1 are green (20), row 2 is white (10) and the other seven rows
        // are red (70). White is filtered out and swatches come most populous first, so the result
        // is red 70, then green 20.
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFC62121);
        for (int x = 0; x < 10; ++x) {
            image.setPixel(x, 0, 0xFF21C642);
            image.setPixel(x, 1, 0xFF21C642);
            image.setPixel(x, 2, Color.WHITE);
        }
        assertEquals(List.of(new Palette.Swatch(0xFFC62121, 70), new Palette.Swatch(0xFF21C642, 20)), decode(png(image)).getSwatches());
    }

    @Test
    public void imageWithOnlyFilteredColoursIsGeneratedAgainWithoutFilters() throws Exception {
        // All 64 pixels are black, which the filters drop. With nothing left, the palette is built
        // again without filters and holds one black swatch of 64.
        Bitmap black = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertEquals(List.of(new Palette.Swatch(Color.BLACK, 64)), decode(png(black)).getSwatches());
    }

    @Test
    public void markedDataThatIsNoPaletteIsAnIOException() throws Exception {
        // A zero marker followed by too few bytes to be a serialized object must surface as an
        // IOException.
        assertThrows(IOException.class, () -> decode(new byte[]{0, 1, 2, 3}));

        // A correctly marked, well-formed object that is not a palette must also surface as an
        // IOException.
        ByteArrayOutputStream other = new ByteArrayOutputStream();
        other.write(0);
        ObjectOutputStream oos = new ObjectOutputStream(other);
        oos.writeObject("not a palette");
        oos.flush();
        assertThrows(IOException.class, () -> decode(other.toByteArray()));
    }

    @Test
    public void encoderAnswersFalseWhenTheStreamFails() {
        // Every write throws, so encode has to answer false instead of letting the exception out.
        OutputStream failing = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        Palette palette = new Palette(List.of(new Palette.Swatch(0xFF3366CC, 1)));
        assertFalse(new PaletteStreamEncoder(new PaletteObjectEncoder()).encode(new SimpleResource<>(palette), failing));
    }

    @Test
    public void swatchArrayIgnoresSlotsOutOfRangeAndNeverShrinks() {
        Palette palette = new Palette(List.of(new Palette.Swatch(0xFF3366CC, 1)));
        // Size 5 gives slots 0 to 4. Writes to -1 and 5 fall outside and leave the array equal to
        // a fresh one, and reading slot 5 gives null.
        PaletteSwatchArray array = new PaletteSwatchArray(5);
        array.setSwatch(-1, palette);
        array.setSwatch(5, palette);
        assertEquals(new PaletteSwatchArray(5), array);
        assertNull(array.getSwatch(5));

        array.setSwatch(4, palette);
        assertEquals(palette, array.getSwatch(4));
        assertNull(array.getSwatch(3));
        // Clearing a slot leaves the size at 5.
        array.setSwatch(4, null);
        assertEquals(5, array.size);
        assertNull(array.getSwatch(4));

        // Two arrays with the same writes are equal and share a hash. Yet a single null write to
        // slot 0 already makes an array differ from a fresh one, so equality also depends on which
        // slots were written, not only on their values.
        PaletteSwatchArray cleared = new PaletteSwatchArray(5);
        cleared.setSwatch(4, palette);
        cleared.setSwatch(4, null);
        assertEquals(array, cleared);
        assertEquals(array.hashCode(), cleared.hashCode());
        PaletteSwatchArray written = new PaletteSwatchArray(5);
        written.setSwatch(0, null);
        assertNotEquals(new PaletteSwatchArray(5), written);
    }

    @Test
    public void poolGivesOneArrayPerIndexAndKeepsItWhenGrowing() {
        SwatchPool pool = new SwatchPool();
        // Asking again with larger numbers must keep the object already handed out for index 1.
        pool.ensureCapacity(2, 2);
        Object first = pool.obtain(1);
        assertNotNull(first);
        assertSame(first, pool.obtain(1));
        pool.ensureCapacity(20, 20);
        assertSame(first, pool.obtain(1));

        // More indexes than slots: index 17 takes slot 1, and index 1 then reuses its array.
        SwatchPool shared = new SwatchPool();
        shared.ensureCapacity(2, 40);
        Object slot = shared.obtain(17);
        assertNotNull(slot);
        assertSame(slot, shared.obtain(17));
        assertSame(slot, shared.obtain(1));
    }
}
