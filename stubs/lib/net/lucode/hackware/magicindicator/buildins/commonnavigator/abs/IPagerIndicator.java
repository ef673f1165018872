/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator),
 * which Maven Central does not serve. The mark under / around the current title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Lacks the real interface's onPageScrolled and onPageScrollStateChanged.
 */
public interface IPagerIndicator {

    void onPageSelected(int position);

    void onPositionDataProvide(List<PositionData> dataList);
}
