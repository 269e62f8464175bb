package broadcast;

import java.util.List;

/**
 * The runtime permissions a recording still lacks, with the texts to ask for them.
 */
public final class PermissionRequest {
    public final List<String> permissions;
    public final String title;
    public final String rationale;
    public final String denied;
    public final String settings;

    public PermissionRequest(List<String> permissions, String title, String rationale, String denied,
                             String settings) {
        this.permissions = permissions;
        this.title = title;
        this.rationale = rationale;
        this.denied = denied;
        this.settings = settings;
    }
}
