package jp.co.zenvanex.skycompass.checkin;

import java.io.File;

/**
 * Where the taken poster picture is kept: files/poster/file.png.
 */
public final class PosterFileStore {
    public final String path;
    public final String posterFile;

    public PosterFileStore(File filesDir) {
        path = filesDir.getAbsolutePath() + "/poster";
        posterFile = path + "/file.png";
    }
}
