/*
 * A Robolectric shadow of PdfDocument that draws each page into a bitmap and writes the pages out
 * as a real PDF. startPage creates a white bitmap twice the page size in points and wraps a canvas
 * scaled by 2 in a Page. finishPage stores that bitmap in order, and writeTo turns every stored
 * bitmap into one Flate-compressed RGB image on its own page. writeTo also copies the pages into
 * the static lastPages list, which is shared by all instances and replaced on each write.
 */
package com.bradetor.kargokolay.mobil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow: Robolectric has no native PdfDocument (its document is "closed" at once). Each
 * page is drawn on a bitmap canvas (2 px per pt) and writeTo emits a real PDF with one image per page.
 */
@Implements(PdfDocument.class)
public class HandoverPdfShadow {
    /** The pages of the last written document, for screenshots. */
    static final List<Bitmap> lastPages = new ArrayList<>();
    /**
     * Finished page bitmaps of this document, in the order finishPage received them.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * The page currently being drawn; finishPage appends it and clears the field.
     */
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        // An A4 page of 595 × 842 pt, for example, becomes a 1190 × 1684 px bitmap.
        current = Bitmap.createBitmap(info.getPageWidth() * 2, info.getPageHeight() * 2, Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(current);
        canvas.scale(2f, 2f);
        // Page has no public constructor, so it is built by reflection around the scaled canvas.
        Constructor<PdfDocument.Page> k =
                PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        k.setAccessible(true);
        return k.newInstance(canvas, info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(current);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        lastPages.clear();
        lastPages.addAll(pages);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = pages.size();
        String kids = "";
        // Object numbers are fixed: 1 is the catalog, 2 the page tree, and page i uses 3+3i for
        // the page, 4+3i for its content and 5+3i for its image. Two pages give kids "3 0 R 6 0 R
        // ".
        for (int i = 0; i < n; i++) kids += (3 + 3 * i) + " 0 R ";
        ascii(pdf, "%PDF-1.4\n");
        // An offset is recorded just before each object in object-number order, because the xref
        // table lists entries by number starting at 1.
        offsets.add(pdf.size());
        ascii(pdf, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(pdf.size());
        ascii(pdf, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + n + " >> endobj\n");
        for (int i = 0; i < n; i++) {
            Bitmap b = pages.get(i);
            int w = b.getWidth(), h = b.getHeight();
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] rgb = new byte[w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // Alpha is dropped and red, green and blue are taken from bits 16, 8 and
                        // 0; each row is compressed as soon as it is filled.
                        int p = px[y * w + x];
                        rgb[3 * x] = (byte) (p >> 16);
                        rgb[3 * x + 1] = (byte) (p >> 8);
                        rgb[3 * x + 2] = (byte) p;
                    }
                    z.write(rgb);
                }
            }
            // The image is drawn in a unit square, so the matrix scales it to w/2 by h/2 points
            // and it fills a MediaBox back at the original point size.
            String content = "q " + w / 2 + " 0 0 " + h / 2 + " 0 0 cm /Im0 Do Q";
            offsets.add(pdf.size());
            ascii(pdf, (3 + 3 * i) + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w / 2 + " " + h / 2
                    + "] /Resources << /XObject << /Im0 " + (5 + 3 * i) + " 0 R >> >> /Contents " + (4 + 3 * i) + " 0 R >> endobj\n");
            offsets.add(pdf.size());
            // The character count equals the byte count here because the content is ASCII only.
            ascii(pdf, (4 + 3 * i) + " 0 obj << /Length " + content.length() + " >> stream\n" + content + "\nendstream endobj\n");
            offsets.add(pdf.size());
            ascii(pdf, (5 + 3 * i) + " 0 obj << /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + raw.size() + " >> stream\n");
            pdf.write(raw.toByteArray());
            ascii(pdf, "\nendstream endobj\n");
        }
        int xref = pdf.size();
        // Entry 0 is the free-list head, so the size is the object count plus one: one page gives
        // five objects and /Size 6. Each entry is exactly 20 bytes, as the format requires.
        StringBuilder sb = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer << /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        ascii(pdf, sb.toString());
        out.write(pdf.toByteArray());
    }

    /**
     * Nothing needs releasing; the pages stay readable through lastPages after the document is
     * closed.
     */
    @Implementation
    protected void close() {
    }

    /**
     * Writes the PDF's text parts as single bytes, so buffer sizes give exact byte offsets for the
     * xref table.
     */
    private static void ascii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
