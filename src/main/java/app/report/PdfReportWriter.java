/*
 * Renders recording files as a table in a PDF of 595 by 842 point pages and writes it to
 * outputFile. writeReport shares the current page, canvas, page counter and vertical cursor with
 * startNewPage and drawReportHeader through Kotlin Ref holders, so every helper advances the same
 * cursor. When a row would pass the bottom limit, the page number is drawn, a new page started and
 * the header repeated. A closing note and two signature lines end the last page before the
 * document is written.
 */
package app.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.ui.ResultMapper;
import app.ui.SortComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class PdfReportWriter {

    /**
     * An empty recordings list still yields one page with the header, a count of 0, the combined
     * title and the closing block.
     */
    public static void writeReport(Context context, ArrayList<File> recordings, File outputFile) {
        PdfDocument document = new PdfDocument();
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(18.0f);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setTextSize(11.0f);
        headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bodyPaint.setTextSize(10.5f);
        Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setTextSize(9.0f);
        footerPaint.setColor(Color.GRAY);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(0.8f);
        Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setTextSize(10.5f);
        errorPaint.setColor(Color.rgb(200, 30, 30));
        Locale locale = BuildConfig.english ? Locale.ENGLISH : new Locale("tr");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
        // Record kind per file: 1 = return unboxing, 2 = goods receipt, 0 = outgoing parcel.
        ArrayList<Integer> kinds = new ArrayList<>(recordings.size());
        for (File file : recordings) {
            String name = file.getName();
            int kind = 2;
            if (name.contains("_IADEAC_")) {
                kind = 1;
            } else {
                if (!name.contains("_KABUL_")) {
                    kind = 0;
                }
            }
            kinds.add(Integer.valueOf(kind));
        }
        Set<Integer> kindSet = new LinkedHashSet<>(kinds);
        // Only all-kind-1 or all-kind-2 lists get a specific title; kinds [1, 2], any kind 0, or
        // an empty list give the combined one.
        String title = kindSet.equals(SetsKt.setOf(Integer.valueOf(1))) ? LocaleText.pick("İADE AÇILIŞ TUTANAĞI", "RETURN UNBOXING REPORT") : kindSet.equals(SetsKt.setOf(Integer.valueOf(2))) ? LocaleText.pick("MAL KABUL TUTANAĞI", "GOODS RECEIPT REPORT") : LocaleText.pick("İADE / MAL KABUL TUTANAĞI", "RETURN / GOODS RECEIPT REPORT");
        String storedName = context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getString("isletme", "");
        // The null guard matters because drawReportHeader calls length() on this value.
        String businessName = storedName == null ? "" : storedName;
        Ref.IntRef pageCounter = new Ref.IntRef();
        Ref.ObjectRef pageRef = new Ref.ObjectRef();
        Ref.ObjectRef canvasRef = new Ref.ObjectRef();
        Ref.FloatRef cursorY = new Ref.FloatRef();
        // Must run before drawReportHeader, since it creates the canvas and sets the cursor to 40.
        startNewPage(pageRef, pageCounter, document, canvasRef, cursorY);
        drawReportHeader(canvasRef, businessName, cursorY, headerPaint, title, titlePaint, dateFormat, bodyPaint, recordings, linePaint);
        int rowIndex = 0;
        // Row numbers follow this sorted order, not the order of recordings.
        for (File file : (List<File>) CollectionsKt.sortedWith(recordings, new SortComparator(4))) {
            int rowNumber = rowIndex + 1;
            String[] noteParts = new String[2];
            Pair<Set<String>, String> tags = TagRegistry.readTags(file);
            // The note joins the tag set with ", " and the pair's second string with " · ",
            // dropping blank parts; tags {a, b} with blank text give "a, b", and nothing at all
            // gives "-".
            noteParts[0] = CollectionsKt.joinToString(tags.getFirst(), ", ", "", "", -1, "...", new ResultMapper(4));
            noteParts[1] = tags.getSecond();
            Iterable<String> partList = Arrays.asList(noteParts);
            ArrayList<String> parts = new ArrayList<>();
            for (String part : partList) {
                if (!StringsKt.isBlank(part)) {
                    parts.add(part);
                }
            }
            String note = String.join(" · ", parts);
            if (StringsKt.isBlank(note)) {
                note = "-";
            }
            // Each 34-character piece becomes one 12-point line in the note column.
            List<String> chunkText = StringsKt.chunked(note, 34);
            Set<String> tagSet = tags.getFirst();
            // The note is drawn in red when any tag other than "sorunyok" is present.
            boolean hasProblem = !tagSet.isEmpty();
            if (hasProblem) {
                Iterator<String> it = tagSet.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        hasProblem = false;
                        break;
                    }
                    if (!"sorunyok".equals(it.next())) {
                        hasProblem = true;
                        break;
                    }
                }
            }
            // Breaks before the row when its lines would pass 652; a three-piece note breaks once
            // the cursor exceeds 616. The page number is drawn first, because startNewPage
            // finishes the current page.
            if (cursorY.element > 652.0f - (chunkText.size() * 12.0f)) {
                Canvas canvas = (Canvas) canvasRef.element;
                canvas.drawText(LocaleText.pick("Sayfa " + pageCounter.element, "Page " + pageCounter.element), 277.0f, 822.0f, footerPaint);
                startNewPage(pageRef, pageCounter, document, canvasRef, cursorY);
                drawReportHeader(canvasRef, businessName, cursorY, headerPaint, title, titlePaint, dateFormat, bodyPaint, recordings, linePaint);
            }
            Canvas rowCanvas = (Canvas) canvasRef.element;
            rowCanvas.drawText(String.valueOf(rowNumber), 40.0f, cursorY.element, bodyPaint);
            // Group 1 is the name before an optional _IADEAC, _KABUL or _IADE part and the 8-digit
            // and 6-digit stamp; "X_KABUL_" plus the stamp and ".mp4" yields "X", and non-matching
            // names fall back to the name without extension.
            Pattern pattern = Pattern.compile("^(.*?)(_IADEAC|_KABUL|_IADE)?_\\d{8}_\\d{6}\\.mp4$");
            String fileName = file.getName();
            Matcher matcher = pattern.matcher(fileName);
            String trackingNo = !matcher.find(0) ? null : matcher.group(1);
            if (trackingNo == null) {
                trackingNo = FilesKt.getNameWithoutExtension(file);
            }
            // Tracking text is cut to 30 characters and the type label to 12 so they stay inside
            // their columns.
            rowCanvas.drawText(StringsKt.take(trackingNo, 30), 68.0f, cursorY.element, bodyPaint);
            rowCanvas.drawText(dateFormat.format(new Date(file.lastModified())), 250.0f, cursorY.element, bodyPaint);
            int returnKind = fileName.contains("_IADEAC_") ? 1 : 0;
            int receiptKind = fileName.contains("_KABUL_") ? 2 : 0;
            // The kind is taken again from this row's name because the kinds list follows the
            // unsorted order; _IADEAC_ wins over _KABUL_, as in the first loop.
            int kind = returnKind == 1 ? 1 : receiptKind == 2 ? 2 : 0;
            String typeLabel = LocaleText.pick(kind != 1 ? kind != 2 ? "Giden kargo" : "Mal kabul" : "İade açılışı", kind != 1 ? kind != 2 ? "Outgoing parcel" : "Goods receipt" : "Return unboxing");
            rowCanvas.drawText(StringsKt.take(typeLabel, 12), 345.0f, cursorY.element, bodyPaint);
            Iterator<String> chunkIterator = chunkText.iterator();
            int line = 0;
            while (chunkIterator.hasNext()) {
                int nextLine = line + 1;
                String chunk = chunkIterator.next();
                // Each piece sits 12 points below the previous one and is red when hasProblem is
                // set.
                rowCanvas.drawText(chunk, 415.0f, (line * 12.0f) + cursorY.element, hasProblem ? errorPaint : bodyPaint);
                line = nextLine;
            }
            // Advances 17 points for the first line plus 12 for each extra piece, so three pieces
            // move the cursor 41.
            cursorY.element += 17.0f + ((chunkText.size() - 1) * 12.0f);
            rowIndex = rowNumber;
        }
        // The closing block needs 84 more points, so past 682 it moves to a fresh page without a
        // header, starting at 50.
        if (cursorY.element > 682.0f) {
            Canvas canvas = (Canvas) canvasRef.element;
            canvas.drawText(LocaleText.pick("Sayfa " + pageCounter.element, "Page " + pageCounter.element), 277.0f, 822.0f, footerPaint);
            startNewPage(pageRef, pageCounter, document, canvasRef, cursorY);
            cursorY.element = 50.0f;
        }
        Canvas canvas = (Canvas) canvasRef.element;
        cursorY.element += 20.0f;
        canvas.drawText(LocaleText.pick("Bu tutanak, paket açılış/kabul sırasında alınan kamera kayıtlarının özetidir. Videolar cihazda saklanır.", "This report summarizes the camera recordings made during unboxing / receipt. Videos are stored on the device."), 40.0f, cursorY.element, footerPaint);
        cursorY.element += 50.0f;
        canvas.drawLine(40.0f, cursorY.element, 240.0f, cursorY.element, linePaint);
        canvas.drawLine(320.0f, cursorY.element, 555.0f, cursorY.element, linePaint);
        cursorY.element += 14.0f;
        canvas.drawText(LocaleText.pick("Düzenleyen (ad soyad / imza)", "Prepared by (name / signature)"), 40.0f, cursorY.element, bodyPaint);
        canvas.drawText(LocaleText.pick("Gönderen / tedarikçi (varsa)", "Sender / supplier (if any)"), 320.0f, cursorY.element, bodyPaint);
        canvas.drawText("Rapor Uygulamasi · rapor-app.example", 40.0f, 822.0f, footerPaint);
        canvas.drawText(LocaleText.pick("Sayfa " + pageCounter.element, "Page " + pageCounter.element), 515.0f, 822.0f, footerPaint);
        // The last page must be finished before writeTo, or it is left out of the output.
        PdfDocument.Page lastPage = (PdfDocument.Page) pageRef.element;
        document.finishPage(lastPage);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            // On a write failure the stream is closed with that error attached and the error is
            // rethrown; an IOException from writing or closing is rethrown unchecked.
            try {
                document.writeTo(fileOutputStream);
            } catch (Throwable th) {
                CloseableKt.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            // Closed on the error path too.
            document.close();
        }
    }

    /**
     * Draws the optional business line, title, date, record count and column headings, moving the
     * cursor 82 points, or 100 when a business name is present; starting from 40, the first row
     * sits at 122 or 140.
     */
    public static final void drawReportHeader(Ref.ObjectRef canvasRef, String businessName, Ref.FloatRef cursorY, Paint headerPaint, String title, Paint titlePaint, SimpleDateFormat dateFormat, Paint bodyPaint, ArrayList<File> recordings, Paint linePaint) {
        Canvas canvas = (Canvas) canvasRef.element;
        if (businessName.length() > 0) {
            canvas.drawText(businessName, 40.0f, cursorY.element, headerPaint);
            cursorY.element += 18.0f;
        }
        canvas.drawText(title, 40.0f, cursorY.element + 6.0f, titlePaint);
        cursorY.element += 30.0f;
        canvas.drawText(LocaleText.pick("Tarih: " + dateFormat.format(new Date()), "Date: " + dateFormat.format(new Date())), 40.0f, cursorY.element, bodyPaint);
        canvas.drawText(LocaleText.pick("Kay\u0131t say\u0131s\u0131: " + recordings.size(), "Records: " + recordings.size()), 230.0f, cursorY.element, headerPaint);
        cursorY.element += 18.0f;
        canvas.drawLine(40.0f, cursorY.element, 555.0f, cursorY.element, linePaint);
        cursorY.element += 14.0f;
        canvas.drawText("No", 40.0f, cursorY.element, headerPaint);
        canvas.drawText(LocaleText.pick("Barkod / Takip no", "Barcode / Tracking no"), 68.0f, cursorY.element, headerPaint);
        canvas.drawText(LocaleText.pick("Tarih-saat", "Date-time"), 250.0f, cursorY.element, headerPaint);
        canvas.drawText(LocaleText.pick("Tür", "Type"), 345.0f, cursorY.element, headerPaint);
        canvas.drawText(LocaleText.pick("Durum / not", "Condition / note"), 415.0f, cursorY.element, headerPaint);
        cursorY.element += 6.0f;
        canvas.drawLine(40.0f, cursorY.element, 555.0f, cursorY.element, linePaint);
        cursorY.element += 14.0f;
    }

    /**
     * PdfDocument needs its open page finished before another is started, so this finishes the
     * previous page unless it is the first call. The counter then numbers pages from 1, and the
     * cursor is reset to 40.
     */
    public static final void startNewPage(Ref.ObjectRef pageRef, Ref.IntRef pageCounter, PdfDocument pdfDocument, Ref.ObjectRef canvasRef, Ref.FloatRef cursorY) {
        PdfDocument.Page page = (PdfDocument.Page) pageRef.element;
        if (page != null) {
            pdfDocument.finishPage(page);
        }
        pageCounter.element++;
        PdfDocument.Page newPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageCounter.element).create());
        pageRef.element = newPage;
        canvasRef.element = newPage.getCanvas();
        cursorY.element = 40.0f;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
