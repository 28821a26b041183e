/*
 * Item codes returned by PurchaseMapper; the fields are static but not final, so reassigning one
 * changes every later lookup.
 */
package app.gamecore;

public abstract class ItemIds {
      public static int codeTen = 10;
      public static int codeThirteen = 13;
      public static int codeFourteen = 14;
      public static int codeEighteen = 18;
      public static int codeNineteen = 19;
      public static int codeTwenty = 20;
      public static int codeTwentyTwo = 22;
      public static int codeThirty = 30;
}
