package mdc.videoToolbox;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name constant, for use wherever a permission string is required.
     */
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
