/*
 * Checks PdfActivity's download, display, kept-file reuse and error paths. open builds the
 * activity, takes the progress dialog it shows and waits until the dialog closes, so each
 * assertion runs after loading has finished or failed. The document view's text reports the file
 * name and page count, which stands for a successful load.
 */
package com.lorneria;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.R.id;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest extends AppTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts PdfActivity with the intent a document link gives (MyWebViewClient.checkOverrideUrl). */
    private PdfActivity open(Intent intent) {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The latest dialog is taken to be the one this activity just opened.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        return activity;
    }

    private Intent link(String url) {
        return new Intent(app, PdfActivity.class).putExtra("url", url);
    }

    @Test
    public void downloadsWithProgressShowsTheDocumentAndASecondOpenReusesTheKeptFile() {
        Intent intent = link(server.getBaseUrl() + "/files/docs/guide.pdf");
        PdfActivity activity = open(intent);
        // A finished download leaves the progress at 100.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        PDFView pdfView = activity.findViewById(R.id.pdfview);
        assertEquals("guide.pdf\n1 page", pdfView.getText().toString());

        // With the server stopped, the second open can succeed only from the file kept by the
        // first.
        server.stop();
        PDFView again = open(intent).findViewById(R.id.pdfview);
        assertEquals("guide.pdf\n1 page", again.getText().toString());
    }

    @Test
    public void aFileThatIsNotAPdfGivesTheToastAndCloses() {
        PdfActivity activity = open(link(server.getBaseUrl() + "/files/docs/broken.pdf"));
        assertEquals("Error occured while opening file", ShadowToast.getTextOfLatestToast());
        // A file that is not a PDF shows a toast and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aViewLinkWithAPdfPathOpensTheDocumentCopiedFromAssets() {
        // A browsable VIEW link whose path has a /pdf/ segment must resolve to PdfActivity through
        // the manifest.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/pdf/docs/guide.pdf"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PdfActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        PdfActivity activity = open(view);
        // The part of the path after /pdf/ is read from the app's assets.
        assertEquals("guide.pdf\n1 page", ((PDFView) activity.findViewById(R.id.pdfview)).getText().toString());

        PdfActivity missing = open(link("docs/missing.pdf"));
        // The snackbar text id comes from the design library's resources.
        TextView message = missing.getWindow().getDecorView().findViewById(id.snackbar_text);
        assertEquals("Error retrieving data from server. Please try after some time", message.getText().toString());
        // Unlike a bad download, a missing asset keeps the screen open and shows the message in a
        // snackbar.
        assertFalse(missing.isFinishing());
        // the failed copy leaves no file behind, so a second open tries again
        missing = open(link("docs/missing.pdf"));
        message = missing.getWindow().getDecorView().findViewById(id.snackbar_text);
        assertEquals("Error retrieving data from server. Please try after some time", message.getText().toString());
        // A view intent for this screen whose path has no /pdf/ segment gets the message as well
        PdfActivity other = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/guide.pdf"), app, PdfActivity.class));
        assertEquals(message.getText(), ((TextView) other.getWindow().getDecorView().findViewById(id.snackbar_text)).getText());
    }
}
