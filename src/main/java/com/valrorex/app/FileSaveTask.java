/*
 * Saves one file, named by the last segment of a URL or asset path, into a folder named "." plus
 * appFolderName under the external storage root. http URLs are downloaded with percentage
 * progress, and other paths are copied from the app's assets. doInBackground runs saveFile on the
 * first argument. onProgressUpdate forwards percentages, and onPostExecute gives the listener
 * either a message or the saved File. The listener is either passed in or taken from the context.
 */
package com.valrorex.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorneria.R;
import com.valrorex.app.interfaces.BackgroundTaskListener;
import com.valrorex.app.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileSaveTask extends AsyncTask<String, String, String> {

    File file;
    AppUtil appUtil;
    BackgroundTaskListener backgroundTaskListener;
    Context context;
    boolean displayMessage;
    String message;
    String finalFileUrl;

    public FileSaveTask(Context pContext, BackgroundTaskListener pBgTaskListener) {
        context = pContext;
        appUtil = new AppUtil(context);
        backgroundTaskListener = pBgTaskListener;
    }

    public FileSaveTask(Context pContext) {
        context = pContext;
        appUtil = new AppUtil(context);
        // The context must implement BackgroundTaskListener, or this constructor throws
        // ClassCastException.
        backgroundTaskListener = (BackgroundTaskListener) context;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The File is kept in a field because onPostExecute passes this.file to the listener, not
        // the returned String.
        file = saveFile(strings[0]);
        return finalFileUrl;
    }

    public File saveFile(String fileUrl) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            String appFolderName = context.getResources().getString(R.string.appFolderName);
            String root = Environment.getExternalStorageDirectory().toString();
            // An empty resource value falls back to "test", giving a folder named ".test".
            if (appFolderName.equalsIgnoreCase("")) {
                appFolderName = "test";
            }
            // The mkdir result is ignored, so a folder that already exists is simply reused.
            File fileObj = new File (root, "."+appFolderName);
            fileObj.mkdir();
            // Backslashes become slashes before splitting, so "docs\guide.pdf" and
            // "docs/guide.pdf" both yield "guide.pdf".
            fileUrl = fileUrl.replaceAll("\\\\","/");
            String[] urlSplitArr = fileUrl.split("/");
            String fileName = urlSplitArr[urlSplitArr.length-1];
            finalFileUrl = root + "/" + fileName;
            file = new File(fileObj, fileName);
            // An existing file is neither downloaded nor copied again, and it is still reported as
            // completed.
            if (!file.exists()) {
                // Only http sources need the network; asset copies go ahead offline.
                if (appUtil.isNetworkAvailable() || !fileUrl.startsWith("http")) {
                    // The empty file is created first, so a later failure leaves a file for the
                    // catch block to delete.
                    file.createNewFile();
                    if (fileUrl.startsWith("http")) {
                        fileOutputStream = new FileOutputStream(file);
                        URL url = new URL(fileUrl);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // getContentLength gives -1 when the reply has no length.
                        int lengthOfFile = connection.getContentLength();
                        inputStream = new BufferedInputStream(url.openStream(), 8192);
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count = 0;
                        String runningProgress;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((count = inputStream.read(data)) > 0) {
                            total += count;
                            // Percentage of bytes read so far, e.g. 512 of 2048 gives "25". A reply
                            // without a length (-1) gives no progress.
                            if (lengthOfFile > 0) {
                                runningProgress = ""+(int)((total * 100)/lengthOfFile);
                                publishProgress(runningProgress);
                            }
                            fileOutputStream.write(data, 0, count);
                        }
                        fileOutputStream.close();
                    } else {
                        AssetManager assetManager = context.getAssets();
                        // The path is opened relative to the app's assets folder.
                        inputStream = assetManager.open(fileUrl);
                        FileUtils.copyToFile(inputStream,file);
                    }
                } else {
                    // When offline with an http source, no file is created, and the listener gets
                    // only this message.
                    displayMessage = true;
                    message = "No Internet connection available";
                }
            }
        } catch (Exception exception) {
            // A file created for a failed copy is removed, so the next call copies it again.
            if (file != null) {
                file.delete();
            }
            displayMessage = true;
            message = "Error retrieving data from server. Please try after some time";
        } finally {
            // closeQuietly ignores null streams and close errors, so this also covers the asset
            // branch and streams that are already closed.
            IOUtils.closeQuietly(fileOutputStream);
            IOUtils.closeQuietly(inputStream);
        }
        return file;
    }

    @Override
    protected void onPostExecute(String file) {
        super.onPostExecute(file);
        // Unlike FeedLoadTask, only one callback runs: the message, or the completed File.
        if(displayMessage) {
            backgroundTaskListener.displayMessage(message);
        } else {
            backgroundTaskListener.onTaskCompleted(this.file);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Each value is a whole-number percentage string from saveFile, such as "25", so parseInt
        // succeeds.
        backgroundTaskListener.displayProgress(Integer.parseInt(values[0]));
    }
}
