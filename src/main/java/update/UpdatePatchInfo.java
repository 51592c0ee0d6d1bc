/*
 * Holder of one update description: a SHA-256 digest, a source URL and a strategy code. The public
 * fields are final, and UpdateType lists the strategy codes.
 */
package update;

import androidx.annotation.NonNull;

public class UpdatePatchInfo {
    public final String sha256;
    public final String sourceUrl;
    public final String updateStrategy;

    public UpdatePatchInfo(String sha256, String sourceUrl, String updateStrategy) {
        this.sha256 = sha256;
        this.sourceUrl = sourceUrl;
        this.updateStrategy = updateStrategy;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints all three fields on one line, strategy first, for logging.
        return "updateStrategy: " + updateStrategy + " sha256:" +sha256 + " sourceUrl:" + sourceUrl;
    }

    public static class UpdateType{
        /**
         * The codes are strings, so updateStrategy must be compared with equals. "0" means none,
         * "1" full and "2" patch.
         */
        public static String STRATEGY_NONE = "0";
        public static String STRATEGY_FULL = "1";
        public static String STRATEGY_PATCH = "2";
    }
}
