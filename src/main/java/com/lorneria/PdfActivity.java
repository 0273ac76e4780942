/*
 * Opens a PDF. Its location comes from a VIEW intent whose path contains "/pdf/", or else from the
 * "url" extra, and FileSaveTask fetches it with this activity as its BackgroundTaskListener.
 * Progress reaches the horizontal dialog through displayProgress. A message dismisses the dialog
 * and shows a Snackbar. On completion the task hands over a File that PDFView renders with
 * vertical swiping.
 */
package com.lorneria;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.valrorex.app.FileSaveTask;
import com.valrorex.app.interfaces.BackgroundTaskListener;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class PdfActivity extends AppCompatActivity implements BackgroundTaskListener {
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        FileSaveTask fileSaveTask = new FileSaveTask(this);
        setTitle(R.string.title_activity_pdf);
        String url = null;
        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        // For a VIEW intent, the file URL is whatever follows the first "/pdf/" in the data path,
        // so "/pdf/a/b.pdf" gives "a/b.pdf". A path without that segment uses the "url" extra.
        if(Intent.ACTION_VIEW.equals(action) && data != null && StringUtils.contains(data.getPath(), "/pdf/")){
            url = data.getPath().split("/pdf/", 2)[1];
        }else{
            url = getIntent().getStringExtra("url");
        }

        // The maximum is 100, so displayProgress(i) fills i out of 100. The user can cancel the
        // dialog.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..Please wait..");
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(true);
        dialog.show();

        fileSaveTask.execute(url);
    }

    @Override
    public void onTaskCompleted(Object object) {
        // The task result must be a File. If loading it into PDFView throws, a toast is shown and
        // the activity finishes.
        File filePath = (File) object;
        dialog.dismiss();
        PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
        try {
            pdfView.fromFile(filePath)
                    .swipeVertical(true)
                    .load();
        } catch (Exception e) {
            Toast.makeText(this, "Error occured while opening file", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    @Override
    public void onTaskStart(Object object) {

    }

    @Override
    public void displayProgress(int i) {
        dialog.setProgress(i);
    }

    @Override
    public void displayMessage(String s) {
        dialog.dismiss();
        Snackbar.make(findViewById(R.id.pdfview),s, Snackbar.LENGTH_SHORT).show();
    }

}
