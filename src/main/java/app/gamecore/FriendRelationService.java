/*
 * Tracks friend relations as "a|b" strings in a static list with a separate static counter, so
 * every instance, including both that GameManager creates, shares one state; relations must be
 * assigned before adding or removing.
 */
package app.gamecore;

import java.util.List;

public class FriendRelationService {

    public static List relations;
    public static int relationCount;

    public void deleteRelation(int tierId, int friendId) {
        // Logs once before removal while fewer than five relations are counted, and again
        // afterward once none remain.
        if (relationCount < 5) {
            System.out.println("BossFriendRelationService deleteDbRelation" + tierId + "friendid:" + friendId);

        }
        removeRelation(tierId, friendId);
        if (relationCount < 1) {
            System.out.println("BossFriendRelationService deleteDbRelation2" + tierId + "friendid:" + friendId);

        }
    }

    public void removeRelation(int tierId, int friendId) {

        // Positive ids with a positive counter remove the matching key, e.g. (3, 7) removes "3|7";
        // otherwise the call only logs.
        if (tierId > 0 && friendId > 0 && relationCount > 0) {
            relations.remove(tierId + "|" + friendId);
            relationCount--;
        } else {
            System.out.println("BossFriendRelationService addDbRelation" + tierId + "friendid:" + friendId);

        }
    }

    public void addRelation(int relationId, int friendId) {

        if (relationId > 0 && friendId > 0) {
            relations.add(relationId + "|" + friendId);
            relationCount++;
        } else {
            System.out.println("BossFriendRelationService addDbRelation" + relationId + "friendid:" + friendId);

        }

    }

}
