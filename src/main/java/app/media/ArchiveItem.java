/*
 * Contract exposing an archive entry's tags, content body, range info and string value.
 */
package app.media;

import app.ranges.ValueRange;

import java.util.List;

public interface ArchiveItem {

    List<String> getTags();

    ArchiveContent.Body getContent();

    ValueRange getInfo();

    String getValue();

}
