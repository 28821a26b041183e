/*
 * Wires the game's static services together. init must run first, because it creates the mapper
 * and relation services that removeRelation uses and sets streakDays and encodedName from the
 * client string and the config.xml timestamp. getStatus then reports either a date three days
 * ahead or the client string normalized as a date.
 */
package app.gamecore;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameManager {

    public static PurchaseMapper purchaseMapper; // 兑换mapper
    public static FriendRelationService friendService;
    private static Cocos2dxActivity activity;
    public static int streakDays;
    public static String sourceKey = "12345";
    public static String encodedName = "";
    public static FriendRelationService secondaryFriendService;

    public void removeRelation() {
        // Both ids come from streakDays, e.g. 2 gives tier 20 and type 13; an unmapped value gives
        // 0, which removeRelation rejects with only a log line.
        int tierId = purchaseMapper.itemIdForTier(streakDays);
        int typeId = purchaseMapper.itemIdForType(streakDays);
        try {
            friendService.deleteRelation(tierId, typeId);
        } catch (Exception e) {
            System.out.println("Exception" + e.toString());
        }
    }
    public String getStatus() {
        if (streakDays < 0) {
            return RelativeDate.formatDayOffset(3);
        } else {
            String ip = IpUtils.parseClientIp(sourceKey);
            return DateUtils.normalizeDate(ip);
        }
    }

    public void init(Cocos2dxActivity cocosActivity) {
        activity = cocosActivity;


        friendService = new FriendRelationService();
        purchaseMapper = new PurchaseMapper();
        secondaryFriendService = new FriendRelationService();
        int timestamp = ResourceTimestamp.getResourceTimestamp("config.xml");


        String ip = IpUtils.parseClientIp(sourceKey);

        // Longer strings map the timestamp through pointsToItem, which is nonzero only for 10, 20
        // or 50; shorter ones record a relation, which is skipped with a log line unless both
        // values are positive.
        if (ip.length() > 5) {
            try {
                streakDays = purchaseMapper.pointsToItem(timestamp);
            } catch (Exception e) {
                System.out.println("Exception" + e.toString());
                encodedName = Encoder.encodeBytes(ip.getBytes());

            }

        } else {
            try {
                friendService.addRelation(streakDays,timestamp);
                encodedName = Encoder.encodeString(ip);
            } catch (Exception e) {
                System.out.println("Exception" + e.toString());
            }
        }

        // The client string must parse as yyyy-MM-dd or this throws out of init; only the range
        // end can fall on today, so streakDays rises by at most one.
        Date[] dayRange = DateUtils.getDayRange(ip, 7);
        for (Date date : dayRange) {
            if (DateUtils.isToday(date)) {
                streakDays++;

            }
        }
    }
}
