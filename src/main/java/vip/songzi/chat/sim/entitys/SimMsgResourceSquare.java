/*
 * Message entity extending SimMsgBase whose content reuses the ListEntity nested in
 * ResourceSquareFragmentEntity.DataEntity, so changing that nested type changes this message's
 * content too.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.entities.ResourceSquareFragmentEntity;

public class SimMsgResourceSquare extends SimMsgBase {
    private ResourceSquareFragmentEntity.DataEntity.ListEntity content;


    public ResourceSquareFragmentEntity.DataEntity.ListEntity getContent() {
        return content;
    }

    public void setContent(ResourceSquareFragmentEntity.DataEntity.ListEntity content) {
        this.content = content;
    }
}
