package today.is.future.zandra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
