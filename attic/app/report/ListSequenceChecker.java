/*
 * Scans a chain list once from its first link and returns nothing, so a call either stops early or
 * reaches the end.
 */
package app.report;

import app.link.ChainLink;
import app.list.ChainIterator;
import app.list.ChainList;

public abstract class ListSequenceChecker {
    // Walks the links and stops early once null and non-null entries of the selected side mix.
    public static void checkAlternation(String label, int kind, ChainList chainList, int side) {
        int next;
        if (label == null || kind == 1) {
            return;
        }
        // 0 means no link seen yet, 1 means non-null so far, and 2 means null so far; for example,
        // a non-null link then a null one moves from 0 to 1 and then returns.
        int state = 0;
        for (ChainIterator chainIterator = chainList.listIterator(0); chainIterator.hasNext(); state = next) {
            ChainLink chainLink = (ChainLink) chainIterator.next();
            if ((side == 1 ? chainLink.first : chainLink.second) == null) {
                if (state == 1) {
                    return;
                } else {
                    next = 2;
                }
            } else {
                if (state == 2) {
                    return;
                }
                next = 1;
            }
        }
    }
}
