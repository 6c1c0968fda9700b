package com.mivorio.dev62559.app1046025;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Does the image loader's part for the palette cache codec: writes a palette to a stream and reads
 * it back, then decodes a PNG stream into a palette, and prints both. Left out of the normal test
 * run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteExample {
    /** The bitmap decoder the image loader hands to the codec. */
    static final ResourceDecoder<InputStream, Bitmap> BITMAPS = new ResourceDecoder<InputStream, Bitmap>() {
        @Override
        public Resource<Bitmap> decode(InputStream source, int width, int height) {
            return new SimpleResource<>(BitmapFactory.decodeStream(source));
        }

        @Override
        public String getId() {
            return "bitmaps";
        }
    };

    @Test
    public void run() throws Exception {
        PaletteStreamEncoder encoder = new PaletteStreamEncoder(new PaletteObjectEncoder());
        PaletteStreamDecoder decoder = new PaletteStreamDecoder(new PaletteObjectDecoder(), BITMAPS);

        Palette palette = new Palette(List.of(new Palette.Swatch(0xFF3366CC, 70), new Palette.Swatch(0xFFCC6633, 30)));
        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        encoder.encode(new SimpleResource<>(palette), cached);
        System.out.println("Cached palette: " + decoder.decode(new ByteArrayInputStream(cached.toByteArray()), 0, 0).get());

        Bitmap image = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0xCC, 0x33, 0x33));
        for (int x = 10; x < 30; ++x) {
            for (int y = 0; y < 10; ++y) {
                image.setPixel(x, y, x < 20 ? Color.rgb(0x33, 0x99, 0x33) : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        System.out.println("PNG palette: " + decoder.decode(new ByteArrayInputStream(png.toByteArray()), 0, 0).get());
    }
}
