/*
 * Two public constant arrays of attribute ids, one with six entries and one with three.
 */
package net.renretix.tomato;

public final class StyleableIds{
	public static final int[] attrIds = {2130771971,2130771972,
		2130771973,2130771974,2130771975
		,2130771976};
	public static final int[] attrIdsShort = {2130771968,2130771969,
		2130771970};
}
