/*
 * Holds one quality preset: a display name, width and height kept as strings, and a default
 * bitrate.
 */
package mdc.videoToolbox.models;

public class QualityCamera {

    private String mNameQuality;
    private String mQualityWidth;
    private String mQualityHeight;
    private int mBitrateDefault;

    /**
     * The constructor takes height before width, so callers must pass name, height, width, bitrate
     * in that order.
     */
    public QualityCamera(String nameQuality, String qualityHeight, String qualityWidth, int bitrateDefault) {
        this.mNameQuality = nameQuality;
        this.mQualityWidth = qualityWidth;
        this.mQualityHeight = qualityHeight;
        this.mBitrateDefault = bitrateDefault;
    }

    public String getNameQuality() {
        return mNameQuality;
    }

    public String getQualityWidth() {
        return mQualityWidth;
    }

    public String getQualityHeight() {
        return mQualityHeight;
    }

    public int getBitrateDefault() {
        return mBitrateDefault;
    }
}
