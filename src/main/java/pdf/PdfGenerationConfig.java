/*
 * A mutable settings object that callers fill through setters and PdfGenerateTask reads. It
 * defaults to A4 pages, a quality of "100", a pageColor of -1 meaning no background, zero margins,
 * no border and no password. Quality is kept as a string and parsed by the task, which falls back
 * to 100 when it is not a number.
 */
package pdf;

import java.util.ArrayList;

/** What [PdfGenerateTask] makes of a list of images: page, margins, quality, name and password. */
public class PdfGenerationConfig {
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String outFileName, password, masterPassword, pageSize = "A4", imageScaleType, pageNumberStyle;
    private String qualityString = "100";
    private boolean passwordProtected;
    private int borderWidth, pageColor = -1, marginTop, marginBottom, marginRight, marginLeft;

    public ArrayList<String> getImagePaths() { return imagePaths; }
    /**
     * Keeps the given list itself, so later changes the caller makes to it show up here.
     */
    public void setImagePaths(ArrayList<String> paths) { imagePaths = paths; }
    public String getOutFileName() { return outFileName; }
    public void setOutFileName(String name) { outFileName = name; }
    public String getPassword() { return password; }
    public void setPassword(String p) { password = p; }
    public String getMasterPassword() { return masterPassword; }
    public void setMasterPassword(String p) { masterPassword = p; }
    public boolean isPasswordProtected() { return passwordProtected; }
    public void setPasswordProtected(boolean b) { passwordProtected = b; }
    public String getPageSize() { return pageSize; }
    public void setPageSize(String s) { pageSize = s; }
    public String getImageScaleType() { return imageScaleType; }
    public void setImageScaleType(String s) { imageScaleType = s; }
    public String getPageNumberStyle() { return pageNumberStyle; }
    public void setPageNumberStyle(String s) { pageNumberStyle = s; }
    public String getQualityString() { return qualityString; }
    public void setQualityString(String q) { qualityString = q; }
    public int getBorderWidth() { return borderWidth; }
    public void setBorderWidth(int w) { borderWidth = w; }
    public int getPageColor() { return pageColor; }
    public void setPageColor(int c) { pageColor = c; }
    /**
     * Returns a new array on each call, ordered top, bottom, right, left, which matches the
     * destructuring in PdfGenerateTask.
     */
    public int[] getMargins() { return new int[]{marginTop, marginBottom, marginRight, marginLeft}; }
    /**
     * The parameters come in the same order as getMargins returns them, not the
     * left-right-top-bottom order that Document takes.
     */
    public void setMargins(int top, int bottom, int right, int left) {
        marginTop = top; marginBottom = bottom; marginRight = right; marginLeft = left;
    }
}
