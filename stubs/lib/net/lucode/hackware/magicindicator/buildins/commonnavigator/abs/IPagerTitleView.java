/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView),
 * which Maven Central does not serve. A title in a CommonNavigator, told when it is (de)selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks the real onEnter and onLeave.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
