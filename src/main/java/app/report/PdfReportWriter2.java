package app.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.ui.HandoverItem;
import app.ui.HandoverSession;
import b.ObjectUtils;
import q8.k_2;
import q8.l_2;
import q8.n_2;
import textutil.Formatter;
import w8.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class PdfReportWriter2 {

    /**
     * Draws an A4 handover sheet for s and writes it to outFile. The holders carry the current
     * page, canvas, baseline (y.O) and page number between helpers. An IOException from writing is
     * rethrown unchecked.
     */
    public static void exportPdf(Context ctx, HandoverSession s, File outFile) {

        PdfDocument pdf = new PdfDocument();
        n_2 curPage = new n_2();
        n_2 canvasP = new n_2();
        k_2 y = new k_2();
        l_2 pageNo = new l_2();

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

        Locale loc = (AppConfig.english ? Locale.ENGLISH : new Locale("tr"));
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm", loc);
        DateFormat tf = new SimpleDateFormat("HH:mm:ss", loc);

        // A missing preference becomes an empty string, so drawHeader skips the company line.
        String company = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getString("isletme", "");
        if (company == null) {
            company = "";
        }

        // This is counted once up front because every page header repeats it.
        int missingVideo = 0;
        for (HandoverItem it : s.items) {
            if (!it.hasVideo) {
                missingVideo++;
            }
        }

        // A page must exist before anything is drawn on canvasP.P.
        startNewPage(curPage, pageNo, pdf, canvasP, y);
        drawHeader(canvasP, company, y, bold, titleP, df, s, normal, missingVideo, red, line);

        int sira = 0;
        for (HandoverItem it : s.items) {
            sira++;

            // Continue the list on a new page near the bottom margin
            if (y.O > 652f) {
                Canvas c = (Canvas) canvasP.P;
                String altFooter = LocaleText.pick(ObjectUtils.concatIntString(pageNo.O, "Sayfa "), "Page " + pageNo.O);
                // The footer must be drawn before startNewPage, which finishes the current page.
                c.drawText(altFooter, 277f, 822f, small);

                startNewPage(curPage, pageNo, pdf, canvasP, y);
                drawHeader(canvasP, company, y, bold, titleP, df, s, normal, missingVideo, red, line);
            }

            Canvas c2 = (Canvas) canvasP.P;
            c2.drawText(String.valueOf(sira), 40f, y.O, normal);
            c2.drawText(e_2.w(44, it.code), 80f, y.O, normal);
            c2.drawText(tf.format(new Date(it.timeMs)), 380f, y.O, normal);

            if (it.hasVideo) {
                c2.drawText(LocaleText.pick("Var", "Yes"), 460f, y.O, normal);
            } else {
                c2.drawText(LocaleText.pick("YOK", "NO"), 460f, y.O, red);
            }

            // This is the fixed row pitch, which the 652 threshold is sized against.
            y.O += 17f;
        }

        // The signature block needs its own page if too little room is left
        if (y.O > 682f) {
            Canvas c = (Canvas) canvasP.P;
            String alt = LocaleText.pick(ObjectUtils.concatIntString(pageNo.O, "Sayfa "), "Page " + pageNo.O);
            c.drawText(alt, 277f, 822f, small);

            startNewPage(curPage, pageNo, pdf, canvasP, y);
            // This overrides the 40 set by startNewPage.
            y.O = 50f;
        }

        Canvas c = (Canvas) canvasP.P;
        Canvas cc = c;
        y.O += 20f;
        String tasMsg1 = Formatter.surround(s.items.size(), "Yukar\u0131da listelenen ", " adet paket sa\u011flam ve eksiksiz olarak kargo g\u00f6revlisine teslim edilmi\u015ftir.");
        String tasMsg2 = "The " + s.items.size() + " packages listed above have been handed over to the courier intact and complete.";
        String tasMsg = LocaleText.pick(tasMsg1, tasMsg2);
        cc.drawText(tasMsg, 40f, y.O, normal);
        y.O += 60f;
        cc.drawLine(40f, y.O, 240f, y.O, line);
        cc.drawLine(320f, y.O, 555f, y.O, line);
        y.O += 14f;
        cc.drawText(LocaleText.pick("Teslim eden", "Handed over by"), 40f, y.O, normal);
        cc.drawText(LocaleText.pick("Teslim alan (kurye) \u2013 ad soyad / imza", "Received by (courier) \u2013 name / signature"), 320f, y.O, normal);

        // The last page puts the footer at the left and the page number at x 515. Earlier pages
        // center the page number at 277.
        cc.drawText("Kargo Kolay Mobil \u00b7 shipping-app.example", 40f, 822f, small);
        cc.drawText(LocaleText.pick(ObjectUtils.concatIntString(pageNo.O, "Sayfa "), "Page " + pageNo.O), 515f, 822f, small);

        // Only the last page is finished here. Earlier ones are finished inside startNewPage.
        PdfDocument.Page lastPg = (PdfDocument.Page) curPage.P;
        pdf.finishPage(lastPg);

        try (FileOutputStream os = new FileOutputStream(outFile)) {
            pdf.writeTo(os);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        pdf.close();
    }

    /**
     * Draws from y.O and leaves y.O at the first row baseline. Starting at 40 with a company line,
     * that is 174; without one, it is 156.
     */
    public static final void drawHeader(
            n_2 canvasP,
            String company,
            k_2 y,
            Paint bold,
            Paint titleP,
            SimpleDateFormat df,
            HandoverSession s,
            Paint normal,
            int missingVideo,
            Paint red,
            Paint line
    ) {

        Canvas c = (Canvas) canvasP.P;
        Canvas can = c;

        if (company.length() > 0) {
            can.drawText(company, 40f, y.O, bold);
            y.O += 18f;
        }

        String baslik = "KARGO TESL\u0130M TUTANA\u011eI";
        String baslikEn = "CARRIER HANDOVER SHEET";
        // The title sits 6 pt below the baseline to clear the company line.
        can.drawText(LocaleText.pick(baslik, baslikEn), 40f, y.O + 6f, titleP);
        y.O += 30f;

        String tarih = Formatter.concat("Tarih: ", df.format(new Date(s.startedMs)));
        String tarihEn = "Date: " + df.format(new Date(s.startedMs));
        can.drawText(LocaleText.pick(tarih, tarihEn), 40f, y.O, normal);

        String firma = Formatter.concat("Kargo firmas\u0131: ", s.company);
        String firmaEn = "Carrier: " + s.company;
        can.drawText(LocaleText.pick(firma, firmaEn), 230f, y.O, normal);
        y.O += 16f;

        // Values for which e_2.r holds print as "-".
        String kuryeVal = e_2.r(s.courier) ? "-" : s.courier;
        String kurye = "Kurye: " + kuryeVal;
        String kuryeEn = "Courier: " + kuryeVal;
        can.drawText(LocaleText.pick(kurye, kuryeEn), 40f, y.O, normal);

        String plakaVal = e_2.r(s.plate) ? "-" : s.plate;
        String plaka = "Plaka: " + plakaVal;
        String plakaEn = "Plate: " + plakaVal;
        can.drawText(LocaleText.pick(plaka, plakaEn), 230f, y.O, normal);
        y.O += 16f;

        String topl = ObjectUtils.concatIntString(s.items.size(), "Toplam paket: ");
        String toplEn = "Total packages: " + s.items.size();
        can.drawText(LocaleText.pick(topl, toplEn), 40f, y.O, bold);

        // The missing-recording count appears only when it is nonzero.
        if (missingVideo > 0) {
            String kayit = ObjectUtils.concatIntString(missingVideo, "Kamera kayd\u0131 olmayan: ");
            String kayitEn = "Without camera recording: " + missingVideo;
            can.drawText(LocaleText.pick(kayit, kayitEn), 230f, y.O, red);
        }
        y.O += 20f;

        can.drawLine(40f, y.O, 555f, y.O, line);
        y.O += 14f;
        can.drawText("No", 40f, y.O, bold);
        can.drawText(LocaleText.pick("Barkod / Takip no", "Barcode / Tracking no"), 80f, y.O, bold);
        can.drawText(LocaleText.pick("Okutma", "Scanned"), 380f, y.O, bold);
        can.drawText(LocaleText.pick("Kamera kayd\u0131", "Camera recording"), 460f, y.O, bold);
        y.O += 6f;

        can.drawLine(40f, y.O, 555f, y.O, line);
        y.O += 14f;
    }

    /**
     * Finishes the previous page if there is one, opens the next at 595×842 pt (A4), and resets
     * y.O to 40.
     */
    public static final void startNewPage(
            n_2 curPage,
            l_2 pageNo,
            PdfDocument pdf,
            n_2 canvasP,
            k_2 y
    ) {

        PdfDocument.Page pg0 = (PdfDocument.Page) curPage.P;
        if (pg0 != null) {
            pdf.finishPage(pg0);
        }

        // This is incremented first, so the PageInfo number matches the footer text drawn later.
        pageNo.O++;
        int a4w = 595;
        int a4h = 842;

        PdfDocument.PageInfo pi = new PdfDocument.PageInfo.Builder(a4w, a4h, pageNo.O).create();
        pg0 = pdf.startPage(pi);
        curPage.P = pg0;

        Canvas c = pg0.getCanvas();
        canvasP.P = c;
        y.O = 40f;
    }

    // Rethrows checked I/O errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
