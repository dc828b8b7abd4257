/*
 * Classifies a file name by its trailing letters, lowercased first so the test ignores case; null
 * or empty names make both checks return false.
 */
package com.syrorex.gaozhongapp.xgk.tools;

public class FileTools {

    /**
     * 判断所选文件是否为图片格式
     */
    public static boolean isImgFile(String fileName) {
        if (fileName == null || "".equals(fileName)){
            return false;
        }
        fileName = fileName.toLowerCase();
        // Only the ending is tested and no dot is required, so photo.PNG and a bare name ending in
        // png both return true.
        if (fileName.endsWith("png")) {
            return true;
        } else if (fileName.endsWith("jpg")) {
            return true;
        } else if (fileName.endsWith("jpeg")) {
            return true;
        } else if (fileName.endsWith("gif")) {
            return true;
        } else if (fileName.endsWith("bmp")) {
            return true;
        }
        // Any other ending, such as tif, falls through to false.
        return false;
    }

    /**
     * 判断所选文件是否为办公文档格式
     */
    public static boolean isOfficeFile(String fileName) {
        if (fileName == null || "".equals(fileName)){
            return false;
        }
        fileName = fileName.toLowerCase();
        // docx and pptx need their own checks because endsWith("doc") and endsWith("ppt") do not
        // match names ending in x.
        if (fileName.endsWith("doc")) {
            return true;
        } else if (fileName.endsWith("docx")) {
            return true;
        } else if (fileName.endsWith("xlsx")) {
            return true;
        } else if (fileName.endsWith("ppt")) {
            return true;
        } else if (fileName.endsWith("pptx")) {
            return true;
        } else if (fileName.endsWith("xls")) {
            return true;
        } else if (fileName.endsWith("pdf")) {
            return true;
        } else if (fileName.endsWith("txt")) {
            return true;
        }
        return false;
    }
}
