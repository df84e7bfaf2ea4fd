/*
 * Holds one non-null string constant used as a tracking tag.
 */
package analytics2;

import org.jetbrains.annotations.NotNull;

public final class TrackingTags {
    @NotNull
    public static final String trackingTag = "tag_tracking";
}
