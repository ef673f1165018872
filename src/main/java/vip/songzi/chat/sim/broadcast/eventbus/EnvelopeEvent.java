/*
 * Immutable carrier for a red-packet send request. The Builder takes chat id, chat type and amount
 * in its constructor and the optional values through chained setters. build copies all of them
 * into an event that exposes only getters. Values that were never set keep Java defaults: 0 for
 * the count and the type, null for the strings. The class is Serializable so it can be passed as a
 * Serializable extra.
 */
package vip.songzi.chat.sim.broadcast.eventbus;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发红包请求：由红包页面在支付密码校验通过后发出，回到聊天页后交给 ApiService.sendRedPacket。
 * redPacketType：1 拼手气，3 口令；limit 为指定领取人 id 的 JSON 数组。
 */
public class EnvelopeEvent implements Serializable {
    private String chatId;
    private int chatType;
    /**
     * BigDecimal keeps the amount exact; for example, 0.10 stays 0.10 instead of becoming a binary
     * approximation.
     */
    private BigDecimal amount;
    private int redPacketNum;
    private String msg;
    private String command;
    private int redPacketType;
    private String limit;

    /**
     * The constructor is private, so only Builder.build creates instances, and no field changes
     * after construction.
     */
    private EnvelopeEvent(Builder builder) {
        this.chatId = builder.chatId;
        this.chatType = builder.chatType;
        this.amount = builder.amount;
        this.redPacketNum = builder.redPacketNum;
        this.msg = builder.msg;
        this.command = builder.command;
        this.redPacketType = builder.redPacketType;
        this.limit = builder.limit;
    }

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public String getMsg() {
        return msg;
    }

    public String getCommand() {
        return command;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public String getLimit() {
        return limit;
    }

    public static class Builder {
        private String chatId;
        private int chatType;
        private BigDecimal amount;
        private int redPacketNum;
        private String msg;
        private String command;
        private int redPacketType;
        private String limit;

        /**
         * Nothing is checked here, so a null amount or chat id is accepted and passed on
         * unchanged.
         */
        public Builder(String chatId, int chatType, BigDecimal amount) {
            this.chatId = chatId;
            this.chatType = chatType;
            this.amount = amount;
        }

        public Builder setRedPacketNum(int redPacketNum) {
            this.redPacketNum = redPacketNum;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setCommand(String command) {
            this.command = command;
            return this;
        }

        public Builder setRedPacketType(int redPacketType) {
            this.redPacketType = redPacketType;
            return this;
        }

        public Builder setLimit(String limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events. Setter calls made after a build do not affect events already
         * built.
         */
        public EnvelopeEvent build() {
            return new EnvelopeEvent(this);
        }
    }
}
