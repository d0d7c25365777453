/*
 * Holds one fixed 64-character hexadecimal digest string in a public static set.
 */
package app.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class ApprovedHashes {
    // İzin verilen özet değerleri
    public static final Set<String> approvedHashes = SetsKt.setOf("1c67ac709edcb4e830f816bafd27e7da4176d78b2acdf01c3bc6a06fb31c018a"
    );
}
