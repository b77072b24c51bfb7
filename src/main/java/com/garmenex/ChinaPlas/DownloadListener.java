/*
 * Callbacks a downloader reports to: start with thread count, pause, resume, progress, success
 * with file, cancel, failure.
 */
package com.garmenex.ChinaPlas;

import java.io.File;

public interface DownloadListener {

    public void onStart(int threadCount) ;
    public void onCancel();
    public void onPause() ;
    public void onResume() ;
    public void onProgress(int progress) ;
    public void onSuccess(File file);
    public void onFail();
    
}
