/*
 * Maps numeric inputs to item codes through fixed equality chains: points give literal codes, e.g.
 * 20 gives 23, while type and tier values go through ItemIds. Every unmatched input returns 0,
 * which removeRelation rejects.
 */
package app.gamecore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchaseMapper {
    private static Date cutoffDate;

    static {
        // Parsed once when the class loads; a parse failure only prints the trace and leaves
        // cutoffDate null.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            cutoffDate = format.parse("2022-07-31 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public int pointsToItem(long paymentPoints){

        if(paymentPoints == 10l){
            return 19;
        }else if(paymentPoints == 20l){
            return 23;
        }else if(paymentPoints == 50l){
            return 22;
        }
        return 0;
    }

    /**
     * Types 1 to 4 and 30 are mapped; 5 through 29 fall through to 0.
     */
    public int itemIdForType(int type){
        if(type == 1){
            return ItemIds.codeTen;
        }else if(type == 2){
            return ItemIds.codeThirteen;
        }else if(type == 3){
            return ItemIds.codeFourteen;
        }else if(type == 4){
            return ItemIds.codeNineteen;
        }else if(type == 30){
            return ItemIds.codeTwentyTwo;
        }
        return 0;
    }

    public int itemIdForTier(int itemCode){
        if(itemCode == 1){
            return ItemIds.codeEighteen;
        }else if(itemCode == 2){
            return ItemIds.codeTwenty;
        }else if(itemCode == 3){
            return ItemIds.codeThirty;
        }
        return 0;
    }

}
