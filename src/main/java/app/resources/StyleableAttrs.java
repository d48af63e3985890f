/*
 * Holds small int position fields alongside int arrays, and an index selects an entry only as a
 * subscript into one of those arrays. Nothing in this class records which array a given index
 * belongs with. Many indexes share a value, as indexD and indexD0 both hold 1. An index that fits
 * one array can name a different entry in another array, or fall past its end. Every field is
 * public, static and non-final, so any code can reassign an index or replace or change an array,
 * and all readers see that change.
 */
package app.resources;

/**
 * Index fields and int arrays are separate tables here; an index is usable only with an array
 * longer than its value.
 */
public abstract class StyleableAttrs {
  public static int indexA = 2;

  public static int indexA0 = 3;

  /**
   * Values from 17 to 35 fit only styleableAttrsBig, which has 36 entries (positions 0 to 35);
   * every other array is shorter.
   */
  public static int indexA0b = 17;

  public static int indexA1 = 5;

  public static int indexB = 3;

  /**
   * Like indexA0b, this and the other indexes valued 17 or more fit only styleableAttrsBig; the
   * nineteen of them take each value from 17 to 35 exactly once, so indexS0c at 35 reads its last
   * entry, 2130904263.
   */
  public static int indexB0 = 18;

  public static int indexB1 = 6;

  public static int indexC = 4;

  public static int indexC0 = 19;

  public static int indexC1 = 7;

  public static int indexC2 = 0;

  public static int indexD = 1;

  public static int indexD0 = 1;

  public static int indexD0b = 20;

  public static int indexD1 = 8;

  public static int indexE = 0;

  public static int indexE0 = 2;

  public static int indexE0b = 21;

  public static int indexE1 = 9;

  public static int indexE2 = 2;

  public static int indexF = 1;

  public static int indexF0 = 3;

  public static int indexF0b = 22;

  public static int indexF2 = 3;

  public static int indexG = 2;

  public static int indexG0 = 4;

  public static int indexG0b = 23;

  public static int indexG2 = 4;

  public static int indexH = 3;

  public static int indexH0 = 5;

  public static int indexH0b = 24;

  public static int indexH2 = 5;

  public static int indexI0 = 6;

  public static int indexI0b = 25;

  public static int indexJ = 0;

  public static int indexJ0 = 26;

  /**
   * indexJ2 through indexU2 count up from 0 to 11 by one, and reaching 11 needs at least twelve
   * entries, so styleableAttrsI, with exactly twelve, is the shortest array that takes all of
   * them; styleableAttrsJ0 fails from indexT2, at 10, onward.
   */
  public static int indexJ2 = 0;

  public static int indexK = 1;

  /**
   * indexK0 through indexT0 run from 0 to 9, so ten entries suffice: styleableAttrsJ0 and
   * styleableAttrsU0 take them all, while styleableAttrsT, with four, fails from indexO0, at 4,
   * onward.
   */
  public static int indexK0 = 0;

  public static int indexK0b = 27;

  public static int indexK2 = 1;

  public static int indexL = 2;

  public static int indexL0 = 1;

  public static int indexL0b = 28;

  public static int indexL2 = 2;

  public static int indexM = 3;

  public static int indexM0 = 2;

  public static int indexM0b = 29;

  public static int indexM2 = 3;

  public static int indexN = 4;

  public static int indexN0 = 3;

  public static int indexN0b = 30;

  public static int indexN2 = 4;

  public static int indexO = 5;

  public static int indexO0 = 4;

  public static int indexO0c = 31;

  public static int indexO2 = 5;

  public static int indexP = 6;

  public static int indexP0 = 5;

  public static int indexP0c = 32;

  public static int indexP2 = 6;

  public static int indexQ = 7;

  public static int indexQ0 = 6;

  public static int indexQ0c = 33;

  public static int indexQ2 = 7;

  public static int indexR = 8;

  public static int indexR0 = 7;

  public static int indexR0c = 34;

  public static int indexR2 = 8;

  public static int indexS = 9;

  public static int indexS0 = 8;

  public static int indexS0c = 35;

  public static int indexS2 = 9;

  public static int indexT = 10;

  public static int indexT0 = 9;

  public static int indexT2 = 10;

  public static int indexU = 11;

  public static int indexU2 = 11;

  /**
   * indexV, indexW, indexX, indexY and indexZ, valued 12 to 16, fit only styleableAttrsBig and
   * styleableAttrsB0; every other array has at most twelve entries.
   */
  public static int indexV = 12;

  public static int indexV0 = 0;

  public static int indexW = 13;

  public static int indexW0 = 1;

  public static int indexW0c = 1;

  public static int indexW2 = 0;

  public static int indexX = 14;

  public static int indexX0 = 2;

  public static int indexX0c = 2;

  public static int indexY = 15;

  public static int indexY0 = 3;

  public static int indexY2 = 0;

  /**
   * 16 is the last position of styleableAttrsB0, which holds 2130904071 there, the same value as
   * AttrIds.attrJ; in styleableAttrsBig the same index picks 2130903092 instead.
   */
  public static int indexZ = 16;

  public static int indexZ0 = 4;

  public static int indexZ0c = 2;

  public static int indexZ2 = 1;

  /**
   * Every array lists its entries in ascending numeric order. Inserting an entry shifts each later
   * position, so index fields pointing past it would need updating.
   */
  public static int[] styleableAttrsA = new int[] { 16843534, 2130903977 };

  /**
   * All six entries also appear in styleableAttrsJ0 and styleableAttrsU0, but shifted: positions 0
   * to 2 match, while 2130903393 sits at 3 here and at 5 there, so an index meant for this array
   * reads a different value from those.
   */
  public static int[] styleableAttrsB = new int[] { 16843247, 16843248, 16843249, 2130903393, 2130904066, 2130904067 };

  /**
   * Positions 0 to 15 hold the smaller values and 2130903092 at position 16 starts the larger
   * ones; position 3 holds 16842994, which also opens styleableAttrsC0, styleableAttrsT and
   * styleableAttrsU.
   */
  public static int[] styleableAttrsBig = new int[] {
    16842754,
    16842765,
    16842766,
    16842994,
    16843233,
    16843238,
    16843240,
    16843241,
    16843242,
    16843243,
    16843244,
    16843245,
    16843246,
    16843491,
    16844124,
    16844129,
    2130903092,
    2130903094,
    2130903380,
    2130903383,
    2130903436,
    2130903438,
    2130903537,
    2130903564,
    2130903569,
    2130903596,
    2130903627,
    2130903655,
    2130903879,
    2130903906,
    2130903976,
    2130903988,
    2130904006,
    2130904065,
    2130904195,
    2130904263
  };

  /**
   * Holds all ten AttrIds values, at positions 0 to 4, 11, 12, 14, 15 and 16. Editing either side
   * alone breaks that match.
   */
  public static int[] styleableAttrsB0 = new int[] {
    2130903206,
    2130903389,
    2130903424,
    2130903429,
    2130903919,
    2130903920,
    2130903921,
    2130903922,
    2130903923,
    2130903924,
    2130903925,
    2130903926,
    2130903927,
    2130903928,
    2130903974,
    2130904070,
    2130904071
  };

  public static int[] styleableAttrsC0 = new int[] { 16842994, 16843062, 2130903085, 2130903818, 2130903973, 2130903998, 2130904241 };

  /**
   * Four entries, so only indexes 0 to 3 fit; styleableAttrsX keeps these four at the same
   * positions, so those indexes read the same values in both arrays.
   */
  public static int[] styleableAttrsD = new int[] { 16842930, 16843256, 2130903448, 2130903449 };

  public static int[] styleableAttrsI = new int[] {
    16843250,
    16843251,
    16843252,
    16843253,
    16843254,
    16843255,
    2130903386,
    2130903387,
    2130903388,
    2130903392,
    2130903866,
    2130903918
  };

  public static int[] styleableAttrsJ0 = new int[] {
    16843247,
    16843248,
    16843249,
    16843627,
    16843628,
    2130903393,
    2130904066,
    2130904067,
    2130904074,
    2130904075
  };

  /**
   * Four entries, so an index of 4 or more, such as indexC at 4, falls outside it.
   */
  public static int[] styleableAttrsT = new int[] { 16842994, 16843049, 16843050, 2130903093 };

  /**
   * Same contents as styleableAttrsT, but a separate array, so changing one leaves the other
   * unchanged.
   */
  public static int[] styleableAttrsU = new int[] { 16842994, 16843049, 16843050, 2130903093 };

  /**
   * Same contents as styleableAttrsJ0; the two are separate arrays and must be edited separately.
   */
  public static int[] styleableAttrsU0 = new int[] {
    16843247,
    16843248,
    16843249,
    16843627,
    16843628,
    2130903393,
    2130904066,
    2130904067,
    2130904074,
    2130904075
  };

  /**
   * A single entry, so only an index of 0, such as indexE, indexJ or indexV0, selects anything
   * here; the value equals position 4 of styleableAttrsX.
   */
  public static int[] styleableAttrsV = new int[] { 2130904244 };

  /**
   * Three entries, positions 0 to 2; an index of 3 or more, such as indexA0, is out of range.
   */
  public static int[] styleableAttrsV0 = new int[] { 16843239, 2130903591, 2130903880 };

  /**
   * This is styleableAttrsD with 2130904244 appended. That value is also the only entry of
   * styleableAttrsV.
   */
  public static int[] styleableAttrsX = new int[] { 16842930, 16843256, 2130903448, 2130903449, 2130904244 };

  /**
   * Four entries, positions 0 to 3, and none of its values appears in any other array here.
   */
  public static int[] styleableAttrsY = new int[] { 16843039, 16843040, 2130903808, 2130903813 };
}
