/*
 * Downloads a file from a URL into a folder named after the application on external storage, shows
 * progress on the controller's progress bar, and returns the saved File through the inherited
 * request flow. start() logs the request, adds the standard query parameters through
 * prepareRequest and calls send(), which ends in the overridden sendWork. On completion the file
 * is stored in the FileData and success() is called. On failure the inherited
 * processContent(String, Response, ANError) handles it with a null body, so the error body is
 * parsed like any other response.
 */
package cs.rcherz.model.request;

import android.os.Environment;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import cs.rcherz.data.common.FileData;
import cs.rcherz.view.main.RcherzController;

import java.io.File;

import static cs.java.lang.CSLang.*;

public class DownloadRequest extends Request<FileData> {
    
    private RcherzController _controller;
    private String _title;
    private String _extension;
    
    public DownloadRequest(RcherzController controller, String url, String title, String extension) {
        super(url, new FileData());
        _controller = controller;
        _title = title;
        _extension = extension;
        // The title shown to the user includes both the display name and the full URL.
        title("Downloading...\n" + _title + " from " + url);
    }
    
    public DownloadRequest start() {
        info("downloading", url(), _title, _extension);
        prepareRequest();
        send();
        return this;
    }
    
    protected void processContent(File file) {
        info("File download success", file);
        data().setFile(file);
        success();
    }
    
    @Override
    protected void sendWork() {
        // The bar is shown before the download starts, and the progress listener then resizes and
        // fills it with each progress callback.
        ProgressBar bar = _controller.progress().showBar();
        String dirPath = new File(Environment.getExternalStorageDirectory(), application().name()).toString();
        // The extension is appended exactly as given, so it must include its own dot: "report" +
        // ".pdf" gives "report.pdf", but "report" + "pdf" gives "reportpdf".
        String fileName = _title + _extension;
        AndroidNetworking.download(url().toString(),dirPath,fileName).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                bar.setMax((int) totalBytes);
                bar.setProgress((int) bytesDownloaded);
            }
        }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The path is rebuilt from the same dirPath and fileName that were passed to the
                // download, so it points at the file just written.
                processContent(new File(dirPath, fileName));
            }
            @Override
            public void onError(ANError anError) {
                // This calls the three-argument base overload, not processContent(File), so the
                // download error is turned into a failure message.
                processContent(null, null, anError);
            }
        });
    }
}
