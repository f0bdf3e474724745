package welvedor.example.spaceroom;

public final class BuildConfig {
    public static final String APPLICATION_ID = "welvedor.example.spaceroom";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0";
}
