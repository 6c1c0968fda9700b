package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteCodecTest {
    private static final e<InputStream, Bitmap> BITMAPS = new e<InputStream, Bitmap>() {
        @Override
        public l<Bitmap> a(InputStream source, int width, int height) {
            return new c_2<>(BitmapFactory.decodeStream(source));
        }

        @Override
        public String a() {
            return "bitmaps";
        }
    };

    /** Decodes the bytes as the image cache hands them over, from a file. */
    private static b decode(byte[] data) throws Exception {
        Path file = Files.createTempFile("palette", ".bin");
        Files.write(file, data);
        try (InputStream in = new FileInputStream(file.toFile())) {
            return (b) new PaletteStreamDecoder(new PaletteObjectDecoder(), BITMAPS).a(in, 10, 10).a();
        } finally {
            Files.delete(file);
        }
    }

    @Test
    public void paletteIsReadBackAndAnImageWithoutMarkerGivesItsPalette() throws Exception {
        b palette = new b(List.of(new b.Swatch(0xFF3366CC, 70), new b.Swatch(0xFFCC6633, 30)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PaletteStreamEncoder(new PaletteObjectEncoder()).a(new c_2<>(palette), out);
        assertEquals(0, out.toByteArray()[0]);
        assertEquals(palette, decode(out.toByteArray()));

        Bitmap black = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(List.of(new b.Swatch(Color.BLACK, 64)), decode(png.toByteArray()).a);
    }
}
