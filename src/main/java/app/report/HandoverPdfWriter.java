/*
 * Renders a handover session as a multi-page A4 PDF: a header block, one numbered row per item
 * with its code, scan time and camera-recording flag, then a confirmation sentence and two
 * signature lines. exportPdf drives the layout, while startNewPage and drawHeader advance shared
 * holders for the open page, its canvas, the vertical cursor and the page number. startNewPage
 * must run before any drawing, and each page break writes the footer on the outgoing page before
 * calling it. The finished document is written to the given file and then closed.
 */
package app.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.ui.HandoverItem;
import app.ui.HandoverSession;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class HandoverPdfWriter {

    /**
     * Draws an A4 handover sheet for s and writes it to outFile. The holders carry the current
     * page, canvas, baseline (y.element) and page number between helpers. An IOException from writing is
     * rethrown unchecked.
     */
    public static void exportPdf(Context ctx, HandoverSession s, File outFile) {

        PdfDocument pdf = new PdfDocument();
        // The Ref holders let startNewPage and drawHeader replace the page and canvas and move the
        // cursor, and exportPdf sees those updates after each call.
        Ref.ObjectRef curPage = new Ref.ObjectRef();
        Ref.ObjectRef canvasP = new Ref.ObjectRef();
        Ref.FloatRef y = new Ref.FloatRef();
        Ref.IntRef pageNo = new Ref.IntRef();

        Paint titleP = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleP.setTextSize(18f);
        titleP.setTypeface(Typeface.DEFAULT_BOLD);

        Paint bold = new Paint(Paint.ANTI_ALIAS_FLAG);
        bold.setTextSize(11f);
        bold.setTypeface(Typeface.DEFAULT_BOLD);

        Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
        normal.setTextSize(11f);

        Paint small = new Paint(Paint.ANTI_ALIAS_FLAG);
        small.setTextSize(9f);
        small.setColor(Color.GRAY);

        Paint line = new Paint();
        line.setColor(Color.LTGRAY);
        line.setStrokeWidth(0.8f);

        Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
        red.setTextSize(11f);
        red.setColor(Color.rgb(200, 30, 30));

        // BuildConfig.english sets the locale only for the date and time formats; all visible text
        // goes through LocaleText.pick.
        Locale loc = (BuildConfig.english ? Locale.ENGLISH : new Locale("tr"));
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm", loc);
        DateFormat tf = new SimpleDateFormat("HH:mm:ss", loc);

        // Null becomes an empty string because drawHeader calls company.length(); an empty name
        // makes drawHeader skip the company line.
        String company = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getString("isletme", "");
        if (company == null) {
            company = "";
        }

        // Counted once before drawing, so every page header repeats the same session-wide count of
        // items without video.
        int missingVideo = 0;
        for (HandoverItem it : s.items) {
            if (!it.hasVideo) {
                missingVideo++;
            }
        }

        // A page must exist before anything is drawn on canvasP.element.
        startNewPage(curPage, pageNo, pdf, canvasP, y);
        drawHeader(canvasP, company, y, bold, titleP, df, s, normal, missingVideo, red, line);

        int sira = 0;
        for (HandoverItem it : s.items) {
            sira++;

            // Continue the list on a new page near the bottom margin
            if (y.element > 652f) {
                // The page-number footer goes on the outgoing page before startNewPage finishes
                // it; drawn afterward, it would land on the new page with the incremented number.
                Canvas c = (Canvas) canvasP.element;
                String altFooter = LocaleText.pick("Sayfa " + pageNo.element, "Page " + pageNo.element);
                c.drawText(altFooter, 277f, 822f, small);

                // Each continuation page gets a fresh header. From 174, rows fit at y 174 through
                // 650, so 29 rows go on a page, or 30 without a company line (starting at 156).
                startNewPage(curPage, pageNo, pdf, canvasP, y);
                drawHeader(canvasP, company, y, bold, titleP, df, s, normal, missingVideo, red, line);
            }

            Canvas c2 = (Canvas) canvasP.element;
            c2.drawText(String.valueOf(sira), 40f, y.element, normal);
            // Only the first 44 characters of the code are drawn, ahead of the scan-time column at
            // x 380.
            c2.drawText(StringsKt.take(it.code, 44), 80f, y.element, normal);
            c2.drawText(tf.format(new Date(it.timeMs)), 380f, y.element, normal);

            if (it.hasVideo) {
                c2.drawText(LocaleText.pick("Var", "Yes"), 460f, y.element, normal);
            } else {
                c2.drawText(LocaleText.pick("YOK", "NO"), 460f, y.element, red);
            }

            y.element += 17f;
        }

        // The signature block needs its own page if too little room is left
        if (y.element > 682f) {
            // The block below uses 94 pt (20 + 60 + 14), so a cursor of at most 682 puts its
            // labels by 776, above the footer at 822.
            Canvas c = (Canvas) canvasP.element;
            String alt = LocaleText.pick("Sayfa " + pageNo.element, "Page " + pageNo.element);
            c.drawText(alt, 277f, 822f, small);

            startNewPage(curPage, pageNo, pdf, canvasP, y);
            // The signature page gets no header; the cursor is moved 10 pt below the 40 that
            // startNewPage set.
            y.element = 50f;
        }

        Canvas c = (Canvas) canvasP.element;
        y.element += 20f;
        String tasMsg1 = "Yukar\u0131da listelenen " + s.items.size() + " adet paket sa\u011flam ve eksiksiz olarak kargo g\u00f6revlisine teslim edilmi\u015ftir.";
        String tasMsg2 = "The " + s.items.size() + " packages listed above have been handed over to the courier intact and complete.";
        String tasMsg = LocaleText.pick(tasMsg1, tasMsg2);
        c.drawText(tasMsg, 40f, y.element, normal);
        y.element += 60f;
        c.drawLine(40f, y.element, 240f, y.element, line);
        c.drawLine(320f, y.element, 555f, y.element, line);
        y.element += 14f;
        c.drawText(LocaleText.pick("Teslim eden", "Handed over by"), 40f, y.element, normal);
        c.drawText(LocaleText.pick("Teslim alan (kurye) \u2013 ad soyad / imza", "Received by (courier) \u2013 name / signature"), 320f, y.element, normal);

        // Only the last page carries the app line on the left and the page number at x 515;
        // earlier pages get just a page number at x 277.
        c.drawText("Kargo Kolay Mobil \u00b7 shipping-app.example", 40f, 822f, small);
        c.drawText(LocaleText.pick("Sayfa " + pageNo.element, "Page " + pageNo.element), 515f, 822f, small);

        PdfDocument.Page lastPg = (PdfDocument.Page) curPage.element;
        // The last page is still open here, and PdfDocument requires every page to be finished
        // before writeTo.
        pdf.finishPage(lastPg);

        try (FileOutputStream os = new FileOutputStream(outFile)) {
            pdf.writeTo(os);
        } catch (IOException e) {
            // sneakyThrow never returns. The throw keyword only tells the compiler this path ends,
            // so the IOException leaves exportPdf without being declared.
            throw sneakyThrow(e);
        } finally {
            // Closed on the error path too.
            pdf.close();
        }
    }

    /**
     * Draws from y.element and leaves y.element at the first row baseline. Starting at 40 with a company line,
     * that is 174; without one, it is 156.
     */
    public static final void drawHeader(
            Ref.ObjectRef canvasP,
            String company,
            Ref.FloatRef y,
            Paint bold,
            Paint titleP,
            SimpleDateFormat df,
            HandoverSession s,
            Paint normal,
            int missingVideo,
            Paint red,
            Paint line
    ) {

        Canvas c = (Canvas) canvasP.element;

        if (company.length() > 0) {
            c.drawText(company, 40f, y.element, bold);
            y.element += 18f;
        }

        String baslik = "KARGO TESL\u0130M TUTANA\u011eI";
        String baslikEn = "CARRIER HANDOVER SHEET";
        // The title is drawn 6 pt below the cursor in the 18 pt paint, and the cursor then
        // advances 30 pt to the date line.
        c.drawText(LocaleText.pick(baslik, baslikEn), 40f, y.element + 6f, titleP);
        y.element += 30f;

        String tarih = "Tarih: " + df.format(new Date(s.startedMs));
        String tarihEn = "Date: " + df.format(new Date(s.startedMs));
        c.drawText(LocaleText.pick(tarih, tarihEn), 40f, y.element, normal);

        String firma = "Kargo firmas\u0131: " + s.company;
        String firmaEn = "Carrier: " + s.company;
        c.drawText(LocaleText.pick(firma, firmaEn), 230f, y.element, normal);
        y.element += 16f;

        // Blank values print as "-".
        String kuryeVal = StringsKt.isBlank(s.courier) ? "-" : s.courier;
        String kurye = "Kurye: " + kuryeVal;
        String kuryeEn = "Courier: " + kuryeVal;
        c.drawText(LocaleText.pick(kurye, kuryeEn), 40f, y.element, normal);

        String plakaVal = StringsKt.isBlank(s.plate) ? "-" : s.plate;
        String plaka = "Plaka: " + plakaVal;
        String plakaEn = "Plate: " + plakaVal;
        c.drawText(LocaleText.pick(plaka, plakaEn), 230f, y.element, normal);
        y.element += 16f;

        String topl = "Toplam paket: " + s.items.size();
        String toplEn = "Total packages: " + s.items.size();
        c.drawText(LocaleText.pick(topl, toplEn), 40f, y.element, bold);

        // The missing-video count is printed only when it is nonzero, in red beside the total.
        if (missingVideo > 0) {
            String kayit = "Kamera kayd\u0131 olmayan: " + missingVideo;
            String kayitEn = "Without camera recording: " + missingVideo;
            c.drawText(LocaleText.pick(kayit, kayitEn), 230f, y.element, red);
        }
        y.element += 20f;

        // The column headers sit between two rules and use the same x positions as the rows: 40,
        // 80, 380 and 460.
        c.drawLine(40f, y.element, 555f, y.element, line);
        y.element += 14f;
        c.drawText("No", 40f, y.element, bold);
        c.drawText(LocaleText.pick("Barkod / Takip no", "Barcode / Tracking no"), 80f, y.element, bold);
        c.drawText(LocaleText.pick("Okutma", "Scanned"), 380f, y.element, bold);
        c.drawText(LocaleText.pick("Kamera kayd\u0131", "Camera recording"), 460f, y.element, bold);
        y.element += 6f;

        c.drawLine(40f, y.element, 555f, y.element, line);
        y.element += 14f;
    }

    /**
     * Finishes the previous page if there is one, opens the next at 595×842 pt (A4), and resets
     * y.element to 40.
     */
    public static final void startNewPage(
            Ref.ObjectRef curPage,
            Ref.IntRef pageNo,
            PdfDocument pdf,
            Ref.ObjectRef canvasP,
            Ref.FloatRef y
    ) {

        PdfDocument.Page page = (PdfDocument.Page) curPage.element;
        // Null only on the first call, before any page has been opened.
        if (page != null) {
            pdf.finishPage(page);
        }

        // Incremented before the page is built, starting from the holder's 0, so the first page is
        // number 1 and the footer text matches the PageInfo page number.
        pageNo.element++;
        int a4w = 595;
        int a4h = 842;

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(a4w, a4h, pageNo.element).create();
        page = pdf.startPage(pageInfo);
        // Kept so the next call, or exportPdf at the end, can finish this page.
        curPage.element = page;

        Canvas c = page.getCanvas();
        canvasP.element = c;
        y.element = 40f;
    }

    // Rethrows checked I/O errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
