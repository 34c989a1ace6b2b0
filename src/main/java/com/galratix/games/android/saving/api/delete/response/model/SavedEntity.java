/*
 * Serializable model holding a single unique name. Its fixed serialVersionUID keeps serialized
 * instances readable while the field layout is unchanged, and toString frames the name in
 * separator lines.
 */
package com.galratix.games.android.saving.api.delete.response.model;

import java.io.Serializable;
import java.util.Locale;

public class SavedEntity implements Serializable {
    private static final long serialVersionUID = -7131182967061742470L;

    private String uniqueName;

    public String getUniqueName() { return uniqueName; }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "========================================================\n" +
                        "uniqueName   : %s\n" +
                        "========================================================",
                uniqueName);
    }
}
