package com.branenex.ep.framework.ui.struts2.file;

import java.text.NumberFormat;

import org.apache.commons.fileupload.ProgressListener;

/**
 * 上传文件listener 类
 */
public class FileListener implements ProgressListener {

    private long readBytes;
    private long allBytes;
    private long previousReadBytes;
    private int notChangedCount;

    /**
     * Called by commons-fileupload while reading. allBytes is -1 when the request length is
     * unknown. itemIndex is ignored.
     */
    public void update(long readBytes, long allBytes, int itemIndex) {
        this.readBytes = readBytes;
        this.allBytes = allBytes;
    }

    public String percentComplete() {
        // 尚未开始或长度未知时为0
        if (allBytes <= 0) {
            return "0";
        }
        // 512 of 2048 bytes gives "25"; fractions are rounded to whole numbers in the default
        // locale format.
        double percent = (double) readBytes / (double) allBytes;
        percent *= 100;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        return nf.format(percent);
    }

    /**
     * Each call that sees an unchanged readBytes raises the stall count, so how often this is
     * polled decides when isProcessing turns false.
     */
    public long getReadBytes() {
        if(previousReadBytes == readBytes) {
            notChangedCount++;
        } else {
            notChangedCount = 0;
            previousReadBytes = readBytes;
        }
        return readBytes;
    }

    /**
     * Returns true while the upload seems to be in progress.
     * Used very simple check. If the count of readBytes does not change over more than 3 checks 
     * then it seems upload is finished 
     */
    public boolean isProcessing() {
        // Turns false once more than three consecutive getReadBytes calls have returned the same
        // value.
        if(notChangedCount<=3) {
            return true;
        } else {
            return false;
        }
    }

    public void setReadBytes(long readBytes) {
        this.readBytes = readBytes;
    }

    public long getAllBytes() {
        return allBytes;
    }

    public void setAllBytes(long allBytes) {
        this.allBytes = allBytes;
    }

}
